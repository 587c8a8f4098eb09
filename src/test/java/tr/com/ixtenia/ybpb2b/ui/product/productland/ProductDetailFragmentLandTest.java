/*
 * Robolectric tests run with the sw600dp qualifier, so the tablet layout is used. They open the
 * product "Kola 1 L" as a signed-in customer and check that its landscape detail fragment shows
 * names, code, prices and properties on one screen, and that the cart dialog offers the list price
 * once the special price is gone. openKola signs in, finds the product's text, climbs to the
 * clickable row and taps it, then waits until the detail fragment fills the main container; both
 * tests start from it.
 */
package tr.com.ixtenia.ybpb2b.ui.product.productland;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.annotation.Config;

import tr.com.ixtenia.ybpb2b.BackendTest;
import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.dialogShows;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.dialogTexts;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.findText;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.startAsCustomer;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.visibleTexts;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.waitUntil;
import static tr.com.ixtenia.ybpb2b.ui.product.ProductDetailTest.loadPricesWithoutKola;

@Config(qualifiers = "sw600dp")
public class ProductDetailFragmentLandTest extends BackendTest {

    @Test
    public void aTabletShowsTheProductOnOneScreen() {
        final MenuActivity activity = openKola();

        StringBuilder screen = new StringBuilder();
        // visibleTexts appends each shown text of the container followed by a newline, so the
        // assertions match runs of consecutive lines.
        visibleTexts(activity.findViewById(R.id.rel_main_container), screen);
        assertTrue(screen.toString(), screen.toString().contains("Kola 1 L\n100001\n171.00 ₺/Koli\n180.00 ₺\n"));
        assertTrue(screen.toString(), screen.toString().contains("Gazlı içecek, koli içi 12 şişe\nAmbalaj\n12 x 1 L PET\nMenşei\nTürkiye\n"));
        // The photo pager of this product has a single page.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager_detail_photo)).getAdapter().getCount());
    }

    @Test
    public void withoutASpecialPriceTheListPriceIsShownAndOfferedInTheCartDialog() {
        final MenuActivity activity = openKola();
        // Before the prices are reloaded, the special price block is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_special_price).getVisibility());

        // loadPricesWithoutKola comes from the phone detail test; after it the product has only
        // its list price, 180.00 per Koli, and the special price block goes away.
        loadPricesWithoutKola(activity);
        waitUntil(() -> findText(activity.getWindow().getDecorView(), "180.00 ₺/Koli") != null);
        assertEquals(View.GONE, activity.findViewById(R.id.rel_special_price).getVisibility());

        activity.findViewById(R.id.btn_add_to_cart).performClick();
        waitUntil(() -> dialogShows(activity.getString(R.string.add)));
        assertTrue(dialogTexts(), dialogTexts().contains("Birim fiyatı : 180.00"));
    }

    /**
     * Returns only after the detail fragment is in the main container, so callers can read its
     * views at once.
     */
    private static MenuActivity openKola() {
        final MenuActivity activity = startAsCustomer("musteri@ybp.example", "Musteri123");
        waitUntil(() -> findText(activity.getWindow().getDecorView(), "Kola 1 L") != null);
        View row = findText(activity.getWindow().getDecorView(), "Kola 1 L");
        // The matched view is the product name text, but the click listener sits on an ancestor
        // row, so the loop climbs parents until it reaches one that has a listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.rel_main_container)
                instanceof ProductDetailFragmentLand);
        return activity;
    }
}
