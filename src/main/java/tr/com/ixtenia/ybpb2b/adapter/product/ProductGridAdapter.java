/*
 * Lists products as RecyclerView rows showing the name, code, price text and first image, and
 * opens a product detail page when a row is tapped. Prices come from the specialPrices map, keyed
 * by product id, which is read both when a row is bound and when it is clicked. The unit label
 * comes from the main user's general definitions in AppState. Guests see no prices, and staff mode
 * with an empty map shows the list price. A tap hides the keyboard and bundles the product id,
 * special price and child object id. The hosting MenuActivity then opens ProductDetailFragmentLand
 * on the back stack, so the context passed in must be a MenuActivity.
 */
package tr.com.ixtenia.ybpb2b.adapter.product;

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

import java.util.List;
import java.util.Map;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.datawork.ProductImages;
import tr.com.ixtenia.ybpb2b.datawork.ProductItem;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;
import tr.com.ixtenia.ybpb2b.ui.product.ProductPagerFragment;
import tr.com.ixtenia.ybpb2b.ui.product.productland.ProductDetailFragmentLand;

public class ProductGridAdapter extends RecyclerView.Adapter<ProductGridAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private List<ProductItem> products;
    /**
     * Maps a product id to its special price string. bindProduct calls size() on it before
     * anything else, so it must be non-null.
     */
    private Map<String, String> specialPrices;
    private Context context;
    private String childObjectId;

    public ProductGridAdapter(Context context, List<ProductItem> products, Map<String, String> specialPrices, String childObjectId) {
        inflater = LayoutInflater.from(context);
        this.products = products;
        this.specialPrices = specialPrices;
        this.context = context;
        this.childObjectId = childObjectId;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bindProduct(products.get(position));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.row_product, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position. State left by one bind, such as the strike-through flag, only meets that
        // position again. onCreateViewHolder ignores the type and always inflates row_product.
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.img_product)
        ImageView imageView;
        @BindView(R.id.txt_product_name)
        TextView textProductName;
        @BindView(R.id.txt_product_code)
        TextView textProductCode;
        @BindView(R.id.txt_price)
        TextView textPrice;
        @BindView(R.id.txt_product_sale)
        TextView textSpecialPrice;
        @BindView(R.id.rel_special_price)
        RelativeLayout relSpecialPrice;
        @BindView(R.id.progress)
        ProgressBar progressBar;

        /**
         * Set by bindProduct and read by onClick, so a click always refers to the product last
         * bound to this row.
         */
        private ProductItem product;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through ProductGridAdapter$MyViewHolder_ViewBinding. It
            // must run before bindProduct touches any view.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }


        public void bindProduct(ProductItem product) {
            this.product = product;
            textProductName.setText(product.getDescription());
            textProductCode.setText(this.product.getId());

            // Integer division by 14. For example, a 1080 px wide screen gives a 77 px badge.
            relSpecialPrice.getLayoutParams().width = UiUtils.getScreenWidth(context) / 14;

            // Guests get no price views at all, whatever specialPrices holds.
            if (AppState.getInstance().isGuest()) {
                progressBar.setVisibility(View.GONE);
                textSpecialPrice.setVisibility(View.GONE);
                textPrice.setVisibility(View.GONE);
                relSpecialPrice.setVisibility(View.GONE);
            } else {
                // Everything starts visible. The progress bar is only hidden once a price is
                // known, so a product with no entry, or an empty map outside staff mode, keeps the
                // spinner showing.
                progressBar.setVisibility(View.VISIBLE);
                textSpecialPrice.setVisibility(View.VISIBLE);
                textPrice.setVisibility(View.VISIBLE);

                if (specialPrices.size() > 0 && specialPrices != null) {
                    if (specialPrices.get(this.product.getId()) != null) {
                        progressBar.setVisibility(View.GONE);
                        // Price text is the formatted special price, the currency symbol, a slash,
                        // and the unit name found by the product's unit in the units map.
                        textPrice.setText(UiUtils.formatPrice(specialPrices.get(this.product.getId())) + UiUtils.getCurrencySymbol() + "/" + AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits().get(this.product.getUnit()));
                        // The two strings are compared exactly. "10" against a list price of
                        // "10.00" counts as different, which strikes through the list price and
                        // shows the badge.
                        if (specialPrices.get(this.product.getId()).equals(this.product.getListPrice())) {
                            relSpecialPrice.setVisibility(View.GONE);
                            textSpecialPrice.setText("");
                        } else {
                            // ORs the strike-through flag into the existing flags. Nothing in this
                            // class removes it again.
                            textSpecialPrice.setPaintFlags(textSpecialPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            textSpecialPrice.setText(UiUtils.formatPrice(this.product.getListPrice()) + UiUtils.getCurrencySymbol() + "/" + AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits().get(this.product.getUnit()));
                            relSpecialPrice.setVisibility(View.VISIBLE);
                            this.product.setSpecialPrice(product.getSpecialPrice());
                        }
                    } else {
                        // The map has entries but none for this product, so the price texts are
                        // blanked while the progress bar stays visible.
                        relSpecialPrice.setVisibility(View.GONE);
                        textSpecialPrice.setText("");
                        textPrice.setText("");
                    }
                } else if (AppState.getInstance().isStaffMode()) {
                    progressBar.setVisibility(View.GONE);
                    textPrice.setText(UiUtils.formatPrice(this.product.getListPrice()) + UiUtils.getCurrencySymbol() + "/" + AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits().get(this.product.getUnit()));
                }
            }

            // Only the first image is shown. getImages() must be non-null, and an empty list falls
            // back to the no_image drawable.
            if (this.product.getImages().size() > 0) {
                ProductImages productImages = this.product.getImages().get(0);
                UiUtils.loadImage(context, productImages.getUrl(), imageView, R.drawable.no_image);
            } else {
                imageView.setImageResource(R.drawable.no_image);
            }
        }

        @Override
        public void onClick(View v) {
            UiUtils.hideKeyboard((MenuActivity) context);
            Bundle bundle = new Bundle();
            bundle.putString("productId", product.getId());
            // A product with no entry puts a null special price into the bundle.
            bundle.putString("specialPrice", specialPrices.get(product.getId()));
            bundle.putString("childobjectId", childObjectId);
            Fragment fragment = new ProductDetailFragmentLand();
            fragment.setArguments(bundle);
            ((MenuActivity) context).openFragmentWithBackStack(fragment, ProductPagerFragment.class.toString());
        }
    }
}
