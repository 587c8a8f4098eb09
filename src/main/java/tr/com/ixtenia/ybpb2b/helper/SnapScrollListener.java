/*
 * Scroll listener for a RecyclerView with a LinearLayoutManager that, once a drag or fling has
 * come to rest, smoothly scrolls so the visible item nearest a center line sits on it. The snapped
 * flag links the state changes: dragging or settling clears it, and the next idle state performs
 * one snap and sets it again.
 */
package tr.com.ixtenia.ybpb2b.helper;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SnapScrollListener extends RecyclerView.OnScrollListener {
    private boolean snapped = true;
    private int center;

    /**
     * A center of 0 means it is worked out from the RecyclerView's own edges on the first state
     * change.
     */
    public SnapScrollListener(int center) {
        this.center = center;
    }

    private View findCenterView(LinearLayoutManager layoutManager) {
        View centerView = null;
        boolean hasNext = true;
        int distance = 0;


        // Walks the visible items from the first while the distance to center does not grow and
        // stops at the first increase; distances 120, 40, 30, 90 pick the third item.
        int i = layoutManager.findFirstVisibleItemPosition();
        while(i <= layoutManager.findLastVisibleItemPosition() && hasNext) {
            View view = layoutManager.findViewByPosition(i);

            int viewCenter;
            if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                viewCenter = (view.getLeft() + view.getRight()) / 2;
            } else {
                viewCenter = (view.getTop() + view.getBottom()) / 2;
            }

            int currDistance = Math.abs(center - viewCenter);
            // The first visible item is always taken, since distance starts at 0 and nothing has
            // been compared yet.
            if(currDistance <= distance || i == layoutManager.findFirstVisibleItemPosition()) {
                centerView = view;
                distance = currDistance;
            } else {
                hasNext = false;
            }

            i++;
        }

        return(centerView);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        if(center == 0) {
            if(layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                center = (recyclerView.getLeft() + recyclerView.getRight()) / 2;
            } else {
                center = (recyclerView.getTop() + recyclerView.getBottom()) / 2;
            }
        }

        // Once a drag or fling has settled, scroll so the nearest view lines up with the center.
        if(!snapped && newState == RecyclerView.SCROLL_STATE_IDLE) {
            View current = findCenterView(layoutManager);

            int currCenter;
            if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                currCenter = (current.getLeft() + current.getRight()) / 2;
            } else {
                currCenter = (current.getTop() + current.getBottom()) / 2;
            }

            if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                // With currCenter 620 and center 540, scrolling by 80 moves the item's center onto
                // the line.
                recyclerView.smoothScrollBy(currCenter - center, 0);
            } else {
                recyclerView.smoothScrollBy(0, currCenter - center);
            }

            snapped = true;
        }

        if(newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
            snapped = false;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

}
