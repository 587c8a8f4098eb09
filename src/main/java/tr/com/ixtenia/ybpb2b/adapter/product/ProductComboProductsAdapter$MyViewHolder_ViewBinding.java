/*
 * Connects the card, name, code, amount and image views of a combo product row to the holder's
 * fields, and clears them on unbind. The lookups are optional, so any view the layout lacks leaves
 * its field null without failing. After unbind the binding has no target, and a second call throws
 * IllegalStateException.
 */
package tr.com.ixtenia.ybpb2b.adapter.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class ProductComboProductsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ProductComboProductsAdapter.MyViewHolder target;

  public ProductComboProductsAdapter$MyViewHolder_ViewBinding(
      ProductComboProductsAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.cv = Utils.findOptionalViewAsType(source, R.id.card_view_shopping, "field 'cv'", CardView.class);
    target.txtProductName = Utils.findOptionalViewAsType(source, R.id.txt_product_name, "field 'txtProductName'", TextView.class);
    target.txtProductCode = Utils.findOptionalViewAsType(source, R.id.txt_product_code, "field 'txtProductCode'", TextView.class);
    target.txtAmount = Utils.findOptionalViewAsType(source, R.id.txt_amount, "field 'txtAmount'", TextView.class);
    target.img_product = Utils.findOptionalViewAsType(source, R.id.img_product, "field 'img_product'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProductComboProductsAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before clearing the fields is what makes the next unbind hit the check.
    this.target = null;

    target.cv = null;
    target.txtProductName = null;
    target.txtProductCode = null;
    target.txtAmount = null;
    target.img_product = null;
  }
}
