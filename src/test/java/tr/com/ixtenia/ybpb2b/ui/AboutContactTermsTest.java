/*
 * Drives the drawer of a signed-in MenuActivity to the about, contacts and terms screens and
 * checks what fills the main container. Each test starts a signed-in activity against the backend
 * that BackendTest starts. It then runs a drawer item through the NavigationView's menu and drains
 * the main looper, so the fragment swap has happened before the view is read. The contacts test
 * follows a tapped row to the call intent it starts. The terms test removes the active network to
 * check that the page is then not shown.
 */
package tr.com.ixtenia.ybpb2b.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import tr.com.ixtenia.ybpb2b.BackendTest;
import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.helper.AppState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.dialogShows;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.findText;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.startSignedIn;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.waitUntil;

public class AboutContactTermsTest extends BackendTest {

    /**
     * Runs the menu item as a tap would. It then idles the main looper so the fragment transaction
     * the item triggers has run before the caller inspects the screen.
     */
    private static void openDrawerItem(MenuActivity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Reads the view of whichever fragment currently sits in the main container. It is used after
     * openDrawerItem has let the swap finish.
     */
    private static View mainView(MenuActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.rel_main_container).getView();
    }

    @Test
    public void aboutShowsTheAppsVersion() throws Exception {
        MenuActivity activity = startSignedIn("musteri@ybp.example", "Musteri123");

        openDrawerItem(activity, R.id.nav_info);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.rel_main_container) instanceof AboutFragment);
        assertEquals("1.0.0", ((TextView) mainView(activity).findViewById(R.id.txt_version)).getText().toString());
    }

    @Test
    public void contactsListTheServersSupportContactsAndATapDials() throws Exception {
        MenuActivity activity = startSignedIn("musteri@ybp.example", "Musteri123");
        assertTrue(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_contact).isVisible());
        // CALL_PHONE is granted before the tap. The test then expects the row's click to start an
        // ACTION_CALL intent directly.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        openDrawerItem(activity, R.id.nav_contact);

        View list = mainView(activity);
        assertNotNull(findText(list, "Ayşe Demir"));
        assertNotNull(findText(list, "destek@ybp.example"));
        assertNotNull(findText(list, "Mehmet Kaya"));
        // The number's TextView is not the row itself. The loop climbs the parents until it
        // reaches the view with id container, which is what the test clicks.
        View row = findText(list, "2125550102");
        while (row.getId() != R.id.container) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The shown digits 2125550102 are dialed as tel:+902125550102, so the +90 prefix is added
        // to what the list displays.
        assertEquals("tel:+902125550102", call.getDataString());
    }

    @Test
    public void termsOpenThePageAndWithoutANetworkTheMessageShows() throws Exception {
        MenuActivity activity = startSignedIn("musteri@ybp.example", "Musteri123");

        openDrawerItem(activity, R.id.nav_terms);
        WebView page = mainView(activity).findViewById(R.id.web_page);
        assertEquals(activity.getString(R.string.gizlilik_url), shadowOf(page).getLastLoadedUrl());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees the device as offline on the next terms
        // attempt.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Moving to about and back makes the terms item run again, now without a network.
        openDrawerItem(activity, R.id.nav_info);
        openDrawerItem(activity, R.id.nav_terms);
        assertTrue(dialogShows(activity.getString(R.string.network_error_message)));
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.rel_main_container) instanceof WebFragment);
    }
}
