/*
 * Logs in as a customer whose agreement is still open and expects the user-conditions dialog while
 * AppState is still a guest. Approving it must finish the sign-in. AppState then leaves guest
 * mode, the delivery date dialog shows, the name comes from the server's master data, and the
 * backend records the acceptance.
 */
package tr.com.ixtenia.ybpb2b.ui.login;

import org.junit.Test;
import org.robolectric.Robolectric;

import tr.com.ixtenia.ybpb2b.BackendTest;
import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.dialogShows;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.dialogWith;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.submitLogin;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.waitUntil;

public class AgreementTest extends BackendTest {

    @Test
    public void aCustomerWhoAcceptsTheAgreementIsSignedIn() {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        submitLogin(activity, "sozlesme@ybp.example", "Sozlesme123", false);

        String title = activity.getString(R.string.string_user_conditions);
        waitUntil(() -> dialogWith(title) != null);
        assertTrue(AppState.getInstance().isGuest());
        dialogWith(title).findViewById(R.id.btn_approve).performClick();

        waitUntil(() -> !AppState.getInstance().isGuest()
                && dialogShows(activity.getString(R.string.datepicker_header)));
        assertEquals("Can", AppState.getInstance().getMainUser().getMasterData().getName());
        // backend.user reads the server-side record, so this proves the approval reached the
        // server and not only the app.
        assertEquals("true", backend.user("sozlesme@ybp.example").get("agreementAccepted").getAsString());
    }
}
