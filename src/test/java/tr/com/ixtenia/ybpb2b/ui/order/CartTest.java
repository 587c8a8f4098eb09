/*
 * Drives a signed-in customer's cart against the test backend. Most tests call signInWithCart,
 * which signs in and adds two lines through the app's own add-to-cart dialog. They then open the
 * cart from the toolbar and match its visible texts against expected rows and server-computed
 * totals. Swipe deletes go through a snackbar undo window, which letSnackbarTimeOut ends by
 * advancing the main looper's clock. Setup requests that the app UI cannot make are sent straight
 * through ApiClientHolder, and their effect is detected through AppState's cart count. The
 * class-level tall-screen configuration keeps every row laid out, so row and cartTexts can see
 * them.
 */
package tr.com.ixtenia.ybpb2b.ui.order;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;


import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tr.com.ixtenia.ybpb2b.AppTestSupport;
import tr.com.ixtenia.ybpb2b.BackendTest;
import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.adapter.order.SwipeRecyclerViewAdapterLand;
import tr.com.ixtenia.ybpb2b.datawork.Orders;
import tr.com.ixtenia.ybpb2b.datawork.YBPApi;
import tr.com.ixtenia.ybpb2b.helper.AlertHelper;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.swipelayout.SwipeLayout;
import tr.com.ixtenia.ybpb2b.network.ApiClientHolder;
import tr.com.ixtenia.ybpb2b.network.callback.RequestCallback;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;
import tr.com.ixtenia.ybpb2b.ui.ShowcaseFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.dialogShows;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.findText;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.visibleTexts;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.dialogView;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.waitUntil;

/** The cart (OrderApprovalFragment) of a signed-in customer, on a tall phone screen. */
@Config(qualifiers = "w360dp-h1200dp")
public class CartTest extends BackendTest {

    /**
     * Set by signIn and read by every helper, so each test must sign in before using any other
     * helper.
     */
    private MenuActivity activity;

    @Test
    public void theCartListsWhatTheServerHoldsWithItsTotals() {
        // The cart starts with two lines: 2 KOL of product 100001 and 1 KOL of 100004.
        signInWithCart();
        // for setup, a combo straight through the client: 5 Kola paid, 1 Su free
        HashMap<String, Object> paid = new HashMap<>();
        paid.put("100001", 5);
        HashMap<String, Object> free = new HashMap<>();
        free.put("100003", 1);
        HashMap<String, Object> combo = new HashMap<>();
        combo.put("comboId", "K100");
        combo.put("paidProducts", paid);
        combo.put("focProducts", free);
        HashMap<String, Object> body = new HashMap<>();
        body.put("sessionId", AppState.getInstance().getMainUser().getSessionId());
        body.put("action", "add");
        body.put("type", "combo");
        body.put("comboTemp", combo);
        // addCombo takes only a callback, so the request content is the body handed to
        // ApiClientHolder just before the call.
        ApiClientHolder.initWithBody(body, activity);
        // The callbacks do nothing; the wait below detects success through AppState's cart count
        // instead.
        ApiClientHolder.getInstance().getService().addCombo(new RequestCallback<YBPApi>() {
            public void onFailure(Throwable t) { }
            public void onError(String e) { }
            public void onSuccess(YBPApi r) { }
        });
        // A count of 3 is the two lines from signInWithCart plus the combo entry.
        waitUntil(() -> AppState.getInstance().getCartCount() == 3);

        String screen = openCart();
        // Each row appears as name, product id and quantity with unit, joined by newlines, in the
        // order visibleTexts collects them.
        assertTrue(screen, screen.contains("Kola 1 L\n100001\n2 Koli"));
        assertTrue(screen, screen.contains("Patates Cipsi 150 g\n100004\n1 Koli"));
        // The combo amount is 855 = 5 x 171, the net Kola price, and the free Su adds nothing to
        // it. Totals: list 1260 + 250 + 72 = 1582, net 1197 + 235 = 1432, discount 1582 - 1432 =
        // 150. VAT is 239,4 on the Kola plus 23,5 on the chips, giving 262,9, and 1432 + 262,9 =
        // 1694,9.
        assertTrue(screen, screen.contains("Kola ve Gazoz alana Su bedava\nK100\n1 Set\nTutar\n855 ₺\nKola 1 L\n100001\n5 Koli\nSu 0,5 L\n100003\n1 Koli"));
        // list 7 x 180 + 250 + 72, net 7 x 171 + 235, VAT 20% and 10% of the net
        assertTrue(screen, screen.contains("İskonto\n150 ₺\nNet Tutar\n1.432 ₺\nToplam\n1.582 ₺\nKDV\n262,9 ₺\nGenel Toplam\n1.694,9 ₺"));
    }

