/*
 * Connects a product-row holder's view fields to the views of its inflated row and disconnects
 * them on unbind. Every lookup here is optional: an ID absent from the layout leaves the field
 * null instead of failing, so the binding can be used with layouts that lack some of these views.
 * The sub-row binding extends this class and adds its own fields on top.
 */
package tr.com.ixtenia.ybpb2b.adapter.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.helper.swipelayout.SwipeLayout;

public class SwipeRecyclerViewAdapterLand$ViewHolder_ViewBinding implements Unbinder {
  private SwipeRecyclerViewAdapterLand.ViewHolder target;

  public SwipeRecyclerViewAdapterLand$ViewHolder_ViewBinding(SwipeRecyclerViewAdapterLand.ViewHolder target,
      View source) {
    this.target = target;

    target.cv = Utils.findOptionalViewAsType(source, R.id.card_view_shopping, "field 'cv'", CardView.class);
    target.txtProductName = Utils.findOptionalViewAsType(source, R.id.txt_product_name, "field 'txtProductName'", TextView.class);
    target.txtProductCode = Utils.findOptionalViewAsType(source, R.id.txt_product_code, "field 'txtProductCode'", TextView.class);
    target.txtAmount = Utils.findOptionalViewAsType(source, R.id.txt_amount, "field 'txtAmount'", TextView.class);
    target.txtPrice = Utils.findOptionalViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
    target.img_product = Utils.findOptionalViewAsType(source, R.id.img_product, "field 'img_product'", ImageView.class);
    // deleteButton, bottomWrapper and swipeLayout are the views the swipe-to-delete listeners use
    // later; in a layout without them, they stay null.
    target.deleteButton = Utils.findOptionalViewAsType(source, R.id.delete_button, "field 'deleteButton'", ImageView.class);
    target.bottomWrapper = Utils.findOptionalViewAsType(source, R.id.bottom_wrapper, "field 'bottomWrapper'", LinearLayout.class);
    target.txt_product_total = Utils.findOptionalViewAsType(source, R.id.txt_product_total, "field 'txt_product_total'", TextView.class);
    target.swipeLayout = Utils.findOptionalViewAsType(source, R.id.swipe, "field 'swipeLayout'", SwipeLayout.class);
  }

  @Override
  public void unbind() {
    SwipeRecyclerViewAdapterLand.ViewHolder target = this.target;
    // Clearing target first makes any later unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cv = null;
    target.txtProductName = null;
    target.txtProductCode = null;
    target.txtAmount = null;
    target.txtPrice = null;
    target.img_product = null;
    target.deleteButton = null;
    target.bottomWrapper = null;
    target.txt_product_total = null;
    target.swipeLayout = null;
  }
}
