/*
 * Robolectric tests of the account summary page, the third profile tab, on a tall phone screen so
 * the whole statement list is laid out. Each test signs in as the sample customer, opens the
 * profile and selects tab 2, then waits for the last statement date before reading the
 * ExpandableListView. The tests check the figures from the server and one expanded statement. They
 * also check that the dates are shown without changing the default time zone, and that a pause and
 * resume followed by a return to the tab loads the new remaining limit.
 */
package tr.com.ixtenia.ybpb2b.ui.profile;

import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

import tr.com.ixtenia.ybpb2b.BackendTest;
import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.findText;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.waitUntil;
import static tr.com.ixtenia.ybpb2b.ui.profile.ProfileTestSupport.openProfile;
import static tr.com.ixtenia.ybpb2b.ui.profile.ProfileTestSupport.rowOf;
import static tr.com.ixtenia.ybpb2b.ui.profile.ProfileTestSupport.screen;
import static tr.com.ixtenia.ybpb2b.ui.profile.ProfileTestSupport.selectTab;
import static tr.com.ixtenia.ybpb2b.ui.profile.ProfileTestSupport.signIn;

/** A tall phone screen, so the whole statement is laid out. */
@Config(qualifiers = "w360dp-h1600dp")
public class AbstractAccountFragmentTest extends BackendTest {

    @Test
    public void theAccountSummaryShowsTheServersFiguresAndTheStatementsLines() {
        final MenuActivity activity = signIn("musteri@ybp.example", "Musteri123", true);
        // Tab index 2 is the account summary for a customer, whose tabs are account, password,
        // summary and orders.
        final View page = selectTab(openProfile(activity), 2).getView();
        // The last statement date is the last line the page shows, so its presence means the list
        // has been filled.
        waitUntil(() -> findText(page, "04.11.2026") != null);
        final ExpandableListView list = page.findViewById(R.id.exp_abstract_account);

        // remaining limit: 50000 less the balance 3554.80 and the open orders 2392.80
        assertEquals("Kredi Limiti\n50000.00 ₺\nKalan Limit\n44052.40 ₺\nRisk Sınıfı\nA\nBakiye\n3.554,8 ₺\n"
                + "Geciken Vade\n0\nGeciken Borç\n0.0 ₺\nLimit Gün\n30\nLimit Borç\n0.0\nÖdeme Koşulu\n30 Gün\n"
                + "05.10.2026\n30.10.2026\n04.11.2026\n", screen(list));

        // rowOf climbs from the date text to the first ancestor holding the indicator image, which
        // is the group row; clicking it at its list position expands that statement.
        View group = rowOf(findText(list, "30.10.2026"), R.id.img_indicator);
        list.performItemClick(group, list.getPositionForView(group), 0);
        // The credit amount appears only once the group is expanded, so waiting on it waits for
        // the expansion.
        waitUntil(() -> findText(list, "10000.00 ₺") != null);
        assertTrue(screen(list).contains("30.10.2026\nBorç\n0.00 ₺\nAlacak\n10000.00 ₺\nBakiye\n2500.00 ₺\n04.11.2026\n"));
    }

    @Test
    public void theStatementsDatesLeaveTheDevicesTimeZoneAsItWas() {
        final MenuActivity activity = signIn("musteri@ybp.example", "Musteri123", true);
        // This is set after sign-in but before the page loads its dates, so the dates are handled
        // under a zone other than the test default; the assertion then shows that the page left
        // the default as it was set.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            final View page = selectTab(openProfile(activity), 2).getView();
            waitUntil(() -> findText(page, "04.11.2026") != null);
            assertEquals("America/New_York", TimeZone.getDefault().getID());
        } finally {
            // Passing null restores the JVM's own default, so later tests do not run in New York
            // time.
            TimeZone.setDefault(null);
        }
    }

    @Test
    public void aReloadAfterAPauseShowsTheNewFigures() {
        final MenuActivity activity = signIn("musteri@ybp.example", "Musteri123", true);
        final ProfileFragment profile = openProfile(activity);
        final View page = selectTab(profile, 2).getView();
        waitUntil(() -> findText(page, "44052.40 ₺") != null);

        // an open order is cancelled meanwhile, which frees its amount of the limit
        JsonObject params = new JsonObject();
        // The request uses the live session, so the server treats it as the same customer
        // cancelling the order.
        params.addProperty("sessionId", AppState.getInstance().getMainUser().getSessionId());
        params.addProperty("orderId", "1000000104");
        backend.call("DELETE", "secured/orders", params);
        // Pausing and resuming the activity that signIn built last, then leaving tab 2 and coming
        // back to it, makes the page fetch the summary again.
        ProfileTestSupport.controller.pause().resume();
        selectTab(profile, 0);
        selectTab(profile, 2);

        final ExpandableListView list = page.findViewById(R.id.exp_abstract_account);
        // Waits for a remaining limit line whose figure is no longer 44052.40; cancelling order
        // 1000000104 frees its amount, so the figure moves.
        waitUntil(() -> findText(list, "Kalan Limit") != null && findText(list, "44052.40 ₺") == null);
        // A single header after the reload shows that the new summary replaced the old header
        // rather than adding a second one.
        assertEquals(1, list.getHeaderViewsCount());
    }
}
