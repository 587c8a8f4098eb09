/*
 * Robolectric tests of the order history page, profile tab 3 for a customer, on a tall phone
 * screen so every order row is laid out. The tests read the shown order numbers with orderNumbers,
 * toggle the switch between open orders and all orders, cancel an order through its row button and
 * the OK dialog, and open an order's detail. Other tests cover a server refusal after the same
 * order was first cancelled through the API, a cancel that cannot reach the stopped backend, and a
 * detail left before its network failure.
 */
package tr.com.ixtenia.ybpb2b.ui.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import tr.com.ixtenia.ybpb2b.BackendTest;
import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.datawork.YBPApi;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.network.ApiClientHolder;
import tr.com.ixtenia.ybpb2b.network.callback.RequestCallback;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.dialogShows;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.dialogWith;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.findText;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.waitUntil;
import static tr.com.ixtenia.ybpb2b.ui.profile.ProfileTestSupport.dialogView;
import static tr.com.ixtenia.ybpb2b.ui.profile.ProfileTestSupport.openProfile;
import static tr.com.ixtenia.ybpb2b.ui.profile.ProfileTestSupport.rowOf;
import static tr.com.ixtenia.ybpb2b.ui.profile.ProfileTestSupport.screen;
import static tr.com.ixtenia.ybpb2b.ui.profile.ProfileTestSupport.selectTab;
import static tr.com.ixtenia.ybpb2b.ui.profile.ProfileTestSupport.signIn;

/** A tall phone screen, so every order row is laid out. */
@Config(qualifiers = "w360dp-h1600dp")
public class OrderHistoryFragmentTest extends BackendTest {

    @Test
    public void theHistoryListsTheOrdersFiltersTheOpenOnesAndCancelsOne() {
        final MenuActivity activity = signIn("musteri@ybp.example", "Musteri123", true);
        final ProfileFragment profile = openProfile(activity);
        final View page = selectTab(profile, 3).getView();
        waitUntil(() -> !orderNumbers(page).isEmpty());
        // With the switch on, as the page starts, only the three open orders are listed, highest
        // number first.
        assertEquals(Arrays.asList("1000000104", "1000000103", "1000000102"), orderNumbers(page));

        ((SwitchCompat) page.findViewById(R.id.compat_switch)).setChecked(false);
        waitUntil(() -> true);
        assertEquals(Arrays.asList("1000000104", "1000000103", "1000000102", "1000000101", "1000000099"), orderNumbers(page));
        ((SwitchCompat) page.findViewById(R.id.compat_switch)).setChecked(true);
        waitUntil(() -> true);

        // only the order awaiting approval may be cancelled
        View row = rowOf(findText(page, "1000000104"), R.id.btn_cancel);
        assertTrue(row.findViewById(R.id.btn_cancel).isShown());
        // Order 1000000103 is open but keeps its cancel button hidden.
        assertFalse(rowOf(findText(page, "1000000103"), R.id.btn_cancel).findViewById(R.id.btn_cancel).isShown());
        row.findViewById(R.id.btn_cancel).performClick();
        // The confirmation dialog is found by its OK label.
        waitUntil(() -> dialogView(activity.getString(R.string.ok)) != null);
        dialogView(activity.getString(R.string.ok)).performClick();

        // the page comes back with the server's list, where the order is cancelled
        waitUntil(() -> profile.getView().findViewById(R.id.compat_switch) != null
                && orderNumbers(profile.getView()).equals(Arrays.asList("1000000103", "1000000102")));
        ((SwitchCompat) profile.getView().findViewById(R.id.compat_switch)).setChecked(false);
        waitUntil(() -> true);
        // With all orders shown, the cancelled order's row carries the İptal Edildi status and no
        // cancel button.
        row = rowOf(findText(profile.getView(), "1000000104"), R.id.btn_cancel);
        assertTrue(screen(row).contains("İptal Edildi"));
        assertFalse(row.findViewById(R.id.btn_cancel).isShown());
    }

