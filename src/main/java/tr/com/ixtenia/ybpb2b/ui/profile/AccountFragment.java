/*
 * Profile screen that shows the main user's master data from AppState and, when AppState allows
 * it, lets the user pick or clear a customer to act for. Picking a customer goes from the dialog's
 * listener to selectCustomer. That method sends a request carrying the session and customer ids,
 * and on success it makes the returned user the main user, keeping the previous one as the active
 * user. Clearing reverses this by restoring the active user as the main user, then re-logging in
 * and reloading delivery products. updateUi redraws everything from AppState after each change,
 * and it needs a non-null main user.
 */
package tr.com.ixtenia.ybpb2b.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.HashMap;

import javax.net.ssl.SSLHandshakeException;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.adapter.profile.ResultListener;
import tr.com.ixtenia.ybpb2b.network.ApiClientHolder;
import tr.com.ixtenia.ybpb2b.network.callback.RequestCallback;
import tr.com.ixtenia.ybpb2b.network.callback.ReauthCallback;
import tr.com.ixtenia.ybpb2b.datawork.Customer;
import tr.com.ixtenia.ybpb2b.datawork.User;
import tr.com.ixtenia.ybpb2b.datawork.YBPApi;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.FragmentViewLogger;
import tr.com.ixtenia.ybpb2b.ui.BaseFragment;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

public class AccountFragment extends BaseFragment {

    @BindView(R.id.txt_name) TextView txt_name;
    @BindView(R.id.txt_firmName) TextView txt_firmName;
    @BindView(R.id.txt_firmAddress) TextView txt_firmAddress;
    @BindView(R.id.txt_phone) TextView txt_phone;
    @BindView(R.id.txt_email) TextView txt_email;
    @BindView(R.id.txt_selected_customer_name) TextView txt_selected_customer_name;
    @BindView(R.id.select_customer_layout) LinearLayout select_customer_layout;
    @BindView(R.id.iv_select_customer) ImageView iv_select_customer;
    @BindView(R.id.iv_clear_customer) ImageView iv_clear_customer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        ButterKnife.bind(this, view);
        // The UI is filled immediately from AppState, with no network call.
        updateUi();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentViewLogger.logFragmentView(getActivity(), getString(R.string.Analyticsİnformations));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Both the customer name and the select icon open the picker; the null check skips it while
     * the fragment is detached.
     */
    @OnClick({R.id.txt_selected_customer_name, R.id.iv_select_customer})
    public void openSelectCustomerDialog() {
        if (getActivity() != null) {
            SelectCustomerFragment selectCustomerFragment = SelectCustomerFragment.newInstance();
            selectCustomerFragment.setSelectionListener(new ResultListener() {
                @Override
                public void onResult(Object object) {
                    // The listener's result is cast to Customer, so any other object type throws
                    // ClassCastException.
                    Customer customer = (Customer) object;
                    selectCustomer(customer);
                }
            });
            selectCustomerFragment.show(getActivity().getSupportFragmentManager(), selectCustomerFragment.toString());
        }
    }

    @OnClick(R.id.iv_clear_customer)
    public void clearSelectedCustomer() {
        // Order matters here: the active user is read before it is set to null, and that user then
        // becomes the main user again. For example, main C and active U become main U and active
        // null.
        AppState.getInstance().setSelectedCustomer(null);
        User activeUser = AppState.getInstance().getActiveUser();
        AppState.getInstance().setActiveUser(null);
        AppState.getInstance().setMainUser(activeUser);
        AppState.getInstance().setActiveFilter(null);
        // Products, materials and the filter belong to the customer context being left, so they
        // are cleared before the re-login.
        AppState.getInstance().setProducts(null);
        AppState.getInstance().setMaterials(null);
        if (getActivity() != null) {
            ((MenuActivity) getActivity()).login(null, null, true, false, new ReauthCallback() {
                @Override
                public void onDone() {
                    if (getActivity() != null) {
                        ((MenuActivity) getActivity()).loadDeliveryProducts(null);
                    }
                    updateUi();
                }
            });
        }
    }

