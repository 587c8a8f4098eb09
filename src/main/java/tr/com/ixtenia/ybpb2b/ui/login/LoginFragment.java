/*
 * Checks the sign-in form and hands the trimmed credentials to the hosting MenuActivity, which
 * does the actual sign-in. ButterKnife fills the annotated fields in onCreateView and routes taps
 * to the three click methods, so the fields are usable only after that bind. Each click method
 * first disables its view for a moment, then signs in, opens the password reset dialog, or pushes
 * SignupFragment onto the back stack.
 */
package tr.com.ixtenia.ybpb2b.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.helper.AlertHelper;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;
import tr.com.ixtenia.ybpb2b.ui.BaseFragment;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

/**
 * Sign-in form shown to a guest: e-mail, password and remember-me, with links to the password
 * reset dialog and to the signup form.
 */
public class LoginFragment extends BaseFragment {

    /**
     * Set by ButterKnife.bind in onCreateView, and null before it.
     */
    @BindView(R.id.edit_login_email)
    EditText editEmail;
    @BindView(R.id.edit_login_password)
    EditText editPassword;
    @BindView(R.id.input_layout_login_email)
    TextInputLayout textInputLayoutEmail;
    @BindView(R.id.input_layout_login_password)
    TextInputLayout textInputLayoutPassword;
    @BindView(R.id.switch_remember_me)
    SwitchCompat rememberMeSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login_form, container, false);
        // Must run before the font calls below, which read the bound layouts.
        ButterKnife.bind(this, root);
        UiUtils.applyLightFont(getActivity(), textInputLayoutEmail);
        UiUtils.applyLightFont(getActivity(), textInputLayoutPassword);
        return root;
    }

    /**
     * An empty field gets an error and focus; otherwise the error is cleared.
     */
    private boolean validateField(EditText field, TextInputLayout layout, int errorMessage) {
        // Trimming makes a field of only spaces count as empty: "  " has length 0 after trim. Only
        // emptiness is checked here, not the e-mail format.
        if (field.getText().toString().trim().length() == 0) {
            layout.setError(getString(errorMessage));
            field.requestFocus();
            return false;
        }
        layout.setError(null);
        // Turns error display off until the next setError with a message.
        layout.setErrorEnabled(false);
        return true;
    }

    /**
     * Signs in with these credentials; MenuActivity stores them with the remember-me choice, and
     * shows the server's failure text when they are rejected.
     */
    @OnClick(R.id.btn_sign_in)
    public void signIn(View view) {
        // Runs before validation, so a tap that fails validation still debounces the button.
        UiUtils.disableClickTemporarily(view);

        // Email is checked first, so when both fields are empty only the email field shows an
        // error and takes focus.
        if (!validateField(editEmail, textInputLayoutEmail, R.string.string_acceptable_email)) return;
        // Once both checks pass, the trimmed values are sent, so spaces around the password are
        // dropped too. The cast below assumes the host is a MenuActivity.
        if (!validateField(editPassword, textInputLayoutPassword, R.string.password_error_message)) return;

        ((MenuActivity) getActivity()).signIn(editEmail.getText().toString().trim(),
                editPassword.getText().toString().trim(), rememberMeSwitch.isChecked(), true, true);
    }

    @OnClick(R.id.txt_forgot_password)
    public void forgotPassword(View view) {
        UiUtils.disableClickTemporarily(view);
        new AlertHelper().showPasswordResetDialog(getActivity());
    }

    @OnClick(R.id.txt_signup)
    public void openSignup(View view) {
        // The class string of SignupFragment is passed as the name for this back stack entry.
        UiUtils.disableClickTemporarily(view);
        ((MenuActivity) getActivity()).openFragmentWithBackStack(new SignupFragment(),
                SignupFragment.class.toString());
    }
}
