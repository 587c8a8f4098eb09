/*
 * Opens signup from the login screen and fills only the personal fields. Tapping sign up must put
 * the required-field error on the VAT number layout and none on the email layout. It then fills
 * the firm fields and signs up again. This must show the success dialog and leave a backend user
 * with the given email and surname.
 */
package tr.com.ixtenia.ybpb2b.ui.login;

import android.os.Looper;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import tr.com.ixtenia.ybpb2b.BackendTest;
import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.dialogShows;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.openLogin;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.waitUntil;

public class SignupTest extends BackendTest {

    /**
     * Looks the field up in the whole activity, because the signup form lives in a fragment inside
     * its main container.
     */
    private static void type(MenuActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void anEmptyRequiredFieldIsToldAndAFullFormRegistersTheFirm() {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        openLogin(activity);
        activity.findViewById(R.id.txt_signup).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.rel_main_container)
                instanceof SignupFragment);

        type(activity, R.id.edit_email, "yeni@ybp.example");
        type(activity, R.id.edt_name, "Ayşe");
        type(activity, R.id.edt_surname, "Kaya");
        type(activity, R.id.edt_phone, "05321112233");
        // VAT number, firm name, address and province are still empty here, and the test expects
        // the error on the VAT number field.
        activity.findViewById(R.id.btn_signup).performClick();
        assertEquals(activity.getString(R.string.added_required_field_error),
                String.valueOf(((TextInputLayout) activity.findViewById(R.id.input_layout_vatNo)).getError()));
        // A valid email must carry no error, so the error is tied to the empty field and not put
        // on every field.
        assertNull(((TextInputLayout) activity.findViewById(R.id.input_layout_email)).getError());

        type(activity, R.id.edt_vatNo, "1234567890");
        type(activity, R.id.edt_firmName, "Kaya Gıda");
        type(activity, R.id.edt_firmAddress, "Çarşı Cad. No:1");
        type(activity, R.id.edt_province, "İstanbul");
        // Runs the main-thread work the typing posted, before the second tap.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_signup).performClick();

        waitUntil(() -> dialogShows(activity.getString(R.string.added_signup_success)));
        // The server-side record is read back to prove the signup reached the backend, not only
        // that the success dialog showed.
        JsonObject user = backend.user("yeni@ybp.example");
        assertNotNull(user);
        assertEquals("Kaya", user.get("surname").getAsString());
    }
}
