/*
 * Connects the view fields of ProductGridAdapter.MyViewHolder to the views of its row by id, and
 * clears them again on unbind. The constructor looks up all seven views under the given source
 * view. unbind nulls the same fields and can succeed only once for each binding.
 */
package tr.com.ixtenia.ybpb2b.adapter.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class ProductGridAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private ProductGridAdapter.MyViewHolder target;

    /**
     * Runs when MyViewHolder calls ButterKnife.bind, before any bindProduct call reads these
     * fields.
     */
    public ProductGridAdapter$MyViewHolder_ViewBinding(ProductGridAdapter.MyViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when no view with this id exists under source, naming the
        // quoted field in the message. It also casts the found view to the given class.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.img_product, "field 'imageView'", ImageView.class);
        target.textProductName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'textProductName'", TextView.class);
        target.textProductCode = Utils.findRequiredViewAsType(source, R.id.txt_product_code, "field 'textProductCode'", TextView.class);
        target.textPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'textPrice'", TextView.class);
        // textSpecialPrice is bound to txt_product_sale and relSpecialPrice to rel_special_price,
        // so row_product has to keep both ids.
        target.textSpecialPrice = Utils.findRequiredViewAsType(source, R.id.txt_product_sale, "field 'textSpecialPrice'", TextView.class);
        target.relSpecialPrice = Utils.findRequiredViewAsType(source, R.id.rel_special_price, "field 'relSpecialPrice'", RelativeLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ProductGridAdapter.MyViewHolder target = this.target;
        // The field is copied to a local first, so the holder fields can still be nulled after
        // this.target is cleared. A second call then throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.textProductName = null;
        target.textProductCode = null;
        target.textPrice = null;
        target.textSpecialPrice = null;
        target.relSpecialPrice = null;
        target.progressBar = null;
    }
}
