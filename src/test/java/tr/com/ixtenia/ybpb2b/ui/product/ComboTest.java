/*
 * Robolectric tests that drive the phone combo screens against the test backend from BackendTest,
 * using the ComboScreens helpers. Each test signs in as the customer and opens a combo from the
 * drawer's campaign list. It waits for a condition's text, then sets amounts through each product
 * row's dialog. It checks the condition icons, whether the add-to-cart button is enabled, the
 * toasts and the cart count. Some tests expire the backend's sessions or stop it to exercise the
 * sign-in retry and the network error. The last test checks that leaving the combo unregisters its
 * pages from OrderSession.
 */
package tr.com.ixtenia.ybpb2b.ui.product;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import tr.com.ixtenia.ybpb2b.BackendTest;
import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.OrderSession;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.dialogShows;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.findText;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.waitUntil;
import static tr.com.ixtenia.ybpb2b.ui.product.ComboScreens.clickInDialog;
import static tr.com.ixtenia.ybpb2b.ui.product.ComboScreens.clickRow;
import static tr.com.ixtenia.ybpb2b.ui.product.ComboScreens.conditionIcon;
import static tr.com.ixtenia.ybpb2b.ui.product.ComboScreens.openCombo;
import static tr.com.ixtenia.ybpb2b.ui.product.ComboScreens.setAmount;
import static tr.com.ixtenia.ybpb2b.ui.product.ComboScreens.setTwoAmountsThatEachGetTheNetworkError;
import static tr.com.ixtenia.ybpb2b.ui.product.ComboScreens.signInAsCustomer;

/** Combos on a phone: ProductComboPagerFragment with its conditions, paid and free pages. */
public class ComboTest extends BackendTest {

    /**
     * Condition texts as the combo page shows them; tests wait on them to know the page has
     * loaded, and conditionIcon finds the condition's row as the parent of the view holding this
     * text.
     */
    private static final String FIVE_FOR_ONE = "Her 5 koli Kola veya Gazoz alımına 1 koli Su bedava";
    private static final String TEN_PERCENT = "10 koli ve üzeri alımda %10 indirim";
    private static final String FIFTEEN_PERCENT = "20 koli ve üzeri alımda %15 indirim";

