/*
 * Handles the reply to a paid-product combo validation sent by ProductComboFragment.submitCombo.
 * Network failures and error replies show an error dialog. A 401 reply logs in again and resends
 * the same JSON. A success reply stores the returned conditions in OrderSession and sets its
 * in-progress and ready flags from them.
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

class ProductComboCallback implements RequestCallback<YBPApi> {
    final ProductComboFragment fragment;
    /**
     * The JSON that was sent, kept so the retry after login can resend it unchanged.
     */
    final JsonObject object;
    ProductComboCallback(ProductComboFragment f, JsonObject obj){
        fragment = f;
        object = obj;
    }

    @Override
    public void onFailure(Throwable t) {
        if (fragment.getActivity() != null) {
            fragment.getAlertHelper().showInfoDialog(fragment.getActivity(),fragment.getString(R.string.error), fragment.getString(R.string.network_error_message));
        }
    }

    @Override
    public void onError(String error) {
        if (fragment.getActivity() != null) {
            fragment.getAlertHelper().showInfoDialog(fragment.getActivity(),fragment.getString(R.string.error), fragment.getString(R.string.unexpected_error_string));
        }
    }

    @Override
    public void onSuccess(YBPApi responseApi) {
        // The reply can arrive after the fragment is detached, when there is no activity to show
        // dialogs or toasts on, so the reply is dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        if (responseApi.getCode() == 401){
            ((MenuActivity) fragment.getActivity()).login(null,null,true,false, new ProductComboRetry(this));
        } else {
            if (responseApi.getFailure() == null){
                List<Conditions> conditions = new ArrayList<>();

                // Conditions are copied from the validation's map values, so their order follows
                // that map's iteration order.
                conditions.addAll(responseApi.getValidation().getConditions().values());

                OrderSession.getInstance().setConditions(conditions);
                // In type "1" only fulfill counts: in-progress turns true at the first fulfilled
                // condition, with one toast, and stays false for an empty list.
                if (fragment.comboType.equals("1")){
                    OrderSession.getInstance().setInProgress(false);
                    for (int i=0 ; i<conditions.size() ; i++){
                        if (conditions.get(i).getFulfill()){
                            UiUtils.showToast(fragment.getActivity(), fragment.getString(R.string.readytocart));
                            OrderSession.getInstance().setInProgress(true);
                            break;
                        }
                    }
                }else{
                    // Otherwise both flags start false. For [A: unfulfilled, paid done; B:
                    // fulfilled, paid done], A shows the paid-done toast and sets ready, then B
                    // shows ready-to-cart, sets both flags and ends the loop.
                    OrderSession.getInstance().setInProgress(false);
                    OrderSession.getInstance().setReady(false);
                    for (int i=0 ; i<conditions.size() ; i++){
                        if (conditions.get(i).getFulfill() && conditions.get(i).isPaidDone()){
                            UiUtils.showToast(fragment.getActivity(), fragment.getString(R.string.readytocart));
                            OrderSession.getInstance().setInProgress(true);
                            OrderSession.getInstance().setReady(true);
                            break;
                        }else if (!conditions.get(i).getFulfill() && conditions.get(i).isPaidDone()) {
                            UiUtils.showToast(fragment.getActivity(), fragment.getString(R.string.paiddone));
                            OrderSession.getInstance().setReady(true);
                        }else if (conditions.get(i).getFulfill() && !conditions.get(i).isPaidDone()){
                            // A fulfilled but unpaid condition sets both flags without ending the
                            // loop, so later conditions can still add toasts.
                            UiUtils.showToast(fragment.getActivity(), fragment.getString(R.string.readytocart));
                            OrderSession.getInstance().setInProgress(true);
                            OrderSession.getInstance().setReady(true);
                        }
                    }
                }
            } else{
                fragment.getAlertHelper().showInfoDialog(fragment.getActivity(),fragment.getString(R.string.error), responseApi.getFailure());
            }
        }
    }
}
