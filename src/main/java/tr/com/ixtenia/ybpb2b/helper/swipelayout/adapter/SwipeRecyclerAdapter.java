/*
 * Base RecyclerView adapter that owns a SwipeItemManager built with the adapter itself, which
 * passes the manager's non-null SwipeAdapterInterface check.
 */
package tr.com.ixtenia.ybpb2b.helper.swipelayout.adapter;

import androidx.recyclerview.widget.RecyclerView;

import tr.com.ixtenia.ybpb2b.helper.swipelayout.listener.SwipeAdapterInterface;
import tr.com.ixtenia.ybpb2b.helper.swipelayout.manager.SwipeItemManager;

public abstract class SwipeRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements SwipeAdapterInterface{

    public SwipeItemManager itemManager = new SwipeItemManager(this);
}