    /**
     * Switches the session to the given customer. Headers carry the session and customer id, and
     * ApiClientHolder is re-initialised with them before the call.
     */
    private void selectCustomer(final Customer customer) {
        // On a 401 reply the user is re-logged in and then shown an error; the selection is not
        // retried.
        RequestCallback<YBPApi> selectCustomerCallback = new RequestCallback<YBPApi>() {
            @Override
            public void onSuccess(YBPApi response) {
                if (getActivity() != null) {
                    if (response.getCode() == 401) {
                        ((MenuActivity) getActivity()).login(null, null, true, false, new ReauthCallback() {
                            @Override
                            public void onDone() {
                                getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.select_customer_error));
                            }
                        });
                    } else if (response.getFailure() == null) {
                        // The name is set only after the stored customer reads back as non-null.
                        AppState.getInstance().setSelectedCustomer(customer);
                        if (AppState.getInstance().getSelectedCustomer() != null) {
                            txt_selected_customer_name.setText(AppState.getInstance().getSelectedCustomer().getName());
                        }
                        // The active user is filled only when it is empty, so it keeps the very
                        // first main user across repeated selections. Selecting A and then B
                        // leaves active as the original user, while main becomes B's user.
                        if (AppState.getInstance().getActiveUser() == null) {
                            AppState.getInstance().setActiveUser(AppState.getInstance().getMainUser());
                        }
                        AppState.getInstance().setMainUser(response.getUser());
                        AppState.getInstance().setActiveFilter(null);
                        AppState.getInstance().setMaterials(null);
                        if (getActivity() != null) {
                            ((MenuActivity) getActivity()).loadDeliveryProducts(null);
                        }
                        updateUi();
                    } else {
                        // Here the server's own failure text is shown, unlike in onError.
                        getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), response.getFailure());
                    }
                }
            }
            @Override
            public void onError(String error) {
                if (getActivity() != null)
                    getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.unexpected_error_string));
            }
            @Override
            public void onFailure(Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                // A TLS handshake failure gets its own message; every other throwable shows the
                // generic network error.
                if (t instanceof SSLHandshakeException) {
                    getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.error_secure_connection_not_found));
                } else {
                    getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.network_error_message));
                }
            }
        };

        // The session and customer ids travel as headers on the selection request.
        HashMap headers = new HashMap<>();
        headers.put("sessionId", AppState.getInstance().getSessionId());
        headers.put("customerId", customer.getId());
        // The holder is re-initialised with these headers before getService is called, so the
        // selection call is sent with them.
        ApiClientHolder.initWithBody(headers, getActivity());
        ApiClientHolder.getInstance().getService().selectCustomer(selectCustomerCallback);
    }

    /**
     * Shows the customer selector only when customers are selectable, and within it shows either
     * the select icon or the clear icon depending on whether a customer is stored.
     */
    private void updateUi() {
        if (AppState.getInstance().isCustomerSelectable()) {
            if (AppState.getInstance().getSelectedCustomer() != null) {
                txt_selected_customer_name.setText(AppState.getInstance().getSelectedCustomer().getName());
                iv_select_customer.setVisibility(View.GONE);
                iv_clear_customer.setVisibility(View.VISIBLE);
            } else {
                txt_selected_customer_name.setText("");
                iv_select_customer.setVisibility(View.VISIBLE);
                iv_clear_customer.setVisibility(View.GONE);
            }
            select_customer_layout.setVisibility(View.VISIBLE);
        } else {
            select_customer_layout.setVisibility(View.GONE);
        }
        // Every personal field is read from the main user's master data, so this line throws if
        // the main user is null.
        txt_email.setText(AppState.getInstance().getMainUser().getMasterData().geteMailAddress());
        txt_name.setText(AppState.getInstance().getMainUser().getMasterData().getName() + " " + AppState.getInstance().getMainUser().getMasterData().getSurname());
        txt_firmName.setText(AppState.getInstance().getMainUser().getMasterData().getCompanyName());
        txt_firmAddress.setText(AppState.getInstance().getMainUser().getMasterData().getAddress());
        txt_phone.setText(AppState.getInstance().getMainUser().getMasterData().getMobilePhoneNo());
    }
}
