/*
 * Shows a product combo as tabbed pages and lets the user add it to the cart once the server's
 * combo conditions allow it. When the view is created, it reads comboId and comboType from the
 * arguments, resets the shared OrderSession and subscribes to it. It then loads the combo details
 * with one of two requests, chosen by type. A successful load fills the pager and sends the
 * session summary for validation through ConditionsCallback. That callback updates OrderSession,
 * whose notifications reach update and switch the add-to-cart controls on or off. Any request
 * answered with 401 logs in again and repeats itself.
 */
package tr.com.ixtenia.ybpb2b.ui.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.adapter.product.ComboPagerAdapter;
import tr.com.ixtenia.ybpb2b.datawork.YBPApi;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.FragmentViewLogger;
import tr.com.ixtenia.ybpb2b.helper.OrderSession;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;
import tr.com.ixtenia.ybpb2b.network.ApiClientHolder;
import tr.com.ixtenia.ybpb2b.network.callback.RequestCallback;
import tr.com.ixtenia.ybpb2b.network.callback.ReauthCallback;
import tr.com.ixtenia.ybpb2b.ui.BaseFragment;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

public class ProductComboPagerFragment extends BaseFragment implements Observer {
    @BindView(R.id.tabs)
    TabLayout tabLayout;

    @BindView(R.id.cv_add_to_cart_button)
    CardView cv_add_to_cart;

    @BindView(R.id.btn_add_to_cart)
    Button btn_add_to_cart;

    /**
     * Found with findViewById in onCreateView rather than bound by ButterKnife.
     */
    ViewPager viewPager;
    private ComboPagerAdapter pagerAdapter;
    private String[] menuTitles;

    /**
     * Read from the arguments in onCreateView. A non-null value at the next view creation sends
     * that pass down the branch that opens a fresh copy of this fragment.
     */
    private String comboId;
    /**
     * Package-visible so ConditionsCallback can read it. It must be present in the arguments,
     * because onCreateView calls equals on it. "1" picks the percent path, and any other value
     * picks the paid path.
     */
    String comboType;
    Unbinder unbinder;

    /**
     * Limits network-failure dialogs from the two load requests to one per visit. The first
     * failure shows a dialog and raises this to 1, later failures stay silent, and onPause sets it
     * back to 0.
     */
    private int errorCount = 0;

    /**
     * Requests the combo details with getComboDetails when comboType is not "1". On success it
     * stores the product in OrderSession, builds a new pager adapter from the menuTitles already
     * set by onCreateView, and starts validation.
     */
    private void loadPaidCombo() {
        ApiClientHolder.initService(getActivity());
        ApiClientHolder.getInstance().getService().getComboDetails(AppState.getInstance().getMainUser().getSessionId(), comboId, comboType,
                new RequestCallback<YBPApi>() {

                    @Override
                    public void onFailure(Throwable t) {
                        if (errorCount < 1) {
                            getAlertHelper().showInfoDialog(getActivity(),
                                    getString(R.string.error),
                                    getString(R.string.network_error_message));
                            errorCount++;
                        }
                    }

                    @Override
                    public void onError(String t) {
                        getAlertHelper().showInfoDialog(getActivity(),
                                getString(R.string.error),
                                getString(R.string.unexpected_error_string));
                    }

                    @Override
                    public void onSuccess(YBPApi response) {
                        // After the new login, the callback calls this method again, so the
                        // request repeats from the start.
                        if (response.getCode() == 401) {
                            ((MenuActivity) getActivity()).login(null, null, true, false, new ReauthCallback() {

                                @Override
                                public void onDone() {
                                    loadPaidCombo();
                                }

                            });
                        } else if (response.getFailure() == null) {

                            OrderSession.getInstance().setProduct(response.getProduct());

                            pagerAdapter = new ComboPagerAdapter(getChildFragmentManager(), menuTitles, comboType, comboId,
                                    response.getProduct());
                            viewPager.setAdapter(pagerAdapter);
                            // Runs after setAdapter so the tabs are built from the new adapter's
                            // pages.
                            tabLayout.setupWithViewPager(viewPager);
                            pagerAdapter.notifyDataSetChanged();

                            // The validation payload is the session summary with this combo's id
                            // added.
                            JsonObject summary = OrderSession.getInstance().getSummary();
                            summary.addProperty("comboId", comboId);

                            checkConditions(summary);

                        } else {
                            getAlertHelper().showInfoDialog(getActivity(),
                                    getString(R.string.error),
                                    response.getFailure());
                        }
                    }
                });
    }

