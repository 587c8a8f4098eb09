/*
 * Lets the signed-in user change their password. Three fields (old, new and confirmation) are
 * checked as the user types and again when the button is pressed. A changePassword request
 * carrying the session id is sent only if every check passes. The validators share the valid flag
 * and each may overwrite it, so the last one run decides whether the request goes out. On success
 * the new password is stored with Hawk, the fields are cleared and the showcase screen opens; any
 * failure is shown in a dialog.
 */
package tr.com.ixtenia.ybpb2b.ui.profile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.datawork.YBPApi;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;
import tr.com.ixtenia.ybpb2b.network.ApiClientHolder;
import tr.com.ixtenia.ybpb2b.network.callback.RequestCallback;
import tr.com.ixtenia.ybpb2b.ui.BaseFragment;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;
import tr.com.ixtenia.ybpb2b.ui.ShowcaseFragment;

public class ChangePasswordFragment extends BaseFragment {

    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.edt_password_auth)
    EditText editPasswordAuthorization;
    @BindView(R.id.edt_password_old)
    EditText editPasswordOld;
    @BindView(R.id.input_layout_password)
    TextInputLayout textInputLayoutPassword;
    @BindView(R.id.input_password_authorization)
    TextInputLayout textInputLayoutPasswordAuth;
    @BindView(R.id.input_layout_oldpassword)
    TextInputLayout textInputLayoutPasswordOld;
    @BindView(R.id.root_change_password)
    LinearLayout rootLayout;
    /**
     * Written by the validators and read by changePasword after all four have run, so a mismatch
     * found last still blocks the request even though validatePasswordMatch returns true.
     */
    private boolean valid = false;
    /**
     * Request body reused across clicks; each send overwrites the same four keys, so no earlier
     * values linger.
     */
    private HashMap<String, Object> params;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_change_password, container, false);
        // Binding has to happen before resetInputLayouts and the listeners below, because both use
        // the bound fields.
        ButterKnife.bind(this, root);
        resetInputLayouts();
        params = new HashMap<>();
        // Each watcher keeps its own field, so one watcher class can run the matching validator
        // for whichever field changed.
        editPasswordOld.addTextChangedListener(new PasswordTextWatcher(editPasswordOld));
        editPassword.addTextChangedListener(new PasswordTextWatcher(editPassword));
        editPasswordAuthorization.addTextChangedListener(new PasswordTextWatcher(editPasswordAuthorization));
        return root;
    }

    /**
     * Setting empty text fires the watchers, but they skip empty input, so clearing the fields
     * raises no errors.
     */
    private void clearFields() {
        editPassword.setText("");
        editPasswordAuthorization.setText("");
        editPasswordOld.setText("");
    }

    /**
     * requestFocus returns false when the view cannot take focus, and then the keyboard mode is
     * left as it was. When two fields fail in one check, the later call ends up holding focus.
     */
    private void focusWithKeyboard(View view) {
        if (view.requestFocus()) {
            // show keyboard
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void resetInputLayouts() {
        UiUtils.applyLightFont(getActivity(), textInputLayoutPassword);
        UiUtils.applyLightFont(getActivity(), textInputLayoutPasswordAuth);
        UiUtils.applyLightFont(getActivity(), textInputLayoutPasswordOld);
    }

    /**
     * Trims before testing, so spaces alone count as empty: "  " trims to length 0 and shows the
     * error. On success both the message and the layout's error space are removed.
     */
    private boolean validatePassword() {
        String password = editPassword.getText().toString().trim();

        if (password.length() == 0) {
            textInputLayoutPassword.setError(getString(R.string.password_error_message));
            focusWithKeyboard(editPassword);
            valid = false;
            return false;
        } else {
            textInputLayoutPassword.setError(null);
            textInputLayoutPassword.setErrorEnabled(false);
        }
        valid = true;
        return true;
    }

    /**
     * Compares the trimmed new and confirmation texts. On a mismatch both layouts get the error,
     * focus ends on the confirmation field and valid becomes false, yet the method still returns
     * true; the valid check in changePasword is what stops the request. On a match it changes
     * nothing, because the earlier validators in the click path have already cleared both errors.
     */
    private boolean validatePasswordMatch() {
        String passwordAuth = editPasswordAuthorization.getText().toString().trim();
        String password = editPassword.getText().toString().trim();

        if (!passwordAuth.equals(password)) {
            textInputLayoutPassword.setError(getString(R.string.string_password_matches_error));
            focusWithKeyboard(editPassword);
            textInputLayoutPasswordAuth.setError(getString(R.string.string_password_matches_error));
            focusWithKeyboard(editPasswordAuthorization);
            valid = false;
        }
        return true;
    }

    /**
     * Same empty check as validatePassword, applied to the confirmation field.
     */
    private boolean validatePasswordAuth() {
        String password = editPasswordAuthorization.getText().toString().trim();
        if (password.length() == 0) {
            textInputLayoutPasswordAuth.setError(getString(R.string.password_error_message));
            focusWithKeyboard(editPasswordAuthorization);
            valid = false;
            return false;
        } else {
            textInputLayoutPasswordAuth.setError(null);
            textInputLayoutPasswordAuth.setErrorEnabled(false);
        }
        valid = true;
        return true;
    }

    /**
     * Same empty check for the old password. It runs first on a click, so an empty old field is
     * the only error raised by that press.
     */
    private boolean validatePasswordOld() {
        String password = editPasswordOld.getText().toString().trim();

        if (password.length() == 0) {
            textInputLayoutPasswordOld.setError(getString(R.string.password_error_message));
            focusWithKeyboard(editPasswordOld);
            valid = false;
            return false;
        } else {
            textInputLayoutPasswordOld.setError(null);
            textInputLayoutPasswordOld.setErrorEnabled(false);
        }
        valid = true;
        return true;
    }

    /**
     * Runs the checks in the order old, new, confirmation, match, and returns at the first empty
     * field, so each press raises at most one empty-field error.
     */
    @OnClick(R.id.btn_change_password)
    public void changePasword(View view) {
        UiUtils.disableClickTemporarily(view);

        if (!validatePasswordOld()) return;
        if (!validatePassword()) return;
        if (!validatePasswordAuth()) return;
        if (!validatePasswordMatch()) return;

        // Example: old "a", new "b", confirmation "c". The three empty checks each leave valid
        // true, then the match check sets it to false, so nothing is sent.
        if (valid) {
            params.put("action", "changePassword");
            params.put("sessionId", AppState.getInstance().getMainUser().getSessionId());
            // The confirmation text is sent as the new password; it equals the new field here
            // because the match check passed.
            params.put("password", editPasswordAuthorization.getText().toString().trim());
            params.put("oldPassword", editPasswordOld.getText().toString().trim());

            // The holder is given this map as the body before the service is fetched from it.
            ApiClientHolder.initWithBody(params, getActivity());
            ApiClientHolder.getInstance().getService().changePassword(new RequestCallback<YBPApi>() {
                @Override
                public void onFailure(Throwable e) {
                    // Network-level failure: a fixed network message is shown and the Throwable
                    // itself is not displayed.
                    if (getActivity() != null)
                        getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.network_error_message));
                }

                @Override
                public void onError(String message) {
                    // The server's message is not displayed; a fixed unexpected-error text is used
                    // instead.
                    if (getActivity() != null)
                        getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.unexpected_error_string));
                }

                @Override
                public void onSuccess(YBPApi api) {
                    // A null failure field marks success; otherwise its text becomes the dialog
                    // message.
                    if (api.getFailure() == null) {
                        // Has to be read before clearFields empties the confirmation field.
                        Hawk.put("password", editPasswordAuthorization.getText().toString().trim());
                        clearFields();
                        // A screen left meanwhile shows nothing more.
                        if (getActivity() != null) {
                            UiUtils.showToast(getActivity(), getString(R.string.password_changed_text));
                            ((MenuActivity) getActivity()).openFragmentWithBackStack(new ShowcaseFragment(), ShowcaseFragment.class.toString());
                        }
                    } else if (getActivity() != null) {
                        getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), api.getFailure());
                    }
                }
            });
        }
    }

    private class PasswordTextWatcher implements TextWatcher {

        private View targetView;

        private PasswordTextWatcher(View view) {
            targetView = view;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String input = editable.toString();
            if (input.equals("")) {
                return;
            }

            switch (targetView.getId()) {

                case R.id.edt_password_old:
                    validatePasswordOld();
                    break;
                case R.id.edit_password:
                    validatePassword();
                    break;
                case R.id.edt_password_auth:
                    validatePasswordAuth();
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
    }
}
