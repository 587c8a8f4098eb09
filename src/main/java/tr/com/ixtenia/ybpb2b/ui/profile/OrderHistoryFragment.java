/*
 * Shows the main user's orders in an expandable list, with a switch that chooses between every
 * order and the subset whose status alias is h, o or k. loadOrders asks the service for orders
 * with the session id from AppState. On success it stores the full and filtered lists and installs
 * an adapter; on a 401 it has MenuActivity log in again and retries; otherwise it shows the error
 * layout and a dialog. Loading starts in onCreateView unless the portrait_only resource is true,
 * and otherwise when the fragment becomes visible. onPause dismisses the loading dialog and
 * cancels the request.
 */
package tr.com.ixtenia.ybpb2b.ui.profile;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.adapter.profile.OrderHistoryAdapter;
import tr.com.ixtenia.ybpb2b.datawork.Orders;
import tr.com.ixtenia.ybpb2b.datawork.YBPApi;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.FragmentViewLogger;
import tr.com.ixtenia.ybpb2b.network.ApiClient;
import tr.com.ixtenia.ybpb2b.network.ApiClientHolder;
import tr.com.ixtenia.ybpb2b.network.callback.RequestCallback;
import tr.com.ixtenia.ybpb2b.network.callback.CollapseListener;
import tr.com.ixtenia.ybpb2b.network.callback.ReauthCallback;
import tr.com.ixtenia.ybpb2b.ui.BaseFragment;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

public class OrderHistoryFragment extends BaseFragment implements ExpandableListView.OnGroupClickListener {
    @BindView(R.id.exp_order_history)
    ExpandableListView expListView;
    @BindView(R.id.compat_switch)
    SwitchCompat switchCompat;
    @BindView(R.id.wrapper_layout)
    LinearLayout wrapper;
    @BindView(R.id.img_empty)
    ImageView emptyImageHolder;
    @BindView(R.id.txt_error)
    TextView errorText;
    @BindView(R.id.error_wrapper)
    RelativeLayout errorWrapper;
    /**
     * Rebuilt on every successful load and on every switch change, so it always wraps whichever
     * list is currently shown.
     */
    OrderHistoryAdapter adapter;
    /**
     * Unfiltered server response; the switch's off position shows this list.
     */
    private List<Orders> orders;
    /**
     * Orders whose status alias passes filterByStatus; the switch's on position shows this list,
     * and onResume turns the switch on.
     */
    private List<Orders> filteredOrders;
    private List<Orders> allOrders;
    /**
     * Set after a load starts from setUserVisibleHint, so that a repeated visibility hint does not
     * start a second request; a group collapse or onPause clears it and lets the next hint reload.
     */
    boolean loadRequested = false;

