/*
 * Signs a customer in, picks logout from the drawer and confirms the exit question. The activity
 * must then finish and start a fresh MenuActivity with the task cleared, the stored session email
 * must be gone, and AppState must be back to guest. The captured intent builds the next activity.
 * That activity must reach the showcase as a guest with no logout entry, and its back press must
 * raise the same exit question and finish it on OK.
 */
package tr.com.ixtenia.ybpb2b.ui;

import android.content.Intent;

import com.google.android.material.navigation.NavigationView;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;

import tr.com.ixtenia.ybpb2b.BackendTest;
import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.helper.AppState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.dialogWith;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.signIn;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.waitUntil;

public class LogoutTest extends BackendTest {

    @Test
    public void logoutForgetsTheUserAndStartsAfreshAsGuestWhereBackAsksToExit() {
        MenuActivity activity = signIn("personel@ybp.example", "Personel123");
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        String question = activity.getString(R.string.string_exit_text);
        waitUntil(() -> dialogWith(question) != null);
        dialogWith(question).findViewById(R.id.btn_ok).performClick();

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        // The flag is tested with a bit mask because other flags may be set on the same intent.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(Hawk.get(activity.getString(R.string.session_email)));
        assertTrue(AppState.getInstance().isGuest());

        // Building from the captured intent replays the relaunch the app asked for, instead of a
        // plain start.
        MenuActivity guest = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
        // Waiting for a main user as well as the showcase makes sure the guest start-up has
        // finished before the menu is checked.
        waitUntil(() -> guest.getSupportFragmentManager().findFragmentById(R.id.rel_main_container)
                instanceof ShowcaseFragment && AppState.getInstance().getMainUser() != null);
        assertFalse(((NavigationView) guest.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_logout).isVisible());

        guest.onBackPressed();
        waitUntil(() -> dialogWith(question) != null);
        dialogWith(question).findViewById(R.id.btn_ok).performClick();
        assertTrue(guest.isFinishing());
    }
}