    @Test
    public void aChangedQuantityChangesTheServersTotals() {
        signInWithCart();
        openCart();

        // Tapping the row's card opens the quantity dialog for that line.
        row("Kola 1 L").findViewById(R.id.card_view_shopping).performClick();
        waitUntil(() -> dialogView(R.id.edt_amount) != null);
        ((EditText) dialogView(R.id.edt_amount)).setText("3");
        dialogView(R.id.btn_add).performClick();
        waitUntil(() -> dialogView(R.id.edt_amount) == null);
        // the update reloads the cart page
        waitUntil(() -> cartTexts().contains("Kola 1 L\n100001\n3 Koli"));
        // The new net is 3 x 171 + 235 = 748.
        String screen = cartTexts();
        assertTrue(screen, screen.contains("Kola 1 L\n100001\n3 Koli"));
        assertTrue(screen, screen.contains("Net Tutar\n748 ₺"));
    }

    @Test
    public void aLineGoneFromTheServerMeanwhileGivesAnErrorThatCloses() {
        signInWithCart();
        openCart();
        row("Kola 1 L").findViewById(R.id.card_view_shopping).performClick();
        waitUntil(() -> dialogView(R.id.edt_amount) != null);

        // for setup, the line goes elsewhere
        HashMap<String, Object> body = new HashMap<>();
        body.put("sessionId", AppState.getInstance().getMainUser().getSessionId());
        // The line is named by product id and position number as the server holds it. Removing it
        // behind the app leaves the open dialog editing a line the server no longer has.
        body.put("productId", "100001");
        body.put("positionNumber", "10");
        ApiClientHolder.initWithBody(body, activity);
        ApiClientHolder.getInstance().getService().deleteOrderItem(new RequestCallback<YBPApi>() {
            public void onFailure(Throwable t) { }
            public void onError(String e) { }
            public void onSuccess(YBPApi r) { }
        });
        // The count falls from 2 to 1, confirming the server dropped the line before the app's
        // dialog is used.
        waitUntil(() -> AppState.getInstance().getCartCount() == 1);

        dialogView(R.id.btn_add).performClick();
        // This is the server's not-found message for the stale line.
        waitUntil(() -> dialogShows("Sepet satırı bulunamadı"));
        dialogView(R.id.btn_cancel).performClick();
        // Runs the dismissal so the check below sees the dialog closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialogShows("Sepet satırı bulunamadı"));
    }

