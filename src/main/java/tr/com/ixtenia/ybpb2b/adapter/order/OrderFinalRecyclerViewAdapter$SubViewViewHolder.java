/*
 * Holds the views of an order row that adds a gift image to the base row. Its product image, name,
 * code and amount ids are the same ones the base class binds, so once bound both sets of fields
 * point at the same views.
 */
package tr.com.ixtenia.ybpb2b.adapter.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import tr.com.ixtenia.ybpb2b.R;

class OrderFinalRecyclerViewAdapter$SubViewViewHolder extends OrderFinalRecyclerViewAdapter$ViewHolder {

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
     * Only passes the item view up; every field stays null until the matching view binding runs.
     */
    OrderFinalRecyclerViewAdapter$SubViewViewHolder(View itemView) {
        super(itemView);
    }
}
