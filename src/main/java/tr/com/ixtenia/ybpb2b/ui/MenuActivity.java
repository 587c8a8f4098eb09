/*
 * Hosts the app's main screen: a toolbar, a navigation drawer and one fragment container, together
 * with the login flow that decides whether the session runs as a signed-in user or as a guest. On
 * creation it opens a session through initSession and signIn, which call the API and on success
 * pass through finishLogin to showMainFragment. Results are stored in the AppState singleton, and
 * this activity observes it: every change runs update, which refreshes the toolbar items and
 * resyncs user data when a Customer is passed. Stored credentials live in Hawk under the session_*
 * string keys, and the request body is built in the shared params map before each ApiClientHolder
 * call.
 */
package tr.com.ixtenia.ybpb2b.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.orhanobut.hawk.Hawk;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.net.ssl.SSLHandshakeException;

import tr.com.ixtenia.ybpb2b.BaseActivity;
import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.datawork.Customer;
import tr.com.ixtenia.ybpb2b.datawork.GeneralDefinitions;
import tr.com.ixtenia.ybpb2b.datawork.HierarchyItem;
import tr.com.ixtenia.ybpb2b.datawork.MasterData;
import tr.com.ixtenia.ybpb2b.datawork.Products;
import tr.com.ixtenia.ybpb2b.datawork.User;
import tr.com.ixtenia.ybpb2b.datawork.YBPApi;
import tr.com.ixtenia.ybpb2b.gcm.RegistrationIntentService;
import tr.com.ixtenia.ybpb2b.helper.AlertHelper;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.DeviceInfo;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;
import tr.com.ixtenia.ybpb2b.network.ApiClient;
import tr.com.ixtenia.ybpb2b.network.ApiClientHolder;
import tr.com.ixtenia.ybpb2b.network.callback.ApiCallback;
import tr.com.ixtenia.ybpb2b.network.callback.RequestCallback;
import tr.com.ixtenia.ybpb2b.network.callback.ReauthCallback;
import tr.com.ixtenia.ybpb2b.ui.order.OrderApprovalFragment;
import tr.com.ixtenia.ybpb2b.ui.login.LoginFragment;
import tr.com.ixtenia.ybpb2b.ui.profile.ProfileFragment;

public class MenuActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        Observer, ReauthCallback {
    /**
     * Static, so one set is shared by every instance of this activity and outlives each of them; a
     * listener stays in it until removePricesListener is called. Wrapping it in synchronizedSet
     * makes add and remove atomic.
     */
    private static final Set<PricesListener> priceListeners =
            Collections.synchronizedSet(new HashSet<PricesListener>(4, 0.75f));
    /**
     * Bound by ButterKnife.bind in onCreate, so it is null until that call has run.
     */
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    /**
     * Delivery date in milliseconds used for product requests. It is set in loadDeliveryProducts,
     * and createProductsCallback later copies it into AppState's active filter.
     */
    public static long deliveryTime;
    /**
     * Once true, loadDeliveryProducts stops repeating its first-load branch; afterwards only staff
     * mode sends a new product request.
     */
    public static boolean deliveryLoaded = false;

    private MenuItem cartItem;
    private MenuItem accountItem;
    private MenuItem infoItem;
    private MenuItem loginItem;
    private Toolbar toolbar;
    /**
     * Read from Hawk in initSession and cleared when stored credentials are rejected. signIn
     * checks it to choose between a credential login and a guest login.
     */
    private boolean rememberMe;
    /**
     * True when onCreate received a saved state. showMainFragment reads it so that it does not
     * create a second ShowcaseFragment.
     */
    private boolean restored = false;
    private String email;
    private String password;
    /**
     * Request body reused by login and signIn. It is created once in onCreate, so keys from an
     * earlier call remain, and each new credential login overwrites the same keys.
     */
    private HashMap params;
    private FirebaseAnalytics analytics;

    /**
     * Persists credentials only when both are non-null, and in the same step sets AppState's guest
     * flag: true when either value is null, false otherwise. accountItem may still be null here,
     * since menu items exist only after onCreateOptionsMenu.
     */
    private void saveCredentials(String email, String password, boolean rememberMe) {
        if (email != null && password != null) {
            Hawk.put(getString(R.string.session_email), email);
            Hawk.put(getString(R.string.session_password), password);
            Hawk.put(getString(R.string.session_rememberme), rememberMe);

            AppState.getInstance().setGuest(false);
            if (accountItem != null) {
                accountItem.setVisible(true);
            }
        } else {
            AppState.getInstance().setGuest(true);
            if (accountItem != null) {
                accountItem.setVisible(false);
            }
        }
    }

