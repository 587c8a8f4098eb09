/*
 * Fills product rows for a list view and opens a product's detail page on tap. getView reuses or
 * inflates a row and keeps its ViewHolder in the view tag. It then sets the name, code, image and
 * price area from the item and from the special-price map given to the constructor. What the price
 * area shows depends on the shared AppState: guests see no price, and other users see a special
 * price, the list price in staff mode, or a spinner. The tap handler passes the product id,
 * childObjectId and special price to ProductPagerFragment, which the hosting MenuActivity opens on
 * its back stack.
 */
package tr.com.ixtenia.ybpb2b.adapter.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;
import java.util.Map;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.datawork.ProductItem;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;
import tr.com.ixtenia.ybpb2b.ui.product.ProductPagerFragment;

public class ProductAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ProductItem> productItems;
    /**
     * Special prices keyed by product id; a null or empty map changes what the price area shows.
     */
    private Map<String, String> specialPrices;
    /**
     * Must be a MenuActivity, since row taps cast it to open the detail fragment.
     */
    private Context context;
    private String childObjectId;

    public ProductAdapter(Context context, List<ProductItem> productItems, Map<String, String> prices, String childObjectId) {
        inflater = LayoutInflater.from(context);
        this.productItems = productItems;
        this.specialPrices = prices;
        this.context = context;
        this.childObjectId = childObjectId;
    }

    @Override
    public ProductItem getItem(int i) {
        return productItems.get(i);
    }

    @Override
    public int getCount() {
        return productItems.size();
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Re-use recycled view
        if (convertView != null) {
            // A recycled row already carries the holder stored as its tag when it was built below.
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Build the view
            convertView = inflater.inflate(R.layout.row_product, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // The image height is 30% of the available height, e.g. 1000 px gives 300 px; integer
        // division drops any fraction.
        holder.imageView.getLayoutParams().height = (UiUtils.getAvailableHeight(context) * 3) / 10;
        holder.textProductName.setText(getItem(position).getDescription());
        holder.textProductCode.setText(getItem(position).getId());

        // Guests see no price views at all: every price view is hidden, including the spinner.
        if (AppState.getInstance().isGuest()) {
            holder.progressBar.setVisibility(View.GONE);
            holder.textPrice.setVisibility(View.GONE);
            holder.textSpecialPrice.setVisibility(View.GONE);
            holder.relSpecialPrice.setVisibility(View.GONE);
        } else {
            // Visibility is reset on each bind because a recycled row may have been hidden before.
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.textPrice.setVisibility(View.VISIBLE);
            holder.textSpecialPrice.setVisibility(View.VISIBLE);

            // Tints the spinner white.
            holder.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#FFFFFF"), android.graphics.PorterDuff.Mode.SRC_ATOP);
            // Once the map has entries, each product shows either its special price or blank price
            // texts, never the list price alone.
            if (specialPrices != null && specialPrices.size() > 0) {
                if(specialPrices.get(getItem(position).getId()) != null) {
                    holder.progressBar.setVisibility(View.GONE);
                    // The text is the formatted price, the currency symbol, "/" and the label
                    // looked up for the item's unit. For example, price 10 with unit label kg
                    // gives the formatted 10, the symbol and "/kg".
                    holder.textPrice.setText(UiUtils.formatPrice(specialPrices.get(getItem(position).getId())) + UiUtils.getCurrencySymbol() + "/" +
                            AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits().get(getItem(position).getUnit()));
                    // The special price string is compared with the list price by equals. Only
                    // when they differ is the list price shown struck through in the special-price
                    // box.
                    if (!specialPrices.get(getItem(position).getId()).equals(getItem(position).getListPrice())) {
                        holder.textSpecialPrice.setPaintFlags(holder.textSpecialPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.textSpecialPrice.setText(UiUtils.formatPrice(getItem(position).getListPrice()) + UiUtils.getCurrencySymbol() + "/" +
                                AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits().get(getItem(position).getUnit()));
                        holder.relSpecialPrice.setVisibility(View.VISIBLE);

                    } else {
                        holder.relSpecialPrice.setVisibility(View.GONE);
                        holder.textSpecialPrice.setText("");
                    }
                } else {
                    holder.relSpecialPrice.setVisibility(View.GONE);
                    holder.textSpecialPrice.setText("");
                    holder.textPrice.setText("");
                }
            } else {
                // With no special prices loaded, only staff mode shows the list price and hides
                // the spinner; otherwise the spinner stays visible.
                if (AppState.getInstance().isStaffMode()) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.textPrice.setText(UiUtils.formatPrice(getItem(position).getListPrice()) + UiUtils.getCurrencySymbol() + "/" +
                            AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits().get(getItem(position).getUnit()));
                }
            }

            // The special-price box is a seventh of the screen width, e.g. 1080 px gives 154 px
            // after integer division.
            holder.relSpecialPrice.getLayoutParams().width = UiUtils.getScreenWidth(context) / 7;
        }



        // Only the first image is loaded, with no_image passed as its fallback; items without
        // images show that drawable directly.
        if (getItem(position).getImages() != null && getItem(position).getImages().size() > 0) {
            UiUtils.loadImage(context, getItem(position).getImages().get(0).getUrl(),
                    holder.imageView, R.drawable.no_image);
        } else {
            holder.imageView.setImageResource(R.drawable.no_image);
        }

        // A new listener is set on each bind so that it captures this call's position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                UiUtils.disableClickTemporarily(view);

                Bundle bundle = new Bundle();
                bundle.putString("productId", getItem(position).getId());
                bundle.putString("childobjectId", childObjectId);
                // This is null when there is no map or it has no entry for the product.
                bundle.putString("specialPrice", specialPrices != null ? specialPrices.get(getItem(position).getId()) : null);

                ProductPagerFragment productPagerFragment = new ProductPagerFragment();
                productPagerFragment.setArguments(bundle);

                ((MenuActivity) context).openFragmentWithBackStack(productPagerFragment, ProductPagerFragment.class.toString());
            }
        });

        return convertView;
    }

    static class ViewHolder {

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
        @BindView(R.id.progress)
        ProgressBar progressBar;
        @BindView(R.id.rel_special_price)
        RelativeLayout relSpecialPrice;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
