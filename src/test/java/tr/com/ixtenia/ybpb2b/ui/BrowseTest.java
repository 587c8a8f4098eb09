/*
 * Exercises a customer's browsing in MenuActivity against the backend. A test signs in from
 * credentials put in Hawk, picks and confirms a delivery date, then uses the showcase, the
 * category tree and its product grid, campaigns, search and image loading. The screen helpers
 * share the activity field that signIn sets, so tests that use them call signIn first; confirm
 * waits until AppState holds the products that later screens read. Some tests open a screen before
 * the date is confirmed, or expire the backend's sessions, to check that the screen still fills
 * once products arrive or after a fresh sign-in. Tests marked sw600dp run against the tablet
 * layouts.
 */
package tr.com.ixtenia.ybpb2b.ui;

import android.app.Dialog;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.OkHttpClient;

import tr.com.ixtenia.ybpb2b.BackendTest;
import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.adapter.CampaignAdapter;
import tr.com.ixtenia.ybpb2b.adapter.CategoryAdapter;
import tr.com.ixtenia.ybpb2b.adapter.product.ProductAdapter;
import tr.com.ixtenia.ybpb2b.datawork.HierarchyItem;
import tr.com.ixtenia.ybpb2b.datawork.ShowcaseItem;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.CdnImageLoader;
import tr.com.ixtenia.ybpb2b.helper.GlideProvider;
import tr.com.ixtenia.ybpb2b.image.ImageUrlModel;
import tr.com.ixtenia.ybpb2b.network.ApiClient;
import tr.com.ixtenia.ybpb2b.ui.product.ProductComboPagerFragment;
import tr.com.ixtenia.ybpb2b.ui.product.ProductPagerFragment;
import tr.com.ixtenia.ybpb2b.ui.product.productland.ComboDetailFragmentLand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.dialogShows;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.findText;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.waitUntil;

/** A customer browses: the showcase, the categories and their products with prices, campaigns, search. */
public class BrowseTest extends BackendTest {

    /**
     * Set by signIn and read by the other helpers, so it is null until signIn has run.
     */
    private MenuActivity activity;

    /** Signs in with stored credentials; returns the delivery-date dialog that a customer gets first. */
    private Dialog signIn() {
        // Stored credentials with rememberMe set let MenuActivity sign in during setup. No login
        // screen is driven; the test only waits for the dialog carrying the confirm text.
        Hawk.put("email", "musteri@ybp.example");
        Hawk.put("password", "Musteri123");
        Hawk.put("rememberMe", true);
        activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        waitUntil(() -> dialogShows(activity.getString(R.string.confirm)));
        // The latest shown dialog is taken to be the delivery-date dialog that the wait above
        // found.
        return ShadowDialog.getLatestDialog();
    }

    /** Picks a day of January 2027 in the date picker that the dialog's change button opens. */
    private void chooseDay(Dialog dateDialog, int day) {
        dateDialog.findViewById(R.id.btn_change).performClick();
        // The picker appears as a fragment tagged Datepickerdialog only after the change click is
        // handled, so the test waits for it before casting.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        // The month argument is zero-based, so 0 is January. Tapping the picker's OK button then
        // hands the chosen day back to the date dialog.
        picker.onDayOfMonthSelected(2027, 0, day);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
    }

    private void confirm(Dialog dateDialog) {
        dateDialog.findViewById(R.id.btn_confirm).performClick();
        // Products appear in AppState once the confirmed date's data has loaded, which marks the
        // end of confirmation for the callers.
        waitUntil(() -> AppState.getInstance().getProducts() != null);
    }

    private void openDrawerItem(int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        waitUntil(() -> true);
    }

