/*
 * Decides, when the delete snackbar goes away, whether the server delete is sent. Any dismissal
 * other than a timeout, such as the undo action or a swipe away, returns the adapter flags to
 * their idle state. A timeout sends the delete for the row's item, and DeleteResponseCallback
 * handles the answer.
 */
package tr.com.ixtenia.ybpb2b.adapter.order;

import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;

import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.network.ApiClientHolder;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

class DeleteSnackbarCallback extends Snackbar.Callback {

    final DeleteClickListener deleteListener;

    DeleteSnackbarCallback(DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {

        // the item is only deleted when the snackbar times out
        if (event != Snackbar.Callback.DISMISS_EVENT_TIMEOUT) {
            // Resetting deleteAllowed here undoes the false set by UndoClickListener, so the next
            // delete on any row can be sent.
            deleteListener.rowListener.adapter.deleteAllowed = true;
            deleteListener.rowListener.adapter.snackbarShown = false;
            deleteListener.rowListener.adapter.rowClickEnabled = true;
            SwipeRecyclerViewAdapterLand.deleteInProgress = false;
            ((MenuActivity) deleteListener.rowListener.adapter.context).enableAccountItem();
            return;
        }

        // This is false only if an undo ran and no non-timeout dismissal has reset it since.
        if (deleteListener.rowListener.adapter.deleteAllowed) {
            HashMap<String, Object> requestParams = new HashMap<>();
            requestParams.put("sessionId", AppState.getInstance().getMainUser().getSessionId());
            requestParams.put("productId", deleteListener.rowListener.item.getProductId());
            requestParams.put("positionNumber", deleteListener.rowListener.item.getPositionNumber());
            requestParams.put("unit", deleteListener.rowListener.item.getUnit());
            requestParams.put("quantity", deleteListener.rowListener.item.getQuantity());
            // The delivery date sent is the active filter from the app state, not a field of the
            // item.
            requestParams.put("deliveryDate", AppState.getInstance().getActiveFilter());

            ApiClientHolder.initWithBody(requestParams, deleteListener.rowListener.adapter.context);
            ApiClientHolder.getInstance().getService().deleteOrderItem(new DeleteResponseCallback(this));
        }
    }

    @Override
    public void onShown(Snackbar snackbar) {
        super.onShown(snackbar);
    }
}
