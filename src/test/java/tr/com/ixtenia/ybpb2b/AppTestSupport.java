package tr.com.ixtenia.ybpb2b;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.navigation.NavigationView;
import com.orhanobut.hawk.Hawk;



import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;
import tr.com.ixtenia.ybpb2b.ui.ShowcaseFragment;
import tr.com.ixtenia.ybpb2b.ui.login.LoginFragment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for tests that run the real app under Robolectric: Retrofit posts its answers to the
 * main looper, so the looper is idled until what a test waits for has come.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Idles the main looper between checks so that answers posted to it get delivered. After 20
     * seconds of wall time it fails with an AssertionError. A condition that throws fails the test
     * at once, wrapped in an AssertionError.
     */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    // The texts of the showing dialogs go into the message, so a timed-out test
                    // shows which dialog, if any, stood in the way.
                    throw new AssertionError("timed out waiting; dialogs: " + dialogTexts());
                }
                shadowOf(Looper.getMainLooper()).idle();
                // The short sleep lets the network threads make progress before the next idle.
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            // Rethrown unchanged so the timeout message is not wrapped by the catch below.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // One more idle runs what was posted after the condition turned true, so callers see
        // settled views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True when a showing dialog holds a TextView with exactly this text. */
    public static boolean dialogShows(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null
                    && findText(dialog.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts MenuActivity, signs in through the drawer's profile item and waits until the app has
     * signed in (a customer then gets the delivery date picker).
     */
    public static MenuActivity signIn(String email, String password) {
        // setup() takes the activity through create, start and resume, which sends its startup
        // requests.
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        submitLogin(activity, email, password, false);
        waitUntil(() -> !AppState.getInstance().isGuest()
                && !(activity.getSupportFragmentManager().findFragmentById(R.id.rel_main_container) instanceof LoginFragment));
        return activity;
    }

    /**
     * Opens LoginFragment, types the credentials, sets remember-me and taps sign-in; it does not
     * wait for the answer.
     */
    public static void submitLogin(MenuActivity activity, String email, String password, boolean rememberMe) {
        openLogin(activity);
        ((EditText) activity.findViewById(R.id.edit_login_email)).setText(email);
        ((EditText) activity.findViewById(R.id.edit_login_password)).setText(password);
        ((SwitchCompat) activity.findViewById(R.id.switch_remember_me)).setChecked(rememberMe);
        activity.findViewById(R.id.btn_sign_in).performClick();
    }

    /** The window of the showing dialog that holds a TextView with exactly this text, or null. */
    public static View dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null
                    && findText(dialog.getWindow().getDecorView(), text) != null) {
                return dialog.getWindow().getDecorView();
            }
        }
        return null;
    }

    /** Waits for the guest start, then opens the drawer's profile item: LoginFragment for a guest. */
    public static void openLogin(MenuActivity activity) {
        // The drawer item is tapped only after the guest start has finished: ShowcaseFragment is
        // shown and a main user exists.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.rel_main_container)
                instanceof ShowcaseFragment && AppState.getInstance().getMainUser() != null);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_profile, 0);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.rel_main_container)
                instanceof LoginFragment);
    }

    /**
     * Texts of every showing dialog, used in timeout messages; empty when no dialog shows.
     */
    public static String dialogTexts() {
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                visibleTexts(dialog.getWindow().getDecorView(), out);
            }
        }
        return out.toString();
    }

    /** Appends the text of every shown TextView under the view, one a line. */
    public static void visibleTexts(View view, StringBuilder out) {
        // A hidden view hides its whole subtree, so nothing under it is appended.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals this one exactly. Unlike
     * visibleTexts it also looks inside hidden views. Returns null when nothing matches, and text
     * must not be null.
     */
    public static TextView findText(View view, String text) {
        // contentEquals compares characters, so spanned text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Starts MenuActivity as a new process would with remembered credentials (initSession signs in
     * with them), confirms the delivery date that the picker offers and waits for the products.
     */
    public static MenuActivity startSignedIn(String email, String password) {
        // These resets give the activity the start of a new process, whatever an earlier start
        // left behind.
        AppState.reset();
        MenuActivity.deliveryLoaded = false;
        Hawk.put("email", email);
        Hawk.put("password", password);
        Hawk.put("rememberMe", true);
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // A customer either gets the products at once or first gets the delivery date dialog with
        // its confirm button, so the wait covers both.
        waitUntil(() -> AppState.getInstance().getProducts() != null || dialogView(R.id.btn_confirm) != null);
        if (AppState.getInstance().getProducts() == null) {
            dialogView(R.id.btn_confirm).performClick();
            waitUntil(() -> AppState.getInstance().getProducts() != null);
        }
        return activity;
    }

    /** The view with this id in a showing dialog, or null. */
    public static View dialogView(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null
                    && dialog.getWindow().getDecorView().findViewById(id) != null) {
                return dialog.getWindow().getDecorView().findViewById(id);
            }
        }
        return null;
    }

    /** startSignedIn, then waits for the showcase. */
    public static MenuActivity startAsCustomer(String email, String password) {
        final MenuActivity activity = startSignedIn(email, password);
        waitUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.rel_main_container) instanceof ShowcaseFragment);
        return activity;
    }
}
