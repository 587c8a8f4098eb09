/*
 * Tests the product detail on a phone against the test backend. openKola signs in, taps the Kola
 * row in the showcase and waits for ProductPagerFragment. Tests then read the detail's visible
 * texts, open its dialogs with openDialog, and check the results on the server through serverCart
 * or backend.comments(). They cover adding to the cart and the cart badge, refused amounts and
 * comments, and a comment retried after the session expires. They also cover a price load
 * cancelled by back, prices without the special price, a product removed while the detail is open,
 * and a ButterKnife binding that is released.
 */
package tr.com.ixtenia.ybpb2b.ui.product;

import android.app.Dialog;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import tr.com.ixtenia.ybpb2b.BackendTest;
import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.datawork.Products;
import tr.com.ixtenia.ybpb2b.datawork.YBPApi;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.CartBadgeDrawable;
import tr.com.ixtenia.ybpb2b.network.callback.ApiCallback;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;
import tr.com.ixtenia.ybpb2b.ui.PhotoPagerFragment;
import tr.com.ixtenia.ybpb2b.ui.ShowcaseFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.findText;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.startAsCustomer;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.visibleTexts;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.waitUntil;

/** The product detail on a phone, opened from the showcase of customer C100 (delivery 11.01.2027). */
public class ProductDetailTest extends BackendTest {

    @Test
    public void theDetailShowsTheServersProductWithItsSpecialPrice() {
        MenuActivity activity = openKola();

        // The expected fragments list the visible texts in screen order, each followed by a
        // newline.
        String screen = screenOf(activity);
        assertTrue(screen, screen.contains("Genel Bilgiler\nTeknik Bilgiler\n"));
        // name, code, the special price of the date per unit, then the struck-through list price
        assertTrue(screen, screen.contains("Kola 1 L\n100001\n171.00 ₺/Koli\n180.00 ₺\n"));
        // the technical tab: definition and productInfo
        assertTrue(screen, screen.contains("Gazlı içecek, koli içi 12 şişe\nAmbalaj\n12 x 1 L PET\nMenşei\nTürkiye\n"));
        // The photo pager holds a single page for this product.
        ViewPager photos = activity.findViewById(R.id.viewPager_productphoto);
        assertEquals(1, photos.getAdapter().getCount());
        // instantiateItem makes the adapter create the page fragment, so the test can check its
        // type and its image view.
        Fragment page = (Fragment) photos.getAdapter().instantiateItem(photos, 0);
        assertTrue(page instanceof PhotoPagerFragment && page.getView().findViewById(R.id.img_photo_page) != null);
    }

    @Test
    public void addingTwoUnitsPutsThemInTheServersCartAndRaisesTheBadge() throws Exception {
        MenuActivity activity = openKola();
        MenuItem cart = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_cart);
        // The cart menu item stays hidden while the cart is empty.
        assertFalse(cart.isVisible());

        Dialog dialog = openDialog(activity, R.id.btn_add_to_cart);
        ((EditText) dialog.findViewById(R.id.edt_amount)).setText("2");
        dialog.findViewById(R.id.btn_add).performClick();
        waitUntil(() -> !dialog.isShowing());

