/*
 * Resends the stored combo JSON through the fragment that sent it, once the login started by a 401
 * reply reports done.
 */
package tr.com.ixtenia.ybpb2b.ui.product;

import tr.com.ixtenia.ybpb2b.network.callback.ReauthCallback;

class ProductComboFocRetry implements ReauthCallback {
    final ProductComboFocCallback callback;

    ProductComboFocRetry(ProductComboFocCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDone() {
        callback.fragment.submitCombo(callback.object);
    }
}
