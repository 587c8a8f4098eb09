/*
 * Connects a ChangePasswordFragment to its inflated layout. The constructor looks up each view by
 * id, assigns it to the fragment's fields and wires the change-password button to changePasword.
 * unbind undoes all of this and may run only once per binding.
 */
package tr.com.ixtenia.ybpb2b.ui.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import tr.com.ixtenia.ybpb2b.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View changePasswordButton;

  @UiThread
  public ChangePasswordFragment_ViewBinding(ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    target.editPasswordAuthorization = Utils.findRequiredViewAsType(source, R.id.edt_password_auth, "field 'editPasswordAuthorization'", EditText.class);
    target.editPasswordOld = Utils.findRequiredViewAsType(source, R.id.edt_password_old, "field 'editPasswordOld'", EditText.class);
    target.textInputLayoutPassword = Utils.findRequiredViewAsType(source, R.id.input_layout_password, "field 'textInputLayoutPassword'", TextInputLayout.class);
    target.textInputLayoutPasswordAuth = Utils.findRequiredViewAsType(source, R.id.input_password_authorization, "field 'textInputLayoutPasswordAuth'", TextInputLayout.class);
    target.textInputLayoutPasswordOld = Utils.findRequiredViewAsType(source, R.id.input_layout_oldpassword, "field 'textInputLayoutPasswordOld'", TextInputLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_change_password, "field 'rootLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_change_password, "method 'changePasword'");
    changePasswordButton = view;
    // The debouncing listener ignores clicks arriving in quick succession, so a double tap does
    // not start two password changes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePasword(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // target is nulled below on the first call, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment holding views after its layout is gone.
    target.editPassword = null;
    target.editPasswordAuthorization = null;
    target.editPasswordOld = null;
    target.textInputLayoutPassword = null;
    target.textInputLayoutPasswordAuth = null;
    target.textInputLayoutPasswordOld = null;
    target.rootLayout = null;

    // Removing the listener drops the button's reference to this binding and, through it, to the
    // fragment.
    changePasswordButton.setOnClickListener(null);
    changePasswordButton = null;
  }
}
