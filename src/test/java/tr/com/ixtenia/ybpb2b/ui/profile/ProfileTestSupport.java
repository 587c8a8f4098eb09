package tr.com.ixtenia.ybpb2b.ui.profile;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.hawk.Hawk;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

import static tr.com.ixtenia.ybpb2b.AppTestSupport.findText;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.visibleTexts;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.waitUntil;

/** Signs a user in through MenuActivity's own start (remembered credentials) and opens the profile from the drawer. */
final class ProfileTestSupport {

    /** The controller of the activity that signIn started last. */
    static ActivityController<MenuActivity> controller;

    private ProfileTestSupport() {
    }

    /** A customer also confirms the first delivery date, which loads the products. */
    static MenuActivity signIn(String email, String password, boolean customer) {
        // AppState and deliveryLoaded are static and keep their values between tests, so they are
        // cleared before each sign-in. Otherwise an earlier test's user and delivery state would
        // carry over.
        AppState.reset();
        MenuActivity.deliveryLoaded = false;
        Hawk.put("email", email);
        Hawk.put("password", password);
        Hawk.put("rememberMe", true);
        // setup() runs create, start, post-create and resume and makes the activity visible, which
        // starts the sign-in.
        controller = Robolectric.buildActivity(MenuActivity.class).setup();
        final MenuActivity activity = controller.get();
        // signed in once finishLogin's device registration has put the main fragment in place
        waitUntil(() -> AppState.getInstance().getMainUser() != null && !AppState.getInstance().isGuest()
                && activity.getSupportFragmentManager().findFragmentById(R.id.rel_main_container) != null);
        if (customer) {
            waitUntil(() -> dialogView("Onayla") != null);
            dialogView("Onayla").performClick();
            waitUntil(() -> AppState.getInstance().getProducts() != null);
        }
        return activity;
    }

    static ProfileFragment openProfile(final MenuActivity activity) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_profile));
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.rel_main_container)
                instanceof ProfileFragment);
        return (ProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rel_main_container);
    }

    /** Selects the phone tab and returns the page the pager then shows. */
    static Fragment selectTab(ProfileFragment profile, int index) {
        ((TabLayout) profile.getView().findViewById(R.id.tabs)).getTabAt(index).select();
        waitUntil(() -> true);
        for (Fragment page : profile.getChildFragmentManager().getFragments()) {
            // The page the pager shows is taken to be the one whose user-visible hint is set. The
            // method gives null if no page has it.
            if (page.getUserVisibleHint()) {
                return page;
            }
        }
        return null;
    }

    /** A view with this text in a showing dialog, or null. */
    static TextView dialogView(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dialogs dismissed since, so only those still showing are
            // searched.
            if (dialog.isShowing() && dialog.getWindow() != null) {
                TextView found = findText(dialog.getWindow().getDecorView(), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The nearest ancestor of the view that holds a view with the id. */
    static View rowOf(View view, int id) {
        View v = view;
        // The view itself counts, since findViewById also matches the view it is called on.
        while (v != null && v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    static String screen(View view) {
        StringBuilder out = new StringBuilder();
        visibleTexts(view, out);
        return out.toString();
    }
}
