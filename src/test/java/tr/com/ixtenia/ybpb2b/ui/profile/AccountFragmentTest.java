/*
 * Robolectric tests of the personal information page, the first profile tab, for a customer and
 * for a staff user. A customer sees name, firm, address, phone and e-mail, with no customer
 * chooser. A staff user picks a customer through chooseCustomer, and the session then acts as that
 * customer until the clear icon drops the choice. chooseCustomer opens the SelectCustomerFragment
 * dialog, taps the named row once the list holds four rows, and waits until AppState records the
 * selection. Further tests cover a session that expires after the choice, where signing in again
 * must re-select the customer, and an expired session answered after the chooser closed.
 */
package tr.com.ixtenia.ybpb2b.ui.profile;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import tr.com.ixtenia.ybpb2b.BackendTest;
import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.findText;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.waitUntil;
import static tr.com.ixtenia.ybpb2b.ui.profile.ProfileTestSupport.openProfile;
import static tr.com.ixtenia.ybpb2b.ui.profile.ProfileTestSupport.screen;
import static tr.com.ixtenia.ybpb2b.ui.profile.ProfileTestSupport.selectTab;
import static tr.com.ixtenia.ybpb2b.ui.profile.ProfileTestSupport.signIn;

public class AccountFragmentTest extends BackendTest {

    @Test
    public void theAccountPageShowsTheSignedInUser() {
        MenuActivity activity = signIn("musteri@ybp.example", "Musteri123", true);
        ProfileFragment profile = openProfile(activity);

        String shown = screen(profile.getView());
        assertTrue(shown, shown.contains("Ali Yıldız\nFirma\nYıldız Market Ltd. Şti.\nAdres\n"
                + "Atatürk Cad. No:12 Kadıköy İstanbul\nTelefon\n05320000001\nE-posta\nmusteri@ybp.example\n"));
        // For a customer user the customer chooser is not shown.
        assertFalse(profile.getView().findViewById(R.id.select_customer_layout).isShown());
    }

    @Test
    public void aStaffUsersChoiceSwitchesTheSessionToThatCustomerAndTheClearIconDropsIt() {
        final MenuActivity activity = signIn("personel@ybp.example", "Personel123", false);
        final ProfileFragment profile = openProfile(activity);
        // Before any choice, the staff user's own firm is shown.
        assertTrue(findText(profile.getView(), "Satış Ekibi").isShown());

        chooseCustomer(activity, profile, "Deniz Büfe");

        // the server's user for the chosen customer: the staff user's name with the customer's firm
        waitUntil(() -> findText(profile.getView(), "Sahil Yolu No:3 Bostancı İstanbul") != null);
        // The main user now counts as a customer, because the session has switched to the chosen
        // one.
        assertTrue(AppState.getInstance().getMainUser().getIsCustomer());
        assertEquals("Deniz Büfe", AppState.getInstance().getSelectedCustomer().getName());
        assertTrue(findText(profile.getView(), "Zeynep Arslan").isShown());
        assertTrue(findText(profile.getView(), "Deniz Büfe").isShown());
        assertTrue(profile.getView().findViewById(R.id.iv_clear_customer).isShown());
        // Picking a customer also closes the chooser dialog.
        assertTrue(selectCustomerFragment(activity) == null);

        // The clear icon drops the choice: the main user stops being a customer, the firm shown
        // returns to the staff user's own, and the selected customer goes back to null.
        profile.getView().findViewById(R.id.iv_clear_customer).performClick();
        waitUntil(() -> !AppState.getInstance().getMainUser().getIsCustomer()
                && findText(profile.getView(), "Satış Ekibi") != null);
        assertTrue(AppState.getInstance().getSelectedCustomer() == null);
        // The chooser icon is shown again so that another customer can be picked.
        assertTrue(profile.getView().findViewById(R.id.iv_select_customer).isShown());
    }

    @Test
    public void afterAnExpiredSessionTheSignInAgainSwitchesTheNewSessionToTheChosenCustomer() {
        final MenuActivity activity = signIn("personel@ybp.example", "Personel123", false);
        final ProfileFragment profile = openProfile(activity);
        chooseCustomer(activity, profile, "Deniz Büfe");
        // Kept so the test can show below that a new session replaced it.
        final String oldSession = AppState.getInstance().getMainUser().getSessionId();

        backend.expireSessions();
        // the orders answer 401: MenuActivity signs in again and its observer re-selects the customer
        final View page = selectTab(profile, 2).getView();
        // An order number on the page means the retried request succeeded under the new session.
        waitUntil(() -> findText(page, "1000000100") != null);
        assertTrue(AppState.getInstance().getMainUser().getIsCustomer());
        assertFalse(oldSession.equals(AppState.getInstance().getMainUser().getSessionId()));
        assertEquals("Deniz Büfe", AppState.getInstance().getSelectedCustomer().getName());
    }

    /**
     * Returns only once AppState has a selected customer, so callers may read it at once.
     */
    private static void chooseCustomer(final MenuActivity activity, ProfileFragment profile, String name) {
        profile.getView().findViewById(R.id.iv_select_customer).performClick();
        // The test server lists four customers; waiting on the row count makes sure the target row
        // is bound before it is searched.
        waitUntil(() -> selectCustomerFragment(activity) != null && selectCustomerFragment(activity).getView() != null
                && ((RecyclerView) selectCustomerFragment(activity).getView().findViewById(R.id.recycle_customer)).getChildCount() == 4);
        ((View) findText(selectCustomerFragment(activity).getView(), name).getParent()).performClick();
        waitUntil(() -> AppState.getInstance().getSelectedCustomer() != null);
    }

    /**
     * Returns the first chooser among the activity's fragments, or null when none is attached; the
     * tests use this to tell whether the dialog is open.
     */
    private static Fragment selectCustomerFragment(MenuActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectCustomerFragment) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void anExpiredSessionAnsweredAfterTheCustomerListClosedIsDropped() {
        final MenuActivity activity = signIn("personel@ybp.example", "Personel123", false);
        final ProfileFragment profile = openProfile(activity);
        // The session is expired before the chooser opens, so the chooser's customer request gets
        // an expired-session answer.
        backend.expireSessions();
        profile.getView().findViewById(R.id.iv_select_customer).performClick();
        // Runs the pending transaction so the dialog is attached before it is looked up and
        // dismissed.
        activity.getSupportFragmentManager().executePendingTransactions();
        ((DialogFragment) selectCustomerFragment(activity)).dismiss();
        activity.getSupportFragmentManager().executePendingTransactions();

        // A fixed 1.5-second wait in wall time gives the late answer room to arrive; after it, no
        // chooser may have come back.
        long end = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertTrue(selectCustomerFragment(activity) == null);
    }
}
