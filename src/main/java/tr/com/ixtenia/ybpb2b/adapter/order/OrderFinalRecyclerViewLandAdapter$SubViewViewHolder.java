/*
 * Holds the views of a landscape order row that adds a gift image. The product image, name, code
 * and amount ids repeat ones the base class binds, so both sets of fields end up on the same
 * views.
 */
package tr.com.ixtenia.ybpb2b.adapter.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import tr.com.ixtenia.ybpb2b.R;

class OrderFinalRecyclerViewLandAdapter$SubViewViewHolder extends OrderFinalRecyclerViewLandAdapter$ViewHolder {

        @BindView(R.id.img_product)
        ImageView imgProduct;

        @BindView(R.id.txt_product_name)
        TextView productName;

        @BindView(R.id.txt_product_code)
        TextView productCode;

        @BindView(R.id.txt_amount)
        TextView productAmount;

        @BindView(R.id.img_gift)
        ImageView imgGift;

    /**
     * Passes the item view up; the fields remain null until the view binding fills them.
     */
    OrderFinalRecyclerViewLandAdapter$SubViewViewHolder(View itemView) {
        super(itemView);
    }
}
