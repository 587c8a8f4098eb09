/*
 * Runs the combo flows on a tablet configuration (sw600dp), where openCombo takes its list path
 * and the detail shows the conditions and product lists side by side. The tests cover a percent
 * combo reaching the cart, two validations that each show the network error, and a failing
 * validation that is dropped after the user leaves the combo.
 */
package tr.com.ixtenia.ybpb2b.ui.product.productland;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import tr.com.ixtenia.ybpb2b.BackendTest;
import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

/** Combos on a tablet: ComboDetailFragmentLand with conditions and product lists side by side. */
@Config(qualifiers = "sw600dp")
public class ComboDetailFragmentLandTest extends BackendTest {

    /**
     * Text of the 10-box condition; conditionIcon finds its row through it.
     */
    private static final String TEN_PERCENT = "10 koli ve üzeri alımda %10 indirim";

    @Test
    public void aPercentComboMeetsItsConditionAndGoesIntoTheCart() {
        final MenuActivity activity = signInAsCustomer();
        openCombo(activity, "K200");
        waitUntil(() -> findText(activity.getWindow().getDecorView(), TEN_PERCENT) != null);
        assertNotNull(findText(activity.getWindow().getDecorView(), "Çikolatalı Bisküvi 100 g"));
        // The percent combo has no free products, so their list is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.recycle_foc_product).getVisibility());

        // Nine boxes are one below the 10-box threshold, so the condition stays unmet.
        setAmount(activity, "100004", "9");
        waitUntil(() -> findText(activity.getWindow().getDecorView(), "9 adet") != null);
        assertEquals(R.drawable.ic_deny, conditionIcon(activity, TEN_PERCENT));
        assertFalse(activity.findViewById(R.id.btn_add_to_cart).isEnabled());

        // One more box of 100005 brings the combo's total to 9 + 1 = 10, meeting the condition;
        // readytocart announces it.
        setAmount(activity, "100005", "1");
        waitUntil(() -> dialogShows(activity.getString(R.string.readytocart)));
        assertEquals(R.drawable.ic_accept, conditionIcon(activity, TEN_PERCENT));
        // The ready dialog is closed before the add-to-cart button is tapped.
        clickInDialog(activity.getString(R.string.ok));

        activity.findViewById(R.id.btn_add_to_cart).performClick();
        waitUntil(() -> AppState.getInstance().getCartCount() == 1);
    }

    @Test
    public void aValidationThatCannotReachTheServerShowsTheNetworkError() {
        final MenuActivity activity = signInAsCustomer();
        openCombo(activity, "K100");
        // On the tablet the free list is shown alongside, so its Su row marks the combo as loaded.
        waitUntil(() -> findText(activity.getWindow().getDecorView(), "Su 0,5 L") != null);

        backend.stop();
        setTwoAmountsThatEachGetTheNetworkError(activity);
        assertFalse(activity.findViewById(R.id.btn_add_to_cart).isEnabled());
    }

    @Test
    public void aValidationThatFailsAfterTheUserLeftTheComboIsDropped() {
        final MenuActivity activity = signInAsCustomer();
        openCombo(activity, "K100");
        waitUntil(() -> findText(activity.getWindow().getDecorView(), "Su 0,5 L") != null);

        // The amount is sent with the backend down, and back is pressed before the failing reply
        // can be handled.
        backend.stop();
        clickRow(activity, "100001");
        waitUntil(() -> dialogShows(activity.getString(R.string.add)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_amount)).setText("5");
        dialog.findViewById(R.id.btn_add).performClick();
        activity.onBackPressed();
        // There is no event to wait for, so the test lets two seconds of real time pass to give a
        // late error dialog time to appear.
        final long end = System.currentTimeMillis() + 2000;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertFalse(dialogShows(activity.getString(R.string.network_error_message)));
    }
}
