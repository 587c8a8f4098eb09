/*
 * Starts MenuActivity with nobody signed in, using the backend that BackendTest provides. It waits
 * until the showcase fragment fills the main container and shows a product name from the server.
 * It then checks the guest drawer: the showcase entry is visible, while the logout and contact
 * entries are hidden.
 */
package tr.com.ixtenia.ybpb2b.ui;

import android.view.Menu;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import tr.com.ixtenia.ybpb2b.BackendTest;
import tr.com.ixtenia.ybpb2b.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.findText;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.waitUntil;

public class GuestStartTest extends BackendTest {

    @Test
    public void aGuestSeesTheShowcaseOfTheServer() {
        final MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();

        // Both conditions are needed because the fragment can be attached before the server's
        // products have been drawn into it.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.rel_main_container)
                instanceof ShowcaseFragment && findText(activity.getWindow().getDecorView(), "Patates Cipsi 150 g") != null);

        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertTrue(menu.findItem(R.id.nav_showcase).isVisible());
        assertFalse(menu.findItem(R.id.nav_logout).isVisible());
        assertFalse(menu.findItem(R.id.nav_contact).isVisible());
    }
}
