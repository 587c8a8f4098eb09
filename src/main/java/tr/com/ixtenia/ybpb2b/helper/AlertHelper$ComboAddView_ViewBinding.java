/*
 * Binds a combo amount dialog's views to its holder: the constructor fills the amount field and
 * its layout and routes the add and cancel buttons to holder methods, and unbind undoes each step
 * once.
 */
package tr.com.ixtenia.ybpb2b.helper;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import tr.com.ixtenia.ybpb2b.R;

public class AlertHelper$ComboAddView_ViewBinding implements Unbinder {
  private AlertHelper.ComboAddView target;

  /**
   * Kept only so that unbind can remove the listener, because the holder has no field for this
   * button.
   */
  private View btnAddView;

  private View btnCancelView;

  public AlertHelper$ComboAddView_ViewBinding(final AlertHelper.ComboAddView target, View source) {
    this.target = target;

    View view;
    // Throws if source lacks this id or the view is not an EditText; the quoted text names the
    // field in that error.
    target.edt_amount = Utils.findRequiredViewAsType(source, R.id.edt_amount, "field 'edt_amount'", EditText.class);
    target.textInputLayoutAmount = Utils.findRequiredViewAsType(source, R.id.input_layout_amount, "field 'textInputLayoutAmount'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'add'");
    btnAddView = view;
    // Debounced, so a rapid second tap does not run add twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.add(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    AlertHelper.ComboAddView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_amount = null;
    target.textInputLayoutAmount = null;

    btnAddView.setOnClickListener(null);
    btnAddView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
