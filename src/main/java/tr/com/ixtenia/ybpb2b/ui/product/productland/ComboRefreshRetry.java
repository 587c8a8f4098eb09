/*
 * After a re-login, resends the validation body kept in the failed ComboResponseCallback through
 * that callback's fragment.
 */
package tr.com.ixtenia.ybpb2b.ui.product.productland;

import tr.com.ixtenia.ybpb2b.network.callback.ReauthCallback;

class ComboRefreshRetry implements ReauthCallback {
    private final ComboResponseCallback callback;

    ComboRefreshRetry(ComboResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDone() {
        callback.fragment.refreshCombo(callback.object);
    }
}
