/*
 * Binds the combo sub-item row holder to its views and releases them again. The constructor first
 * lets the base row binding fill the shared fields. It then looks up the five sub-row views by id,
 * and each must exist with the given type or the lookup throws. unbind() clears these fields
 * before handing over to the base unbind, so each binding can be released only once.
 */
package tr.com.ixtenia.ybpb2b.adapter.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class SwipeRecyclerViewAdapter$SubViewViewHolder_ViewBinding extends SwipeRecyclerViewAdapter$ViewHolder_ViewBinding {
  private SwipeRecyclerViewAdapter.SubViewViewHolder target;

  public SwipeRecyclerViewAdapter$SubViewViewHolder_ViewBinding(
      SwipeRecyclerViewAdapter.SubViewViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.imgProduct = Utils.findRequiredViewAsType(source, R.id.img_product, "field 'imgProduct'", ImageView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'productName'", TextView.class);
    target.productCode = Utils.findRequiredViewAsType(source, R.id.txt_product_code, "field 'productCode'", TextView.class);
    target.productAmount = Utils.findRequiredViewAsType(source, R.id.txt_amount, "field 'productAmount'", TextView.class);
    target.imgGift = Utils.findRequiredViewAsType(source, R.id.img_gift, "field 'imgGift'", ImageView.class);
  }

  @Override
  public void unbind() {
    SwipeRecyclerViewAdapter.SubViewViewHolder target = this.target;
    // A second unbind lands here and throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProduct = null;
    target.productName = null;
    target.productCode = null;
    target.productAmount = null;
    target.imgGift = null;

    super.unbind();
  }
}
