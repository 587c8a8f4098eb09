/*
 * Binds the five product-row fields of the order detail holder and clears them again on unbind,
 * which may be called only once.
 */
package tr.com.ixtenia.ybpb2b.adapter.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class OrderHistoryDetailAdapterCollapsed$ViewHolder_ViewBinding implements Unbinder {
  private OrderHistoryDetailAdapterCollapsed.ViewHolder target;

  public OrderHistoryDetailAdapterCollapsed$ViewHolder_ViewBinding(OrderHistoryDetailAdapterCollapsed.ViewHolder target,
      View source) {
    this.target = target;

    // Optional lookups leave the field null when the id is missing instead of throwing, so the
    // same binding serves layouts that lack some of these ids. A view of the wrong class still
    // throws.
    target.txtProductName = Utils.findOptionalViewAsType(source, R.id.txt_product_name, "field 'txtProductName'", TextView.class);
    target.txtProductCode = Utils.findOptionalViewAsType(source, R.id.txt_product_code, "field 'txtProductCode'", TextView.class);
    target.txtAmount = Utils.findOptionalViewAsType(source, R.id.txt_amount, "field 'txtAmount'", TextView.class);
    target.txtPrice = Utils.findOptionalViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
    target.img_product = Utils.findOptionalViewAsType(source, R.id.img_product, "field 'img_product'", ImageView.class);
  }

  @Override
  public void unbind() {
    OrderHistoryDetailAdapterCollapsed.ViewHolder target = this.target;
    // A repeated unbind throws, because the holder reference was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtProductName = null;
    target.txtProductCode = null;
    target.txtAmount = null;
    target.txtPrice = null;
    target.img_product = null;
  }
}
