/*
 * Links one bound row's swipe layout to the delete flow. When the row is swiped fully open, its
 * delete button gets a DeleteClickListener, which reaches this row's adapter, holder, item and
 * position through this object; the other swipe events do nothing.
 */
package tr.com.ixtenia.ybpb2b.adapter.order;

import tr.com.ixtenia.ybpb2b.datawork.OrderItems;
import tr.com.ixtenia.ybpb2b.helper.swipelayout.SwipeLayout;

class RowSwipeListener implements SwipeLayout.SwipeListener {

    final SwipeRecyclerViewAdapterLand adapter;
    final SwipeRecyclerViewAdapterLand.ViewHolder holder;
    final OrderItems item;
    /**
     * This is the adapter index of the item at bind time; DeleteResponseCallback removes this
     * index from the list.
     */
    final int position;

    RowSwipeListener(SwipeRecyclerViewAdapterLand adapter,
                     SwipeRecyclerViewAdapterLand.ViewHolder holder, OrderItems item, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onStartOpen(SwipeLayout layout) {

    }

    @Override
    public void onOpen(SwipeLayout layout) {
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this));

    }

    @Override
    public void onStartClose(SwipeLayout layout) {

    }

    @Override
    public void onClose(SwipeLayout layout) {

    }

    @Override
    public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

    }

    @Override
    public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

    }
}
