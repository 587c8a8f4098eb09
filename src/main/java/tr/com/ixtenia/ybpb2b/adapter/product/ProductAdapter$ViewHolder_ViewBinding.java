/*
 * Wires a product row's child views into the holder's fields and releases them again. The
 * constructor looks up each view in the row by its id and stores it, cast to the field's widget
 * type. unbind clears the same fields, so the holder no longer keeps the row's views. A binding
 * works once: after unbind it has no target.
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

public class ProductAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductAdapter.ViewHolder target;

  public ProductAdapter$ViewHolder_ViewBinding(ProductAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a row layout without this id, or with a view of another type,
    // fails here instead of leaving a null field.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img_product, "field 'imageView'", ImageView.class);
    target.textProductName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'textProductName'", TextView.class);
    target.textProductCode = Utils.findRequiredViewAsType(source, R.id.txt_product_code, "field 'textProductCode'", TextView.class);
    target.textPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'textPrice'", TextView.class);
    target.textSpecialPrice = Utils.findRequiredViewAsType(source, R.id.txt_product_sale, "field 'textSpecialPrice'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.relSpecialPrice = Utils.findRequiredViewAsType(source, R.id.rel_special_price, "field 'relSpecialPrice'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ProductAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textProductName = null;
    target.textProductCode = null;
    target.textPrice = null;
    target.textSpecialPrice = null;
    target.progressBar = null;
    target.relSpecialPrice = null;
  }
}