    @Test
    public void anOrderCancelledMeanwhileShowsTheServersRefusal() {
        final MenuActivity activity = signIn("musteri@ybp.example", "Musteri123", true);
        final View page = selectTab(openProfile(activity), 3).getView();
        waitUntil(() -> findText(page, "1000000104") != null);
        rowOf(findText(page, "1000000104"), R.id.btn_cancel).findViewById(R.id.btn_cancel).performClick();
        waitUntil(() -> dialogView(activity.getString(R.string.ok)) != null);

        // the same order is cancelled in the same session, as from another screen, before the user confirms
        final YBPApi[] elsewhere = new YBPApi[1];
        HashMap<String, Object> params = new HashMap<>();
        params.put("sessionId", AppState.getInstance().getMainUser().getSessionId());
        params.put("orderId", "1000000104");
        // The cancel is sent through the app's own API client, with the same session and order,
        // outside the page.
        ApiClientHolder.initWithBody(params, activity);
        ApiClientHolder.getInstance().getService().cancelOrder(new RequestCallback<YBPApi>() {
            @Override
            public void onFailure(Throwable e) {
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onSuccess(YBPApi response) {
                elsewhere[0] = response;
            }
        });
        // Only a success answer fills the holder, so the wait ends once the server has cancelled
        // the order.
        waitUntil(() -> elsewhere[0] != null);

        dialogView(activity.getString(R.string.ok)).performClick();
        // Confirming now asks the server to cancel an order that is already cancelled, and the
        // server's refusal is shown in a dialog.
        waitUntil(() -> dialogShows("Bu sipariş artık iptal edilemez"));
        // The refusal leaves the activity open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aCancelThatCannotReachTheServerShowsAnErrorThatCloses() {
        final MenuActivity activity = signIn("musteri@ybp.example", "Musteri123", true);
        final View page = selectTab(openProfile(activity), 3).getView();
        waitUntil(() -> findText(page, "1000000104") != null);
        rowOf(findText(page, "1000000104"), R.id.btn_cancel).findViewById(R.id.btn_cancel).performClick();
        waitUntil(() -> dialogView(activity.getString(R.string.ok)) != null);
        // The backend is stopped after the dialog is up and before OK is tapped, so only the
        // cancel request fails.
        backend.stop();
        dialogView(activity.getString(R.string.ok)).performClick();

        // The shown text is the network error message followed by one space, so the match needs
        // the same trailing space.
        final String error = activity.getString(R.string.network_error_message) + " ";
        waitUntil(() -> dialogShows(error));
        // The error dialog's own cancel button closes it.
        dialogWith(error).findViewById(R.id.btn_cancel).performClick();
        waitUntil(() -> !dialogShows(error));
    }

    @Test
    public void theDetailShowsTheLinesAndACombosProductsUnderIt() {
        final MenuActivity activity = signIn("musteri@ybp.example", "Musteri123", true);
        final View page = selectTab(openProfile(activity), 3).getView();
        waitUntil(() -> findText(page, "1000000104") != null);
        ((SwitchCompat) page.findViewById(R.id.compat_switch)).setChecked(false);
        waitUntil(() -> findText(page, "1000000099") != null);
        rowOf(findText(page, "1000000099"), R.id.btn_detail).findViewById(R.id.btn_detail).performClick();

        // Waits for both the detail fragment and its last product line, so the whole list is bound
        // before it is read.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.rel_main_container)
                instanceof OrderHistoryDetailFragment && findText(activity.getWindow().getDecorView(), "Gazoz 1 L") != null);
        View list = activity.findViewById(R.id.exp_order_history);
        // The combo and the last line each show a total, while the two lines between them carry
        // only name, code and quantity.
        assertEquals("Kola ve Gazoz alana Su bedava\nK100\n1 Set\nTutar\n900 ₺\n"
                + "Kola 1 L\n100001\n5 Koli\n"
                + "Su 0,5 L\n100003\n1 Koli\n"
                + "Gazoz 1 L\n100002\n2 Koli\nTutar\n300 ₺\n", screen(list));
    }

    /** The order numbers of the rows shown, top to bottom. */
    private static List<String> orderNumbers(View view) {
        // Walks the view tree depth first, so the numbers come out in layout order.
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // isShown requires the view and all its ancestors to be visible, so a number inside a
        // hidden row is skipped.
        if (view.getId() == R.id.txt_order_number && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void aDetailLeftBeforeItsNetworkFailureShowsNothing() {
        final MenuActivity activity = signIn("musteri@ybp.example", "Musteri123", true);
        final View page = selectTab(openProfile(activity), 3).getView();
        waitUntil(() -> findText(page, "1000000104") != null);
        // The backend is stopped before the detail is tapped, so the detail request fails.
        backend.stop();
        rowOf(findText(page, "1000000104"), R.id.btn_detail).findViewById(R.id.btn_detail).performClick();
        // The detail fragment is put in place and popped at once, so the failure arrives after the
        // user has left it.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.getSupportFragmentManager().popBackStackImmediate();

        // Waits a fixed 1.5 seconds of wall time for the failure to arrive, then checks that the
        // profile is still shown with nothing put over it.
        long end = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.rel_main_container) instanceof ProfileFragment);
    }
}
