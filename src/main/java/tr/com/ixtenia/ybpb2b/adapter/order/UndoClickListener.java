/*
 * Handles the snackbar's undo action. It blocks the pending delete, clears snackbarShown,
 * re-enables the account item, and hides and reshows the row's delete panel so that the panel ends
 * visible.
 */
package tr.com.ixtenia.ybpb2b.adapter.order;

import android.view.View;

import tr.com.ixtenia.ybpb2b.helper.UiUtils;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

class UndoClickListener implements View.OnClickListener {

    final DeleteClickListener deleteListener;

    UndoClickListener(DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onClick(View view) {
        UiUtils.disableClickTemporarily(view);
        // DeleteSnackbarCallback resets this to true when the snackbar is dismissed by anything
        // other than a timeout.
        deleteListener.rowListener.adapter.deleteAllowed = false;
        deleteListener.rowListener.adapter.snackbarShown = false;
        deleteListener.rowListener.holder.bottomWrapper.setVisibility(View.GONE);
        deleteListener.rowListener.holder.bottomWrapper.setVisibility(View.VISIBLE);
        ((MenuActivity) deleteListener.rowListener.adapter.context).enableAccountItem();
    }
}
