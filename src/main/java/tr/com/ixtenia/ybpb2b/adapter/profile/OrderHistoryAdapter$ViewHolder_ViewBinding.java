/*
 * Binds and releases the nine view fields of an order-history row holder. The constructor looks up
 * each view by id in the given row and assigns it to the holder, failing if a view is missing or
 * has another type. unbind clears the same fields and the stored holder, and it may be called only
 * once.
 */
package tr.com.ixtenia.ybpb2b.adapter.profile;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class OrderHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind. Afterwards it is null, which marks the binding as
   * cleared.
   */
  private OrderHistoryAdapter.ViewHolder target;

  public OrderHistoryAdapter$ViewHolder_ViewBinding(OrderHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Required lookups throw when an id is missing or the view class differs, and the quoted field
    // name appears in the message.
    target.txtOrderNumber = Utils.findRequiredViewAsType(source, R.id.txt_order_number, "field 'txtOrderNumber'", TextView.class);
    target.txtOrderDate = Utils.findRequiredViewAsType(source, R.id.txt_order_date, "field 'txtOrderDate'", TextView.class);
    target.txtDeliveryDate = Utils.findRequiredViewAsType(source, R.id.txt_delivery_date, "field 'txtDeliveryDate'", TextView.class);
    target.txtState = Utils.findRequiredViewAsType(source, R.id.txt_order_state_info, "field 'txtState'", TextView.class);
    target.txtTotal = Utils.findRequiredViewAsType(source, R.id.txt_order_total, "field 'txtTotal'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnDetail = Utils.findRequiredViewAsType(source, R.id.btn_detail, "field 'btnDetail'", Button.class);
    target.cardDetail = Utils.findRequiredViewAsType(source, R.id.cardDetail, "field 'cardDetail'", CardView.class);
    target.cardCancel = Utils.findRequiredViewAsType(source, R.id.cardCancel, "field 'cardCancel'", CardView.class);
  }

  @Override
  public void unbind() {
    OrderHistoryAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above catches any repeated call.
    this.target = null;

    target.txtOrderNumber = null;
    target.txtOrderDate = null;
    target.txtDeliveryDate = null;
    target.txtState = null;
    target.txtTotal = null;
    target.btnCancel = null;
    target.btnDetail = null;
    target.cardDetail = null;
    target.cardCancel = null;
  }
}
