/*
 * Wires the submit-order view's widgets to its fields and click handlers, and later undoes that
 * wiring. The constructor looks up each view in source by id, stores the button and layout on the
 * target, keeps the clicked views, and attaches debounced click listeners that call the target's
 * methods. unbind may run only once, since a second call throws.
 */
package tr.com.ixtenia.ybpb2b.helper;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class AlertHelper$SubmitOrderView_ViewBinding implements Unbinder {
  private AlertHelper.SubmitOrderView target;

  private View btnUnitView;

  private View btnCancelView;

  private View btnAddView;

  public AlertHelper$SubmitOrderView_ViewBinding(AlertHelper.SubmitOrderView target, View source) {
    this.target = target;

    View view;
    // Fails when the view is missing from source; the quoted text names the field and method in
    // the error message.
    view = Utils.findRequiredView(source, R.id.btn_unit, "field 'btn_type' and method 'type'");
    target.btn_type = Utils.castView(view, R.id.btn_unit, "field 'btn_type'", Button.class);
    // Kept so unbind can detach the listener after the target's fields are cleared.
    btnUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.type(v);
      }
    });
    target.ll_credit_card = Utils.findRequiredViewAsType(source, R.id.ll_credit_cart, "field 'll_credit_card'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'add'");
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.add(v);
      }
    });
  }

  @Override
  public void unbind() {
    AlertHelper.SubmitOrderView target = this.target;
    // target doubles as the bound flag: null means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_type = null;
    target.ll_credit_card = null;

    // Removing the listeners stops later clicks from calling into the released target.
    btnUnitView.setOnClickListener(null);
    btnUnitView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