    @Test
    public void aDeletedLineIsGoneWhenTheSnackbarClosesAndStaysOnUndo() {
        signInWithCart();
        openCart();

        swipeAndDelete("Patates Cipsi 150 g");
        // Undo is tapped before the window ends, so the line must be back when the cart is
        // reopened.
        findText(activity.getWindow().getDecorView(), activity.getString(R.string.string_undelete)).performClick();
        letSnackbarTimeOut();
        assertTrue(openCart().contains("Patates Cipsi 150 g"));

        swipeAndDelete("Patates Cipsi 150 g");
        // Without undo, ending the window lets the delete go to the server.
        letSnackbarTimeOut();
        waitUntil(() -> AppState.getInstance().getCartCount() == 1);
        String screen = openCart();
        assertTrue(screen, !screen.contains("Patates Cipsi 150 g") && screen.contains("Kola 1 L"));
        // Only the two Kola remain: 2 x 171 = 342.
        assertTrue(screen, screen.contains("Net Tutar\n342 ₺"));

        // with the last line gone the showcase comes back
        swipeAndDelete("Kola 1 L");
        letSnackbarTimeOut();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.rel_main_container) instanceof ShowcaseFragment);
    }

    @Test
    public void anUndoneOrFailedDeleteLeavesTheLineEditableAndAFailureSaysSo() {
        signInWithCart();
        openCart();
        // Shared with the tablet test, so the same steps run on both layouts.
        undoThenFailADelete();
    }

    /**
     * The sw600dp qualifiers replace the class-level screen for this test only, so the tablet
     * layout is used.
     */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp")
    public void onATabletAnUndoneOrFailedDeleteLeavesTheLineEditableAndAFailureSaysSo() {
        signInWithCart();
        openCart();
        undoThenFailADelete();
    }

    @Test
    public void backFromAPauseADeleteRefreshesTheCartAndTheNextDeleteRuns() {
        signInWithCart();
        openCart();
        // the user leaves the app and comes back to the cart
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);

        swipeAndDelete("Kola 1 L");
        letSnackbarTimeOut();
        waitUntil(() -> AppState.getInstance().getCartCount() == 1);
        // A second three-second idle runs whatever the refresh posted before the texts are read.
        letSnackbarTimeOut();
        String screen = cartTexts();
        assertTrue(screen, !screen.contains("Kola 1 L") && screen.contains("Patates Cipsi 150 g"));
        // Only the chips line remains, so the net is its 235.
        assertTrue(screen, screen.contains("Net Tutar\n235 ₺"));

        swipeAndDelete("Patates Cipsi 150 g");
        letSnackbarTimeOut();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.rel_main_container) instanceof ShowcaseFragment);
    }

    /**
     * Tablet qualifiers again, so the totals panel and the land adapter are used.
     */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp")
    public void onATabletTheTotalsStandBesideTheLinesWhichDeleteWithUndo() {
        signInWithCart();
        String screen = openCart();
        // 668,9 = net 577 (2 x 171 + 235) plus VAT 68,4 + 23,5 = 91,9.
        assertTrue(screen, screen.contains("Genel Toplam\n668,9 ₺"));
        assertTrue(screen, screen.contains("Kola 1 L\n100001\n2 Koli"));
        // The land adapter shows that the tablet layout was chosen.
        assertTrue(((RecyclerView) activity.findViewById(R.id.recycle_order)).getAdapter() instanceof SwipeRecyclerViewAdapterLand);

        swipeAndDelete("Patates Cipsi 150 g");
        findText(activity.getWindow().getDecorView(), activity.getString(R.string.string_undelete)).performClick();
        letSnackbarTimeOut();
        assertTrue(openCart().contains("Patates Cipsi 150 g"));

        swipeAndDelete("Patates Cipsi 150 g");
        letSnackbarTimeOut();
        waitUntil(() -> AppState.getInstance().getCartCount() == 1);
        // 410,4 = 342 net plus 20% VAT of 68,4.
        assertTrue(openCart().contains("Genel Toplam\n410,4 ₺"));

        activity.findViewById(R.id.btn_submit_order).performClick();
        // btn_unit marks the submit dialog with its payment option.
        waitUntil(() -> dialogView(R.id.btn_unit) != null);
        dialogView(R.id.btn_add).performClick();
        final String done = activity.getString(R.string.string_order_request_delivered);
        waitUntil(() -> dialogShows(done));
    }

    @Test
    public void submittingMakesAnOrderThatTheHistoryLists() {
        signInWithCart();
        openCart();

        activity.findViewById(R.id.btn_submit_order).performClick();
        waitUntil(() -> dialogView(R.id.btn_unit) != null);
        // This option must be preselected when the submit dialog opens.
        assertEquals("Peşin", ((TextView) dialogView(R.id.btn_unit)).getText().toString());
        dialogView(R.id.btn_add).performClick();
        final String done = activity.getString(R.string.string_order_request_delivered);
        waitUntil(() -> dialogShows(done));
        dialogView(R.id.btn_cancel).performClick();
        // Closing the success dialog returns to the showcase with the cart emptied, and the cart
        // toolbar item is then hidden.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.rel_main_container) instanceof ShowcaseFragment);
        assertEquals(0, AppState.getInstance().getCartCount());
        assertFalse(menuItem(R.id.menu_cart).isVisible());

        final List<Orders> orders = new ArrayList<>();
        // initService takes no body here, unlike the setup calls above.
        ApiClientHolder.initService(activity);
        ApiClientHolder.getInstance().getService().getOrders(AppState.getInstance().getMainUser().getSessionId(), new RequestCallback<YBPApi>() {
            public void onFailure(Throwable t) { }
            public void onError(String e) { }
            public void onSuccess(YBPApi r) { orders.addAll(r.getOrders()); }
        });
        waitUntil(() -> !orders.isEmpty());
        // The order's total, 668.90, equals the cart's grand total before submission.
        assertEquals("11.01.2027", orders.get(0).getOrderDate());
        assertEquals("668.90", orders.get(0).getTotal());
    }

    @Test
    public void aBlockedUserSeesTheWarningAndCannotOrder() {
        signIn("bloke@ybp.example", "Bloke123");
        // One line is enough for the cart to open.
        addToCart("100004", "KOL", "1");
        final String warning = "Vadesi geçmiş borcunuz nedeniyle sipariş veremezsiniz.";

        // The info item shows for this blocked user; the minimum-order test checks that it is
        // hidden for the normal customer.
        assertTrue(menuItem(R.id.menu_info).isVisible());
        toolbarItem(R.id.menu_info);
        waitUntil(() -> dialogShows(warning));
        dialogView(R.id.btn_cancel).performClick();

        openCart();
        activity.findViewById(R.id.btn_submit_order).performClick();
        waitUntil(() -> dialogShows(warning));
        // The warning replaces the submit dialog, so its payment control must never appear.
        assertNull(dialogView(R.id.btn_unit));
    }

    @Test
    public void anOrderBelowTheMinimumShowsTheServersReasonInsteadOfThePaymentChoice() {
        signIn("musteri@ybp.example", "Musteri123");
        assertFalse(menuItem(R.id.menu_info).isVisible());
        // Two ADT of product 100003 fall below the server's minimum order amount.
        addToCart("100003", "ADT", "2");
        openCart();

        activity.findViewById(R.id.btn_submit_order).performClick();
        waitUntil(() -> dialogShows("Sipariş tutarı en az 100,00 TL olmalıdır"));
        assertNull(dialogView(R.id.btn_unit));
    }

    @Test
    public void anExpiredSessionSignsInAgainAndTheCartStillLoads() {
        signInWithCart();
        // After expireSessions, the session the app holds is no longer accepted. The cart must
        // still load with the same 668,9 total, so the app has to recover on its own.
        backend.expireSessions();

        assertTrue(openCart().contains("Genel Toplam\n668,9 ₺"));
    }

    @Test
    public void anOrderSentAfterTheCartLoadedAgainHoldsEachLineOnce() {
        signInWithCart();
        backend.expireSessions();
        openCart();

        activity.findViewById(R.id.btn_submit_order).performClick();
        waitUntil(() -> dialogView(R.id.btn_unit) != null);
        dialogView(R.id.btn_add).performClick();
        waitUntil(() -> backend.lastOrderRequest() != null);
        // Two lines were added, so exactly two items must be sent even though the cart was loaded
        // again after the session was renewed.
        assertEquals(2, backend.lastOrderRequest().getAsJsonArray("orderItems").size());
    }

    @Test
    public void aCartLeftBeforeItsAnswerComesIsNotDrawn() {
        signInWithCart();
        toolbarItem(R.id.menu_cart);
        // Pending transactions are executed first, so the cart fragment is committed and the pop
        // removes it before the server answers.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.getSupportFragmentManager().popBackStackImmediate();

        // Waits 1.5 s of wall-clock time so a late cart answer can arrive; the showcase must still
        // be in place afterwards.
        long end = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.rel_main_container) instanceof ShowcaseFragment);
    }

    // ---- helpers

    private void signInWithCart() {
        // A fixed starting cart: 2 x 171 + 235 = 577 net, which the later totals build on.
        signIn("musteri@ybp.example", "Musteri123");
        addToCart("100001", "KOL", "2");
        addToCart("100004", "KOL", "1");
    }

    private void signIn(String email, String password) {
        // startSignedIn returns the activity. Waiting for an active filter keeps the next step
        // from running before AppState holds one.
        activity = AppTestSupport.startSignedIn(email, password);
        waitUntil(() -> AppState.getInstance().getActiveFilter() != null);
    }

    /** Through the app's add-to-cart dialog. */
    private void addToCart(String productId, String unit, String amount) {
        // Passes the user's unit names and the product's own unit list, both read from AppState,
        // to the same dialog the app shows for adding a product.
        HashMap<String, String> units = AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits();
        new AlertHelper().showAddProductDialog(activity, productId,
                AppState.getInstance().getProducts().getProductList().get(productId).getUnitOfMeasurementList(),
                unit, units, "1.0", unit);
        ((EditText) dialogView(R.id.edt_amount)).setText(amount);
        dialogView(R.id.btn_add).performClick();
        // The dialog closing is the sign that the add has finished.
        waitUntil(() -> dialogView(R.id.edt_amount) == null);
    }

    private android.view.MenuItem menuItem(int id) {
        // Returns the toolbar's menu item itself, for visibility checks.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /**
     * Runs the toolbar item's action as if it were tapped.
     */
    private void toolbarItem(int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    /** Opens the cart from the toolbar and returns its texts once the server's answer is shown. */
    private String openCart() {
        // Remembers the current fragment, so a cart already on screen is not taken for the newly
        // opened one.
        final Fragment before = activity.getSupportFragmentManager().findFragmentById(R.id.rel_main_container);
        toolbarItem(R.id.menu_cart);
        waitUntil(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.rel_main_container);
            // A non-empty total label shows that the server's answer has been drawn into the new
            // fragment.
            TextView total = f != before && f.getView() != null ? f.getView().findViewById(R.id.total_amount_price_label) : null;
            return f instanceof OrderApprovalFragment && total != null && total.length() > 0;
        });
        return cartTexts();
    }

    private String cartTexts() {
        StringBuilder out = new StringBuilder();
        // Collects the visible texts under the main container into one string, which the tests
        // match as newline-separated runs.
        visibleTexts(activity.findViewById(R.id.rel_main_container), out);
        return out.toString();
    }

    private View row(String name) {
        RecyclerView list = activity.findViewById(R.id.recycle_order);
        // Only laid-out children are searched, so a row outside the screen would not be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        // Fails with the row name when no visible row contains it.
        throw new AssertionError("no row " + name);
    }

    private void swipeAndDelete(String name) {
        View row = row(name);
        ((SwipeLayout) row.findViewById(R.id.swipe)).open(false);
        // The swipe layout is opened first so that the delete button can be clicked.
        row.findViewById(R.id.delete_button).performClick();
        // Runs the click's posted work, which brings up the undo snackbar, without advancing time
        // and so without ending its window.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Undo keeps the line editable; a delete the server never gets says so and keeps it editable too. */
    private void undoThenFailADelete() {
        final View screen = activity.getWindow().getDecorView();
        swipeAndDelete("Kola 1 L");
        findText(screen, activity.getString(R.string.string_undelete)).performClick();
        letSnackbarTimeOut();
        editAndCancel("Kola 1 L");

        // With the backend stopped, the next delete cannot reach the server and must end in the
        // network error.
        backend.stop();
        swipeAndDelete("Kola 1 L");
        letSnackbarTimeOut();
        final String error = activity.getString(R.string.network_error_message);
        waitUntil(() -> dialogShows(error));
        dialogView(R.id.btn_cancel).performClick();
        editAndCancel("Kola 1 L");
        // and the next delete starts its undo window again
        swipeAndDelete("Kola 1 L");
        // The undo action is on screen again right after this delete, so the failed delete did not
        // block the next one.
        assertNotNull(findText(screen, activity.getString(R.string.string_undelete)));
    }

    private void editAndCancel(String name) {
        row(name).findViewById(R.id.card_view_shopping).performClick();
        waitUntil(() -> dialogView(R.id.edt_amount) != null);
        // Cancel must close the quantity dialog without changing the line.
        dialogView(R.id.btn_cancel).performClick();
        waitUntil(() -> dialogView(R.id.edt_amount) == null);
    }

    private void letSnackbarTimeOut() {
        // idleFor advances the paused main looper's clock by three seconds and runs the tasks due
        // in that time, which ends the snackbar's window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
