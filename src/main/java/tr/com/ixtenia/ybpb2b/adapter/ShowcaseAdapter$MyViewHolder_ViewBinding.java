/*
 * Wires the seven views of a showcase row into the matching fields of a
 * ShowcaseAdapter.MyViewHolder, and clears them again on unbind. The holder triggers this through
 * ButterKnife.bind in its constructor, so the fields are filled before that constructor goes on to
 * use them.
 */
package tr.com.ixtenia.ybpb2b.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class ShowcaseAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private ShowcaseAdapter.MyViewHolder target;

    /**
     * Each lookup fails with an exception naming the field if the id is missing from the row or
     * has another view type, so every id must exist in the row layout.
     */
    public ShowcaseAdapter$MyViewHolder_ViewBinding(ShowcaseAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.txtProductName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'txtProductName'", TextView.class);
        target.txtProductCode = Utils.findRequiredViewAsType(source, R.id.txt_product_code, "field 'txtProductCode'", TextView.class);
        target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
        target.txtProductSale = Utils.findRequiredViewAsType(source, R.id.txt_product_sale, "field 'txtProductSale'", TextView.class);
        target.imgProduct = Utils.findRequiredViewAsType(source, R.id.img_product, "field 'imgProduct'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
        target.relSpecialPrice = Utils.findRequiredViewAsType(source, R.id.rel_special_price, "field 'relSpecialPrice'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ShowcaseAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the views.
        target.txtProductName = null;
        target.txtProductCode = null;
        target.txtPrice = null;
        target.txtProductSale = null;
        target.imgProduct = null;
        target.progressBar = null;
        target.relSpecialPrice = null;
    }
}
