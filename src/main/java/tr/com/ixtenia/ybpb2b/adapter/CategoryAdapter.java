/*
 * Backs an expandable list with a map of hierarchy items as groups, each group's children coming
 * from that item's own children map. Positions become keys by copying key sets into arrays: the
 * group keys once in the constructor, the child keys anew on each child lookup. Group rows reuse a
 * ViewHolder stored in the row's tag and are filled by bindGroup, while child rows look up their
 * one text view directly.
 */
package tr.com.ixtenia.ybpb2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Map;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.datawork.Children;
import tr.com.ixtenia.ybpb2b.datawork.HierarchyItem;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;

public class CategoryAdapter extends BaseExpandableListAdapter {

    private Context context;
    private Map<String, HierarchyItem> groups;
    /**
     * Taken only in the constructor and refreshed by no method here, so the groups map must keep
     * its keys while the adapter is in use.
     */
    private String[] groupKeys;
    // children of the group last passed to getChildrenCount
    private Map<String, Children> childrenMap;
    /**
     * Holder of the group row most recently passed through getGroupView; bindGroup always writes
     * into this holder.
     */
    private ViewHolder groupHolder = null;

    public CategoryAdapter(Context context,
                           Map<String, HierarchyItem> groups) {
        this.context = context;
        this.groups = groups;
        groupKeys = groups.keySet().toArray(new String[groups.size()]);
    }

    @Override
    public Map<String, Children> getChild(int groupPosition, int childPosition) {
        // Returns the group's whole children map, not using childPosition; getChildAt resolves a
        // single child.
        return groups.get(groupKeys[groupPosition]).getChildren();
    }
    public Children getChildAt(int groupPosition, int childPosition) {
        Map<String, Children> childrenMap = groups.get(groupKeys[groupPosition]).getChildren();
        // Keys are copied again on each call, so a position follows the map's current iteration
        // order: childPosition 2 picks the third key.
        String[] childKeys =
                childrenMap.keySet().toArray(new String[childrenMap.size()]);
        return childrenMap.get(childKeys[childPosition]);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the inflater applies no layout params from the row's
            // root element.
            convertView = inflater.inflate(R.layout.row_subcategory, null);
        }

        // A group with a null children map never reaches here, since getChildrenCount reports 0
        // children for it.
        Map<String, Children> children = groups.get(groupKeys[groupPosition]).getChildren();
        String[] childKeys =
                children.keySet().toArray(new String[children.size()]);
        Children childInfo = children.get(childKeys[childPosition]);
        TextView childText = convertView.findViewById(R.id.txt_subcategoryname);
        childText.setText(childInfo.getDescription());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Map<String, Children> childs = groups.get(groupKeys[groupPosition]).getChildren();
        childrenMap = childs ;
        if( childs == null)
            return  0;
        else    return childs.size();
    }

    @Override
    public HierarchyItem getGroup(int groupPosition) {
        return groups.get(groupKeys[groupPosition]);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * Ids are plain positions and hasStableIds returns false, so the list does not rely on ids to
     * keep expansion state across data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView != null) {
            groupHolder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_category, null);
            groupHolder = new ViewHolder(convertView);
            convertView.setTag(groupHolder);
        }
        HierarchyItem groupInfo = groups.get(groupKeys[groupPosition]);
        bindGroup(groupInfo);

        return convertView;
    }

    public void bindGroup(HierarchyItem group){

        groupHolder.textView.setText(group.getDescription());
        // The progress bar is hidden on every bind, including for recycled rows.
        groupHolder.progressBar.setVisibility(View.GONE);

        UiUtils.loadImage(context, group.getUrl(),
                groupHolder.imageView, R.drawable.no_image);
    }
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class ViewHolder {
        @BindView(R.id.img_product)
        ImageView imageView;
        @BindView(R.id.txt_categoryname)
        TextView textView;
        @BindView(R.id.progress)
        ProgressBar progressBar;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
