/*
 * Connects a SignupFragment's fields to the views of its inflated layout and routes taps on the
 * signup button to the fragment's signup method. The constructor looks up each view by id under
 * source, casts it and stores it on the target, then puts a click listener on the button. unbind
 * reverses this by nulling every field and removing the listener. The constructor needs the layout
 * to be inflated already, and unbind may run only once: a second call finds target null and
 * throws.
 */
package tr.com.ixtenia.ybpb2b.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import tr.com.ixtenia.ybpb2b.R;

public class SignupFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment whose fields unbind must clear; unbind sets it to null, and that null is
     * how a repeated unbind is detected.
     */
    private SignupFragment target;

    /**
     * Kept apart from target.signupButton because unbind nulls that field first and still needs
     * the view afterwards to remove its click listener.
     */
    private View signupButtonView;

    public SignupFragment_ViewBinding(final SignupFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing under source or the view has another type; the
        // quoted text names the field in that error.
        target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'editEmail'", EditText.class);
        target.spProvince = Utils.findRequiredViewAsType(source, R.id.sp_province, "field 'spProvince'", AppCompatSpinner.class);
        target.editName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'editName'", EditText.class);
        target.editSurname = Utils.findRequiredViewAsType(source, R.id.edt_surname, "field 'editSurname'", EditText.class);
        target.editPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'editPhone'", EditText.class);
        target.editVatNo = Utils.findRequiredViewAsType(source, R.id.edt_vatNo, "field 'editVatNo'", EditText.class);
        target.editFirmName = Utils.findRequiredViewAsType(source, R.id.edt_firmName, "field 'editFirmName'", EditText.class);
        target.editFirmAddress = Utils.findRequiredViewAsType(source, R.id.edt_firmAddress, "field 'editFirmAddress'", EditText.class);
        target.editProvince = Utils.findRequiredViewAsType(source, R.id.edt_province, "field 'editProvince'", EditText.class);
        target.textInputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.input_layout_email, "field 'textInputLayoutEmail'", TextInputLayout.class);
        target.textInputLayoutPhone = Utils.findRequiredViewAsType(source, R.id.input_layout_phone, "field 'textInputLayoutPhone'", TextInputLayout.class);
        target.textInputLayoutName = Utils.findRequiredViewAsType(source, R.id.input_layout_name, "field 'textInputLayoutName'", TextInputLayout.class);
        target.textInputLayoutSurname = Utils.findRequiredViewAsType(source, R.id.input_layout_surname, "field 'textInputLayoutSurname'", TextInputLayout.class);
        target.textInputLayoutVatNo = Utils.findRequiredViewAsType(source, R.id.input_layout_vatNo, "field 'textInputLayoutVatNo'", TextInputLayout.class);
        target.textInputLayoutFirmName = Utils.findRequiredViewAsType(source, R.id.input_layout_firmName, "field 'textInputLayoutFirmName'", TextInputLayout.class);
        target.textInputLayoutProvince = Utils.findRequiredViewAsType(source, R.id.input_layout_province, "field 'textInputLayoutProvince'", TextInputLayout.class);
        target.textInputLayoutFirmAddress = Utils.findRequiredViewAsType(source, R.id.input_layout_firmAddress, "field 'textInputLayoutFirmAddress'", TextInputLayout.class);
        target.rememberMeSwitch = Utils.findRequiredViewAsType(source, R.id.compat_switch, "field 'rememberMeSwitch'", SwitchCompat.class);
        target.canInformMeSwitch = Utils.findRequiredViewAsType(source, R.id.compat_switch_inform, "field 'canInformMeSwitch'", SwitchCompat.class);
        // One lookup serves both the field and the click handler, so its message names both. The
        // uncast view is kept for the listener and then cast separately for the field.
        view = Utils.findRequiredView(source, R.id.btn_signup, "field 'signupButton' and method 'signup'");
        target.signupButton = Utils.castView(view, R.id.btn_signup, "field 'signupButton'", Button.class);
        signupButtonView = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks until a re-enable posted
        // to the main thread has run, so a burst of taps calls signup once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.signup();
            }
        });
    }

    @Override
    public void unbind() {
        SignupFragment target = this.target;
        // A second unbind fails here instead of touching a fragment this binding no longer tracks.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding counts as released from this point on.
        this.target = null;

        // After this the fragment holds no references into the destroyed view tree, and code that
        // reads these fields gets null.
        target.editEmail = null;
        target.spProvince = null;
        target.editName = null;
        target.editSurname = null;
        target.editPhone = null;
        target.editVatNo = null;
        target.editFirmName = null;
        target.editFirmAddress = null;
        target.editProvince = null;
        target.textInputLayoutEmail = null;
        target.textInputLayoutPhone = null;
        target.textInputLayoutName = null;
        target.textInputLayoutSurname = null;
        target.textInputLayoutVatNo = null;
        target.textInputLayoutFirmName = null;
        target.textInputLayoutProvince = null;
        target.textInputLayoutFirmAddress = null;
        target.rememberMeSwitch = null;
        target.canInformMeSwitch = null;
        target.signupButton = null;

        // Removing the listener stops a late tap from calling signup on a fragment that has
        // already been unbound.
        signupButtonView.setOnClickListener(null);
        signupButtonView = null;
    }
}
