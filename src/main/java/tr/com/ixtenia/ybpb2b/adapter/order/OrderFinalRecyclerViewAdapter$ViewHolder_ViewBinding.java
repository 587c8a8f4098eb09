/*
 * Fills the base order row's five view fields from a source view and clears them on unbind. Every
 * lookup is optional, so a layout lacking an id leaves that field null instead of failing. The
 * gift row binding builds on this class and adds required lookups.
 */
package tr.com.ixtenia.ybpb2b.adapter.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class OrderFinalRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {

    private OrderFinalRecyclerViewAdapter$ViewHolder viewHolder;

    public OrderFinalRecyclerViewAdapter$ViewHolder_ViewBinding(OrderFinalRecyclerViewAdapter$ViewHolder viewHolder, View source) {
        this.viewHolder = viewHolder;
        // findOptionalViewAsType tolerates a missing id but still throws if the view found is not
        // of the requested type.
        viewHolder.txtProductName = Utils.findOptionalViewAsType(source, R.id.txt_product_name, "field 'txtProductName'", TextView.class);
        viewHolder.txtProductCode = Utils.findOptionalViewAsType(source, R.id.txt_product_code, "field 'txtProductCode'", TextView.class);
        viewHolder.txtAmount = Utils.findOptionalViewAsType(source, R.id.txt_amount, "field 'txtAmount'", TextView.class);
        viewHolder.txtPrice = Utils.findOptionalViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
        viewHolder.img_product = Utils.findOptionalViewAsType(source, R.id.img_product, "field 'img_product'", ImageView.class);
    }

    @Override
    public void unbind() {
        OrderFinalRecyclerViewAdapter$ViewHolder viewHolder = this.viewHolder;
        // A null reference means unbind already ran, so a second call throws here.
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling the reference before the fields makes any later unbind fail the check above
            // instead of clearing twice.
            this.viewHolder = null;
            viewHolder.txtProductName = null;
            viewHolder.txtProductCode = null;
            viewHolder.txtAmount = null;
            viewHolder.txtPrice = null;
            viewHolder.img_product = null;
        }
    }
}
