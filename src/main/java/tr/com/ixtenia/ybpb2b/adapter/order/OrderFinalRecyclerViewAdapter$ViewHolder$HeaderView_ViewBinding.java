/*
 * Wires the order header's views and its submit button. The five price labels are looked up as
 * optional, so a layout may leave any of them out, while the submit button and delivery date label
 * must exist. A debounced click listener forwards button taps to the header's sumbit method. The
 * unbind method nulls every field and detaches that listener, which is why the button view is also
 * kept in its own field.
 */
package tr.com.ixtenia.ybpb2b.adapter.order;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class OrderFinalRecyclerViewAdapter$ViewHolder$HeaderView_ViewBinding implements Unbinder {
    private OrderFinalRecyclerViewAdapter$ViewHolder.HeaderView headerView;
    private View submitOrderView;

    public OrderFinalRecyclerViewAdapter$ViewHolder$HeaderView_ViewBinding(OrderFinalRecyclerViewAdapter$ViewHolder.HeaderView headerView, View source) {
        this.headerView = headerView;
        // An optional lookup yields null when source has no such id, so code reading these labels
        // must allow for null.
        headerView.txtDiscountPrice = Utils.findOptionalViewAsType(source, R.id.discount_price_label, "field 'txtDiscountPrice'", TextView.class);
        headerView.txtNetPrice = Utils.findOptionalViewAsType(source, R.id.net_price_label, "field 'txtNetPrice'", TextView.class);
        headerView.txtTotalPrice = Utils.findOptionalViewAsType(source, R.id.tax_included_price_label, "field 'txtTotalPrice'", TextView.class);
        headerView.txtTotalTax = Utils.findOptionalViewAsType(source, R.id.tax_price_label, "field 'txtTotalTax'", TextView.class);
        headerView.txtAmountPrice = Utils.findOptionalViewAsType(source, R.id.total_amount_price_label, "field 'txtAmountPrice'", TextView.class);
        // The error text of this required lookup names the sumbit method, so a missing button is
        // reported against the click binding; the same view is then cast to Button for the field.
        View view = Utils.findRequiredView(source, R.id.btn_submit_order, "method 'sumbit'");
        headerView.btnSubmitOrder = Utils.castView(view, R.id.btn_submit_order, "field 'btnSubmitOrder'", Button.class);
        this.submitOrderView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
        // a fast double tap reaches sumbit once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                headerView.sumbit(v);
            }
        });
        headerView.txtDeliveryDateHeader = Utils.findRequiredViewAsType(source, R.id.delivery_date_header_label, "field 'txtDeliveryDateHeader'", TextView.class);
    }

    @Override 
    public void unbind() {
        OrderFinalRecyclerViewAdapter$ViewHolder.HeaderView headerView = this.headerView;
        if (headerView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.headerView = null;
            headerView.txtDiscountPrice = null;
            headerView.txtNetPrice = null;
            headerView.txtTotalPrice = null;
            headerView.txtTotalTax = null;
            headerView.txtAmountPrice = null;
            headerView.btnSubmitOrder = null;
            headerView.txtDeliveryDateHeader = null;
            // Detaching the listener makes the button drop the anonymous listener, which holds a
            // reference to the header.
            this.submitOrderView.setOnClickListener(null);
            this.submitOrderView = null;
        }
    }
}
