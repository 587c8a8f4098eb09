/*
 * Handles a tap on a row's delete button by starting a delayed, undoable delete. It marks a delete
 * as running, disables the activity's account item and shows a short snackbar whose undo action
 * and dismissal are handled by UndoClickListener and DeleteSnackbarCallback. The adapter flags it
 * sets are shared with those classes and with DeleteResponseCallback, which clear them again.
 */
package tr.com.ixtenia.ybpb2b.adapter.order;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

class DeleteClickListener implements View.OnClickListener {

    final RowSwipeListener rowListener;

    DeleteClickListener(RowSwipeListener rowListener) {
        this.rowListener = rowListener;
    }

    @Override
    public void onClick(View view) {
        SwipeRecyclerViewAdapterLand.deleteInProgress = true;
        ((MenuActivity) rowListener.adapter.context).disableAccountItem();
        UiUtils.disableClickTemporarily(view);

        // While a delete snackbar is already up, a second tap only hides and reshows the delete
        // panel, so the panel ends visible, and no new snackbar is started.
        if (rowListener.adapter.snackbarShown) {
            rowListener.holder.bottomWrapper.setVisibility(View.GONE);
            rowListener.holder.bottomWrapper.setVisibility(View.VISIBLE);
        } else {
            rowListener.adapter.snackbarShown = true;
            // Row clicks stay blocked until the delete is undone, dismissed or answered.
            rowListener.adapter.rowClickEnabled = false;

            Snackbar snackbar = Snackbar.make(rowListener.holder.swipeLayout,
                    rowListener.adapter.context.getString(R.string.string_product_deleting),
                    Snackbar.LENGTH_SHORT).setAction("Geri Al", new UndoClickListener(this));

            snackbar.setCallback(new DeleteSnackbarCallback(this));

            snackbar.show();

        }
    }
}
