/*
 * Binds OrderHistoryFragment's view fields through ButterKnife: the constructor finds each
 * required view by id in the inflated layout and casts it to the field's type, and unbind clears
 * them again.
 */
package tr.com.ixtenia.ybpb2b.ui.profile;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class OrderHistoryFragment_ViewBinding implements Unbinder {
  private OrderHistoryFragment target;

  public OrderHistoryFragment_ViewBinding(OrderHistoryFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name appears in that error.
    target.expListView = Utils.findRequiredViewAsType(source, R.id.exp_order_history, "field 'expListView'", ExpandableListView.class);
    target.switchCompat = Utils.findRequiredViewAsType(source, R.id.compat_switch, "field 'switchCompat'", SwitchCompat.class);
    target.emptyImageHolder = Utils.findRequiredViewAsType(source, R.id.img_empty, "field 'emptyImageHolder'", ImageView.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'errorText'", TextView.class);
    target.errorWrapper = Utils.findRequiredViewAsType(source, R.id.error_wrapper, "field 'errorWrapper'", RelativeLayout.class);
    target.wrapper = Utils.findRequiredViewAsType(source, R.id.wrapper_layout, "field 'wrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OrderHistoryFragment target = this.target;
    // A second unbind call is rejected, because the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the destroyed view hierarchy; code that touches these views
    // after unbind gets null.
    target.expListView = null;
    target.switchCompat = null;
    target.emptyImageHolder = null;
    target.errorText = null;
    target.errorWrapper = null;
    target.wrapper = null;
  }
}