    /**
     * Returning true marks the group click as handled, so tapping a header does not make the list
     * expand or collapse that group by itself.
     */
    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        return true;
    }

    /**
     * Filters orders by status, keeping only the aliases h, o and k.
     */
    private List<Orders> filterByStatus(List<Orders> orders) {
        // The comparison ignores case and keeps the input order; for aliases "H", "x", "o" the
        // first and third orders are kept, and an empty input gives an empty list.
        List<Orders> filteredOrders = new ArrayList<>();
        for (Orders order : orders) {
            String status = order.getStatusAlias().toLowerCase();
            if (status.equals("h") || status.equals("o") || status.equals("k")) {
                filteredOrders.add(order);
            }
        }
        return filteredOrders;
    }

    private void loadOrders() {
        // The service is initialised with the current activity before each call, including the
        // retry after a new login.
        ApiClientHolder.initService(getActivity());
        ApiClientHolder.getInstance().getService().getOrders(AppState.getInstance().getMainUser().getSessionId(), new RequestCallback<YBPApi>() {
            @Override
            public void onFailure(Throwable t) {
                try {
                    errorWrapper.setVisibility(View.VISIBLE);
                    wrapper.setVisibility(View.GONE);
                    emptyImageHolder.setImageResource(R.drawable.no_data_place_holder);
                    getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.network_error_message));
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess(YBPApi response) {
                // A 401 response means the session is no longer accepted: the user is logged in
                // again and the load restarts once that login finishes.
                if (response.getCode() == 401) {
                    ((MenuActivity)getActivity()).login(null, null, true, false, new ReauthCallback() {
                        @Override
                        public void onDone() {
                            loadOrders();
                        }
                    });
                } else if (response.getFailure()==null) {
                    errorWrapper.setVisibility(View.GONE);
                    wrapper.setVisibility(View.VISIBLE);
                    // A failure value of null is treated as success, and the filtered list is
                    // built from a copy of the response.
                    orders = response.getOrders();
                    //assign all orders
                    allOrders = new ArrayList<>(orders);
                    //filter orders by its status
                    filteredOrders = filterByStatus(allOrders);

                    // A collapse in the adapter clears loadRequested, so the next time the
                    // fragment becomes visible the orders are fetched again.
                    adapter = new OrderHistoryAdapter(getActivity(), filteredOrders, null, new CollapseListener() {
                        @Override
                        public void onCollapse() {
                            loadRequested = false;
                        }
                    });
                    wrapper.setVisibility(View.VISIBLE);

                    expListView.setAdapter(adapter);
                } else {
                    // A failure message from the server shows the no-history text in the error
                    // layout and also the message itself in a dialog.
                    errorWrapper.setVisibility(View.VISIBLE);
                    wrapper.setVisibility(View.GONE);
                    errorText.setText(R.string.string_no_order_history);
                    getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), response.getFailure());
                }
            }

            @Override
            public void onError(String error) {
                try {
                    // If the dialog cannot be shown, for example after the fragment has been
                    // detached, the exception is logged to Crashlytics instead of being thrown.
                    getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.unexpected_error_string));
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_order_history, container, false);
        ButterKnife.bind(this, rootView);

        // When portrait_only is true, nothing is loaded here; the first load waits for
        // setUserVisibleHint to report that the fragment is visible.
        if (!getActivity().getResources().getBoolean(R.bool.portrait_only)) loadOrders();

        expListView.setOnGroupClickListener(this);

        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the filtered orders and unchecked shows all orders; the label
                // changes with it, and a new adapter is set each time.
                if (isChecked) {
                    switchCompat.setText(R.string.string_orders_inline);
                    adapter = new OrderHistoryAdapter(getActivity(), filteredOrders, null, new CollapseListener() {
                        @Override
                        public void onCollapse() {
                            loadRequested = false;
                        }
                    });
                } else {
                    switchCompat.setText(R.string.whole_orders);
                    adapter = new OrderHistoryAdapter(getActivity(), orders, null, new CollapseListener() {
                        @Override
                        public void onCollapse() {
                            loadRequested = false;
                        }
                    });
                }
                wrapper.setVisibility(View.VISIBLE);
                expListView.setAdapter(adapter);
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag here means that returning to the fragment and receiving a visible hint
        // starts a fresh load.
        loadRequested = false;
        // Above Jelly Bean the helper dismisses its most recent dialog; on older versions the
        // shared loading dialog is dismissed directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) ApiClient.getDefaultHelper().dismissLastDialog();
        else ApiClient.getLoadingDialog().dismiss();
        // Cancels the pending orders call through the service, so its callbacks do not run while
        // the fragment is paused.
        ApiClientHolder.getInstance().getService().cancelOrdersRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Forces the filtered view on each resume. A CompoundButton calls its listener only
            // when the state actually changes, so the adapter is rebuilt only if the switch was
            // off.
            switchCompat.setChecked(true);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        // Only portrait_only layouts clear any loading dialog here; the other layouts started
        // their load in onCreateView.
        if (getActivity().getResources().getBoolean(R.bool.portrait_only)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) ApiClient.getDefaultHelper().dismissLastDialog();
            else ApiClient.getLoadingDialog().dismiss();
        }
        FragmentViewLogger.logFragmentView(getActivity(), getString(R.string.AnalyticsOrders));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (isVisibleToUser) {
                // Loads only on the first visible hint since the flag was last cleared; any
                // exception, such as a hint that arrives before the views are bound, is logged to
                // Crashlytics.
                if (!loadRequested) {
                    loadOrders();
                    loadRequested = true;
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }
}