    @Test
    public void aPaidAndFreeComboMeetsItsConditionAndGoesIntoTheCart() {
        final MenuActivity activity = signInAsCustomer();
        // On a phone openCombo finds the grid cell holding "K100" and taps it.
        openCombo(activity, "K100");

        waitUntil(() -> findText(activity.getWindow().getDecorView(), FIVE_FOR_ONE) != null);
        assertNotNull(findText(activity.getWindow().getDecorView(), "Gazoz 1 L"));
        assertNotNull(findText(activity.getWindow().getDecorView(), "Su 0,5 L"));
        // With no amounts set yet, the condition is drawn as unmet.
        assertEquals(R.drawable.ic_deny, conditionIcon(activity, FIVE_FOR_ONE));

        // Five units of paid product 100001 fill one "every 5" step; the paiddone toast shows the
        // server's validation reply has been handled.
        setAmount(activity, "100001", "5");
        waitUntil(() -> activity.getString(R.string.paiddone).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.ic_accept, conditionIcon(activity, FIVE_FOR_ONE));
        // The condition is met, but the button stays disabled until a free product is also chosen.
        assertFalse(activity.findViewById(R.id.btn_add_to_cart).isEnabled());

        // One unit of the free product 100003 completes the combo, and the button then turns on.
        setAmount(activity, "100003", "1");
        waitUntil(() -> activity.findViewById(R.id.btn_add_to_cart).isEnabled());
        activity.findViewById(R.id.btn_add_to_cart).performClick();
        // After the whole combo is added, the app's cart count reads 1.
        waitUntil(() -> AppState.getInstance().getCartCount() == 1);
        assertEquals(activity.getString(R.string.string_combo_add_success), ShadowToast.getTextOfLatestToast());

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_cart, 0);
        // The cart lists the combo under this name rather than its product rows.
        waitUntil(() -> findText(activity.getWindow().getDecorView(), "Kola ve Gazoz alana Su bedava") != null);
    }

    @Test
    public void quantitiesShortOfTheConditionLeaveItUnmetAndTheFreeProductsLocked() {
        final MenuActivity activity = signInAsCustomer();
        openCombo(activity, "K100");
        waitUntil(() -> findText(activity.getWindow().getDecorView(), FIVE_FOR_ONE) != null);

        // Tapping the free product before the paid condition is met opens the focaddingproblem
        // dialog instead of the amount dialog; ok closes it.
        clickRow(activity, "100003");
        assertTrue(dialogShows(activity.getString(R.string.focaddingproblem)));
        clickInDialog(activity.getString(R.string.ok));

        // Four is one short of the five the condition needs; "4 adet" appears once the row shows
        // the new amount.
        setAmount(activity, "100002", "4");
        waitUntil(() -> findText(activity.getWindow().getDecorView(), "4 adet") != null);
        assertEquals(R.drawable.ic_deny, conditionIcon(activity, FIVE_FOR_ONE));
        assertFalse(activity.findViewById(R.id.btn_add_to_cart).isEnabled());
    }

    @Test
    public void anExpiredSessionSignsInAgainAndTheLoadAndTheValidationAreRetried() {
        final MenuActivity activity = signInAsCustomer();
        // The session expires before the combo loads, so the load first meets an expired session
        // and must sign in again.
        backend.expireSessions();
        openCombo(activity, "K200");
        waitUntil(() -> findText(activity.getWindow().getDecorView(), TEN_PERCENT) != null);

        // A second expiry makes the validation after this amount meet the same case.
        backend.expireSessions();
        // Twenty units reach both the 10-box and the 20-box thresholds, so both condition icons
        // turn to accepted.
        setAmount(activity, "100004", "20");
        waitUntil(() -> activity.findViewById(R.id.btn_add_to_cart).isEnabled());
        assertEquals(R.drawable.ic_accept, conditionIcon(activity, TEN_PERCENT));
        assertEquals(R.drawable.ic_accept, conditionIcon(activity, FIFTEEN_PERCENT));
    }

    @Test
    public void validationsThatCannotReachTheServerEachShowTheNetworkError() {
        final MenuActivity activity = signInAsCustomer();
        openCombo(activity, "K100");
        waitUntil(() -> findText(activity.getWindow().getDecorView(), FIVE_FOR_ONE) != null);

        // With the backend stopped, every later request fails to connect.
        backend.stop();
        setTwoAmountsThatEachGetTheNetworkError(activity);
        assertFalse(activity.findViewById(R.id.btn_add_to_cart).isEnabled());
    }

    @Test
    public void aComboScreenLeftBehindNoLongerFollowsTheSession() {
        final MenuActivity activity = signInAsCustomer();
        openCombo(activity, "K100");
        waitUntil(() -> findText(activity.getWindow().getDecorView(), FIVE_FOR_ONE) != null);

        activity.onBackPressed();
        waitUntil(() -> findText(activity.getWindow().getDecorView(), FIVE_FOR_ONE) == null);
        // No observers left means each combo page unregistered from OrderSession when the back
        // press removed it.
        assertEquals(0, OrderSession.getInstance().countObservers());
        // later changes of the session reach none of the combo's pages, which have no activity now
        OrderSession.getInstance().setInProgress(true);
        // These session changes would reach a registered page; the test only needs them to pass
        // without a crash while the campaign list stays on screen.
        OrderSession.getInstance().setPaidProductAmount("100001", "5");
        OrderSession.getInstance().setFocProductAmount("100003", "1");
        assertNotNull(findText(activity.getWindow().getDecorView(), "K100"));
    }
}
