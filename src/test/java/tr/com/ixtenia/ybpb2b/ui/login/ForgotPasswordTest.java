/*
 * Opens the login screen as a guest, taps forgot password and expects the reset dialog. Sending
 * with an empty email must set the acceptable-email error and keep the dialog open. Sending a
 * known email must show the server's confirmation, close the reset dialog and leave a reset token
 * on that backend user.
 */
package tr.com.ixtenia.ybpb2b.ui.login;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import tr.com.ixtenia.ybpb2b.BackendTest;
import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.dialogShows;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.dialogWith;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.openLogin;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.waitUntil;

public class ForgotPasswordTest extends BackendTest {

    @Test
    public void anEmptyEmailIsRefusedAndAKnownOneGetsTheResetLink() {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        openLogin(activity);
        activity.findViewById(R.id.txt_forgot_password).performClick();
        // Runs the work the click posted, so the reset dialog exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = dialogWith(activity.getString(R.string.password_reset_title));
        assertNotNull(dialog);

        // The email field is still empty here, and the error checked below depends on that.
        dialog.findViewById(R.id.btn_send_password).performClick();
        assertEquals(activity.getString(R.string.string_acceptable_email),
                String.valueOf(((TextInputLayout) dialog.findViewById(R.id.input_layout_email)).getError()));
        assertTrue(dialogShows(activity.getString(R.string.password_reset_title)));

        ((EditText) dialog.findViewById(R.id.edit_email)).setText("musteri@ybp.example");
        // Lets the text change settle on the main thread before the second send.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.btn_send_password).performClick();

        waitUntil(() -> dialogShows("Şifre sıfırlama bağlantısı e-posta adresinize gönderildi"));
        assertFalse(dialogShows(activity.getString(R.string.password_reset_title)));
        // has only checks that the token field exists on the backend user, not what it holds.
        assertTrue(backend.user("musteri@ybp.example").has("passwordResetToken"));
    }
}
