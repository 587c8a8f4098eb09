/*
 * Shows combo items from a map in a RecyclerView and opens a combo's detail page on tap. The
 * constructor copies the map's keys into an array, and onBindViewHolder maps a position to a key
 * and then to its combo. Each holder fills the product row layout and keeps the bound combo for
 * its click handler. That handler builds the ComboDetailFragmentLand arguments and opens the
 * fragment through the MenuActivity given as context.
 */
package tr.com.ixtenia.ybpb2b.adapter.product;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Map;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.datawork.ComboItem;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;
import tr.com.ixtenia.ybpb2b.ui.product.productland.ComboDetailFragmentLand;

public class ProductCampaignAdapter extends RecyclerView.Adapter<ProductCampaignAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private Map<String, ComboItem> comboItems;
    private final String[] keys;
    private Context context;

    public ProductCampaignAdapter(Context context, Map<String, ComboItem> comboItems) {
        inflater = LayoutInflater.from(context);
        this.comboItems = comboItems;
        // Fixes the row order to the map's key order at construction, so position n shows the
        // combo stored under keys[n].
        keys = comboItems.keySet().toArray(new String[comboItems.size()]);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bindItem(comboItems.get(keys[position]));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_product, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return comboItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView only reuses a
        // holder for a row at the same position.
        return position;
    }

    /**
     * An inner class, so it can reach the adapter's context for image loading and navigation.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ComboItem combo;

        @BindView(R.id.img_product)
        ImageView imageView;
        @BindView(R.id.txt_product_name)
        TextView textProductName;
        @BindView(R.id.txt_product_code)
        TextView textProductCode;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        public void bindItem(ComboItem comboItem) {

            combo = comboItem;
            textProductName.setText(combo.getDescription());
            textProductCode.setText(combo.getId());
            // no_image is handed to the loader as the fallback drawable.
            UiUtils.loadImage(context, combo.getUrl(), imageView, R.drawable.no_image);
        }

        @Override
        public void onClick(View view) {

            UiUtils.disableClickTemporarily(view);

            Bundle bundle = new Bundle();
            // The detail page receives the combo's id and type under the keys comboId and
            // comboType.
            bundle.putString("comboId", combo.getId());
            bundle.putString("comboType", combo.getType());

            ComboDetailFragmentLand comboDetailFragmentLand = new ComboDetailFragmentLand();
            comboDetailFragmentLand.setArguments(bundle);

            ((MenuActivity) context).openFragmentWithBackStack(comboDetailFragmentLand, ComboDetailFragmentLand.class.toString());
        }
    }
}
