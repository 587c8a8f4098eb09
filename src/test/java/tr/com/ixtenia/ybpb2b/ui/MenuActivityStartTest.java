/*
 * Runs MenuActivity under the plain Robolectric runner instead of BackendTest, so no backend
 * answers. It first checks the layout: the drawer, the toolbar, the drawer's showcase item and the
 * toolbar's cart item must all exist. It then waits for the network error dialog that start-up
 * must raise when the server cannot be reached.
 */
package tr.com.ixtenia.ybpb2b.ui;

import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tr.com.ixtenia.ybpb2b.R;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.dialogShows;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityStartTest {

    @Test
    public void withNoBackendTheGuestSignInShowsTheNetworkError() {
        final MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();

        assertNotNull(activity.findViewById(R.id.drawer_layout));
        assertTrue(activity.findViewById(R.id.toolbar) instanceof Toolbar);
        Menu drawerMenu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertNotNull(drawerMenu.findItem(R.id.nav_showcase));
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_cart));
        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);

        final String message = activity.getString(R.string.network_error_message);
        // No action happens between setup and this wait, so the dialog has to come from start-up
        // alone.
        waitUntil(() -> dialogShows(message));
    }
}
