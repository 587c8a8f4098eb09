/*
 * Handles the validateCombo reply for the combo fragment. On a 401 it starts a login and passes a
 * ComboRefreshRetry, which resends the stored body. A reply without failure replaces the
 * fragment's conditions, notifies their adapter and decides the add-to-cart state by comboType.
 * Any other reply shows the server message.
 */
package tr.com.ixtenia.ybpb2b.ui.product.productland;

import com.google.gson.JsonObject;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.datawork.YBPApi;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;
import tr.com.ixtenia.ybpb2b.network.callback.RequestCallback;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

class ComboResponseCallback implements RequestCallback<YBPApi> {
    /**
     * The exact body that was sent, kept so a retry after re-login repeats it unchanged.
     */
    final JsonObject object;
    final ComboDetailFragmentLand fragment;
    ComboResponseCallback(ComboDetailFragmentLand fragment, JsonObject object){
        this.fragment = fragment;
        this.object = object;
    }

    @Override
    public void onFailure(Throwable t) {
        // As in the load callbacks, a reply that comes after the user left the screen is dropped.
        if (fragment.getActivity() != null) {
            fragment.getAlertHelper().showInfoDialog(fragment.getActivity(), fragment.getString(R.string.error), fragment.getString(R.string.network_error_message));
        }
    }

    @Override
    public void onError(String msg) {
        if (fragment.getActivity() != null) {
            fragment.getAlertHelper().showInfoDialog(fragment.getActivity(), fragment.getString(R.string.error), fragment.getString(R.string.unexpected_error_string));
        }
    }

    @Override
    public void onSuccess(YBPApi response) {
        if (fragment.getActivity() == null) {
            return;
        }
        if (response.getCode() == 401) {
            ((MenuActivity) fragment.getActivity()).login(null, null, true, false, new ComboRefreshRetry(this));
        } else if (response.getFailure() == null) {

            // Clears and refills the list in place, because conditionsAdapter holds this same list
            // object.
            fragment.conditions.clear();
            fragment.conditions.addAll(response.getValidation().getConditions().values());
            fragment.conditionsAdapter.notifyDataSetChanged();

            // For type "1" the button is enabled as soon as any condition is fulfilled, and the
            // dialog appears once at most.
            if (fragment.comboType.equals("1")) {
                fragment.disableAddToCart();
                for (int i = 0; i < fragment.conditions.size(); i++) {
                    if (fragment.conditions.get(i).getFulfill()) {
                        fragment.getAlertHelper().showInfoDialog(fragment.getActivity(), fragment.getString(R.string.success),
                                fragment.getString(R.string.readytocart));
                        fragment.enableAddToCart();
                        break;
                    }

                }
            } else {
                // For other types the loop checks each condition in order. Fulfilled and paid-done
                // marks the combo ready, enables the button and stops. Only paid-done marks it
                // ready without enabling the button. Only fulfilled marks it ready and enables the
                // button, and the loop goes on. Neither does nothing. Example: [paid-done only,
                // fulfilled only] shows two toasts and leaves the button enabled.
                fragment.disableAddToCart();
                fragment.clearComboReady();
                for (int i = 0; i < fragment.conditions.size(); i++) {
                    if (fragment.conditions.get(i).getFulfill() && fragment.conditions.get(i).isPaidDone()) {
                        UiUtils.showToast(fragment.getActivity(), fragment.getString(R.string.readytocart));
                        fragment.setComboReady();
                        fragment.enableAddToCart();
                        break;
                    } else if (!fragment.conditions.get(i).getFulfill() && fragment.conditions.get(i).isPaidDone()) {
                        UiUtils.showToast(fragment.getActivity(), fragment.getString(R.string.paiddone));
                        fragment.setComboReady();
                    } else if (fragment.conditions.get(i).getFulfill() && !fragment.conditions.get(i).isPaidDone()) {
                        UiUtils.showToast(fragment.getActivity(), fragment.getString(R.string.readytocart));
                        fragment.setComboReady();
                        fragment.enableAddToCart();
                    }
                }
            }

        } else {
            fragment.getAlertHelper().showInfoDialog(fragment.getActivity(), fragment.getString(R.string.error), response.getMessage());
        }
    }
}
