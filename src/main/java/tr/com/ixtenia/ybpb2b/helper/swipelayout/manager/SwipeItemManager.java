/*
 * Holds the open swipe layouts and positions and closes them. The constructor only rejects a null
 * adapter and keeps no reference to it. closeAllItems clears recorded positions only in Multiple
 * mode, while mode starts as Single. It then calls close on every layout in openLayouts without
 * taking it out of the set. Only removeShownLayout removes a layout from that set.
 */
package tr.com.ixtenia.ybpb2b.helper.swipelayout.manager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import tr.com.ixtenia.ybpb2b.helper.swipelayout.SwipeLayout;
import tr.com.ixtenia.ybpb2b.helper.swipelayout.listener.SwipeAdapterInterface;
import tr.com.ixtenia.ybpb2b.helper.swipelayout.mode.SwipeMode;

public class SwipeItemManager {

    protected Set<Integer> openPositions = new HashSet<Integer>();
    protected Set<SwipeLayout> openLayouts = new HashSet<SwipeLayout>();
    private SwipeMode mode = SwipeMode.Single;

    public SwipeItemManager(SwipeAdapterInterface adapterInterface) {
        if (adapterInterface == null)
            throw new IllegalArgumentException("SwipeAdapterInterface can not be null");
    }

    public void removeShownLayout(SwipeLayout layout) {
        openLayouts.remove(layout);
    }

    public void closeItem(SwipeLayout layout) {
        layout.close();
    }

    public void closeAllItems() {
        if (mode == SwipeMode.Multiple)
            openPositions.clear();

        Iterator<SwipeLayout> it = openLayouts.iterator();
        while (it.hasNext()) {
            SwipeLayout s = it.next();
            s.close();
        }
    }
}
