/*
 * Covers sign-in paths against the test backend. A good login fills the drawer header and pairs an
 * earlier push token with the user. A wrong password keeps the login screen and stores nothing.
 * Remembered credentials sign in again on the next start. Stored credentials the server rejects
 * are removed while the app goes on as a guest. Credentials are kept in Hawk, so the tests read
 * and seed it directly.
 */
package tr.com.ixtenia.ybpb2b.ui.login;

import android.content.Intent;
import android.view.Menu;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;

import tr.com.ixtenia.ybpb2b.BackendTest;
import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.gcm.RegistrationIntentService;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;
import tr.com.ixtenia.ybpb2b.ui.ShowcaseFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.dialogShows;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.findText;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.signIn;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.submitLogin;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.waitUntil;

public class SignInTest extends BackendTest {
    /**
     * The server's wrong-login text, compared literally with dialog contents by two tests.
     */
    private static final String WRONG_LOGIN = "Kullanıcı adı veya şifre yanlış";

    private static View drawerHeader(MenuActivity activity) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // getHeaderCount() - 1 picks the last added header, which is index 0 when the drawer has
        // one.
        return nav.getHeaderView(nav.getHeaderCount() - 1);
    }

    @Test
    public void signingInShowsTheUserInTheDrawerAndRegistersThePushToken() {
        Intent token = new Intent().putExtra("token", "push-token-1");
        // The registration service handles the token before anyone signs in. The assertions below
        // expect the backend to receive it, paired with the email, after sign-in.
        Robolectric.buildIntentService(RegistrationIntentService.class, token).create().handleIntent();

        MenuActivity activity = signIn("musteri@ybp.example", "Musteri123");

        assertNotNull(findText(drawerHeader(activity), "Ali Yıldız"));
        assertNotNull(findText(drawerHeader(activity), "musteri@ybp.example"));
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertTrue(menu.findItem(R.id.nav_contact).isVisible());
        assertTrue(menu.findItem(R.id.nav_logout).isVisible());
        // The device registration is answered after sign-in and may come later, so the test waits
        // before reading the first device.
        waitUntil(() -> !backend.devices().isEmpty());
        JsonObject device = backend.devices().get(0);
        assertEquals("musteri@ybp.example", device.get("email").getAsString());
        assertEquals("push-token-1", device.get("mobileSessionId").getAsString());
    }

    @Test
    public void aWrongPasswordShowsTheServersFailureAndStoresNothing() {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        submitLogin(activity, "musteri@ybp.example", "Yanlis123", true);

        waitUntil(() -> dialogShows(WRONG_LOGIN));
        // The login fragment must still fill the main container, so a failed login does not
        // navigate away.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.rel_main_container) instanceof LoginFragment);
        assertTrue(AppState.getInstance().isGuest());
        // The session email is read with the same resource key the logout test checks, and it must
        // not have been written.
        assertNull(Hawk.get(activity.getString(R.string.session_email)));
    }

    @Test
    public void rememberedCredentialsSignInAtTheNextStart() {
        MenuActivity first = Robolectric.buildActivity(MenuActivity.class).setup().get();
        submitLogin(first, "musteri@ybp.example", "Musteri123", true);
        // signed in once the device registration's answer has put the showcase back
        waitUntil(() -> !AppState.getInstance().isGuest() && first.getSupportFragmentManager()
                .findFragmentById(R.id.rel_main_container) instanceof ShowcaseFragment);
        // Remember-me is stored as a Boolean under its resource key.
        assertEquals(Boolean.TRUE, Hawk.get(first.getString(R.string.session_rememberme)));

        // clearAppState comes from BackendTest. Hawk is left as it is, so the next activity can
        // only sign in from what the first one stored.
        clearAppState();
        MenuActivity next = Robolectric.buildActivity(MenuActivity.class).setup().get();

        waitUntil(() -> !AppState.getInstance().isGuest()
                && findText(drawerHeader(next), "musteri@ybp.example") != null);
        assertEquals("Musteri123", Hawk.get(next.getString(R.string.session_password)));
    }

    @Test
    public void storedCredentialsTheServerRejectsAreForgottenAndTheAppGoesOnAsGuest() {
        // Seeds Hawk under literal keys as an earlier session could have left them. The password
        // no longer matches, so the server refuses it at start.
        Hawk.put("email", "musteri@ybp.example");
        Hawk.put("password", "EskiSifre1");
        Hawk.put("rememberMe", true);

        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();

        // The failure dialog and the showcase must both appear: the app reports the error and
        // still continues to the guest showcase.
        waitUntil(() -> dialogShows(WRONG_LOGIN) && activity.getSupportFragmentManager()
                .findFragmentById(R.id.rel_main_container) instanceof ShowcaseFragment);
        assertTrue(AppState.getInstance().isGuest());
        assertNull(Hawk.get("email"));
        assertNull(Hawk.get("password"));
    }
}
