/*
 * Once the login begun on a 401 reply reports done, submits the same combo JSON again through its
 * original fragment.
 */
package tr.com.ixtenia.ybpb2b.ui.product;

import tr.com.ixtenia.ybpb2b.network.callback.ReauthCallback;

class ProductComboRetry implements ReauthCallback {
    final ProductComboCallback callback;

    ProductComboRetry(ProductComboCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDone() {
        callback.fragment.submitCombo(callback.object);
    }
}
