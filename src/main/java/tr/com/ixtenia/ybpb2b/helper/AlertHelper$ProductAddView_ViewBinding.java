/*
 * Binds the product add dialog to its holder: the amount field, the unit price text, the input
 * layout and three buttons are assigned, and add, cancel and unit taps go to add, cancel and type;
 * unbind clears every field and listener once.
 */
package tr.com.ixtenia.ybpb2b.helper;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import tr.com.ixtenia.ybpb2b.R;

public class AlertHelper$ProductAddView_ViewBinding implements Unbinder {
  private AlertHelper.ProductAddView target;

  private View btnAddView;

  private View btnCancelView;

  /**
   * The unit button is found by R.id.btn_unit, but the holder stores it as btn_type and handles it
   * with type.
   */
  private View btnUnitView;

  public AlertHelper$ProductAddView_ViewBinding(final AlertHelper.ProductAddView target, View source) {
    this.target = target;

    View view;
    target.edt_amount = Utils.findRequiredViewAsType(source, R.id.edt_amount, "field 'edt_amount'", EditText.class);
    // A single lookup feeds both the field and the listener; castView throws if the view is not a
    // Button.
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btn_add' and method 'add'");
    target.btn_add = Utils.castView(view, R.id.btn_add, "field 'btn_add'", Button.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.add(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'cancel'");
    target.btn_cancel = Utils.castView(view, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // cancel is called without the view, while add and type receive it.
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_unit, "field 'btn_type' and method 'type'");
    target.btn_type = Utils.castView(view, R.id.btn_unit, "field 'btn_type'", Button.class);
    btnUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.type(v);
      }
    });
    // Looked up after the buttons, so a missing button id throws before these fields are set.
    target.txt_unit_price = Utils.findRequiredViewAsType(source, R.id.txt_unit_price, "field 'txt_unit_price'", TextView.class);
    target.textInputLayoutAmount = Utils.findRequiredViewAsType(source, R.id.input_layout_amount, "field 'textInputLayoutAmount'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    AlertHelper.ProductAddView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_amount = null;
    target.btn_add = null;
    target.btn_cancel = null;
    target.btn_type = null;
    target.txt_unit_price = null;
    target.textInputLayoutAmount = null;

    // Each listener is removed before its reference is dropped, so stale views no longer call the
    // holder.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnUnitView.setOnClickListener(null);
    btnUnitView = null;
  }
}
