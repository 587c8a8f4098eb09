/*
 * Lists the children of a category by description and opens the product list for a child when its
 * row is tapped. Each tap stores the child's id in the shared AppState as the second hierarchy id
 * and also passes it to ProductListFragment as an argument. The Context must be a MenuActivity,
 * because navigation casts it.
 */
package tr.com.ixtenia.ybpb2b.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.datawork.Children;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;
import tr.com.ixtenia.ybpb2b.ui.ProductListFragment;

public class SubcategoryAdapter extends RecyclerView.Adapter<SubcategoryAdapter.SubcategoryViewHolder> {

    private List<Children> children;
    private Context context;
    private LayoutInflater inflater;

    public SubcategoryAdapter(Context context, List<Children> children) {
        inflater = LayoutInflater.from(context);
        this.children = children;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return children.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public SubcategoryAdapter.SubcategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_subcategory_item, parent, false);
        return new SubcategoryAdapter.SubcategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubcategoryAdapter.SubcategoryViewHolder holder, int position) {
        holder.bind(children.get(position));
    }

    class SubcategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name;
        private Children child;

        public SubcategoryViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.txt_subcategoryname);
            // The listener is attached once per holder, and onClick reads the child field that
            // bind updates, so each tap acts on the row's current child.
            itemView.setOnClickListener(this);
        }

        public void bind(Children item) {
            this.child = item;
            this.name.setText(child.getDescription());
        }

        @Override
        public void onClick(View view) {
            // Writing the id to AppState before opening the fragment lets shared state and the
            // "childobjectId" argument agree on the selected subcategory.
            UiUtils.disableClickTemporarily(view);
            Bundle arguments = new Bundle();
            arguments.putString("childobjectId", child.getId());
            AppState.getInstance().setSecondHierarchyId(child.getId());
            Fragment fragment = new ProductListFragment();
            fragment.setArguments(arguments);
            ((MenuActivity) context).openFragmentWithBackStack(fragment, ProductListFragment.class.toString());
        }
    }
}
