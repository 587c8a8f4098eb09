/*
 * Fills and clears the gift row's view fields. The constructor first lets the base binding fill
 * the shared row fields, then looks up five required views by id. The unbind method nulls them
 * before handing off to the base unbind.
 */
package tr.com.ixtenia.ybpb2b.adapter.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class OrderFinalRecyclerViewAdapter$SubViewViewHolder_ViewBinding extends OrderFinalRecyclerViewAdapter$ViewHolder_ViewBinding {

    private OrderFinalRecyclerViewAdapter$SubViewViewHolder subViewHolder;
    
    public OrderFinalRecyclerViewAdapter$SubViewViewHolder_ViewBinding(OrderFinalRecyclerViewAdapter$SubViewViewHolder subViewHolder, View source) {
        // The base binding must run first: it stores its own holder reference and fills the base
        // fields through optional lookups, while the same ids are required here.
        super(subViewHolder, source);
        this.subViewHolder = subViewHolder;

        // findRequiredViewAsType throws if source lacks the id or the view has another type, so
        // the row layout must contain all five ids.
        subViewHolder.imgProduct = Utils.findRequiredViewAsType(source, R.id.img_product, "field 'imgProduct'", ImageView.class);
        subViewHolder.productName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'productName'", TextView.class);
        subViewHolder.productCode = Utils.findRequiredViewAsType(source, R.id.txt_product_code, "field 'productCode'", TextView.class);
        subViewHolder.productAmount = Utils.findRequiredViewAsType(source, R.id.txt_amount, "field 'productAmount'", TextView.class);
        subViewHolder.imgGift = Utils.findRequiredViewAsType(source, R.id.img_gift, "field 'imgGift'", ImageView.class);
    }

    @Override
    public void unbind() {
        OrderFinalRecyclerViewAdapter$SubViewViewHolder subViewHolder = this.subViewHolder;
        // A second unbind call lands here and throws, since the first call nulled the reference.
        if (subViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.subViewHolder = null;
            subViewHolder.imgProduct = null;
            subViewHolder.productName = null;
            subViewHolder.productCode = null;
            subViewHolder.productAmount = null;
            subViewHolder.imgGift = null;
            // This runs last so the base binding clears its own reference and fields too; a
            // repeated unbind is stopped by the check above before it gets here.
            super.unbind();
        }
    }
}