    private View screen() {
        return activity.getWindow().getDecorView();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.rel_main_container);
    }

    /** Taps a row of the expandable category list by its text, once it is laid out. */
    private void tapCategoryRow(final String text) {
        // performItemClick needs the row's flat position, which getPositionForView gives only for
        // a laid-out row. That is why the wait for the text comes first.
        final ExpandableListView list = activity.findViewById(R.id.exp_category);
        waitUntil(() -> findText(list, text) != null);
        View row = findText(list, text);
        list.performItemClick(row, list.getPositionForView(row), 0);
        waitUntil(() -> true);
    }

    /**
     * True once the product image holds a bitmap that was not decoded from the no_image
     * placeholder, that is, a loaded server image.
     */
    private boolean showsServerImage(View row) {
        Drawable drawable = ((ImageView) row.findViewById(R.id.img_product)).getDrawable();
        return drawable instanceof BitmapDrawable
                && shadowOf(((BitmapDrawable) drawable).getBitmap()).getCreatedFromResId() != R.drawable.no_image;
    }

    @Test
    public void theShowcaseListsTheServersItemsWithPricesAndImagesAndATapOpensTheProduct() {
        confirm(signIn());

        final RecyclerView showcase = activity.findViewById(R.id.recycle_order_approval);
        waitUntil(() -> findText(showcase, "Kola 1 L") != null);
        // The backend's showcase holds three items, and the adapter must show all of them.
        assertEquals(3, showcase.getAdapter().getItemCount());
        assertNotNull(findText(showcase, "Patates Cipsi 150 g"));
        assertNotNull(findText(showcase, "180.00 ₺"));
        assertNotNull(findText(showcase, "171.00 ₺/Koli"));
        // Images load asynchronously, so the first row is polled until its placeholder has been
        // replaced.
        waitUntil(() -> showsServerImage(showcase.getChildAt(0)));

        // an item with a special price and no list price shows the special price
        AppState.getInstance().getMainUser().getShowcaseList().put("100004", new Gson().fromJson(
                "{id: '100004', description: 'Patates Cipsi 150 g', price: '235.00', imageUrl: ''}", ShowcaseItem.class));
        ((ShowcaseFragment) shown()).showProducts(AppState.getInstance().getProducts());
        // showProducts rebuilds the rows from the edited showcase map. The new 100004 entry's
        // price therefore shows as 235.00 ₺/Koli without another server call.
        waitUntil(() -> findText(showcase, "235.00 ₺/Koli") != null);

        // The first row is item 100001, and the pager it opens receives that id under productId.
        showcase.getChildAt(0).performClick();
        waitUntil(() -> shown() instanceof ProductPagerFragment);
        assertEquals("100001", shown().getArguments().getString("productId"));
    }

    @Test
    public void aCategoryListsItsProductsAtThePricesOfTheChosenDate() {
        Dialog dateDialog = signIn();
        // Day 13 of January 2027 is chosen instead of the offered default, so the grid must show
        // that date's prices.
        chooseDay(dateDialog, 13);
        confirm(dateDialog);
        openDrawerItem(R.id.nav_category);
        tapCategoryRow("İçecekler");
        CategoryAdapter categories = (CategoryAdapter) ((ExpandableListView) activity.findViewById(R.id.exp_category)).getExpandableListAdapter();
        categories.getChildrenCount(1);
        assertEquals("Gazlı İçecekler", categories.getChildAt(0, 0).getDescription());
        tapCategoryRow("Gazlı İçecekler");

        // Waiting for 165.00 ₺/Koli, the special price for the chosen day, makes sure the grid
        // shows that date's prices and not just any layout.
        waitUntil(() -> shown() instanceof ProductListFragment && findText(screen(), "165.00 ₺/Koli") != null);
        GridView products = activity.findViewById(R.id.grid_products);
        // Only two of the category's products are listed; Limonata, which has no list price, is
        // left out, as checked below.
        assertEquals(2, products.getAdapter().getCount());
        assertNotNull(findText(products, "Kola 1 L"));
        assertNotNull(findText(products, "180.00 ₺/Koli"));
        assertNotNull(findText(products, "Gazoz 1 L"));
        assertNotNull(findText(products, "150.00 ₺/Koli"));
        // Limonata of this category has no list price
        assertNull(findText(products, "Limonata 1 L"));
        // a row that showed a special price, reused for a product without one, drops that price
        Map<String, String> kolaOnly = Collections.singletonMap("100001", "165.00");
        // A separate adapter holds the grid's first two products, with a special price only for
        // 100001. Row 0's view is then passed back as the convertView for row 1, the way a list
        // recycles rows.
        ProductAdapter adapter = new ProductAdapter(activity, Arrays.asList(((ProductAdapter) products.getAdapter()).getItem(0),
                ((ProductAdapter) products.getAdapter()).getItem(1)), kolaOnly, "1010");
        View row = adapter.getView(0, null, products);
        assertNull(findText(adapter.getView(1, row, products), "165.00 ₺/Koli"));

        products.getChildAt(0).performClick();
        waitUntil(() -> shown() instanceof ProductPagerFragment);
        // The special price of the tapped product reaches the pager's arguments as the raw string
        // 165.00.
        assertEquals("165.00", shown().getArguments().getString("specialPrice"));
    }

    @Test
    public void campaignModeListsTheCombosAndATapOpensTheCombo() {
        confirm(signIn());
        openDrawerItem(R.id.nav_campaign);

        waitUntil(() -> findText(screen(), "Kola ve Gazoz alana Su bedava") != null);
        GridView combos = activity.findViewById(R.id.grid_products);
        assertEquals(2, combos.getAdapter().getCount());
        assertNotNull(findText(combos, "Atıştırmalıklarda koli indirimi"));
        // A one-element array lets the anonymous observer set a flag that the test can read
        // afterwards.
        final boolean[] redrawn = {false};
        combos.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redrawn[0] = true;
            }
        });
        ((CampaignAdapter) combos.getAdapter()).notifyDataSetChanged();
        // notifyDataSetChanged must reach registered observers, which is how the grid learns to
        // redraw.
        assertTrue(redrawn[0]);

        combos.getChildAt(0).performClick();
        waitUntil(() -> shown() instanceof ProductComboPagerFragment);
        // The first combo tile carries combo id K100 into ProductComboPagerFragment's arguments.
        assertEquals("K100", shown().getArguments().getString("comboId"));
    }

    @Test
    public void searchFindsAProductByPartOfItsNameAndNothingForAnUnknownName() {
        confirm(signIn());
        openDrawerItem(R.id.nav_category);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        final RecyclerView results = activity.findViewById(R.id.recycle_category);

        // Expanding the search view also hides toolbar items, which the end of the test checks
        // come back.
        search.setIconified(false);
        search.setQuery("Cips", false);
        waitUntil(() -> findText(results, "Patates Cipsi 150 g") != null);
        // A single match fills the result list, and the category tree is hidden while results
        // show.
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.exp_category).getVisibility());

        search.setQuery("Çay", false);
        waitUntil(() -> true);
        // A name with no match empties the result adapter instead of keeping the earlier Cips
        // result.
        assertEquals(0, results.getAdapter().getItemCount());

        search.setQuery("", false);
        waitUntil(() -> true);
        // An empty query switches back to the category tree and hides the result list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exp_category).getVisibility());
        assertEquals(View.GONE, results.getVisibility());

        // closing the search brings back the items that opening it hid
        assertFalse(toolbar.getMenu().findItem(R.id.menu_catalog).isVisible());
        search.setIconified(true);
        waitUntil(() -> true);
        assertTrue(toolbar.getMenu().findItem(R.id.menu_catalog).isVisible());
    }

    /** A category that the server sends without subcategories. */
    private void addCategoryWithoutChildren() {
        // children is an empty object, so this category has nothing to expand and no subcategory
        // to open.
        AppState.getInstance().getMainUser().getHierarchyList().put("30", new Gson().fromJson(
                "{\"id\": \"30\", \"description\": \"Kahvaltılık\", \"children\": {}}", HierarchyItem.class));
    }

    @Test
    public void aCategoryWithoutSubcategoriesOpensNothing() {
        confirm(signIn());
        addCategoryWithoutChildren();
        openDrawerItem(R.id.nav_category);
        tapCategoryRow("Kahvaltılık");
        // The tap leaves CategoryFragment in place; no product list is opened.
        assertTrue(shown() instanceof CategoryFragment);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletACategoryTileWithoutSubcategoriesOpensNothing() {
        confirm(signIn());
        addCategoryWithoutChildren();
        openDrawerItem(R.id.nav_category);
        ((View) findText(screen(), "Kahvaltılık").getParent()).performClick();
        waitUntil(() -> true);
        // On the tablet layout the tile's parent view is tapped, and an empty category keeps the
        // category screen.
        assertTrue(shown() instanceof CategoryFragment);
    }

    @Test
    public void aProductListOpenedBeforeTheDateIsConfirmedShowsTheProductsThatThenArrive() {
        Dialog dateDialog = signIn();
        // The category and product list are opened while the date dialog is still up, before any
        // products exist. confirm comes last.
        openDrawerItem(R.id.nav_category);
        tapCategoryRow("İçecekler");
        tapCategoryRow("Gazlı İçecekler");
        confirm(dateDialog);
        waitUntil(() -> findText(screen(), "Gazoz 1 L") != null);
        // The product list opened earlier fills once products arrive, instead of staying empty.
        assertTrue(shown() instanceof ProductListFragment);
    }

    @Test
    public void campaignsOpenedBeforeTheDateIsConfirmedShowTheCombosThatThenArrive() {
        Dialog dateDialog = signIn();
        openDrawerItem(R.id.nav_campaign);
        confirm(dateDialog);
        waitUntil(() -> findText(screen(), "Kola ve Gazoz alana Su bedava") != null);
    }

    @Test
    public void anExpiredSessionSignsInAgainForTheProductsOfTheDateAndForThePrices() {
        Dialog dateDialog = signIn();
        // Sessions expire between sign-in and confirmation, so loading the date's products meets
        // an expired session and has to sign in again.
        backend.expireSessions();
        confirm(dateDialog);
        final RecyclerView showcase = activity.findViewById(R.id.recycle_order_approval);
        waitUntil(() -> findText(showcase, "Kola 1 L") != null);

        openDrawerItem(R.id.nav_category);
        // Sessions expire a second time before the category taps, so the price request for Su also
        // needs a fresh sign-in.
        backend.expireSessions();
        tapCategoryRow("İçecekler");
        tapCategoryRow("Su");

        // A price from the Su list on screen shows that the price load succeeded after signing in
        // again.
        waitUntil(() -> findText(screen(), "72.00 ₺/Koli") != null);
        assertTrue(shown() instanceof ProductListFragment);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletCategoryTilesLeadToAProductGridWithPricesAndCampaignsToTheComboDetail() {
        confirm(signIn());
        openDrawerItem(R.id.nav_category);
        ((View) findText(screen(), "Atıştırmalıklar").getParent()).performClick();
        // On tablets, categories are tiles; the text's parent is clicked, first the top category
        // and then its Cips subcategory.
        waitUntil(() -> findText(screen(), "Cips") != null);
        ((View) findText(screen(), "Cips").getParent()).performClick();

        waitUntil(() -> findText(screen(), "235.00 ₺/Koli") != null);
        RecyclerView products = activity.findViewById(R.id.recycle_products);
        // One chips product is listed, and it shows both 235.00 ₺/Koli and 250.00 ₺/Koli.
        assertEquals(1, products.getAdapter().getItemCount());
        assertNotNull(findText(products, "Patates Cipsi 150 g"));
        assertNotNull(findText(products, "250.00 ₺/Koli"));

        openDrawerItem(R.id.nav_campaign);
        waitUntil(() -> findText(screen(), "Atıştırmalıklarda koli indirimi") != null);
        final RecyclerView combos = activity.findViewById(R.id.recycle_products);
        assertEquals(2, combos.getAdapter().getItemCount());
        // On tablets the second combo tile opens ComboDetailFragmentLand with comboId K200, where
        // the phone test gets ProductComboPagerFragment.
        combos.getChildAt(1).performClick();
        waitUntil(() -> shown() instanceof ComboDetailFragmentLand);
        assertEquals("K200", shown().getArguments().getString("comboId"));
    }

    @Test
    public void westOfGmtThePickerOffersTheServersDaysAndSendsTheChosenOneWithoutChangingTheDevicesZone() {
        // The JVM-wide default zone is set behind GMT. The finally block resets it so that later
        // tests run in the usual zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            Dialog dateDialog = signIn();
            // In this zone the date dialog must still read the first offered day as 11.01.2027.
            assertNotNull(findText(dateDialog.getWindow().getDecorView(), "11.01.2027"));
            chooseDay(dateDialog, 13);
            DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
            // Day 13 is among the offered days, while day 16 lies outside them.
            assertFalse(picker.isOutOfRange(2027, 0, 13));
            assertTrue(picker.isOutOfRange(2027, 0, 16));
            confirm(dateDialog);
            // The active filter holds the chosen day as an epoch-millisecond string, compared
            // exactly.
            assertEquals("1799798400000", AppState.getInstance().getActiveFilter());
            // The app must not have changed the JVM default zone while handling the date.
            assertEquals("America/New_York", TimeZone.getDefault().getID());
        } finally {
            // Passing null makes the next lookup take the system's default zone again.
            TimeZone.setDefault(null);
        }
    }

    @Test
    public void aPickerOpenedAgainOffersOnlyItsOwnDates() {
        signIn();
        // The dates come as year,month,day with a zero-based month, so 2027,0,20 must show as
        // 20.01.2027 and not as a date from the earlier picker.
        activity.getAlertHelper().showDatePickerDialog(activity, new String[]{"2027,0,20", "2027,0,21"});
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "20.01.2027"));
    }

    @Test
    public void anImageRequestCarriesItsSignatureAndTheCdnTryGivesItsConnectionBack() throws Exception {
        // withSignature wraps the string in an ObjectKey, so the request's signature equals a
        // fresh ObjectKey of the same string.
        assertEquals(new ObjectKey("v2"), GlideProvider.getImageManager(RuntimeEnvironment.getApplication())
                .loadModel("https://shop.portal.example/B2B-Web/images/100001.png").withSignature("v2").getSignature());

        OkHttpClient client = ApiClient.createHttpClient(null, RuntimeEnvironment.getApplication());
        // The fetcher is built by the CDN loader from the app's HTTP client and the cdn_base_url
        // string resource, for a model made from the server's image URL.
        DataFetcher<InputStream> fetcher = new CdnImageLoader(client, RuntimeEnvironment.getApplication().getString(R.string.cdn_base_url))
                .buildLoadData(new ImageUrlModel("https://shop.portal.example/B2B-Web/images/100001.png"), 0, 0, new Options()).fetcher;
        final InputStream[] image = new InputStream[1];
        // Only the success callback is needed here; the stream is kept in a one-element array so
        // the wait below can see it.
        fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<InputStream>() {
            @Override
            public void onDataReady(InputStream data) {
                image[0] = data;
            }

            @Override
            public void onLoadFailed(Exception e) {
            }
        });
        waitUntil(() -> image[0] != null);
        // The stream is read to the end so the response body is fully consumed before cleanup
        // runs.
        while (image[0].read() != -1) {
        }
        fetcher.cleanup();
        // One connection left in the pool after cleanup shows that the fetch handed its connection
        // back instead of dropping it.
        assertEquals(1, client.connectionPool().connectionCount());
    }
}
