/*
 * Binds the password reset dialog to its holder: the e-mail field is assigned, and cancel and send
 * taps call cancel and sendPassword with the tapped view; unbind clears them once.
 */
package tr.com.ixtenia.ybpb2b.helper;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class AlertHelper$PasswordResetView_ViewBinding implements Unbinder {
  private AlertHelper.PasswordResetView target;

  /**
   * Neither button is a holder field, so these are the only references that unbind can use to
   * remove the listeners.
   */
  private View btnCancelView;

  private View btnSendPasswordView;

  public AlertHelper$PasswordResetView_ViewBinding(final AlertHelper.PasswordResetView target, View source) {
    this.target = target;

    View view;
    // Throws if source has no edit_email or the view is not an EditText.
    target.edt_email = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'edt_email'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_password, "method 'sendPassword'");
    btnSendPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendPassword(v);
      }
    });
  }

  @Override
  public void unbind() {
    AlertHelper.PasswordResetView target = this.target;
    // Throws on a second call, as the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_email = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnSendPasswordView.setOnClickListener(null);
    btnSendPasswordView = null;
  }
}
