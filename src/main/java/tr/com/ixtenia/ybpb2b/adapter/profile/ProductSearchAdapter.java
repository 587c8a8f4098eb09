/*
 * Lists the products a search found, with name, code, price and first image, and opens the
 * product's detail screen on tap. updateItems brings the shown list in line with a new result in
 * place: it removes rows, then inserts, then reorders. Each step sends its own notify call, so
 * RecyclerView can animate the change instead of redrawing everything. The view holder uses the
 * context for sizing, image loading and navigation, and a tap only works if that context is a
 * MenuActivity.
 */
package tr.com.ixtenia.ybpb2b.adapter.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.datawork.ProductItem;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;
import tr.com.ixtenia.ybpb2b.ui.product.ProductPagerFragment;
import tr.com.ixtenia.ybpb2b.ui.product.productland.ProductDetailFragmentLand;

public class ProductSearchAdapter extends RecyclerView.Adapter<ProductSearchAdapter.ProductViewHolder> {

    private final ArrayList<ProductItem> products;
    private LayoutInflater inflater;
    private final Context context;

    public ProductSearchAdapter(Context context, ArrayList<ProductItem> products) {
        inflater = LayoutInflater.from(context);
        this.products = products;
        this.context = context;
    }

    /**
     * Inserts each new item that is not yet shown at its index in the new list. Removal has
     * already run and every earlier new item is present by then, so with distinct items index i
     * never lies past the end of the list.
     */
    private void addMissingItems(ArrayList<ProductItem> newItems) {
        int count = newItems.size();
        for (int i = 0; i < count; i++) {
            ProductItem item = newItems.get(i);
            if (!this.products.contains(item)) {
                insertItem(i, item);
            }
        }
    }


    /**
     * Walks the new list from its end and moves each shown item to its target index. Items that
     * are already in place send no notification.
     */
    private void moveExistingItems(ArrayList<ProductItem> newItems) {
        for (int toPosition = newItems.size() - 1; toPosition >= 0; toPosition--) {
            ProductItem item = newItems.get(toPosition);
            int fromPosition = this.products.indexOf(item);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }


    /**
     * Iterates backward so that removing index i does not shift the indexes still to be checked.
     */
    private void removeMissingItems(ArrayList<ProductItem> newItems) {
        for (int i = this.products.size() - 1; i >= 0; i--) {
            ProductItem item = this.products.get(i);
            if (!newItems.contains(item)) {
                removeItem(i);
            }
        }

    }

    public void insertItem(int position, ProductItem item) {
        this.products.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * The order of the three steps matters. Example: shown [A,B,C], new [C,A,D]. Removal drops B,
     * giving [A,C]. Addition inserts D at 2, giving [A,C,D]. Moving finds D already at 2, moves A
     * from 0 to 1 to give [C,A,D], then finds C at 0.
     */
    public void updateItems(ArrayList<ProductItem> newItems) {
        removeMissingItems(newItems);
        addMissingItems(newItems);
        moveExistingItems(newItems);
    }

    /**
     * Removing and then re-adding at toPosition matches how RecyclerView interprets
     * notifyItemMoved.
     */
    public void moveItem(int fromPosition, int toPosition) {
        final ProductItem model = products.remove(fromPosition);
        products.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    public ProductItem removeItem(int position) {
        final ProductItem model = products.remove(position);
        notifyItemRemoved(position);
        return model;
    }


    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        holder.bind(products.get(holder.getAdapterPosition()));
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.row_category_filtred, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView nameView;
        private final TextView codeView;
        private final ImageView imageView;
        private final TextView priceView;
        private ProductItem product;

        public ProductViewHolder(View view) {
            super(view);
            nameView = ((TextView) view.findViewById(R.id.txt_product_name));
            imageView = ((ImageView) view.findViewById(R.id.img_product));
            codeView = ((TextView) view.findViewById(R.id.txt_product_code));
            priceView = ((TextView) view.findViewById(R.id.txt_price));
            // Sets the image height to three tenths of the available height. Multiplying before
            // dividing keeps integer precision: 1000 gives 300.
            imageView.getLayoutParams().height = UiUtils.getAvailableHeight(context) * 3 / 10;
            view.setOnClickListener(this);

        }

        public void bind(ProductItem productItem) {
            product = productItem;
            nameView.setText(productItem.getDescription());
            codeView.setText(productItem.getId());
            // The price text is the list price, then the currency symbol, a slash, and the unit
            // name looked up by the product's unit in the main user's general definitions.
            priceView.setText(productItem.getListPrice() + UiUtils.getCurrencySymbol() + "/" + AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits().get(product.getUnit()));
            // Only the first image is loaded. A product without images shows the no_image
            // placeholder.
            if (productItem.getImages().size() > 0) {
                UiUtils.loadImage(context, productItem.getImages().get(0).getUrl(), imageView, R.drawable.no_image);
            } else {
                imageView.setImageResource(R.drawable.no_image);
            }

        }

        @Override
        public void onClick(View v) {
            UiUtils.disableClickTemporarily(v);

            Bundle bundle;
            Fragment fragment;
            // Both branches pass the same id and list price. The portrait_only resource only
            // chooses between the pager fragment and the landscape detail fragment.
            if (context.getResources().getBoolean(R.bool.portrait_only)) {
                bundle = new Bundle();
                bundle.putString("productId", product.getId());
                bundle.putString("specialPrice", product.getListPrice());
                fragment = new ProductPagerFragment();
            } else {
                bundle = new Bundle();
                bundle.putString("productId", product.getId());
                bundle.putString("specialPrice", product.getListPrice());
                fragment = new ProductDetailFragmentLand();
            }
            // The back stack tag is the ProductPagerFragment class name in both layouts. The cast
            // requires the context to be a MenuActivity.
            fragment.setArguments(bundle);
            ((MenuActivity) context).openFragmentWithBackStack(fragment, ProductPagerFragment.class.toString());
        }
    }

}
