/*
 * Tests the catalog screen that the toolbar of a signed-in MenuActivity opens. It covers the
 * server's catalogs and their materials, switching catalogs, adding a material to the cart, and
 * writing the catalog PDF to public downloads and opening it. It also covers a refused storage
 * permission, an expired session, a user without catalogs, a material missing from the product
 * list, and a network failure after the screen was closed. openCatalog taps the toolbar item and
 * waits until the first catalog's materials are on screen. catalog finds the fragment by the tag
 * made from its class's toString.
 */
package tr.com.ixtenia.ybpb2b.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import okio.Okio;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

import tr.com.ixtenia.ybpb2b.BackendTest;
import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.datawork.CatalogMaterial;
import tr.com.ixtenia.ybpb2b.helper.AppState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.dialogShows;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.dialogView;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.findText;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.startSignedIn;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.waitUntil;

public class CatalogFragmentTest extends BackendTest {

    /** Opens the catalog from the toolbar and waits until the first catalog's materials show. */
    private static CatalogFragment openCatalog(MenuActivity activity) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_catalog, 0);
        // Waits until the fragment is attached, has a view, and shows Kola 1 L from the first
        // catalog, so callers get a loaded screen.
        waitUntil(() -> catalog(activity) != null && catalog(activity).getView() != null
                && findText(catalog(activity).getView(), "Kola 1 L") != null);
        return catalog(activity);
    }

    private static CatalogFragment catalog(MenuActivity activity) {
        return (CatalogFragment) activity.getSupportFragmentManager().findFragmentByTag(CatalogFragment.class.toString());
    }

    private static String pdfName() {
        Calendar c = Calendar.getInstance();
        // Calendar's month is zero-based, hence the +1. Day and month are not zero-padded, and the
        // name must match the one the app writes.
        return "İçecek Kataloğu-" + c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "."
                + c.get(Calendar.YEAR) + ".pdf";
    }

    @Test
    public void aCatalogListsTheServersMaterialsWithPricesAndOneGoesIntoTheCart() throws Exception {
        MenuActivity activity = startSignedIn("musteri@ybp.example", "Musteri123");
        CatalogFragment fragment = openCatalog(activity);
        View view = fragment.getView();

        assertNotNull(findText(view, "Gazoz 1 L"));
        assertNotNull(findText(view, "12 x 1 L PET"));
        // The first catalog's materials are filed under the İçecekler category.
        assertEquals("İçecekler", AppState.getInstance().getMaterials().get(0).getHierarchyItem().getDescription());

        ((Spinner) view.findViewById(R.id.spinnerCatalogId)).setSelection(1);
        // Selecting the spinner's second entry loads the second catalog, whose materials replace
        // those of the first.
        waitUntil(() -> findText(view, "Patates Cipsi 150 g") != null);
        assertNotNull(findText(view, "Atıştırmalık Kataloğu"));
        assertTrue(findText(view, "Kola 1 L") == null);
        // After the reload the list still has exactly one item decoration, so switching catalogs
        // adds no extra one.
        assertEquals(1, ((RecyclerView) view.findViewById(R.id.recycle_catalog_items)).getItemDecorationCount());
        for (CatalogMaterial material : AppState.getInstance().getMaterials()) {
            assertEquals("Atıştırmalıklar", material.getHierarchyItem().getDescription());
        }

        View row = findText(view, "Patates Cipsi 150 g");
        // Climbs from the name's TextView to the direct child of the RecyclerView, the row that
        // holds the add-to-cart button.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_add_to_cart).performClick();
        // The amount dialog states this material's unit price, 235.00 ₺/Koli.
        waitUntil(() -> dialogShows("Birim fiyatı : 235.00 ₺/Koli"));

        ((EditText) dialogView(R.id.edt_amount)).setText("3");
        dialogView(R.id.btn_add).performClick();
        // An amount of 3 yields a cart count of 1, so the count is of cart lines and not of units.
        waitUntil(() -> AppState.getInstance().getCartCount() == 1);
    }

    @Test
    public void thePdfThatTheServerBuiltIsWrittenUnderTheCatalogsName() throws Exception {
        // as a device does for an app that targets Android 7 or later
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        MenuActivity activity = startSignedIn("musteri@ybp.example", "Musteri123");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The downloads folder is created first, so the app can write the PDF into it.
        downloads.mkdirs();
        // as on a device, the public downloads lie in the external storage
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        final File pdf = new File(downloads, pdfName());

        openCatalog(activity).getView().findViewById(R.id.btn_download_pdf).performClick();
        // Both the written file and the viewer intent arrive asynchronously, so the test waits for
        // both.
        waitUntil(() -> pdf.length() > 0 && shadowOf(activity).peekNextStartedActivity() != null);

        // The bytes are decoded as windows-1254, the Turkish code page, so the PDF text can be
        // searched for the header and a material name.
        String text = new String(Files.readAllBytes(pdf.toPath()), "windows-1254");
        assertTrue(text.startsWith("%PDF"));
        assertTrue(text.contains("Kola 1 L"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // Reading the intent's URI must give the file's exact bytes, so the viewer is pointed at
        // the PDF that was written.
        assertTrue(Arrays.equals(Files.readAllBytes(pdf.toPath()),
                Okio.buffer(Okio.source(activity.getContentResolver().openInputStream(view.getData()))).readByteArray()));
        // File-URI checking is switched off again after the test.
        ReflectionHelpers.callStaticMethod(StrictMode.class, "disableDeathOnFileUriExposure");
    }

    @Test
    public void aRefusedStoragePermissionShowsItsMessage() throws Exception {
        MenuActivity activity = startSignedIn("musteri@ybp.example", "Musteri123");

        openCatalog(activity).getView().findViewById(R.id.btn_download_pdf).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Every requested permission is answered as denied and fed to the activity as the system's
        // callback would be.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertTrue(dialogShows(activity.getString(R.string.search_error_message)));
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // After a refusal, no PDF exists under the expected name.
        assertFalse(new File(downloads, pdfName()).exists());
    }

    @Test
    public void anExpiredSessionSignsInAgainAndTheCatalogLoads() throws Exception {
        MenuActivity activity = startSignedIn("musteri@ybp.example", "Musteri123");
        String oldSession = AppState.getInstance().getMainUser().getSessionId();
        backend.expireSessions();

        openCatalog(activity);

        // A different session id shows that opening the catalog signed in again after the backend
        // expired the old session.
        assertFalse(oldSession.equals(AppState.getInstance().getMainUser().getSessionId()));
    }

    @Test
    public void aUserWithoutCatalogsSeesAnEmptyCatalog() {
        MenuActivity activity = startSignedIn("musteri@ybp.example", "Musteri123");
        // The user's catalog list is emptied in place before the catalog opens, so the screen
        // finds none.
        AppState.getInstance().getMainUser().getCatalogs().clear();

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_catalog, 0);
        waitUntil(() -> catalog(activity) != null && catalog(activity).getView() != null);
        // With no catalogs, the error wrapper is shown.
        assertEquals(View.VISIBLE, catalog(activity).getView().findViewById(R.id.error_wrapper).getVisibility());
    }

    @Test
    public void aMaterialMissingFromTheProductListAddsNothing() {
        MenuActivity activity = startSignedIn("musteri@ybp.example", "Musteri123");
        // as if the server's product list lacked this catalog material
        AppState.getInstance().getProducts().getProductList().remove("100002");
        View row = findText(openCatalog(activity).getView(), "Gazoz 1 L");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_add_to_cart).performClick();
        waitUntil(() -> true);
        // No amount dialog opens for a material whose product is absent from the product list.
        assertNull(dialogView(R.id.edt_amount));
    }

    @Test
    public void aNetworkFailureAfterTheCatalogWasClosedShowsNothing() {
        MenuActivity activity = startSignedIn("musteri@ybp.example", "Musteri123");
        // The backend is stopped before the catalog opens, so the catalog's request fails.
        backend.stop();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_catalog, 0);
        // Pending transactions are run at once, first to show the catalog and then to close it, so
        // the fragment is gone before the failed request returns.
        activity.getSupportFragmentManager().executePendingTransactions();
        catalog(activity).getView().findViewById(R.id.btn_close).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();

        // Gives the failing request 1.5 seconds of wall time to come back before checking that no
        // network error dialog appeared.
        long end = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertNull(catalog(activity));
        assertFalse(dialogShows(activity.getString(R.string.network_error_message)));
    }
}
