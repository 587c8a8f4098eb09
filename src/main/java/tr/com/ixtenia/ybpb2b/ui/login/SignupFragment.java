/*
 * Collects a membership request, checks that every text field is non-blank, and posts the trimmed
 * values plus both switch states to the register service. In onCreateView the province spinner is
 * filled from a string-array resource, and any real choice is copied into the province text field,
 * so validation and the request read only that text field. signup() hands the body to
 * ApiClientHolder before fetching the service. Its callback reports network failure, an error
 * answer, the server's failure text or success in an info dialog.
 */
package tr.com.ixtenia.ybpb2b.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.datawork.YBPApi;
import tr.com.ixtenia.ybpb2b.helper.AlertHelper;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;
import tr.com.ixtenia.ybpb2b.network.ApiClientHolder;
import tr.com.ixtenia.ybpb2b.network.callback.RequestCallback;
import tr.com.ixtenia.ybpb2b.ui.BaseFragment;

/**
 * Signup form: contact and firm details, sent to the server as a membership request. A province
 * picked in the spinner is written into the province field, which can also be typed.
 */
public class SignupFragment extends BaseFragment {

    /**
     * Every bound field is set by ButterKnife.bind in onCreateView and is null before it.
     */
    @BindView(R.id.edit_email)
    EditText editEmail;
    @BindView(R.id.sp_province)
    AppCompatSpinner spProvince;
    @BindView(R.id.edt_name)
    EditText editName;
    @BindView(R.id.edt_surname)
    EditText editSurname;
    @BindView(R.id.edt_phone)
    EditText editPhone;
    @BindView(R.id.edt_vatNo)
    EditText editVatNo;
    @BindView(R.id.edt_firmName)
    EditText editFirmName;
    @BindView(R.id.edt_firmAddress)
    EditText editFirmAddress;
    @BindView(R.id.edt_province)
    EditText editProvince;
    @BindView(R.id.input_layout_email)
    TextInputLayout textInputLayoutEmail;
    @BindView(R.id.input_layout_phone)
    TextInputLayout textInputLayoutPhone;
    @BindView(R.id.input_layout_name)
    TextInputLayout textInputLayoutName;
    @BindView(R.id.input_layout_surname)
    TextInputLayout textInputLayoutSurname;
    @BindView(R.id.input_layout_vatNo)
    TextInputLayout textInputLayoutVatNo;
    @BindView(R.id.input_layout_firmName)
    TextInputLayout textInputLayoutFirmName;
    @BindView(R.id.input_layout_province)
    TextInputLayout textInputLayoutProvince;
    @BindView(R.id.input_layout_firmAddress)
    TextInputLayout textInputLayoutFirmAddress;
    /**
     * Read only when the request is built, and sent as "rememberMe".
     */
    @BindView(R.id.compat_switch)
    SwitchCompat rememberMeSwitch;
    @BindView(R.id.compat_switch_inform)
    SwitchCompat canInformMeSwitch;
    @BindView(R.id.btn_signup)
    Button signupButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_signup_form, container, false);
        // Binding must come before the font calls and setupProvinces, which use the bound views.
        ButterKnife.bind(this, root);
        UiUtils.applyLightFont(getActivity(), textInputLayoutEmail);
        UiUtils.applyLightFont(getActivity(), textInputLayoutPhone);
        UiUtils.applyLightFont(getActivity(), textInputLayoutName);
        UiUtils.applyLightFont(getActivity(), textInputLayoutSurname);
        UiUtils.applyLightFont(getActivity(), textInputLayoutVatNo);
        UiUtils.applyLightFont(getActivity(), textInputLayoutFirmName);
        UiUtils.applyLightFont(getActivity(), textInputLayoutProvince);
        UiUtils.applyLightFont(getActivity(), textInputLayoutFirmAddress);
        setupProvinces();
        return root;
    }

    private void setupProvinces() {
        // Entries come from R.array.added_provinces. The listener below treats index 0 as the
        // prompt.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.added_provinces, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spProvince.setAdapter(adapter);
        // A spinner reports its first selection, index 0, once it is laid out, and the position
        // check below ignores that report.
        spProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // the first entry is only the prompt
                if (position > 0) {
                    // Picking index 3, for example, replaces whatever the user typed in the
                    // province field with that entry's text.
                    editProvince.setText(parent.getItemAtPosition(position).toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * An empty (or blank) field gets the error on its TextInputLayout and focus; otherwise the
     * error is cleared.
     */
    private boolean validateRequired(EditText field, TextInputLayout layout) {
        // Only blankness is checked: the e-mail, phone and VAT number are not checked for format.
        if (field.getText().toString().trim().length() == 0) {
            layout.setError(getString(R.string.added_required_field_error));
            field.requestFocus();
            return false;
        }
        layout.setError(null);
        layout.setErrorEnabled(false);
        return true;
    }

    /**
     * Trims the same way validation does, so any field that passed is sent non-empty.
     */
    private String text(EditText field) {
        return field.getText().toString().trim();
    }

    /**
     * Checks the fields top to bottom, stopping at the first empty one, then sends the form and
     * shows the server's failure text or the success message.
     */
    @OnClick(R.id.btn_signup)
    public void signup() {
        // Debounces the button even when validation then stops the submit.
        UiUtils.disableClickTemporarily(signupButton);

        // The checks follow the form's order, so the topmost blank field gets the error and the
        // focus. Fields below it keep whatever error they showed before.
        if (!validateRequired(editEmail, textInputLayoutEmail)) return;
        if (!validateRequired(editName, textInputLayoutName)) return;
        if (!validateRequired(editSurname, textInputLayoutSurname)) return;
        if (!validateRequired(editPhone, textInputLayoutPhone)) return;
        if (!validateRequired(editVatNo, textInputLayoutVatNo)) return;
        if (!validateRequired(editFirmName, textInputLayoutFirmName)) return;
        if (!validateRequired(editFirmAddress, textInputLayoutFirmAddress)) return;
        if (!validateRequired(editProvince, textInputLayoutProvince)) return;

        // The two switch states go in as Booleans and every other value as a String.
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "register");
        params.put("emailAddress", text(editEmail));
        params.put("name", text(editName));
        params.put("surname", text(editSurname));
        params.put("phone", text(editPhone));
        params.put("vatNo", text(editVatNo));
        params.put("firmName", text(editFirmName));
        params.put("firmAddress", text(editFirmAddress));
        params.put("province", text(editProvince));
        params.put("rememberMe", rememberMeSwitch.isChecked());
        params.put("canInformMe", canInformMeSwitch.isChecked());
        // The same value for every signup sent from this form.
        params.put("userType", "2");

        // registerUser takes only the callback, so the map is handed over here, before the service
        // is fetched.
        ApiClientHolder.initWithBody(params, getActivity());
        ApiClientHolder.getInstance().getService().registerUser(new RequestCallback<YBPApi>() {
            @Override
            public void onFailure(Throwable e) {
                // Always shows the same network message, and the Throwable is not displayed.
                new AlertHelper().showInfoDialog(getActivity(), getString(R.string.error),
                        getString(R.string.network_error_message));
            }

            @Override
            public void onError(String message) {
                // The server's message argument is ignored, and a generic text is shown in its
                // place.
                new AlertHelper().showInfoDialog(getActivity(), getString(R.string.error),
                        getString(R.string.unexpected_error_string));
            }

            @Override
            public void onSuccess(YBPApi api) {
                // The keyboard is hidden only when an answer arrives, not on failure or error.
                UiUtils.hideKeyboard(getActivity());
                // A null failure text counts as acceptance. Otherwise the server's text is shown
                // as it came.
                if (api.getFailure() == null) {
                    new AlertHelper().showInfoDialog(getActivity(), getString(R.string.success),
                            getString(R.string.added_signup_success));
                } else {
                    new AlertHelper().showInfoDialog(getActivity(), getString(R.string.error),
                            api.getFailure());
                }
            }
        });
    }
}
