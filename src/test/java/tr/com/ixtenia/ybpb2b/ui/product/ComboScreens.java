package tr.com.ixtenia.ybpb2b.ui.product;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import tr.com.ixtenia.ybpb2b.AppTestSupport;
import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

import static org.robolectric.Shadows.shadowOf;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.dialogShows;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.findText;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.waitUntil;

/**
 * Steps of the combo tests, done as a user does them: the customer's remembered sign-in and the
 * first delivery date, the drawer's campaign list, a product row and its amount dialog.
 */
public final class ComboScreens {

    private ComboScreens() {
    }

    /** Starts MenuActivity signed in as the customer, with the products of the first delivery date. */
    public static MenuActivity signInAsCustomer() {
        return AppTestSupport.startSignedIn("musteri@ybp.example", "Musteri123");
    }

    /** Opens the drawer's campaign list and taps the combo: a grid on a phone, a list on a tablet. */
    public static void openCombo(MenuActivity activity, String comboId) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_campaign, 0);
        // The campaign list loads after the tap, so the grid is only looked at once the combo's
        // text is on screen.
        waitUntil(() -> findText(activity.getWindow().getDecorView(), comboId) != null);
        GridView grid = activity.findViewById(R.id.grid_products);
        // A missing or hidden grid means the list layout, where the combo is an ordinary clickable
        // row.
        if (grid != null && grid.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < grid.getCount(); i++) {
                // Each cell is built anew from the adapter, with no recycled view, so every
                // position is searched, not only the cells on screen. The loop does not stop at
                // the first match, so every cell that matches is tapped.
                View cell = grid.getAdapter().getView(i, null, grid);
                if (findText(cell, comboId) != null) {
                    cell.performClick();
                }
            }
        } else {
            clickRow(activity, comboId);
        }
        // Runs the work the tap posted to the main thread before the caller's next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the product's row and enters the amount in the dialog that opens. */
    public static void setAmount(MenuActivity activity, String productId, String amount) {
        clickRow(activity, productId);
        waitUntil(() -> dialogShows(activity.getString(R.string.add)));
        // This expects the latest dialog to be the amount dialog that the wait above found.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_amount)).setText(amount);
        dialog.findViewById(R.id.btn_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void clickRow(MenuActivity activity, String text) {
        waitUntil(() -> findText(activity.getWindow().getDecorView(), text) != null);
        View row = findText(activity.getWindow().getDecorView(), text);
        // Walks up from the text to the first ancestor with a click listener. If none has one, the
        // walk leaves the view tree and fails.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void clickInDialog(String text) {
        // The list is copied because the tap can show or dismiss dialogs while it is being
        // iterated. Dismissed dialogs stay in the shown list, hence the isShowing check. Only the
        // first match is tapped.
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null) {
                findText(dialog.getWindow().getDecorView(), text).performClick();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The icon of the condition's row: R.drawable.ic_accept when shown as met, ic_deny when not. */
    public static int conditionIcon(MenuActivity activity, String condition) {
        // This expects the condition's text and its status icon to share the same direct parent.
        View row = (View) findText(activity.getWindow().getDecorView(), condition).getParent();
        return shadowOf(((ImageView) row.findViewById(R.id.img_status)).getDrawable()).getCreatedFromResId();
    }

    /** Sets two amounts while the server can't be reached, the second before the first reply came. */
    public static void setTwoAmountsThatEachGetTheNetworkError(MenuActivity activity) {
        setAmount(activity, "100001", "5");
        // The first error dialog is left open while the second amount is entered.
        waitUntil(() -> dialogShows(activity.getString(R.string.network_error_message)));
        setAmount(activity, "100002", "1");
        final String error = activity.getString(R.string.network_error_message);
        // Each failed validation must show its own dialog, so two open error dialogs are counted.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && findText(d.getWindow().getDecorView(), error) != null).count() == 2);
    }
}
