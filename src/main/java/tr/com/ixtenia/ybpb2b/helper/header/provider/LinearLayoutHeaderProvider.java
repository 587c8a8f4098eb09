/*
 * Answers orientation and reversal by reading them from the RecyclerView's LinearLayoutManager.
 * Both methods check the layout manager before the cast, so any other layout manager ends in an
 * IllegalStateException rather than a ClassCastException.
 */
package tr.com.ixtenia.ybpb2b.helper.header.provider;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutHeaderProvider implements HeaderProvider {

    private void checkLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // A null layout manager also fails instanceof, so a RecyclerView without one is rejected
        // here too.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            throw new IllegalStateException(
                    "StickyListHeadersDecoration can only be used with a LinearLayoutManager."
            );
        }
    }

    @Override
    public int getOrientation(RecyclerView recyclerView) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        checkLayoutManager(layoutManager);

        return ((LinearLayoutManager) layoutManager).getOrientation();
    }

    @Override
    public boolean isReversed(RecyclerView recyclerView) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        checkLayoutManager(layoutManager);

        return ((LinearLayoutManager) layoutManager).getReverseLayout();
    }
}
