/*
 * Connects the order header's fields and its two buttons to the header layout, and undoes that on
 * unbind. The five price labels are looked up as optional and stay null when their id is absent.
 * The button, layout, date label, card and date views are required, and the lookup throws if one
 * is missing or of another type. The submit and date buttons get debouncing click listeners that
 * call sumbit and pickDate on the header. Both button views are kept so unbind() can detach those
 * listeners after clearing the fields.
 */
package tr.com.ixtenia.ybpb2b.adapter.order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class SwipeRecyclerViewAdapter$ViewHolder$HeaderView_ViewBinding implements Unbinder {
  private SwipeRecyclerViewAdapter.ViewHolder.HeaderView target;

  /**
   * Kept only so unbind() can remove the click listener from the submit button.
   */
  private View submitOrderView;

  private View deliveryDateView;

  public SwipeRecyclerViewAdapter$ViewHolder$HeaderView_ViewBinding(
      final SwipeRecyclerViewAdapter.ViewHolder.HeaderView target, View source) {
    this.target = target;

    View view;
    target.txtDiscountPrice = Utils.findOptionalViewAsType(source, R.id.discount_price_label, "field 'txtDiscountPrice'", TextView.class);
    target.txtNetPrice = Utils.findOptionalViewAsType(source, R.id.net_price_label, "field 'txtNetPrice'", TextView.class);
    target.txtTotalPrice = Utils.findOptionalViewAsType(source, R.id.tax_included_price_label, "field 'txtTotalPrice'", TextView.class);
    target.txtTotalTax = Utils.findOptionalViewAsType(source, R.id.tax_price_label, "field 'txtTotalTax'", TextView.class);
    target.txtAmountPrice = Utils.findOptionalViewAsType(source, R.id.total_amount_price_label, "field 'txtAmountPrice'", TextView.class);
    // Looked up once as a plain View, so the same reference serves the field cast, the listener
    // and the view saved for unbind.
    view = Utils.findRequiredView(source, R.id.btn_submit_order, "method 'sumbit'");
    target.btnSubmitOrder = Utils.castView(view, R.id.btn_submit_order, "field 'btnSubmitOrder'", Button.class);
    submitOrderView = view;
    // The anonymous listener holds the header, so clicks keep reaching it until unbind() removes
    // the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sumbit(clickedView);
      }
    });
    target.headerRelativeLayout = Utils.findRequiredViewAsType(source, R.id.header_relative_layout, "field 'headerRelativeLayout'", RelativeLayout.class);
    target.txtDeliveryDateHeader = Utils.findRequiredViewAsType(source, R.id.delivery_date_header_label, "field 'txtDeliveryDateHeader'", TextView.class);
    target.cardViewAddButtonBackGround = Utils.findRequiredViewAsType(source, R.id.cv_add_to_cart_button, "field 'cardViewAddButtonBackGround'", CardView.class);
    target.etDeliveryDate = Utils.findRequiredViewAsType(source, R.id.start_date_et, "field 'etDeliveryDate'", EditText.class);
    view = Utils.findRequiredView(source, R.id.start_date_img, "field 'btnDeliveryDate' and method 'pickDate'");
    target.btnDeliveryDate = Utils.castView(view, R.id.start_date_img, "field 'btnDeliveryDate'", ImageButton.class);
    deliveryDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.pickDate(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SwipeRecyclerViewAdapter.ViewHolder.HeaderView target = this.target;
    // Throws on a second call, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDiscountPrice = null;
    target.txtNetPrice = null;
    target.txtTotalPrice = null;
    target.txtTotalTax = null;
    target.txtAmountPrice = null;
    target.btnSubmitOrder = null;
    target.headerRelativeLayout = null;
    target.txtDeliveryDateHeader = null;
    target.cardViewAddButtonBackGround = null;
    target.etDeliveryDate = null;
    target.btnDeliveryDate = null;

    // The listeners are detached last; without this the buttons would still call into the released
    // header.
    submitOrderView.setOnClickListener(null);
    submitOrderView = null;
    deliveryDateView.setOnClickListener(null);
    deliveryDateView = null;
  }
}
