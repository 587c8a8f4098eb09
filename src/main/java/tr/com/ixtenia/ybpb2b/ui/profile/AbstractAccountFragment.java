/*
 * Loads the signed-in user's account statement from the server and shows it as an expandable list,
 * with a summary header above groups of detail rows that share one formatted document date. A load
 * starts from onCreateView when the portrait_only resource is false, and otherwise from
 * setUserVisibleHint the first time the page becomes visible. The dataLoaded flag limits
 * visibility-driven loads to one, until onPause or onCollapse clears it. The request callback
 * either re-logs in and reloads on a 401 code, fills the list and header on success, or switches
 * to the error panel. bindSummaryViews reads the financialInformation field, so the field must be
 * set before the header is built.
 */
package tr.com.ixtenia.ybpb2b.ui.profile;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.adapter.profile.AccountSummaryAdapter;
import tr.com.ixtenia.ybpb2b.network.ApiClientHolder;
import tr.com.ixtenia.ybpb2b.network.ApiClient;
import tr.com.ixtenia.ybpb2b.network.callback.RequestCallback;
import tr.com.ixtenia.ybpb2b.network.callback.CollapseListener;
import tr.com.ixtenia.ybpb2b.network.callback.ReauthCallback;
import tr.com.ixtenia.ybpb2b.datawork.FinancialInformation;
import tr.com.ixtenia.ybpb2b.datawork.FinancialInformationDetail;
import tr.com.ixtenia.ybpb2b.datawork.YBPApi;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.FragmentViewLogger;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;
import tr.com.ixtenia.ybpb2b.ui.BaseFragment;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

/**
 * Also acts as a CollapseListener, so an outside collapse event can force a fresh fetch on the
 * next visible hint.
 */
public class AbstractAccountFragment extends BaseFragment implements CollapseListener {

    @BindView(R.id.exp_abstract_account) ExpandableListView expandableListView;
    @BindView(R.id.img_empty)ImageView emptyImageHolder;
    @BindView(R.id.txt_error) TextView errorText;
    @BindView(R.id.error_wrapper) RelativeLayout errorWrapper;

    /**
     * Holds the last successful response's financial data, which both the header binding and the
     * adapter read.
     */
    private FinancialInformation financialInformation;
    /**
     * Cleared on pause and by onCollapse, so the next time the fragment becomes visible it
     * fetches again.
     */
    private boolean dataLoaded = false;
    /**
     * Rebuilt on every successful load; it is never reused across loads.
     */
    private AccountSummaryAdapter accountAdapter;
    /**
     * The header currently attached to the list, kept so that a reload can remove it before adding
     * the new one.
     */
    private View summaryHeader;

