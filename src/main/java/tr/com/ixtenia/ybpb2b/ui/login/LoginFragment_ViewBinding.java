/*
 * Assigns LoginFragment's five bound fields from the given root view and gives the sign-in button
 * and both text links a debouncing listener that calls the matching fragment method with the
 * tapped view. The clickable views are kept in fields so unbind() can detach their listeners.
 * unbind() clears both the fields and the listeners, and a repeated call throws.
 */
package tr.com.ixtenia.ybpb2b.ui.login;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import tr.com.ixtenia.ybpb2b.R;

/**
 * Binds the sign-in form's fields and routes the sign-in button and the two links to their
 * methods.
 */
public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind(). That null is what makes a second unbind() throw.
   */
  private LoginFragment target;

  /**
   * Held only so unbind() can remove this view's listener. The two fields below serve the same
   * purpose for the links.
   */
  private View signInButton;

  private View forgotPasswordView;

  private View signupView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    // Reused for each clickable view in turn.
    View view;
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_login_email, "field 'editEmail'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_login_password, "field 'editPassword'", EditText.class);
    target.textInputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.input_layout_login_email, "field 'textInputLayoutEmail'", TextInputLayout.class);
    target.textInputLayoutPassword = Utils.findRequiredViewAsType(source, R.id.input_layout_login_password, "field 'textInputLayoutPassword'", TextInputLayout.class);
    target.rememberMeSwitch = Utils.findRequiredViewAsType(source, R.id.switch_remember_me, "field 'rememberMeSwitch'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.btn_sign_in, "method 'signIn'");
    signInButton = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // released on the main thread, so a quick double tap reaches signIn only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signIn(p0);
      }
    });
    // The "method '...'" text only names the target in the error thrown when the view is missing.
    view = Utils.findRequiredView(source, R.id.txt_forgot_password, "method 'forgotPassword'");
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassword(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_signup, "method 'openSignup'");
    signupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSignup(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editEmail = null;
    target.editPassword = null;
    target.textInputLayoutEmail = null;
    target.textInputLayoutPassword = null;
    target.rememberMeSwitch = null;

    // Detaching the listeners keeps taps on views that outlive the binding from reaching a
    // fragment whose fields are now null.
    signInButton.setOnClickListener(null);
    signInButton = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    signupView.setOnClickListener(null);
    signupView = null;
  }
}