        // The server stores the cart line under the key "10"; the quantity comes back as a number,
        // hence the double comparison.
        JsonObject line = serverCart().getAsJsonObject("order").getAsJsonObject("orderItems").getAsJsonObject("10");
        assertEquals("100001", line.get("productId").getAsString());
        assertEquals("KOL", line.get("unit").getAsString());
        assertEquals(2.0, line.get("quantity").getAsDouble(), 0);
        assertTrue(cart.isVisible());
        // The badge counts cart lines, so two units of one product show "1".
        assertEquals("1", badgeCount(cart));
        assertEquals(activity.getString(R.string.success_add_to_cart), ShadowToast.getTextOfLatestToast());
        // After a successful add, the detail closes back to the showcase.
        assertTrue(current(activity) instanceof ShowcaseFragment);
    }

    @Test
    public void anEmptyOrZeroAmountIsRefusedByTheDialog() {
        MenuActivity activity = openKola();
        Dialog dialog = openDialog(activity, R.id.btn_add_to_cart);
        TextInputLayout amount = dialog.findViewById(R.id.input_layout_amount);

        // An empty field sets the string_enter_amount error on the layout and adds nothing.
        dialog.findViewById(R.id.btn_add).performClick();
        assertEquals(activity.getString(R.string.string_enter_amount), String.valueOf(amount.getError()));

        // Clearing the error first proves that the "0" attempt below sets it again, rather than
        // the old error lingering.
        amount.setErrorEnabled(false);
        ((EditText) dialog.findViewById(R.id.edt_amount)).setText("0");
        // Idling lets the text change reach any listeners before the button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.btn_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.string_enter_amount), String.valueOf(amount.getError()));
        assertTrue(dialog.isShowing());
        // The refused attempts never reached the server: its cart count is still zero.
        assertEquals(0, serverCart().get("cartCount").getAsInt());
    }

    @Test
    public void aCommentReachesTheServer() {
        MenuActivity activity = openKola();
        // The comment dialog reuses the edt_amount id for its text field.
        Dialog dialog = openDialog(activity, R.id.comment_wrapper);
        ((EditText) dialog.findViewById(R.id.edt_amount)).setText("Soğuk içilince çok lezzetli");
        dialog.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> !dialog.isShowing());

        // The backend records each comment it receives, with the signed-in user's email and the
        // product's code.
        List<JsonObject> comments = backend.comments();
        assertEquals(1, comments.size());
        assertEquals("musteri@ybp.example", comments.get(0).get("email").getAsString());
        assertEquals("100001", comments.get(0).get("productId").getAsString());
        assertEquals("Soğuk içilince çok lezzetli", comments.get(0).get("comment").getAsString());
        assertEquals(activity.getString(R.string.success_make_comment), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyCommentIsRefusedAndOneSentOnAnExpiredSessionArrivesAfterSigningInAgain() {
        MenuActivity activity = openKola();
        Dialog dialog = openDialog(activity, R.id.comment_wrapper);
        EditText comment = dialog.findViewById(R.id.edt_amount);

        // A comment of spaces only counts as empty and shows emptycommenterror.
        comment.setText("   ");
        dialog.findViewById(R.id.btn_send).performClick();
        TextInputLayout layout = dialog.findViewById(R.id.input_layout_message);
        assertEquals(activity.getString(R.string.emptycommenterror), String.valueOf(layout.getError()));

        // With the session expired, sending must sign in again first; exactly one stored comment
        // shows the blank one was never sent and the retry did not send twice.
        backend.expireSessions();
        comment.setText("Tekrar denedim");
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> !dialog.isShowing());
        assertEquals(1, backend.comments().size());
        assertEquals("Tekrar denedim", backend.comments().get(0).get("comment").getAsString());
    }

    @Test
    public void backOnTheDetailCancelsThePriceLoadInFlight() {
        MenuActivity activity = openKola();
        // A one-slot array lets the anonymous callback record its outcome for the test to read.
        final String[] outcome = new String[1];
        // the load a product list starts for its category, still under way (its answer can only come
        // on the main thread, which the test holds)
        activity.loadActionPrices("1010", new ApiCallback() {
            @Override
            public void onApiResult(YBPApi result) {
                outcome[0] = "prices";
            }

            @Override
            public void onError(String status) {
                outcome[0] = "error " + status;
            }

            @Override
            public void onFailure(Throwable throwable) {
                outcome[0] = "failure";
            }
        });
        // Back is sent as a key down and key up pair, as hardware does.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        waitUntil(() -> outcome[0] != null);
        // The cancelled load reports onFailure, not onError and not a result.
        assertEquals("failure", outcome[0]);
        assertTrue(current(activity) instanceof ShowcaseFragment);
    }

    @Test
    public void pricesWithoutTheSpecialPriceHideItsBadge() {
        MenuActivity activity = openKola();
        // Kola starts with its special price shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_special_price).getVisibility());

        // Prices for category 1020 hold nothing for Kola, so the detail falls back to the 180.00
        // list price and hides the special-price box.
        loadPricesWithoutKola(activity);
        waitUntil(() -> findText(activity.getWindow().getDecorView(), "180.00 ₺/Koli") != null);
        assertEquals(View.GONE, activity.findViewById(R.id.rel_special_price).getVisibility());
    }

    @Test
    public void aProductRemovedAfterTheAppWasLeftAndResumedClosesTheDetail() {
        MenuActivity activity = openKola();
        // the detail pauses and resumes as when the user leaves the app for a moment
        Fragment detail = current(activity);
        // Capping the lifecycle at STARTED pauses the fragment, and raising it to RESUMED resumes
        // it; commitNow applies each step at once.
        activity.getSupportFragmentManager().beginTransaction().setMaxLifecycle(detail, Lifecycle.State.STARTED).commitNow();
        activity.getSupportFragmentManager().beginTransaction().setMaxLifecycle(detail, Lifecycle.State.RESUMED).commitNow();

        // Removing 100001 and setting the products again tells the detail its product is gone, and
        // the detail then closes to the showcase.
        Products products = AppState.getInstance().getProducts();
        products.getProductList().remove("100001");
        AppState.getInstance().setProducts(products);
        waitUntil(() -> current(activity) instanceof ShowcaseFragment);
    }

    @Test
    public void theComboDetailBindingClearsItsViewsOnUnbind() {
        MenuActivity activity = openKola();
        // This fragment is never attached; ButterKnife binds its fields to views found under the
        // detail currently shown.
        ProductComboDetailFragment detail = new ProductComboDetailFragment();
        Unbinder binding = ButterKnife.bind(detail, activity.findViewById(R.id.rel_main_container));
        assertNotNull(detail.textProductName);

        // unbind sets the bound fields back to null.
        binding.unbind();
        assertNull(detail.textProductName);
    }

    private MenuActivity openKola() {
        final MenuActivity activity = startAsCustomer("musteri@ybp.example", "Musteri123");
        waitUntil(() -> findText(activity.getWindow().getDecorView(), "Kola 1 L") != null);
        View row = findText(activity.getWindow().getDecorView(), "Kola 1 L");
        // The matched text view may lack a click listener, so the loop climbs to the first
        // ancestor that has one.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Both checks are needed: the pager fragment must be in place and the product code must
        // already be on screen.
        waitUntil(() -> current(activity) instanceof ProductPagerFragment
                && findText(activity.getWindow().getDecorView(), "100001") != null);
        return activity;
    }

    private static Dialog openDialog(MenuActivity activity, int button) {
        // Comparing with the earlier latest dialog ensures an older dialog still showing is not
        // returned.
        final Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(button).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static Fragment current(MenuActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.rel_main_container);
    }

    private static String screenOf(MenuActivity activity) {
        StringBuilder out = new StringBuilder();
        visibleTexts(activity.findViewById(R.id.rel_main_container), out);
        return out.toString();
    }

    private JsonObject serverCart() {
        JsonObject params = new JsonObject();
        // The cart is requested with the signed-in user's session id, as the app's own requests
        // are.
        params.addProperty("sessionId", AppState.getInstance().getMainUser().getSessionId());
        return backend.call("GET", "secured/cart", params);
    }

    private static String badgeCount(MenuItem cart) throws Exception {
        // The badge is the ic_badge layer of the cart icon; its private count field is read by
        // reflection as a String.
        CartBadgeDrawable badge = (CartBadgeDrawable) ((LayerDrawable) cart.getIcon()).findDrawableByLayerId(R.id.ic_badge);
        Field count = CartBadgeDrawable.class.getDeclaredField("count");
        count.setAccessible(true);
        return (String) count.get(badge);
    }

    /** Loads the prices of another category, which hold no price for Kola. */
    public static void loadPricesWithoutKola(MenuActivity activity) {
        // The callbacks are empty; tests wait on the screen instead of on the reply.
        activity.loadActionPrices("1020", new ApiCallback() {
            @Override
            public void onApiResult(YBPApi result) {
            }

            @Override
            public void onError(String status) {
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }
}
