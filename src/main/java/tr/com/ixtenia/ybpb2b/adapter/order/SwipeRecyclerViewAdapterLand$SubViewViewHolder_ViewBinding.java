/*
 * Fills the combo sub-row holder's own view fields from the inflated row and clears them again on
 * unbind. The base constructor runs first and sets the shared holder fields with optional lookups.
 * The lookups here are required, so a layout missing any of these IDs throws at construction.
 */
package tr.com.ixtenia.ybpb2b.adapter.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class SwipeRecyclerViewAdapterLand$SubViewViewHolder_ViewBinding extends SwipeRecyclerViewAdapterLand$ViewHolder_ViewBinding {
  private SwipeRecyclerViewAdapterLand.SubViewViewHolder target;

  public SwipeRecyclerViewAdapterLand$SubViewViewHolder_ViewBinding(SwipeRecyclerViewAdapterLand.SubViewViewHolder target,
      View source) {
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
    SwipeRecyclerViewAdapterLand.SubViewViewHolder target = this.target;
    // A second unbind throws because the target is cleared before the fields; the base fields are
    // cleared last, by super.unbind.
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
