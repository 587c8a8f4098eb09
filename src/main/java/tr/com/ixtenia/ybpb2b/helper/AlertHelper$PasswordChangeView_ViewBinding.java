/*
 * Binds the password change dialog to its holder: three password EditTexts are assigned and the
 * send button calls sendPassword; unbind clears them once.
 */
package tr.com.ixtenia.ybpb2b.helper;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class AlertHelper$PasswordChangeView_ViewBinding implements Unbinder {
  private AlertHelper.PasswordChangeView target;

  /**
   * The only button bound here; this binding wires no cancel handler.
   */
  private View btnSendPasswordView;

  public AlertHelper$PasswordChangeView_ViewBinding(final AlertHelper.PasswordChangeView target, View source) {
    this.target = target;

    View view;
    target.passwordChange = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'passwordChange'", EditText.class);
    target.passwordChangeAuth = Utils.findRequiredViewAsType(source, R.id.edit_password_auth, "field 'passwordChangeAuth'", EditText.class);
    // Each lookup throws if its id is missing from source or the view is not an EditText.
    target.passwordOld = Utils.findRequiredViewAsType(source, R.id.edt_password_old, "field 'passwordOld'", EditText.class);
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
    AlertHelper.PasswordChangeView target = this.target;
    // A repeated unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordChange = null;
    target.passwordChangeAuth = null;
    target.passwordOld = null;

    btnSendPasswordView.setOnClickListener(null);
    btnSendPasswordView = null;
  }
}
