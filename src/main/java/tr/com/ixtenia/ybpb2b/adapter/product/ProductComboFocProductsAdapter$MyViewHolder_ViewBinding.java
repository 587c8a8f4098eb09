/*
 * Connects a combo product row's card, name, code, amount and image views to the holder's fields,
 * and clears them again on unbind. Every lookup here is optional, so a view missing from the
 * layout leaves its field null instead of failing, and code using these fields must allow for
 * that. Unbinding twice throws IllegalStateException.
 */
package tr.com.ixtenia.ybpb2b.adapter.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class ProductComboFocProductsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ProductComboFocProductsAdapter.MyViewHolder target;

  public ProductComboFocProductsAdapter$MyViewHolder_ViewBinding(
      ProductComboFocProductsAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.cv = Utils.findOptionalViewAsType(source, R.id.card_view_shopping, "field 'cv'", CardView.class);
    target.txtProductName = Utils.findOptionalViewAsType(source, R.id.txt_product_name, "field 'txtProductName'", TextView.class);
    target.txtProductCode = Utils.findOptionalViewAsType(source, R.id.txt_product_code, "field 'txtProductCode'", TextView.class);
    target.txtAmount = Utils.findOptionalViewAsType(source, R.id.txt_amount, "field 'txtAmount'", TextView.class);
    target.img_product = Utils.findOptionalViewAsType(source, R.id.img_product, "field 'img_product'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProductComboFocProductsAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.cv = null;
    target.txtProductName = null;
    target.txtProductCode = null;
    target.txtAmount = null;
    target.img_product = null;
  }
}