    /**
     * Chooses the first fragment after login. With removePrevious, the back stack is cleared and
     * customers get ShowcaseFragment while other users get ProfileFragment. Without it, nothing
     * happens if the container view is absent, and a new ShowcaseFragment is made only when the
     * activity was not restored.
     */
    private void showMainFragment(boolean removePrevious) {
        Fragment fr = null;

        if (removePrevious) {
            clearBackStack();
            if (AppState.getInstance().getMainUser().getIsCustomer()) {
                fr = new ShowcaseFragment();
            } else {
                fr = new ProfileFragment();
            }
        } else {
            final View container = findViewById(R.id.rel_main_container);
            if (container == null) {
                return;
            }

            if (restored) {
                ShowcaseFragment oldFragment =
                        (ShowcaseFragment) getSupportFragmentManager().findFragmentByTag(ShowcaseFragment.class.toString());
            } else {
                fr = new ShowcaseFragment();
            }
        }

        if (fr != null) {
            replaceFragment(fr);
        }
    }

    /**
     * Tells the server which customer AppState now has selected. On success the returned user
     * replaces the main user. A 401 code triggers a silent re-login with the stored credentials,
     * and once that finishes a select-customer error is shown. Failures and server-side failure
     * texts become info dialogs.
     */
    private void syncUserData() {
        RequestCallback<YBPApi> callback = new RequestCallback<YBPApi>() {
            @Override
            public void onFailure(Throwable e) {
                AlertHelper helper;
                if (e instanceof SSLHandshakeException) {
                    helper = getAlertHelper();
                    helper.showInfoDialog(MenuActivity.this, getString(R.string.error),
                            getString(R.string.error_secure_connection_not_found));
                } else {
                    helper = getAlertHelper();
                    helper.showInfoDialog(MenuActivity.this, getString(R.string.error),
                            getString(R.string.network_error_message));
                }
            }

            @Override
            public void onError(String error) {
                AlertHelper helper = getAlertHelper();
                helper.showInfoDialog(MenuActivity.this, getString(R.string.error),
                        getString(R.string.unexpected_error_string));
            }

            @Override
            public void onSuccess(YBPApi response) {
                if (response.getCode() == 401) {
                    login(null, null, true, false, new ReauthCallback() {
                        @Override
                        public void onDone() {
                            AlertHelper helper = getAlertHelper();
                            helper.showInfoDialog(MenuActivity.this, getString(R.string.error),
                                    getString(R.string.select_customer_error));
                        }
                    });
                } else {
                    if (response.getFailure() != null) {
                        AlertHelper helper = getAlertHelper();
                        helper.showInfoDialog(MenuActivity.this, getString(R.string.error),
                                response.getFailure());
                    } else {
                        AppState.getInstance().setMainUser(response.getUser());
                    }
                }
            }
        };

        // This local map hides the params field, so the selectCustomer body holds only these two
        // keys and leaves the login body untouched.
        HashMap params = new HashMap<>();
        params.put("sessionId", AppState.getInstance().getSessionId());
        params.put("customerId", AppState.getInstance().getSelectedCustomer().getId());

        ApiClientHolder.initWithBody(params, this);
        ApiClientHolder.getInstance().getService().selectCustomer(callback);
    }

