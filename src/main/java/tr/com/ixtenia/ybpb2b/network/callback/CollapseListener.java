package tr.com.ixtenia.ybpb2b.network.callback;

/**
 * Told by OrderHistoryAdapter when an order row wants the other rows collapsed.
 */
public interface CollapseListener {
    /**
     * Takes no row argument, so the listener decides which rows collapse.
     */
    void onCollapse();
}
