/*
 * Handles the reply to a free-product combo validation sent by
 * ProductComboFocFragment.submitCombo, using the same rules as the paid-product callback. Failures
 * and error replies show an error dialog. A 401 reply logs in again and resends the same JSON. A
 * success reply stores the conditions in OrderSession and sets its in-progress and ready flags.
 */
package tr.com.ixtenia.ybpb2b.ui.product;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.datawork.Conditions;
import tr.com.ixtenia.ybpb2b.datawork.YBPApi;
import tr.com.ixtenia.ybpb2b.helper.OrderSession;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;
import tr.com.ixtenia.ybpb2b.network.callback.RequestCallback;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

class ProductComboFocCallback implements RequestCallback<YBPApi> {
    final ProductComboFocFragment fragment;
    /**
     * The JSON that was sent, kept for ProductComboFocRetry to resend after login.
     */
    final JsonObject object;

    ProductComboFocCallback(ProductComboFocFragment f, JsonObject obj) {
        fragment = f;
        object = obj;
    }

    @Override
    public void onFailure(Throwable t) {
        if (fragment.getActivity() != null) {
            fragment.getAlertHelper().showInfoDialog(fragment.getActivity(), fragment.getString(R.string.error), fragment.getString(R.string.network_error_message));
        }
    }

    @Override
    public void onError(String error) {
        if (fragment.getActivity() != null) {
            fragment.getAlertHelper().showInfoDialog(fragment.getActivity(), fragment.getString(R.string.error), fragment.getString(R.string.unexpected_error_string));
        }
    }

    @Override
    public void onSuccess(YBPApi responseApi) {
        // A reply that arrives after the fragment is detached has no activity to show anything on,
        // so it is dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        // The retry wraps this callback, so the same fragment and JSON are used again once login
        // reports done.
        if (responseApi.getCode() == 401) {
            ((MenuActivity) fragment.getActivity()).login(null, null, true, false, new ProductComboFocRetry(this));
        } else if (responseApi.getFailure() == null) {

            List<Conditions> conditions = new ArrayList<>();

            conditions.addAll(responseApi.getValidation().getConditions().values());

            OrderSession.getInstance().setConditions(conditions);
            // In type "1", in-progress becomes true at the first fulfilled condition, announced
            // with a success dialog rather than a toast; an empty list leaves it false.
            if (fragment.comboType.equals("1")) {
                OrderSession.getInstance().setInProgress(false);
                for (int i = 0; i < conditions.size(); i++) {
                    if (conditions.get(i).getFulfill()) {
                        fragment.getAlertHelper().showInfoDialog(fragment.getActivity(), fragment.getString(R.string.success), fragment.getString(R.string.readytocart));
                        OrderSession.getInstance().setInProgress(true);
                        break;
                    }
                }
            } else {
                OrderSession.getInstance().setInProgress(false);
                OrderSession.getInstance().setReady(false);
                // Conditions are checked in order until one is both fulfilled and paid done. Paid
                // done alone sets only ready, and fulfilled alone sets both flags and keeps
                // looping. With [fulfilled, unpaid] then [unfulfilled, paid done], both toasts
                // appear and both flags end true.
                for (int i = 0; i < conditions.size(); i++) {
                    if (conditions.get(i).getFulfill() && conditions.get(i).isPaidDone()) {
                        UiUtils.showToast(fragment.getActivity(), fragment.getString(R.string.readytocart));
                        OrderSession.getInstance().setInProgress(true);
                        OrderSession.getInstance().setReady(true);
                        break;
                    } else if (!conditions.get(i).getFulfill() && conditions.get(i).isPaidDone()) {
                        UiUtils.showToast(fragment.getActivity(), fragment.getString(R.string.paiddone));
                        OrderSession.getInstance().setReady(true);
                    } else if (conditions.get(i).getFulfill() && !conditions.get(i).isPaidDone()) {
                        UiUtils.showToast(fragment.getActivity(), fragment.getString(R.string.readytocart));
                        OrderSession.getInstance().setInProgress(true);
                        OrderSession.getInstance().setReady(true);
                    }
                }
            }
        } else {
            fragment.getAlertHelper().showInfoDialog(fragment.getActivity(), fragment.getString(R.string.error), responseApi.getFailure());
        }
    }
}
