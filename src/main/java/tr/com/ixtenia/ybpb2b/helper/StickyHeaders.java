package tr.com.ixtenia.ybpb2b.helper;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Contract between a list adapter and HeaderItemDecoration: rows with equal header ids share one
 * sticky section header.
 */
public final class StickyHeaders {

    /**
     * Holds only the adapter contract and is never created.
     */
    private StickyHeaders() {
    }

    public interface HeaderAdapter {

        /**
         * Rows with the same id belong to one section; -1 means the row has no header.
         */
        long getHeaderId(int position);

        RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

        void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

        /**
         * The decoration reads this to skip drawing while the list is empty.
         */
        int getItemCount();
    }
}
