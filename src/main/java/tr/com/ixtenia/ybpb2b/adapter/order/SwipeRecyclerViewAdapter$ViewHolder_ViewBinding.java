/*
 * Fills the base cart row's views from a row layout and clears them again. Every lookup is
 * optional, so a layout without one of these ids leaves that field null instead of throwing. This
 * lets the same fields be bound for the product row and, through the sub-row binding that calls
 * this constructor first, for the combo sub-item row. unbind() nulls the nine fields and throws if
 * it is called twice.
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

public class SwipeRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SwipeRecyclerViewAdapter.ViewHolder target;

  public SwipeRecyclerViewAdapter$ViewHolder_ViewBinding(SwipeRecyclerViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // An optional lookup returns null for a missing id but still throws if the view it finds has
    // another type.
    target.cv = Utils.findOptionalViewAsType(source, R.id.card_view_shopping, "field 'cv'", CardView.class);
    target.txtProductName = Utils.findOptionalViewAsType(source, R.id.txt_product_name, "field 'txtProductName'", TextView.class);
    target.txtProductCode = Utils.findOptionalViewAsType(source, R.id.txt_product_code, "field 'txtProductCode'", TextView.class);
    target.txtAmount = Utils.findOptionalViewAsType(source, R.id.txt_amount, "field 'txtAmount'", TextView.class);
    target.txtPrice = Utils.findOptionalViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
    target.deleteButton = Utils.findOptionalViewAsType(source, R.id.delete_button, "field 'deleteButton'", ImageView.class);
    target.img_product = Utils.findOptionalViewAsType(source, R.id.img_product, "field 'img_product'", ImageView.class);
    target.bottomWrapper = Utils.findOptionalViewAsType(source, R.id.bottom_wrapper, "field 'bottomWrapper'", LinearLayout.class);
    target.swipeLayout = Utils.findOptionalViewAsType(source, R.id.swipe, "field 'swipeLayout'", SwipeLayout.class);
  }

  @Override
  public void unbind() {
    SwipeRecyclerViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind() fail the check above.
    this.target = null;

    target.cv = null;
    target.txtProductName = null;
    target.txtProductCode = null;
    target.txtAmount = null;
    target.txtPrice = null;
    target.deleteButton = null;
    target.img_product = null;
    target.bottomWrapper = null;
    target.swipeLayout = null;
  }
}
