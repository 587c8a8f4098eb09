/*
 * Signs in a user for whom the change-password dialog must follow the first delivery-date
 * confirmation. The first test types a confirmation that does not match and expects the device to
 * refuse it. It then fixes the confirmation and expects a success toast, a closed dialog and the
 * new password stored by the backend. The second test sends a wrong current password so the server
 * refuses it, closes that error, corrects the field and sends again from the same dialog.
 * confirmDateAndGetPasswordDialog holds the order both tests depend on: date first, then password.
 */
package tr.com.ixtenia.ybpb2b.ui.login;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import tr.com.ixtenia.ybpb2b.BackendTest;
import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.dialogWith;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.signIn;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.waitUntil;

public class ForcedPasswordChangeTest extends BackendTest {

    /**
     * Writes straight into a field of the given dialog view. The cast means the id must name an
     * EditText inside that dialog.
     */
    private static void type(View dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Confirms the first delivery date; the password dialog that must come then is returned. */
    private static View confirmDateAndGetPasswordDialog(MenuActivity activity) {
        String dateTitle = activity.getString(R.string.datepicker_header);
        waitUntil(() -> dialogWith(dateTitle) != null);
        // The password dialog is looked for only after the date is confirmed, because it must come
        // after it.
        dialogWith(dateTitle).findViewById(R.id.btn_confirm).performClick();
        String title = activity.getString(R.string.menu_change_password);
        waitUntil(() -> dialogWith(title) != null);
        return dialogWith(title);
    }

    @Test
    public void afterTheProductsLoadTheUserMustChangeThePassword() {
        MenuActivity activity = signIn("sifre@ybp.example", "Sifre123");
        String title = activity.getString(R.string.menu_change_password);
        View dialog = confirmDateAndGetPasswordDialog(activity);
        type(dialog, R.id.edt_password_old, "Sifre123");
        type(dialog, R.id.edit_password, "YeniSifre1");
        type(dialog, R.id.edit_password_auth, "BaskaSifre1");
        dialog.findViewById(R.id.btn_send_password).performClick();
        // The error is read right after the click, with no wait, so the mismatch must be reported
        // synchronously by the click handler, before any server call.
        assertEquals(activity.getString(R.string.string_password_matches_error),
                String.valueOf(((TextInputLayout) dialog.findViewById(R.id.input_layout_password_auth)).getError()));

        type(dialog, R.id.edit_password_auth, "YeniSifre1");
        // Runs the main-thread work the text change posted, before the second send.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.btn_send_password).performClick();

        String changed = activity.getString(R.string.string_password_changed_successful);
        waitUntil(() -> changed.equals(ShadowToast.getTextOfLatestToast()));
        // dialogWith returns null once the password dialog has closed, which is what a successful
        // change must do.
        assertEquals(null, dialogWith(title));
        // The backend's stored password proves the change reached the server.
        assertEquals("YeniSifre1", backend.user("sifre@ybp.example").get("password").getAsString());
    }

    @Test
    public void aRefusedChangeCanBeSentAgainOnceItsErrorIsClosed() {
        MenuActivity activity = signIn("sifre@ybp.example", "Sifre123");
        String title = activity.getString(R.string.menu_change_password);
        View dialog = confirmDateAndGetPasswordDialog(activity);
        type(dialog, R.id.edt_password_old, "Yanlis123");
        type(dialog, R.id.edit_password, "YeniSifre1");
        type(dialog, R.id.edit_password_auth, "YeniSifre1");
        dialog.findViewById(R.id.btn_send_password).performClick();
        // The refusal is the server's own message, shown as a separate dialog above the password
        // dialog.
        waitUntil(() -> dialogWith("Mevcut şifreniz yanlış") != null);
        // Closing only the error dialog leaves the password dialog and its typed fields in place,
        // so the retry needs just the corrected old password.
        dialogWith("Mevcut şifreniz yanlış").findViewById(R.id.btn_cancel).performClick();

        type(dialog, R.id.edt_password_old, "Sifre123");
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.btn_send_password).performClick();
        String changed = activity.getString(R.string.string_password_changed_successful);
        waitUntil(() -> changed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, dialogWith(title));
    }
}