    /**
     * Applies the bold font to each top-level item and to every item of a non-empty submenu.
     * Submenus are walked only one level deep.
     */
    private void setupNavigationMenu() {
        Menu menu = navigationView.getMenu();

        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);

            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    UiUtils.applyBoldFont(this, subMenuItem);
                }
            }

            UiUtils.applyBoldFont(this, mi);
        }
    }

    /**
     * Any status other than SUCCESS counts as unavailable, and initSession then skips push token
     * registration.
     */
    private boolean isPlayServicesAvailable() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        return status == ConnectionResult.SUCCESS;
    }

    /**
     * Default callback for loadDeliveryProducts when no other work is passed in. After any
     * successful response, including a 401, it checks whether the main user must change password,
     * so that dialog can appear on top of a re-login.
     */
    private RequestCallback<YBPApi> createProductsCallback() {
        return new RequestCallback<YBPApi>() {
            @Override
            public void onFailure(Throwable e) {
                AlertHelper helper = getAlertHelper();
                helper.showInfoDialog(MenuActivity.this, getString(R.string.error),
                        getString(R.string.network_error_message));
            }

            @Override
            public void onError(String error) {
                AlertHelper helper = getAlertHelper();
                helper.showInfoDialog(MenuActivity.this, getString(R.string.error),
                        getString(R.string.unexpected_error_string));
            }

            @Override
            public void onSuccess(YBPApi response) {
                // A 401 means the session expired. login re-authenticates with the stored
                // credentials and its callback does nothing, so products are not requested again
                // afterwards.
                if (response.getCode() == 401) {
                    login(null, null, true, false, new ReauthCallback() {
                        @Override
                        public void onDone() {}
                    });
                } else if (response.getFailure() == null) {
                    AppState.getInstance().setProducts(response.getProducts());

                    // Guests have no delivery date, so the active filter is set only for signed-in
                    // users. For example, a deliveryTime of 1000 becomes the filter string "1000".
                    if (!AppState.getInstance().isGuest()) {
                        AppState.getInstance().setActiveFilter(String.valueOf(deliveryTime));
                    }
                } else {
                    AlertHelper helper = getAlertHelper();
                    helper.showInfoDialog(MenuActivity.this, getString(R.string.error),
                            response.getFailure());
                }

                if (AppState.getInstance().getMainUser().getPasswordShouldChange().equals("true")) {
                    AlertHelper helper = new AlertHelper();
                    helper.showChangePasswordDialog(MenuActivity.this);
                }
            }
        };
    }

    /**
     * Opens the profile entry by position: the fourth menu item is checked and handled as if
     * tapped. The size check keeps getItem(3) from going out of range when the menu has fewer than
     * four items.
     */
    public void selectProfileItem() {
        if (navigationView != null) {
            if (navigationView.getMenu() != null && navigationView.getMenu().size() >= 4) {
                navigationView.getMenu().getItem(3).setChecked(true);
                onNavigationItemSelected(navigationView.getMenu().getItem(3));
            }
        }
    }

    public void hideAccountItem() {
        if (accountItem != null) {
            accountItem.setVisible(false);
        }
    }

    public void hideCartItem() {
        if (cartItem != null) {
            cartItem.setVisible(false);
        }
    }

    public void hideInfoItem() {
        if (infoItem != null) {
            infoItem.setVisible(false);
        }
    }

    public void hideLoginItem() {
        if (loginItem != null) {
            loginItem.setVisible(false);
        }
    }

    /**
     * Re-authenticates for callers that got a 401. Null arguments fall back to the credentials
     * stored in Hawk. The params body is filled only when both values are known. Whether a
     * credential login or a guest login is sent depends on AppState's current guest flag, not on
     * the arguments.
     */
    public void login(String email, String password, boolean rememberMe, boolean showMessage,
                      final ReauthCallback callback) {
        final String oldEmail = Hawk.get(getString(R.string.session_email));

        final String oldPassword = Hawk.get(getString(R.string.session_password));

        this.email = email == null ? oldEmail : email;
        this.password = password == null ? oldPassword : password;

        if (this.email != null && this.password != null) {
            params.put(getString(R.string.param_name), this.email);
            params.put(getString(R.string.param_password), this.password);
            params.put(getString(R.string.param_userType), DeviceInfo.getUserType(this));
            params.put(getString(R.string.param_browserType), DeviceInfo.getBrowserType(this));
        }

        final RequestCallback<YBPApi> loginCallback = new RequestCallback<YBPApi>() {
            @Override
            public void onFailure(Throwable e) {
                AlertHelper helper = getAlertHelper();
                helper.showInfoDialog(MenuActivity.this, getString(R.string.error),
                        getString(R.string.network_error_message));
                replaceFragment(new LoginFragment());
            }

            @Override
            public void onError(String error) {
                AlertHelper helper = getAlertHelper();
                helper.showInfoDialog(MenuActivity.this, getString(R.string.error),
                        getString(R.string.unexpected_error_string));
                replaceFragment(new LoginFragment());
            }

            @Override
            public void onSuccess(YBPApi response) {
                if (response.getFailure() != null) {
                    // When showMessage is false a failure is silent. callback.onDone still runs
                    // below, so callers carry on even though the user was not restored.
                    if (showMessage) {
                        AlertHelper helper = getAlertHelper();
                        helper.showInfoDialog(MenuActivity.this, getString(R.string.error),
                                response.getFailure());
                    }
                } else {
                    saveCredentials(MenuActivity.this.email, MenuActivity.this.password, rememberMe);

                    final AppState appState = AppState.getInstance();
                    appState.setMainUser(response.getUser());

                    UiUtils.hideKeyboard(MenuActivity.this);
                }

                // Runs on success and on server-side failure, but not on network failure or error.
                // Those two paths show a dialog and switch to LoginFragment instead.
                callback.onDone();
            }
        };

        if (!AppState.getInstance().isGuest()) {
            ApiClientHolder.initWithBody(params, this);
            ApiClientHolder.getInstance().getService().login(loginCallback);
        } else {
            ApiClientHolder.initService(this);
            ApiClientHolder.getInstance().getService().loginGuest(loginCallback);
        }
    }

    /**
     * Completes a successful login. It stores the user, rewrites the saved credentials from the
     * email and password fields, refreshes the drawer header, and loads products only when the
     * user started the login. When credentials exist it registers the device for push before
     * showing the main fragment.
     */
    public void finishLogin(YBPApi result, boolean rememberMe, boolean userInitiated) {
        UiUtils.hideKeyboard(this);

        // The old keys are deleted first, so when the fields are null saveCredentials leaves
        // nothing stored and the session becomes a guest one.
        Hawk.delete(getString(R.string.session_email));
        Hawk.delete(getString(R.string.session_password));
        Hawk.delete(getString(R.string.session_rememberme));
        AppState.getInstance().setMainUser(result.getUser());
        saveCredentials(email, password, rememberMe);

        refreshNavigationHeader();
        if (userInitiated) {
            loadDeliveryProducts(null);
        }

        if (email != null && password != null) {
            // These values come from Hawk under the "token" and "amazonArn" keys and are sent as
            // they are, even when nothing is stored there.
            final String pushToken = Hawk.get("token");
            final String amazonARN = Hawk.get("amazonArn");

            HashMap params = new HashMap();
            params.put("sessionId", result.getUser().getSessionId());
            params.put("mobileSessionId", pushToken);
            params.put("amazonArn", amazonARN);
            params.put("deviceId", DeviceInfo.getDeviceId(this));

            ApiClientHolder.initWithBody(params, this);
            // The main fragment appears whatever the outcome of device registration, so a failed
            // registration never blocks the user.
            ApiClientHolder.getInstance().getService().registerDevice(new RequestCallback() {
                @Override
                public void onFailure(Throwable e) {
                    showMainFragment(userInitiated);
                }

                @Override
                public void onError(String error) {
                    showMainFragment(userInitiated);
                }

                @Override
                public void onSuccess(Object response) {
                    showMainFragment(userInitiated);
                }
            });
        } else {
            showMainFragment(userInitiated);
        }
    }

    /**
     * Main login entry. A credential login is sent when the rememberMe field is set or the user
     * started the login; otherwise a guest login is sent. The rememberMe argument is used only
     * when finishLogin stores the credentials. Materials are cleared before the request so no
     * stale data remains if the user changes.
     */
    public void signIn(String email, String password, boolean rememberMe, boolean showError, final boolean userInitiated) {
        // A null argument falls back to the Hawk value, so this branch expects credentials to be
        // stored when it runs without them.
        if (MenuActivity.this.rememberMe || userInitiated) {
            MenuActivity.this.email = email == null ?
                    Hawk.get(getString(R.string.session_email)).toString() : email;
            MenuActivity.this.password = password == null ?
                    Hawk.get(getString(R.string.session_password)).toString() : password;
            params.put(getString(R.string.param_name), MenuActivity.this.email);
            params.put(getString(R.string.param_password), MenuActivity.this.password);
            params.put(getString(R.string.param_userType), DeviceInfo.getUserType(this));
            params.put(getString(R.string.param_browserType), DeviceInfo.getBrowserType(this));
        }

        AppState.getInstance().setMaterials(null);
        RequestCallback<YBPApi> loginApiCallback = new RequestCallback<YBPApi>() {
            @Override
            public void onFailure(Throwable e) {
                e.printStackTrace();

                AlertHelper helper;
                if (e instanceof SSLHandshakeException) {
                    helper = getAlertHelper();
                    helper.showInfoDialog(MenuActivity.this, getString(R.string.error),
                            getString(R.string.error_secure_connection_not_found));
                } else {
                    helper = getAlertHelper();
                    helper.showInfoDialog(MenuActivity.this, getString(R.string.error),
                            getString(R.string.network_error_message));
                }
            }

            @Override
            public void onError(String error) {
                AlertHelper helper = getAlertHelper();
                helper.showInfoDialog(MenuActivity.this, getString(R.string.error),
                        getString(R.string.unexpected_error_string));
            }

            @Override
            public void onSuccess(YBPApi result) {
                if (result.getFailure() != null) {
                    if (showError) {
                        AlertHelper helper = getAlertHelper();
                        helper.showInfoDialog(MenuActivity.this, getString(R.string.error),
                                result.getFailure());
                    } else {
                        // stored credentials were rejected: forget them and sign in again without them
                        if (result.getFailure().equals("Kullanıcı adı veya şifre yanlış")) {
                            if (Hawk.get(getString(R.string.session_email)) != null) {
                                AlertHelper helper = getAlertHelper();
                                helper.showInfoDialog(MenuActivity.this, getString(R.string.error),
                                        result.getFailure());

                                Hawk.delete(getString(R.string.session_email));
                                Hawk.delete(getString(R.string.session_password));
                                Hawk.delete(getString(R.string.session_rememberme));
                                MenuActivity.this.rememberMe = false;
                                MenuActivity.this.email = null;
                                MenuActivity.this.password = null;
                                // After the reset, the rememberMe field is false and userInitiated
                                // is false, so this retry takes the guest route and cannot loop.
                                signIn(null, null, true,
                                        false, false);
                            } else {
                                replaceFragment(new LoginFragment());
                            }
                        } else {
                            replaceFragment(new LoginFragment());
                        }
                    }
                } else {
                    // A customer who has not accepted the agreement is shown it in a web dialog
                    // before login can finish. The dialog gets the result and credentials so the
                    // login can continue from there. Without a network only an error is shown and
                    // login stops.
                    if (result.getUser().getMasterData().getAgreementAccepted().equals("false")
                            && result.getUser().getIsCustomer()) {
                        if (UiUtils.isNetworkAvailable(MenuActivity.this)) {
                            AlertHelper helper = getAlertHelper();
                            helper.showWebDialog(MenuActivity.this, getString(R.string.string_user_conditions),
                                    getString(R.string.gizlilik_url), result, MenuActivity.this.email,
                                    MenuActivity.this.password, MenuActivity.this.rememberMe);
                        } else {
                            AlertHelper helper = getAlertHelper();
                            helper.showInfoDialog(MenuActivity.this, getString(R.string.error),
                                    getString(R.string.network_error_message));
                        }
                    } else {
                        finishLogin(result, rememberMe, userInitiated);
                    }
                }
            }
        };

        if (MenuActivity.this.rememberMe || userInitiated) {
            ApiClientHolder.initWithBody(params, this);
            ApiClientHolder.getInstance().getService().login(loginApiCallback);
        } else {
            ApiClientHolder.initService(this);
            ApiClientHolder.getInstance().getService().loginGuest(loginApiCallback);
        }
    }

    /**
     * Entry point called from onCreate. It loads the remembered flag (false when nothing is
     * stored), then starts a non-user-initiated signIn, so a remembered user is logged in with
     * stored credentials and anyone else as a guest. When Play services are available, it
     * separately fetches the Firebase instance token and hands it to RegistrationIntentService.
     */
    public void initSession() {
        rememberMe = Hawk.get(getString(R.string.session_rememberme), false).booleanValue();
        UiUtils.hideKeyboard(this);
        signIn(null, null, true, false, false);

        if (isPlayServicesAvailable()) {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            if (task.isSuccessful()) {
                                final String token = task.getResult().getToken();
                                final Intent intent = new Intent(getApplicationContext(), RegistrationIntentService.class);
                                intent.putExtra("token", token);
                                startService(intent);
                            }
                        }
                    });
        }
    }

    /**
     * Updates the drawer for the current session. Signed-in users get a header with name and
     * email, and the contact and logout entries become visible; guests have both entries hidden.
     * The info item is hidden when blockageOrder is "false" but is not shown here otherwise. The
     * main user's cart count is copied into AppState at the end.
     */
    public void refreshNavigationHeader() {
        final AppState appState = AppState.getInstance();
        if (!appState.isGuest()) {
            View headerView = navigationView.inflateHeaderView(R.layout.nav_header_menu);
            TextView name = (TextView) headerView.findViewById(R.id.nav_bar_header);
            TextView email = (TextView) headerView.findViewById(R.id.nav_bar_email);

            email.setText(getMasterData().geteMailAddress());
            name.setText(getMasterData().getName() + " " + getMasterData().getSurname());

            navigationView.getMenu().findItem(R.id.nav_contact).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_logout).setVisible(true);
        } else {
            navigationView.getMenu().findItem(R.id.nav_contact).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_logout).setVisible(false);
        }

        if (infoItem != null) {
            if (getMasterData().getBlockageOrder().equals("false"))
                infoItem.setVisible(false);
        }

        AppState.getInstance().setCartCount(AppState.getInstance().getMainUser().getCartCount());
    }

    /**
     * Rebuilds the current fragment's view: the detach is committed at once with commitNow so that
     * the separate attach transaction then runs on a fragment that is already detached.
     */
    public void removeCurrentFragment() {
        final Fragment f = getSupportFragmentManager().findFragmentById(R.id.rel_main_container);

        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.detach(f);
        // with fragment 1.3 a detach and an attach in one transaction leave the view as it was
        ft.commitNow();
        ft = getSupportFragmentManager().beginTransaction();
        ft.attach(f);
        ft.commit();
    }

    /**
     * The listener is held in the static set, so it is called by loadActionPrices on any instance
     * until it is removed.
     */
    public void addPricesListener(PricesListener listener) {
        priceListeners.add(listener);
    }

    /**
     * Lazily created. onCreate already sets it, so this matters only if it is called before
     * onCreate.
     */
    public FirebaseAnalytics getAnalytics() {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this);
        }

        return analytics;
    }

    /**
     * Fetches action prices for the active filter and the given delivery date, but only for
     * signed-in customers. When that check fails, neither callback nor listeners are called. On
     * success the caller's callback runs first, then every registered PricesListener gets the same
     * result.
     */
    public void loadActionPrices(String deliveryDate, final ApiCallback callback) {
        if (!AppState.getInstance().isGuest()
                && (AppState.getInstance().getMainUser().getIsCustomer() ||
                (AppState.getInstance().isCustomerSelectable() && AppState.getInstance().getMainUser().getIsCustomer()))) {
            ApiClientHolder.initService(this);
            ApiClientHolder.getInstance().getService().getActionPrices(AppState.getInstance().getMainUser().getSessionId(),
                    AppState.getInstance().getActiveFilter(), deliveryDate, this.getResources().getString(R.string.param_actionPrices),
                    new RequestCallback<YBPApi>() {
                @Override
                public void onFailure(Throwable e) {
                    callback.onFailure(e);
                }

                @Override
                public void onError(String error) {
                    callback.onError(error);
                }

                @Override
                public void onSuccess(YBPApi result) {
                    callback.onApiResult(result);

                    for (PricesListener l : priceListeners) {
                        l.onPricesLoaded(result);
                    }
                }
            });
        }
    }

    /**
     * Loads the product list once per process, chosen by the session type. The first match wins:
     * only-distribution-channel users, guests, then staff or customers. Non-staff customers are
     * only shown a delivery date picker and no request is sent here. After the first load, only
     * staff mode fetches again, using today's date each time.
     */
    public void loadDeliveryProducts(RequestCallback<YBPApi> additionalWork) {
        final RequestCallback<YBPApi> finalWork;
        if (additionalWork != null) {
            finalWork = additionalWork;
        } else {
            finalWork = createProductsCallback();
        }

        if (!deliveryLoaded) {
            // The stored delivery date is three comma-separated parts whose middle part is
            // increased by one. For example, a middle part of 4 becomes 5, and the parts are
            // joined with hyphens before being parsed to milliseconds.
            if (getMasterData() != null && getMasterData().getOnlyDistributionChannel()) {
                // the month part of the stored delivery date is zero-based
                String[] dateText = getMasterData().getDeliveryDate().split(",");
                int month = Integer.parseInt(dateText[1]) + 1;
                String date = dateText[0] + "-" + month + "-" + dateText[2];
                long millis = UiUtils.parseDateToMillis(date);
                deliveryTime = millis;

                ApiClientHolder.initService(this);
                ApiClientHolder.getInstance().getService().getDeliveryProducts(AppState.getInstance().getMainUser().getSessionId(),
                        String.valueOf(millis), this.getResources().getString(R.string.param_actionProduct), finalWork);
                // Set after the request is sent, not when it completes, so a failed request is not
                // retried by a later call.
                deliveryLoaded = true;
            } else if (AppState.getInstance().isGuest()) {
                ApiClientHolder.initService(this);
                ApiClientHolder.getInstance().getService().getGuestProducts(finalWork);
            } else if (AppState.getInstance().isStaffMode() || AppState.getInstance().getMainUser().getIsCustomer()) {
                if (!AppState.getInstance().isStaffMode()) {
                    // The flag is set before a date is picked, so a later call does not reopen the
                    // picker. The request for the picked date is not sent from this method.
                    getAlertHelper().showDatePickerDialog(this, getDeliveryDates());
                    deliveryLoaded = true;
                    return;
                }

                deliveryLoaded = true;
                deliveryTime = UiUtils.getTodayMillis();

                ApiClientHolder.initService(this);
                ApiClientHolder.getInstance().getService().getDeliveryProducts(AppState.getInstance().getMainUser().getSessionId(),
                        String.valueOf(deliveryTime), this.getResources().getString(R.string.param_actionProduct), finalWork);
            }
        } else {
            if (AppState.getInstance().isStaffMode()) {
                deliveryLoaded = true;
                deliveryTime = UiUtils.getTodayMillis();

                ApiClientHolder.initService(this);
                ApiClientHolder.getInstance().getService().getDeliveryProducts(AppState.getInstance().getMainUser().getSessionId(),
                        String.valueOf(deliveryTime), this.getResources().getString(R.string.param_actionProduct), finalWork);
            }
        }
    }

    /**
     * Reads AppState on every call, so callers always see the user from the latest login or
     * customer sync.
     */
    public User getMainUser() {
        return AppState.getInstance().getMainUser();
    }

    /**
     * Like addFragment, but commitAllowingStateLoss lets it run after the activity state has been
     * saved, in which case the change can be lost on restore.
     */
    public void openFragmentWithBackStack(Fragment fr, String backValue) {
        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.rel_main_container, fr, fr.toString());
        ft.addToBackStack(backValue);
        ft.commitAllowingStateLoss();
    }

    /**
     * Replaces without adding to the back stack, so Back does not return to the previous fragment.
     * Each fragment is tagged with its own toString value.
     */
    public void replaceFragment(Fragment fr) {
        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.rel_main_container, fr, fr.toString());
        ft.commit();
    }

    /**
     * Adds the replacement to the back stack under the given name, and uses a plain commit, which
     * fails if the state has already been saved.
     */
    public void addFragment(Fragment fr, String value) {
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.rel_main_container, fr, fr.toString());
        transaction.addToBackStack(value);
        transaction.commit();
    }

    /**
     * The pop and the new transaction run in order, so the top entry is swapped and the back stack
     * depth stays the same. For example, with entries A and B, the result is A followed by the new
     * fragment.
     */
    public void replaceFragmentWithBackStack(Fragment fr, String backValue) {
        getSupportFragmentManager().popBackStack();

        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.rel_main_container, fr, fr.toString());
        ft.addToBackStack(backValue);
        ft.commitAllowingStateLoss();
    }

    public void setToolbarTitle(String title) {
        if (title != null) {
            if (toolbar != null) {
                toolbar.setTitle(title);
            }
        }
    }

    public void showAccountItem() {
        if (accountItem != null) {
            accountItem.setVisible(true);
        }
    }

    public void showCartItem() {
        if (cartItem != null) {
            cartItem.setVisible(true);
        }
    }

    public void showInfoItem() {
        if (infoItem != null) {
            infoItem.setVisible(true);
        }
    }

    /**
     * Only guests see the login item. For signed-in users the call does nothing, so it cannot undo
     * hideLoginItem.
     */
    public void showLoginItem() {
        if (loginItem != null) {
            if (AppState.getInstance().isGuest()) {
                loginItem.setVisible(true);
            }
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removePricesListener(PricesListener listener) {
        priceListeners.remove(listener);
    }

    /**
     * These four ReauthCallback and API callback methods are empty, so passing this activity as a
     * callback causes no reaction on completion, failure or error.
     */
    @Override
    public void onFailure(Throwable e) {

    }

    @Override
    public void onError(String error) {

    }

    /**
     * This getter and those below read from the current main user or AppState on every call, so
     * they reflect the most recent login or sync.
     */
    @Override
    public Map<String, HierarchyItem> getHierarchy() {
        return getMainUser().getHierarchyList();
    }

    @Override
    public void onApiResult(YBPApi api) {

    }

    @Override
    public void onDone() {

    }

    @Override
    public Products getProducts() {
        return AppState.getInstance().getProducts();
    }

    @Override
    public GeneralDefinitions getGeneralDefinitions() {
        return getMainUser().getGeneralDefinitions();
    }

    @Override
    public MasterData getMasterData() {
        return getMainUser().getMasterData();
    }

    /**
     * Back first closes an open drawer. With an empty back stack it shows an exit dialog instead
     * of letting the activity finish; otherwise it pops the top fragment.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                AlertHelper helper = new AlertHelper();
                helper.showExitDialog(this);
                return;
            }

            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The order matters here. ButterKnife must bind the drawer and navigation view before the
     * toggle and menu setup use them. params must exist and restored must be set before
     * initSession starts a login that fills params and later reads restored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_menu);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        AppState.getInstance().addObserver(this);
        ButterKnife.bind(this);

        params = new HashMap();
        ApiClient.clearLoadingDialog();

        if (toolbar != null) {
            toolbar.setOnMenuItemClickListener(new androidx.appcompat.widget.Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Each case is wrapped in a block followed by break. The info item shows the
                    // user's warning message only when blockageOrder is "true", and it disables
                    // itself for a short time so repeated taps do not stack dialogs.
                    switch (item.getItemId()) {
                        case R.id.menu_login: {
                            selectProfileItem();
                        }
                        break;
                        case R.id.menu_info: {
                            if (getMasterData().getBlockageOrder().equals("true")) {
                                UiUtils.disableTemporarily(infoItem);

                                AlertHelper helper = getAlertHelper();
                                helper.showInfoDialog(MenuActivity.this, getString(R.string.error),
                                        (getMainUser().getWarningMessage()));
                            }
                        }
                        break;
                        case R.id.menu_catalog: {
                            CatalogFragment.newInstance(null, null)
                                    .show(getSupportFragmentManager(), CatalogFragment.class.toString());
                        }
                        break;
                        case R.id.menu_cart: {
                            openFragmentWithBackStack(new OrderApprovalFragment(), OrderApprovalFragment.class.toString());
                        }
                        break;
                    }

                    return true;
                }
            });
        }

        androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        setupNavigationMenu();
        navigationView.setNavigationItemSelectedListener(this);

        restored = savedInstanceState != null;
        initSession();
    }

    /**
     * Menu items are available only after this runs; until then the show and hide helpers do
     * nothing. Guests and staff lose the cart and info items, while other users trigger
     * refreshCartCount, whose AppState change then reaches update.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);

        cartItem = menu.findItem(R.id.menu_cart);
        infoItem = menu.findItem(R.id.menu_info);
        loginItem = menu.findItem(R.id.menu_login);

        if (AppState.getInstance().isGuest() || AppState.getInstance().isStaffMode()) {
            hideCartItem();
            hideAccountItem();
            hideInfoItem();
        } else {
            AppState.getInstance().refreshCartCount();
        }

        if (!AppState.getInstance().isGuest()) {
            hideLoginItem();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppState.getInstance().deleteObserver(this);
    }

    /**
     * Every navigation entry except logout clears the back stack before replacing the fragment, so
     * drawer destinations always start at the root. Logout only shows the dialog and clears the
     * stack. The login item is shown first and hidden again for the profile entry. Returning true
     * marks the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        showLoginItem();
        Fragment f = null;
        Bundle bundle = null;

        switch (item.getItemId()) {
            case R.id.nav_showcase:
                clearBackStack();
                f = new ShowcaseFragment();
                replaceFragment(f);
                break;
            case R.id.nav_category:
                clearBackStack();
                f = new CategoryFragment();
                replaceFragment(f);
                break;
            case R.id.nav_campaign:
                clearBackStack();
                f = new ProductListFragment();
                bundle = new Bundle();
                bundle.putBoolean("isCampaign", true);
                f.setArguments(bundle);
                replaceFragment(f);
                break;
            case R.id.nav_profile:
                clearBackStack();
                hideLoginItem();

                // Guests get LoginFragment in place of a profile, since they have no user to show.
                if (!AppState.getInstance().isGuest()) {
                    f = new ProfileFragment();
                    replaceFragment(f);
                } else {
                    f = new LoginFragment();
                    replaceFragment(f);
                }
                break;
            case R.id.nav_info:
                clearBackStack();
                f = new AboutFragment();
                replaceFragment(f);
                break;
            case R.id.nav_contact:
                clearBackStack();
                f = new ContactListFragment();
                replaceFragment(f);
                break;
            case R.id.nav_terms:
                // The terms page is loaded from the network, so without a connection only an error
                // dialog is shown and the container keeps its current fragment.
                clearBackStack();
                if (UiUtils.isNetworkAvailable(this)) {
                    f = new WebFragment();
                    bundle = new Bundle();
                    bundle.putString("url", getString(R.string.gizlilik_url));
                    f.setArguments(bundle);
                    replaceFragment(f);
                } else {
                    getAlertHelper().showInfoDialog(this, getString(R.string.error), getString(R.string.network_error_message));
                }
                break;
            case R.id.nav_logout:
                AlertHelper helper = new AlertHelper();
                helper.showLogoutDialog(this);
                clearBackStack();
                break;
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }

        return true;
    }

    /**
     * Request codes 1 and 3 share one handler: an empty result or a first grant other than GRANTED
     * shows the search error dialog. Other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 1:
            case 3: {
                if (!(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    AlertHelper helper = new AlertHelper();
                    helper.showInfoDialog(this, getString(R.string.error),
                            getString(R.string.search_error_message));
                }
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void popTopFragment() {
        getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every entry. The count check skips the call
     * when the stack is already empty.
     */
    public void clearBackStack() {
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void disableAccountItem() {
        if (accountItem != null) {
            accountItem.setEnabled(false);
        }
    }

    public void enableAccountItem() {
        if (accountItem != null) {
            accountItem.setEnabled(true);
        }
    }

    /**
     * Runs on every AppState change. The cast of o is valid because onCreate registers this
     * observer only on AppState. The cart badge shows the count, and the cart item is hidden at
     * zero. When the argument is a Customer, the new selection is sent to the server through
     * syncUserData.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (!AppState.getInstance().isGuest()) {
            hideLoginItem();
        }

        boolean customerSelected = arg instanceof Customer;

        if (AppState.getInstance().isGuest() || AppState.getInstance().isStaffMode()) {
            hideCartItem();
            hideAccountItem();
            hideInfoItem();
        } else {
            if (infoItem != null) {
                if (getMasterData().getBlockageOrder().equals("false"))
                    hideInfoItem();
                else
                    showInfoItem();
            }

            int totalCount = ((AppState) o).getCartCount();

            if (cartItem != null) {
                final Drawable drawable = cartItem.getIcon();

                // The cart icon must be a LayerDrawable for the badge to be drawn; any other
                // drawable makes this cast throw.
                UiUtils.setBadgeCount(this, (LayerDrawable) drawable, String.valueOf(totalCount));

                if (totalCount == 0) {
                    hideCartItem();
                } else {
                    showCartItem();
                }
            }

            showAccountItem();
        }

        if (customerSelected) {
            syncUserData();
        }
    }

    public String[] getDeliveryDates() {
        return getMainUser().getDeliveryDates();
    }

    /**
     * Called once for each successful loadActionPrices request, after that request's own callback
     * has run.
     */
    public interface PricesListener {
        void onPricesLoaded(YBPApi result);
    }
}
