/*
 * Lets the user pick a customer from a searchable, full-screen list and passes the choice to a
 * registered ResultListener. The list comes from the customers cached in AppState. When that cache
 * is null or empty, loadCustomers fetches the list with the session id and stores it in the cache
 * before showCustomers displays it. Text typed in the search field is passed to the adapter's
 * filter. Selecting an entry reports it and then dismisses the dialog. A 401 reply triggers a new
 * login through MenuActivity, followed by another fetch.
 */
package tr.com.ixtenia.ybpb2b.ui.profile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.adapter.profile.CustomerAdapter;
import tr.com.ixtenia.ybpb2b.adapter.profile.ResultListener;
import tr.com.ixtenia.ybpb2b.adapter.profile.SelectionListener;
import tr.com.ixtenia.ybpb2b.datawork.Customer;
import tr.com.ixtenia.ybpb2b.datawork.YBPApi;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.FragmentViewLogger;
import tr.com.ixtenia.ybpb2b.network.ApiClientHolder;
import tr.com.ixtenia.ybpb2b.network.callback.RequestCallback;
import tr.com.ixtenia.ybpb2b.network.callback.ReauthCallback;
import tr.com.ixtenia.ybpb2b.ui.BaseFragment;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

public class SelectCustomerFragment extends BaseFragment {
    @BindView(R.id.pb_customer)
    ProgressBar pb_customer;
    @BindView(R.id.edt_customer_search)
    EditText edt_customer_search;
    @BindView(R.id.recycle_customer)
    RecyclerView recycle_customer;
    @BindView(R.id.btn_back)
    ImageView btn_back;
    private CustomerAdapter adapter;
    private List<Customer> customers;
    private ResultListener selectionListener;

    /**
     * The full-screen dialog style has to be set before the dialog is created, which is why it is
     * applied here rather than in a lifecycle method.
     */
    public static SelectCustomerFragment newInstance() {
        SelectCustomerFragment selectCustomerFragment = new SelectCustomerFragment();
        selectCustomerFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
        return selectCustomerFragment;
    }

    @OnClick(R.id.btn_back)
    public void close() {
        // getDialog is null when the fragment is not shown as a dialog, and in that case the back
        // button does nothing.
        if (getDialog() != null) dismiss();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_select_customer, container, false);
        ButterKnife.bind(this, rootView);

        // Show cached customers first
        customers = AppState.getInstance().getCustomers();
        // A non-empty cache is shown without any network call, so a list cached earlier stays in
        // use until something replaces it in AppState.
        if (customers != null && customers.size() != 0) showCustomers();
            // If list is empty load it from service
        else loadCustomers();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentViewLogger.logFragmentView(getActivity(), getString(R.string.AnalyticsSelectCustomer));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is stretched in onStart because the dialog window exists by then; without
        // this it would wrap its content despite the full-screen style.
        if (getDialog() != null) getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void showCustomers() {
        pb_customer.setVisibility(View.GONE);
        recycle_customer.setVisibility(View.VISIBLE);

        // The list must be an ArrayList at runtime, since the adapter takes that type and the cast
        // would otherwise throw.
        adapter = new CustomerAdapter(getContext(), (ArrayList<Customer>) customers, new SelectionListener() {
            @Override
            public void onSelect(Object selection) {
                // The selection is forwarded only when a listener has been set; the dialog is
                // dismissed in either case.
                if (selectionListener != null) selectionListener.onResult(selection);
                if (getDialog() != null) dismiss();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycle_customer.setLayoutManager(linearLayoutManager);
        recycle_customer.setAdapter(adapter);

        edt_customer_search.addTextChangedListener(new TextWatcher() {
                                                       @Override
                                                       public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                       }

                                                       @Override
                                                       public void onTextChanged(CharSequence s, int start, int before, int count) {

                                                       }

                                                       @Override
                                                       public void afterTextChanged(Editable s) {
                                                           // Each edit passes the complete current text to the
                                                           // adapter's filter, so the filter is applied again
                                                           // to the whole string each time and not just to the
                                                           // changed characters.
                                                           adapter.getFilter().filter(s.toString());
                                                       }
                                                   }
        );
    }

    private void loadCustomers() {
        RequestCallback<YBPApi> customersCallback = new RequestCallback<YBPApi>() {
            @Override
            public void onFailure(Throwable t) {
                // Every callback checks that the fragment is still attached before it shows
                // anything, because the reply can arrive after the dialog has closed.
                if (getActivity() != null) {
                    // A failed TLS handshake gets its own secure-connection message; any other
                    // failure shows the generic network error.
                    if (t instanceof SSLHandshakeException)
                        getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), (getString(R.string.error_secure_connection_not_found)));
                    else
                        getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), (getString(R.string.network_error_message)));
                }
            }

            @Override
            public void onSuccess(YBPApi response) {
                // A 401 causes a new login followed by another fetch, as long as the fragment is
                // still attached to MenuActivity.
                if (response.getCode() == 401 && getActivity() != null) {
                    ((MenuActivity)getActivity()).login(null, null, true, false, new ReauthCallback() {
                        @Override
                        public void onDone() {
                            loadCustomers();
                        }
                    });
                }
                else if (getContext() != null) {
                    if (response.getFailure() != null) {
                        getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), response.getFailure());
                    } else {
                        customers = response.getCustomers();
                        // A successful fetch refreshes the shared cache, so the next time this
                        // fragment opens it shows the list without a request.
                        AppState.getInstance().setCustomers(customers);
                        showCustomers();
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (getActivity() != null)
                getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.unexpected_error_string));
            }
        };



        ApiClientHolder.initService(getActivity());
        // Sends an empty search term; any narrowing of the list happens locally, through the
        // adapter filter.
        ApiClientHolder.getInstance().getService().searchCustomers(AppState.getInstance().getMainUser().getSessionId(), "", customersCallback);
    }

    /**
     * Optional; it must be set before the user selects an entry for the choice to reach the
     * caller.
     */
    public void setSelectionListener(ResultListener selectionListener) {
        this.selectionListener = selectionListener;
    }
}