    /**
     * Same flow as loadPaidCombo but uses getPaidComboDetails; onCreateView calls it when
     * comboType is "1".
     */
    private void loadPercentCombo() {
        ApiClientHolder.initService(getActivity());
        ApiClientHolder.getInstance().getService().getPaidComboDetails(AppState.getInstance().getMainUser().getSessionId(),
                comboId, comboType,
                new RequestCallback<YBPApi>() {
                    @Override
                    public void onFailure(Throwable t) {
                        if (errorCount < 1) {
                            getAlertHelper().showInfoDialog(getActivity(),
                                    getString(R.string.error),
                                    getString(R.string.network_error_message));
                            errorCount++;
                        }
                    }

                    @Override
                    public void onError(String t) {
                        getAlertHelper().showInfoDialog(getActivity(),
                                getString(R.string.error),
                                getString(R.string.unexpected_error_string));
                    }

                    @Override
                    public void onSuccess(YBPApi response) {
                        if (response.getCode() == 401) {
                            ((MenuActivity) getActivity()).login(null, null, true, false, new ReauthCallback() {

                                @Override
                                public void onDone() {
                                    loadPercentCombo();
                                }
                            });
                        } else if (response.getFailure() == null) {

                            OrderSession.getInstance().setProduct(response.getProduct());

                            pagerAdapter = new ComboPagerAdapter(getChildFragmentManager(), menuTitles, comboType, comboId, response.getProduct());
                            viewPager.setAdapter(pagerAdapter);
                            tabLayout.setupWithViewPager(viewPager);
                            pagerAdapter.notifyDataSetChanged();

                            JsonObject summary = OrderSession.getInstance().getSummary();
                            summary.addProperty("comboId", comboId);

                            checkConditions(summary);

                        } else {
                            getAlertHelper().showInfoDialog(getActivity(),
                                    getString(R.string.error),
                                    response.getFailure());
                        }
                    }
                });
    }

    /**
     * Builds the request body from the session id, comboType and the given summary, then calls
     * validateCombo, which takes no body argument, so the body is passed beforehand through
     * initWithBody. The reply goes to ConditionsCallback, and after a 401 that callback calls this
     * method again with the same temp.
     */
    final void checkConditions(JsonObject temp) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("sessionId", AppState.getInstance().getMainUser().getSessionId());
        values.put("comboType", comboType);
        values.put("comboTemp", temp);
        ApiClientHolder.initWithBody(values, getActivity());

