/*
 * Binds the landscape gift row. The base binding fills the shared row fields as optional lookups,
 * then this class requires the five ids of its own fields. On unbind it clears those fields and
 * then lets the base clear its own.
 */
package tr.com.ixtenia.ybpb2b.adapter.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class OrderFinalRecyclerViewLandAdapter$SubViewViewHolder_ViewBinding extends OrderFinalRecyclerViewLandAdapter$ViewHolder_ViewBinding {

    private OrderFinalRecyclerViewLandAdapter$SubViewViewHolder subViewHolder;

    public OrderFinalRecyclerViewLandAdapter$SubViewViewHolder_ViewBinding(final OrderFinalRecyclerViewLandAdapter$SubViewViewHolder subViewHolder, View source) {
        // Calling the base constructor first is mandatory in Java; it also stores the base
        // reference that the base unbind later checks.
        super(subViewHolder, source);
        this.subViewHolder = subViewHolder;

        // Each required lookup throws if source lacks the id or holds a view of another type, so
        // binding fails at once for a layout without the gift row views.
        subViewHolder.imgProduct = Utils.findRequiredViewAsType(source, R.id.img_product, "field 'imgProduct'", ImageView.class);
        subViewHolder.productName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'productName'", TextView.class);
        subViewHolder.productCode = Utils.findRequiredViewAsType(source, R.id.txt_product_code, "field 'productCode'", TextView.class);
        subViewHolder.productAmount = Utils.findRequiredViewAsType(source, R.id.txt_amount, "field 'productAmount'", TextView.class);
        subViewHolder.imgGift = Utils.findRequiredViewAsType(source, R.id.img_gift, "field 'imgGift'", ImageView.class);
    }

    @Override
    public void unbind() {
        OrderFinalRecyclerViewLandAdapter$SubViewViewHolder subViewHolder = this.subViewHolder;
        // The reference is null only after an earlier unbind, so a repeated call throws.
        if (subViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.subViewHolder = null;
            subViewHolder.imgProduct = null;
            subViewHolder.productName = null;
            subViewHolder.productCode = null;
            subViewHolder.productAmount = null;
            subViewHolder.imgGift = null;
            // The base unbind runs after these fields are cleared and nulls the six base row
            // fields along with its own reference.
            super.unbind();
        }
    }
}
