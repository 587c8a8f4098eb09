/*
 * Extends the product-row binding for the sub-product holder. The parent constructor first binds
 * the holder's inherited optional fields, then four more fields are looked up by id, as required,
 * on the same row. unbind clears these four, marks this binding cleared, then hands over to the
 * parent to clear the inherited ones, so a repeated call throws here before reaching the parent.
 */
package tr.com.ixtenia.ybpb2b.adapter.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class OrderHistoryDetailAdapterCollapsed$SubViewViewHolder_ViewBinding extends OrderHistoryDetailAdapterCollapsed$ViewHolder_ViewBinding {
  private OrderHistoryDetailAdapterCollapsed.SubViewViewHolder target;

  public OrderHistoryDetailAdapterCollapsed$SubViewViewHolder_ViewBinding(OrderHistoryDetailAdapterCollapsed.SubViewViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // Uses the same ids as the inherited fields, so both field sets end up pointing at the same
    // views.
    target.imgProduct = Utils.findRequiredViewAsType(source, R.id.img_product, "field 'imgProduct'", ImageView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'productName'", TextView.class);
    target.productCode = Utils.findRequiredViewAsType(source, R.id.txt_product_code, "field 'productCode'", TextView.class);
    target.productAmount = Utils.findRequiredViewAsType(source, R.id.txt_amount, "field 'productAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderHistoryDetailAdapterCollapsed.SubViewViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProduct = null;
    target.productName = null;
    target.productCode = null;
    target.productAmount = null;

    super.unbind();
  }
}
