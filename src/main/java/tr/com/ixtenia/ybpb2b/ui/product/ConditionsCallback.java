/*
 * Handles the server's answer to a combo validation sent by
 * ProductComboPagerFragment.checkConditions. It stores the returned conditions in the shared
 * OrderSession and sets that session's in-progress and ready flags from them. Network and
 * unexpected errors show a dialog. A 401 logs in again, and ConditionsReauthCallback then repeats
 * the check with the same payload. Each handler does nothing visible once the fragment has no
 * activity.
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

class ConditionsCallback implements RequestCallback<YBPApi> {

    final ProductComboPagerFragment fragment;
    /**
     * The summary payload that was validated; it is kept so the reauthentication path can send it
     * again unchanged.
     */
    final JsonObject object;

    ConditionsCallback(ProductComboPagerFragment fragment, JsonObject object) {
        this.fragment = fragment; // the owner of the results
        this.object = object;
    }

    @Override
    public void onFailure(Throwable t) {
        if (fragment.getActivity() != null) {
            fragment.getAlertHelper().showInfoDialog(fragment.getActivity(),
                    fragment.getString(R.string.error),
                    fragment.getString(R.string.network_error_message));
        }
    }

    @Override
    public void onError(String t) {
        if (fragment.getActivity() != null) {
            fragment.getAlertHelper().showInfoDialog(fragment.getActivity(),
                    fragment.getString(R.string.error),
                    fragment.getString(R.string.unexpected_error_string));
        }
    }

    @Override
    public void onSuccess(YBPApi response) {
        // A reply that arrives after the fragment has left its activity is dropped, and
        // OrderSession is not touched.
        if (fragment.getActivity() == null) {
            return;
        }
        if (response.getCode() == 401) {
            ((MenuActivity) fragment.getActivity()).login(null, null, true, false, new ConditionsReauthCallback(this));
        } else if (response.getFailure() == null) {
            // The conditions are taken from the values of the response's map, so their order
            // follows that map's iteration order.
            List<Conditions> cs = new ArrayList<Conditions>();
            cs.addAll(response.getValidation().getConditions().values());
            OrderSession.getInstance().setConditions(cs);

            // For type "1", in-progress ends true only if some condition is fulfilled. For
            // example, fulfil flags [false, true] show one dialog and set it true. The return at
            // the first hit keeps this to a single dialog, and an empty list leaves the flag
            // false.
            if (fragment.comboType.equals("1")) {
                OrderSession.getInstance().setInProgress(false);
                for (int i = 0; i < cs.size(); i++) {
                    if (cs.get(i).getFulfill()) {
                        fragment.getAlertHelper().showInfoDialog(fragment.getActivity(),
                                fragment.getString(R.string.success),
                                fragment.getString(R.string.readytocart));
                        OrderSession.getInstance().setInProgress(true);
                        return;
                    }
                }
            } else {
                // For other types, both flags start false. A condition that is fulfilled and paid
                // sets both flags and stops. A paid-only condition sets ready. A fulfilled-only
                // condition sets both flags and keeps looping. So [fulfilled-only, paid-only]
                // shows two toasts and leaves both flags true, and a condition that is neither
                // changes nothing.
                OrderSession.getInstance().setInProgress(false);
                OrderSession.getInstance().setReady(false);
                for (int i = 0; i < cs.size(); i++) {
                    if (cs.get(i).getFulfill() && cs.get(i).isPaidDone()) {
                        UiUtils.showToast(fragment.getActivity(), fragment.getString(R.string.readytocart));
                        OrderSession.getInstance().setInProgress(true);
                        OrderSession.getInstance().setReady(true);
                        return;
                    } else if (!cs.get(i).getFulfill() && cs.get(i).isPaidDone()) {
                        UiUtils.showToast(fragment.getActivity(), fragment.getString(R.string.paiddone));
                        OrderSession.getInstance().setReady(true);
                    } else if (cs.get(i).getFulfill() && !cs.get(i).isPaidDone()) {
                        UiUtils.showToast(fragment.getActivity(), fragment.getString(R.string.readytocart));
                        OrderSession.getInstance().setInProgress(true);
                        OrderSession.getInstance().setReady(true);
                    }
                }
            }
        } else {
            // The server's own failure text is shown as the dialog body.
            fragment.getAlertHelper().showInfoDialog(fragment.getActivity(),
                    fragment.getString(R.string.error),
                    response.getFailure());
        }
    }
}
