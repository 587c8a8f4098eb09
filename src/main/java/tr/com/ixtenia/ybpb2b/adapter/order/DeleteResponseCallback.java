/*
 * Receives the server's answer to a delete request and settles the row. Every path clears the
 * static deleteInProgress flag and re-enables the account item. Transport failures and errors
 * restore the row through giveRowBack. A success without a failure message removes the row from
 * the list, and a success carrying a failure message shows that message and pops the top fragment.
 */
package tr.com.ixtenia.ybpb2b.adapter.order;

import androidx.fragment.app.FragmentActivity;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.datawork.YBPApi;
import tr.com.ixtenia.ybpb2b.helper.AlertHelper;
import tr.com.ixtenia.ybpb2b.network.callback.RequestCallback;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;
import tr.com.ixtenia.ybpb2b.ui.ShowcaseFragment;

class DeleteResponseCallback implements RequestCallback<YBPApi> {

    final DeleteSnackbarCallback snackbarCallback;

    DeleteResponseCallback(DeleteSnackbarCallback snackbarCallback) {
        this.snackbarCallback = snackbarCallback;
    }

    @Override
    public void onFailure(Throwable e) {
        giveRowBack(R.string.network_error_message);
    }

    /**
     * After a failed delete the row stays: its clicks, later deletes and the account item work
     * again, and the user is told.
     */
    private void giveRowBack(int message) {
        SwipeRecyclerViewAdapterLand.deleteInProgress = false;
        RowSwipeListener rowListener = snackbarCallback.deleteListener.rowListener;
        ((MenuActivity) rowListener.adapter.context).enableAccountItem();
        rowListener.adapter.rowClickEnabled = true;
        rowListener.adapter.snackbarShown = false;
        new AlertHelper().showInfoDialog((FragmentActivity) rowListener.adapter.context,
                rowListener.adapter.context.getString(R.string.error), rowListener.adapter.context.getString(message));
    }

    @Override
    public void onSuccess(YBPApi response) {

        SwipeRecyclerViewAdapterLand.deleteInProgress = false;
        RowSwipeListener rowListener = snackbarCallback.deleteListener.rowListener;
        ((MenuActivity) rowListener.adapter.context).enableAccountItem();
        if (null == response.getFailure()) {
            rowListener.adapter.rowClickEnabled = true;
            rowListener.adapter.snackbarShown = false;
            rowListener.adapter.itemManager.removeShownLayout(rowListener.holder.swipeLayout);
            // position was captured when the row was bound. For example, with 3 items and position
            // 1, index 1 is removed, the removal is notified for 1, and notifyItemRangeChanged(1,
            // 2) asks for the rows from index 1 to be rebound, so the shifted rows get listeners
            // carrying their new positions.
            rowListener.adapter.orderItems.remove(rowListener.position);
            rowListener.adapter.notifyItemRemoved(rowListener.position);
            rowListener.adapter.notifyItemRangeChanged(rowListener.position, rowListener.adapter.orderItems.size());
            rowListener.adapter.itemManager.closeAllItems();
            // The count comes from the order in the server response, not from the local list; when
            // the server order is empty, the showcase screen is opened on the back stack.
            if (response.getOrder().getOrderItems().size() == 0) {
                ((MenuActivity) rowListener.adapter.context).openFragmentWithBackStack(new ShowcaseFragment(), ShowcaseFragment.class.toString());
            }
        } else {
            new AlertHelper().showInfoDialog((FragmentActivity) rowListener.adapter.context,
                    rowListener.adapter.context.getString(R.string.error), response.getFailure());
            ((MenuActivity) rowListener.adapter.context).popTopFragment();
        }
    }

    @Override
    public void onError(String message) {
        giveRowBack(R.string.unexpected_error_string);
    }
}
