/*
 * Fills and clears the landscape row's six view fields. Every lookup is optional, so a layout
 * without a given id leaves that field null rather than failing. The gift row binding extends this
 * class and calls its unbind last.
 */
package tr.com.ixtenia.ybpb2b.adapter.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class OrderFinalRecyclerViewLandAdapter$ViewHolder_ViewBinding implements Unbinder {

    private OrderFinalRecyclerViewLandAdapter$ViewHolder viewHolder;

    public OrderFinalRecyclerViewLandAdapter$ViewHolder_ViewBinding(OrderFinalRecyclerViewLandAdapter$ViewHolder viewHolder, View source) {
        this.viewHolder = viewHolder;
        // If the id is found but the view is not a TextView, the lookup throws even though it is
        // optional.
        viewHolder.txtProductName = Utils.findOptionalViewAsType(source, R.id.txt_product_name, "field 'txtProductName'", TextView.class);
        viewHolder.txtProductCode = Utils.findOptionalViewAsType(source, R.id.txt_product_code, "field 'txtProductCode'", TextView.class);
        viewHolder.img_product = Utils.findOptionalViewAsType(source, R.id.img_product, "field 'img_product'", ImageView.class);
        // Filled only when source contains the product total id; other layouts leave this field
        // null.
        viewHolder.txt_product_total = Utils.findOptionalViewAsType(source, R.id.txt_product_total, "field 'txt_product_total'", TextView.class);
        viewHolder.txtAmount = Utils.findOptionalViewAsType(source, R.id.txt_amount, "field 'txtAmount'", TextView.class);
        viewHolder.txtPrice = Utils.findOptionalViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderFinalRecyclerViewLandAdapter$ViewHolder viewHolder = this.viewHolder;
        // After the first unbind the reference is null, so a second call throws here.
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the reference first means a later unbind takes the throwing branch instead
            // of running this again.
            this.viewHolder = null;
            viewHolder.txtProductName = null;
            viewHolder.txtProductCode = null;
            viewHolder.img_product = null;
            viewHolder.txt_product_total = null;
            viewHolder.txtAmount = null;
            viewHolder.txtPrice = null;
        }
    }
}
