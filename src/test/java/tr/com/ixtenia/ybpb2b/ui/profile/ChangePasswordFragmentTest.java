/*
 * Robolectric tests of the change-password page, the second profile tab for a customer. The first
 * test makes three submissions through the same fields. Differing new and repeat passwords set an
 * error on the repeat field. A wrong old password is refused by the server in a dialog, and Hawk
 * keeps the old password. A correct one shows a toast, stores the new password and returns to the
 * showcase. The second test leaves for the showcase before the answer arrives and checks that the
 * new password is still stored.
 */
package tr.com.ixtenia.ybpb2b.ui.profile;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import tr.com.ixtenia.ybpb2b.BackendTest;
import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;
import tr.com.ixtenia.ybpb2b.ui.ShowcaseFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.dialogShows;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.waitUntil;
import static tr.com.ixtenia.ybpb2b.ui.profile.ProfileTestSupport.openProfile;
import static tr.com.ixtenia.ybpb2b.ui.profile.ProfileTestSupport.selectTab;
import static tr.com.ixtenia.ybpb2b.ui.profile.ProfileTestSupport.signIn;

public class ChangePasswordFragmentTest extends BackendTest {

    @Test
    public void aMismatchIsCaughtAWrongOldPasswordRefusedAndAGoodOneChangesIt() {
        final MenuActivity activity = signIn("musteri@ybp.example", "Musteri123", true);
        View page = selectTab(openProfile(activity), 1).getView();
        EditText old = page.findViewById(R.id.edt_password_old);
        EditText password = page.findViewById(R.id.edit_password);
        EditText repeat = page.findViewById(R.id.edt_password_auth);
        View submit = page.findViewById(R.id.btn_change_password);

        old.setText("Musteri123");
        password.setText("Yeni12345");
        repeat.setText("Yeni54321");
        submit.performClick();
        waitUntil(() -> true);
        // The mismatch is caught on the page itself and shown as the error of the repeat field's
        // layout, before anything is sent.
        assertEquals(activity.getString(R.string.string_password_matches_error),
                String.valueOf(((TextInputLayout) page.findViewById(R.id.input_password_authorization)).getError()));

        // The repeat is set to match the new password, so only the wrong old password can cause
        // the refusal.
        old.setText("Yanlis123");
        repeat.setText("Yeni12345");
        submit.performClick();
        waitUntil(() -> dialogShows("Mevcut şifreniz yanlış"));
        // After a refusal, the password kept in Hawk for remembered sign-in is left as it was.
        assertEquals("Musteri123", Hawk.get("password"));

        old.setText("Musteri123");
        submit.performClick();
        waitUntil(() -> activity.getString(R.string.password_changed_text).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Yeni12345", Hawk.get("password"));
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.rel_main_container) instanceof ShowcaseFragment);

        // the server now signs the user in with the new password only
        signIn("musteri@ybp.example", "Yeni12345", false);
        assertFalse(AppState.getInstance().isGuest());
    }

    @Test
    public void aChangeAnsweredAfterTheUserLeftIsStillStored() {
        final MenuActivity activity = signIn("musteri@ybp.example", "Musteri123", true);
        View page = selectTab(openProfile(activity), 1).getView();
        ((EditText) page.findViewById(R.id.edt_password_old)).setText("Musteri123");
        ((EditText) page.findViewById(R.id.edit_password)).setText("Yeni12345");
        ((EditText) page.findViewById(R.id.edt_password_auth)).setText("Yeni12345");
        page.findViewById(R.id.btn_change_password).performClick();

        // the user goes to the showcase before the answer comes
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_showcase));
        // Runs the replacement at once, so the password page is gone before the server's answer
        // comes.
        activity.getSupportFragmentManager().executePendingTransactions();
        waitUntil(() -> "Yeni12345".equals(Hawk.get("password")));
    }
}
