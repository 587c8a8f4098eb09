/*
 * Holds the six views of a landscape order row, adding a product total text to the name, code,
 * image, amount and price. The matching binding fills these fields with optional lookups, so each
 * may be null when the layout lacks its id.
 */
package tr.com.ixtenia.ybpb2b.adapter.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import tr.com.ixtenia.ybpb2b.R;

class OrderFinalRecyclerViewLandAdapter$ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_product_name)
        TextView txtProductName;

        @BindView(R.id.txt_product_code)
        TextView txtProductCode;

        @BindView(R.id.img_product)
        ImageView img_product;

        /**
         * Only this landscape row binds the product total id.
         */
        @BindView(R.id.txt_product_total)
        TextView txt_product_total;

        @BindView(R.id.txt_amount)
        TextView txtAmount;

        @BindView(R.id.txt_price)
        TextView txtPrice;

    /**
     * Passes the row's item view to RecyclerView.ViewHolder, which does not accept null.
     */
    protected OrderFinalRecyclerViewLandAdapter$ViewHolder(View itemView) {
        super(itemView);
    }

}