        ApiClientHolder.getInstance().getService().validateCombo(new ConditionsCallback(this, temp));
    }

    /**
     * Sends the current session summary with action "add" and type "combo". On success it shows a
     * toast and pops this fragment from the screen stack; on a 401 it logs in and calls itself
     * again.
     */
    private void addComboToCart() {
        HashMap<String, Object> values = new HashMap<>();
        values.put("sessionId", AppState.getInstance().getMainUser().getSessionId());
        values.put("comboType", comboType);
        values.put("action", "add");
        values.put("type", "combo");
        values.put("comboTemp", OrderSession.getInstance().getSummary());
        ApiClientHolder.initWithBody(values, getActivity());

        ApiClientHolder.getInstance().getService().addCombo(
                new RequestCallback<YBPApi>() {
                    @Override
                    public void onFailure(Throwable t) {
                    }

                    @Override
                    public void onError(String t) {
                        getAlertHelper().showInfoDialog(getActivity(),
                                getString(R.string.error),
                                getString(R.string.unexpected_error_string));
                    }

                    @Override
                    public void onSuccess(YBPApi response) {
                        if (response.getCode() == 401) {
                            ((MenuActivity) getActivity()).login(null, null, true, false, new ReauthCallback() {
                                @Override
                                public void onDone() {
                                    addComboToCart();
                                }
                            });
                        } else if (response.getFailure() == null) {
                            UiUtils.showToast(getActivity(), getActivity().getString(R.string.string_combo_add_success));

                            ((MenuActivity) getActivity()).popTopFragment();
                        } else {
                            getAlertHelper().showInfoDialog(getActivity(),
                                    getString(R.string.error),
                                    response.getFailure());
                        }
                    }
                });
    }

    /**
     * The card and the button inside it are switched together, so both tap areas and both colours
     * always agree.
     */
    private void enableAddToCart() {
        cv_add_to_cart.setEnabled(true);
        cv_add_to_cart.setClickable(true);
        cv_add_to_cart.setCardBackgroundColor(getResources().getColor(R.color.orange));
        btn_add_to_cart.setEnabled(true);
        btn_add_to_cart.setClickable(true);
        btn_add_to_cart.setBackgroundColor(getResources().getColor(R.color.orange));
    }

    /**
     * Mirror of enableAddToCart: it turns off clicks on the card and the button and greys both.
     */
    private void disableAddToCart() {
        cv_add_to_cart.setEnabled(false);
        cv_add_to_cart.setClickable(false);
        cv_add_to_cart.setCardBackgroundColor(getResources().getColor(R.color.lightgray));
        btn_add_to_cart.setEnabled(false);
        btn_add_to_cart.setClickable(false);
        btn_add_to_cart.setBackgroundColor(getResources().getColor(R.color.lightgray));

    }

    public ProductComboPagerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_combo_detail, container, false);

        ((MenuActivity) getActivity()).setToolbarTitle(getString(R.string.PromotionProducts));

        unbinder = ButterKnife.bind(this, view);

        // The pager is taken from the same inflated layout that ButterKnife bound just above.
        viewPager = view.findViewById(R.id.viewpager_container);

        // comboId is non-null here only if an earlier view creation of this same instance already
        // read it from the arguments. In that case a new instance with the same id and type
        // replaces this one on the back stack. Clearing comboId sends this instance's next view
        // creation down the loading branch again.
        if (comboId != null) {
            Fragment fragment = new ProductComboPagerFragment();
            Bundle args = new Bundle();
            args.putString("comboId", comboId);
            args.putString("comboType", comboType);
            fragment.setArguments(args);
            ((MenuActivity) getActivity()).replaceFragmentWithBackStack(fragment,
                    null);

            comboId = null;
        } else {
            // Keeps up to four pages on each side of the current tab alive, so switching tabs does
            // not rebuild them.
            viewPager.setOffscreenPageLimit(4);

            Bundle bundle = getArguments();
            if (null != bundle) {
                comboId = bundle.getString("comboId");
                comboType = bundle.getString("comboType");
            }

            FragmentViewLogger.logFragmentView(getActivity(), getString(R.string.AnalyticsCampaignDetail));

            // deleteObservers removes every observer, so only this fragment hears OrderSession
            // changes. resetState runs after subscribing, so any notification it sends already
            // reaches update.
            OrderSession.getInstance().deleteObservers();
            OrderSession.getInstance().addObserver(this);
            OrderSession.getInstance().resetState();

            ApiClientHolder.initService(getActivity());

            // Type "1" uses fixed tabs and the percent menu titles; every other type uses
            // scrollable tabs and the paid titles. menuTitles is set before the load starts
            // because the load's success handler reads it.
            if (comboType.equals("1")) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                menuTitles = getResources().getStringArray(R.array.product_combopercent_menus);
                loadPercentCombo();
            } else {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                menuTitles = getResources().getStringArray(R.array.product_combopaid_menus);
                loadPaidCombo();
            }

            // Runs right after the asynchronous load starts, so the controls begin disabled. After
            // that, only update changes them.
            disableAddToCart();
        }


        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reset so a network-error dialog can appear again on the next visit.
        errorCount = 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view made anew registers again, or opens a fresh copy that does.
        OrderSession.getInstance().deleteObserver(this);
    }

    @OnClick(R.id.btn_add_to_cart)
    public void submit(View view) {
        UiUtils.disableClickTemporarily(view);
        addComboToCart();
    }

    @Override
    public void update(Observable observable, Object data) {
        // The cast holds because OrderSession is the only observable this fragment registers with.
        // In-progress true enables the add controls; false disables them.
        if (((OrderSession) observable).isInProgress()) {
            enableAddToCart();
        } else {
            disableAddToCart();
        }
    }
}