    @Override
    public void onCollapse(){
        dataLoaded = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_abstract_account, container, false);
        ButterKnife.bind(this, view);
        // Read once, and used only in the portrait-only branch to place the group indicator.
        int screenWidth = UiUtils.getScreenWidth(getContext());
        // When portrait_only is false, data loads here at view creation; when it is true, the load
        // waits for setUserVisibleHint.
        if(!getActivity().getResources().getBoolean(R.bool.portrait_only)){
            loadAbstractAccount();
        } else {
            // Place the group indicator near the right edge of the screen
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
                expandableListView.setIndicatorBounds(screenWidth - 60, screenWidth - 8);
            else
                expandableListView.setIndicatorBoundsRelative(screenWidth - 60, screenWidth - 8);
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Above JELLY_BEAN the last dialog is closed through the default helper; on older versions
        // the loading dialog is dismissed directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            ApiClient.getDefaultHelper().dismissLastDialog();
        } else {
            ApiClient.getLoadingDialog().dismiss();
        }
        // Cancels the profile request on the shared service when the fragment pauses, and clears
        // the flag so that becoming visible again starts a new load.
        ApiClientHolder.getInstance().getService().cancelProfileRequest();
        dataLoaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentViewLogger.logFragmentView(getActivity(), getString(R.string.AnalyticsAbstractAccount));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is set as soon as the request starts, not when it succeeds, so a failed load is
        // not retried on later visibility changes until onPause or onCollapse clears the flag.
        if (isVisibleToUser) {
            if (!dataLoaded) {
                loadAbstractAccount();
                dataLoaded = true;
            }
        }
    }

    /**
     * Sends the statement request with the main user's session id and handles three outcomes: a
     * server reply, an error string, or a transport failure.
     */
    private void loadAbstractAccount() {
        // The service is initialised with the current activity before getInstance().getService()
        // is used.
        ApiClientHolder.initService(getActivity());
        ApiClientHolder.getInstance().getService().getAbstractAccount(AppState.getInstance().getMainUser().getSessionId(), new RequestCallback<YBPApi>() {
            @Override
            public void onSuccess(YBPApi response) {
                // A 401 code means the session expired. The app re-logs in and retries the whole
                // load from onDone, so a server that keeps answering 401 keeps looping.
                if (response.getCode() == 401) {
                    ((MenuActivity)getActivity()).login(null, null, true, false, new ReauthCallback() {
                        @Override
                        public void onDone() {
                            loadAbstractAccount();
                        }
                    });
                } else {
                    // A null failure field marks a usable reply, so the list is shown and the
                    // error panel is hidden.
                    if (response.getFailure() == null) {
                        expandableListView.setVisibility(View.VISIBLE);
                        errorWrapper.setVisibility(View.GONE);
                        financialInformation = response.getFinancialInformation();
                        List<FinancialInformationDetail> detail = financialInformation.getFinancialDetails();
                        // LinkedHashMap keeps groups in the order each date first appears: details
                        // dated A, B, A give the groups A with items 0 and 2, then B with item 1.
                        LinkedHashMap<String, ArrayList<FinancialInformationDetail>> dateTag = new LinkedHashMap<>();

                        // Group the details by their formatted document date
                        for (int i = 0; i < detail.size(); i++) {
                            String detailDate = UiUtils.formatTimestamp(String.valueOf(detail.get(i).getDocumentDate()), "GMT+3");
                            ArrayList<FinancialInformationDetail> nextdetails = dateTag.get(detailDate);

                            if (nextdetails == null) {
                                nextdetails = new ArrayList<>();
                                dateTag.put(detailDate, nextdetails);
                            }

                            // This reads the same detail list again from the response, so it adds
                            // item i to its date group.
                            nextdetails.add(response.getFinancialInformation().getFinancialDetails().get(i));
                        }

                        // The header is inflated without a parent, and its views are bound from
                        // financialInformation, which was assigned above.
                        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View listSummary = li.inflate(R.layout.exp_view_header, null);
                        bindSummaryViews(listSummary);

                        accountAdapter = new AccountSummaryAdapter(getActivity(), financialInformation, dateTag);

                        // A reload replaces the summary header, so the list keeps one header that
                        // shows the new figures.
                        if (summaryHeader != null)
                            expandableListView.removeHeaderView(summaryHeader);
                        summaryHeader = listSummary;
                        expandableListView.addHeaderView(listSummary);

                        // The header is added before setAdapter; ListView versions before API 19
                        // reject addHeaderView once an adapter is set.
                        expandableListView.setAdapter(accountAdapter);
                    } else {
                        // A server-reported failure always shows the fixed no-statement text, not
                        // the server's message.
                        errorWrapper.setVisibility(View.VISIBLE);
                        expandableListView.setVisibility(View.GONE);
                        errorText.setText(R.string.string_no_abstract_account);
                    }
                }
            }

            @Override
            public void onError(String error) {
                // getString and the dialog can throw once the fragment is detached, so the
                // exception is logged to Crashlytics rather than crashing.
                try {
                    getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.unexpected_error_string));
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // The error panel and the placeholder image are set here; errorText keeps whatever
                // text it already had.
                try {
                    getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.network_error_message));
                    errorWrapper.setVisibility(View.VISIBLE);
                    expandableListView.setVisibility(View.GONE);
                    emptyImageHolder.setImageResource(R.drawable.no_data_place_holder);
                } catch (Exception e) {
                    Crashlytics.logException(t);
                }
            }
        });

    }

    /**
     * Fills the header's labels from financialInformation. Amounts are strings with the currency
     * symbol appended, and only the balance is reformatted.
     */
    private void bindSummaryViews(View listSummary){
        // A German-locale number format uses '.' for grouping and ',' for decimals.
        DecimalFormat df = (DecimalFormat)NumberFormat.getNumberInstance(Locale.GERMAN);

        TextView textCreditLimit = (TextView) listSummary.findViewById(R.id.label_credit_limit);
        TextView textRemainingCreditLimit = (TextView) listSummary.findViewById(R.id.label_remaining_limit);
        TextView textRiskClassification = (TextView) listSummary.findViewById(R.id.label_risk_category);
        TextView textBalance = (TextView) listSummary.findViewById(R.id.label_balance);
        TextView textRiskDelayedDebt = (TextView) listSummary.findViewById(R.id.label_risk_delayed_debt);
        TextView txtDelayedDue = (TextView) listSummary.findViewById(R.id.label_delayed_due);
        TextView txtLimitDay = (TextView) listSummary.findViewById(R.id.label_limit_day);
        TextView txtLimitDebt = (TextView) listSummary.findViewById(R.id.label_limit_debt);
        TextView txtPaymentTerms = (TextView) listSummary.findViewById(R.id.label_terms_of_payment);

        textCreditLimit.setText(financialInformation.getCreditLimit() + UiUtils.getCurrencySymbol());
        textRemainingCreditLimit.setText(financialInformation.getRemainingLimit() + UiUtils.getCurrencySymbol());
        textRiskClassification.setText(financialInformation.getRiskCategory());
        textRiskDelayedDebt.setText(financialInformation.getDelayedDue());
        txtDelayedDue.setText(financialInformation.getDelayedDebt() + UiUtils.getCurrencySymbol());
        txtLimitDay.setText(financialInformation.getLimitDay());
        txtLimitDebt.setText(financialInformation.getLimitDebt());
        txtPaymentTerms.setText(financialInformation.getTermsOfPayment());

        // A non-zero balance is parsed and regrouped: "1234.5" becomes "1.234,5" followed by the
        // currency symbol. The exact strings "0.0" and "0" are shown unchanged, and any other text
        // that does not parse as a double throws NumberFormatException.
        if (!financialInformation.getBalance().equals("0.0") && !financialInformation.getBalance().equals("0")) {
            textBalance.setText(df.format(Double.parseDouble(financialInformation.getBalance())) + UiUtils.getCurrencySymbol());
        } else {
            textBalance.setText(financialInformation.getBalance() + UiUtils.getCurrencySymbol());
        }
    }
}
