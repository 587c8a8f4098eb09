/*
 * Runs when login finishes after a 401 and sends the combo validation again with the payload its
 * ConditionsCallback was created with.
 */
package tr.com.ixtenia.ybpb2b.ui.product;

import tr.com.ixtenia.ybpb2b.network.callback.ReauthCallback;

class ConditionsReauthCallback implements ReauthCallback {
    final ConditionsCallback callback;

    ConditionsReauthCallback(ConditionsCallback cb) {
        this.callback = cb;
    }

    @Override
    public void onDone() {
        callback.fragment.checkConditions(callback.object);
    }

}
