/*
 * Feeds a list with campaign combo items held in a map: the map's keys are copied into an array so
 * that a row position becomes a key and then a ComboItem. Each row shows the item's image,
 * description and id, and tapping it opens a ProductComboPagerFragment for that combo through the
 * hosting MenuActivity. The key array must be refreshed through notifyDataSetChanged whenever the
 * map changes, because getItem indexes that array while getCount reads the live map size.
 */
package tr.com.ixtenia.ybpb2b.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Map;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.datawork.ComboItem;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;
import tr.com.ixtenia.ybpb2b.ui.product.ProductComboPagerFragment;

public class CampaignAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Row order is the map's own iteration order, so it depends on which Map implementation the
     * caller passes.
     */
    private String[] comboKeys;

    private Map<String, ComboItem> comboItems;
    private Context context;

    /**
     * Constructor
     *
     * @param context  The current context
     * @param comboItems The Map
     */
    public CampaignAdapter(Context context, Map<String, ComboItem> comboItems) {
        inflater = LayoutInflater.from(context);
        this.comboItems = comboItems;
        comboKeys = comboItems.keySet().toArray(new String[comboItems.size()]);
        this.context = context;
    }

    @Override
    public ComboItem getItem(int position) {
        // Position indexes the key array, so it must be below the array's length as of the last
        // snapshot.
        return comboItems.get(comboKeys[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return comboItems.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as a tag, so only a fresh row is inflated
        // and bound.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.row_product, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // the image takes 30% of the available height
        holder.imageView.getLayoutParams().height =
                UiUtils.getAvailableHeight(context)*3/10 ;
        // The image height set just above multiplies before dividing in integer math, so an
        // available height of 1000 px gives 3000 / 10 = 300 px.
        holder.textProductName.setText(getItem(position).getDescription());
        holder.textProductCode.setText(getItem(position).getId());

        UiUtils.loadImage(context,
                getItem(position).getUrl(),
                holder.imageView, R.drawable.no_image);

        // A new listener is set on every bind and replaces the one from the row's previous
        // position, so a recycled row opens the combo it currently shows; getItem(position) is
        // read when the row is tapped.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                UiUtils.disableClickTemporarily(v);
                // The combo's id and type reach the fragment as arguments under the keys comboId
                // and comboType.
                Fragment fragment = new ProductComboPagerFragment();
                Bundle bundle = new Bundle();
                bundle.putString("comboId", getItem(position).getId());
                bundle.putString("comboType",getItem(position).getType());
                // The cast below requires the adapter's context to be a MenuActivity; the fragment
                // goes onto the back stack under its class's string name.
                fragment.setArguments(bundle);

                ((MenuActivity)context).
                        openFragmentWithBackStack(fragment, ProductComboPagerFragment.class.toString());
            }
        });

        return convertView;
    }

    /**
     * Re-snapshots the keys, then tells attached list views to redraw.
     */
    @Override
    public void notifyDataSetChanged() {
        comboKeys = comboItems.keySet().toArray(new String[comboItems.size()]);
        super.notifyDataSetChanged();
    }

    /**
     * Created once per inflated row and kept in that row's tag, so views are looked up only on
     * inflation.
     */
    static class ViewHolder {

        @BindView(R.id.img_product)
        ImageView imageView;
        @BindView(R.id.txt_product_name)
        TextView textProductName;
        @BindView(R.id.txt_product_code)
        TextView textProductCode;
        @BindView(R.id.txt_price)
        TextView textPrice;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
