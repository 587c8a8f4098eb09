/*
 * Shows showcase products from a String-keyed map as RecyclerView cards with name, code, prices
 * and image, and opens a product detail screen on tap. A position is turned into a map entry
 * through the map's key iteration order. On portrait-only devices each card is sized from the
 * screen, with margins picked by the view type that getItemViewType gives the first, last and
 * middle positions. Price views depend on the shared AppState: guests see no prices. The Context
 * must be a MenuActivity, since it is cast for screen metrics and navigation.
 */
package tr.com.ixtenia.ybpb2b.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Map;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.datawork.ShowcaseItem;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;
import tr.com.ixtenia.ybpb2b.ui.product.ProductPagerFragment;
import tr.com.ixtenia.ybpb2b.ui.product.productland.ProductDetailFragmentLand;

public class ShowcaseAdapter extends RecyclerView.Adapter<ShowcaseAdapter.MyViewHolder> {

    private Map<String, ShowcaseItem> items;
    private LayoutInflater inflater;
    private Context context;

    public ShowcaseAdapter(Context context, Map<String, ShowcaseItem> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ShowcaseAdapter.MyViewHolder holder, final int position) {
        // The key set is copied to an array on each bind and indexed by position. Row order
        // therefore follows the map's iteration order; for keys iterated as "A","B","C", position
        // 1 binds the item under "B".
        holder.bind(items.get(items.keySet().toArray(new String[items.size()])[position]));
    }

    @Override
    public ShowcaseAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_showcase, parent, false);
        // Fixed sizing is applied only when the portrait_only resource is true; otherwise the
        // inflated layout's own size is kept.
        if (context.getResources().getBoolean(R.bool.portrait_only)) {
            int margin;
            double screenDiagonal = UiUtils.getScreenDiagonalInches((MenuActivity) context);
            // Screens of at least 4 inches diagonal use a 200-pixel margin, smaller ones 150. With
            // a 1080-pixel width and margin 200, the card is 880 wide and gets a left margin of
            // 50.
            if (screenDiagonal >= 4) {
                margin = 200;
            } else {
                margin = 150;
            }

            view.setLayoutParams(new RecyclerView.LayoutParams(UiUtils.getScreenWidth(context) - margin, UiUtils.getAvailableHeight(context) - margin));
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
            ImageView img = (ImageView) view.findViewById(R.id.img_product);
            // The product image takes half the available height, whatever the card height.
            img.getLayoutParams().height = UiUtils.getAvailableHeight(context) / 2;
            // the last item also gets a right margin
            switch (viewType) {
                // Type 0 is the first position and gets only a left margin.
                case 0:
                    params.setMargins(margin / 4, 0, 0, 0);
                    break;
                case 1:
                    params.setMargins(margin / 4, 0, margin / 4, 0);
                    break;
                default:
                    params.setMargins(margin / 4, 0, 0, 0);
                    break;
            }
            view.setLayoutParams(new RelativeLayout.LayoutParams(params));
        }
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.txt_product_name)
        TextView txtProductName;
        @BindView(R.id.txt_product_code)
        TextView txtProductCode;
        @BindView(R.id.txt_price)
        TextView txtPrice;
        @BindView(R.id.txt_product_sale)
        TextView txtProductSale;
        @BindView(R.id.img_product)
        ImageView imgProduct;
        @BindView(R.id.progress)
        ProgressBar progressBar;
        @BindView(R.id.rel_special_price)
        RelativeLayout relSpecialPrice;

        private ShowcaseItem item;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
            view.setOnClickListener(this);
            // The flag is set once per holder, so the list price in this view is always drawn
            // struck through, next to the special price.
            txtProductSale.setPaintFlags(txtProductSale.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        public void bind(ShowcaseItem item) {
            this.item = item;
            txtProductName.setText(item.getDescription());
            txtProductCode.setText(this.item.getId());

            if (!context.getResources().getBoolean(R.bool.portrait_only)) {
                // In layouts that are not portrait-only, the special-price badge is one fourteenth
                // of the screen width, e.g. 100 pixels on a 1400-pixel screen.
                relSpecialPrice.getLayoutParams().width = UiUtils.getScreenWidth(context) / 14;
            }

            // Guests see no price, badge or progress views at all.
            if (AppState.getInstance().isGuest()) {
                txtProductSale.setVisibility(View.GONE);
                txtPrice.setVisibility(View.GONE);
                relSpecialPrice.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            } else {
                txtProductSale.setVisibility(View.VISIBLE);
                txtPrice.setVisibility(View.VISIBLE);

                // The list price counts as missing when it is null or exactly the string "0.0";
                // then both price views are hidden.
                if ((this.item.getListPrice() != null) && !this.item.getListPrice().equals("0.0")) {
                    txtProductSale.setText(UiUtils.formatPrice(this.item.getListPrice()) + UiUtils.getCurrencySymbol());
                } else {
                    txtPrice.setVisibility(View.GONE);
                    txtProductSale.setVisibility(View.GONE);
                }

                // A special price is shown only when it is present, not "0.0", and not the same
                // string as the list price. The unit label is found by looking up the product by
                // id in the product list, then its unit key in the user's unit definitions, giving
                // text like price, currency symbol, "/", unit.
                if ((this.item.getPrice() != null) && !this.item.getPrice().equals("0.0") && !this.item.getPrice().equals(this.item.getListPrice())) {
                    relSpecialPrice.setVisibility(View.VISIBLE);
                    txtPrice.setText(UiUtils.formatPrice(this.item.getPrice()) + UiUtils.getCurrencySymbol() + "/" + AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits().get(AppState.getInstance().getProducts().getProductList().get(this.item.getId()).getUnit()));
                } else {
                    // Without a special price, the struck-through view is emptied and the list
                    // price moves into txtPrice. If the list price was missing above, txtPrice
                    // stays hidden.
                    relSpecialPrice.setVisibility(View.GONE);
                    txtProductSale.setText("");
                    txtPrice.setText(UiUtils.formatPrice(this.item.getListPrice()) + UiUtils.getCurrencySymbol() + "/" + AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits().get(AppState.getInstance().getProducts().getProductList().get(this.item.getId()).getUnit()));
                }
            }
            // An empty image URL shows the no_image drawable directly; otherwise the loader also
            // gets no_image as its fallback.
            if (this.item.getImageUrl().isEmpty()) {
                progressBar.setVisibility(View.GONE);
                imgProduct.setImageResource(R.drawable.no_image);
            } else {
                UiUtils.loadImage(context, this.item.getImageUrl(), imgProduct, R.drawable.no_image);
            }
            // The progress bar is hidden on every path, including right after the image load
            // starts.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View view) {
            // Passes the item's id and its special price, which may be null, to the detail screen.
            UiUtils.disableClickTemporarily(view);
            Bundle arguments = new Bundle();
            arguments.putString("productId", item.getId());
            arguments.putString("specialPrice", item.getPrice());
            Fragment fragment;
            // Layouts that are not portrait-only open the landscape detail fragment. Both choices
            // go on the back stack under the ProductPagerFragment class string.
            if (!context.getResources().getBoolean(R.bool.portrait_only)) {
                fragment = new ProductDetailFragmentLand();
            } else {
                fragment = new ProductPagerFragment();
            }
            fragment.setArguments(arguments);
            ((MenuActivity) context).openFragmentWithBackStack(fragment, ProductPagerFragment.class.toString());
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if ((position + 1) == items.size()) {
            return 1;
        } else {
            return 2;
        }
    }
}
