/*
 * Holds the views of one order row in a RecyclerView, plus a HeaderView type for the order totals
 * header and its submit button. The @BindView fields are filled by the matching _ViewBinding
 * classes, which look up each id in a given view. The row fields use optional lookups, so any of
 * them may stay null.
 */
package tr.com.ixtenia.ybpb2b.adapter.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import tr.com.ixtenia.ybpb2b.R;

public class OrderFinalRecyclerViewAdapter$ViewHolder extends RecyclerView.ViewHolder {
    
        @BindView(R.id.txt_product_name)
        TextView txtProductName;

        @BindView(R.id.txt_product_code)
        TextView txtProductCode;

        @BindView(R.id.txt_amount)
        TextView txtAmount;

        @BindView(R.id.txt_price)
        TextView txtPrice;

        @BindView(R.id.img_product)
        ImageView img_product;

    /**
     * The row's item view goes to RecyclerView.ViewHolder, which rejects null.
     */
    protected OrderFinalRecyclerViewAdapter$ViewHolder(View itemView) {
        super(itemView);
    }
    
    /**
     * As an inner class, each HeaderView belongs to a ViewHolder instance; its own binding fills
     * its fields from whatever view is passed to it.
     */
    public class HeaderView {
        
        @BindView(R.id.discount_price_label)
        TextView txtDiscountPrice;

        @BindView(R.id.net_price_label)
        TextView txtNetPrice;

        @BindView(R.id.tax_included_price_label)
        TextView txtTotalPrice;

        @BindView(R.id.tax_price_label)
        TextView txtTotalTax;

        @BindView(R.id.total_amount_price_label)
        TextView txtAmountPrice;

        @BindView(R.id.delivery_date_header_label)
        TextView txtDeliveryDateHeader;
        
        @BindView(R.id.btn_submit_order)
        Button btnSubmitOrder;

        /**
         * Called by the binding's debounced click listener on each accepted tap of the submit
         * button.
         */
        @OnClick(R.id.btn_submit_order)
        public void sumbit(View view) {
            throw null;
        }
    }
}
