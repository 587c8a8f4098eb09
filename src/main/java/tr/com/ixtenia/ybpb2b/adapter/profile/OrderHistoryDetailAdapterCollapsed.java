/*
 * Lists the items of one order in a RecyclerView and picks one of two row types per item, based on
 * whether it has a sub-item list and a combo type. Type 1 rows show name, code, quantity with unit
 * name, price, and an image from the product or combo catalog. Type 2 rows are combo sub-products
 * and show name, code, quantity and the product image. Unit names come from the main user's
 * general definitions in the app state, and images fall back to a placeholder when the catalog has
 * no entry or no image.
 */
package tr.com.ixtenia.ybpb2b.adapter.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.network.callback.ProductCatalog;
import tr.com.ixtenia.ybpb2b.datawork.OrderItems;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;

public class OrderHistoryDetailAdapterCollapsed extends RecyclerView.Adapter<OrderHistoryDetailAdapterCollapsed.ViewHolder> {

    /**
     * Created once from the context and reused for every row.
     */
    private LayoutInflater inflater;
    private Context context;

    /**
     * Rows in display order; position indexes this list in every callback.
     */
    private ArrayList<OrderItems> orderItems;
    /**
     * Supplies product and combo entries, keyed by product id, for the row images.
     */
    private ProductCatalog catalogHolder;

    public OrderHistoryDetailAdapterCollapsed(Context context, Map<String, OrderItems> orderItemsMap, ProductCatalog catalogHolder, ArrayList<OrderItems> items) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.catalogHolder = catalogHolder;
        this.orderItems = items;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Uses the same conditions as getItemViewType. An item with a sub-item list, or with no
        // combo type, got a type 1 holder and uses bindItem. The remaining case, a combo type
        // without a sub-item list, is type 2, whose holder is a SubViewViewHolder, so the cast
        // holds.
        if(orderItems.get(position).getSubOrderItemsList() != null || orderItems.get(position).getComboType() == null ) {
            holder.bindItem(orderItems.get(position));
        }
        else {
            if(orderItems.get(position).getComboType() != null ) {
                if(orderItems.get(position).getSubOrderItemsList() == null) {
                    ((SubViewViewHolder) holder).bindSubItem(orderItems.get(position));
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Case 1 and the default share the detail layout, and case 2 uses the sub-product layout.
        switch (viewType) {
            case 1: {
                View view = inflater.inflate(R.layout.row_order_detail, parent, false);
                return new ViewHolder(view, "view", context);
            }
            case 2: {
                View view = inflater.inflate(R.layout.row_cart_subproduct, parent, false);
                return new SubViewViewHolder(view, "subView", context);
            }
            default: {
                View view = inflater.inflate(R.layout.row_order_detail, parent, false);
                return new ViewHolder(view, "view", context);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.orderItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With a sub-item list present the result is 1 whatever the combo type. With no list it is
        // 2 for a combo type and 1 without one. Example: a combo header with its list gives 1, and
        // a loose combo part gives 2.
        if(orderItems.get(position).getSubOrderItemsList() != null) {
            //Main Combo Order Variant (which has a List)
            if (orderItems.get(position).getComboType() != null)
                return 1;
            else return 1;
        } else {
            if(orderItems.get(position).getComboType() != null) {
                //Standard SubProduct
                return 2;
            }
            return 1;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_product_name)
        TextView txtProductName;
        @BindView(R.id.txt_product_code)
        TextView txtProductCode;
        @BindView(R.id.txt_amount)
        TextView txtAmount;
        @BindView(R.id.txt_price)
        TextView txtPrice;
        @BindView(R.id.img_product)
        ImageView img_product;

        /**
         * Looked up directly rather than bound, so a layout without this id leaves it null. Only
         * bindItem touches it, and only type 1 holders call bindItem.
         */
        private TextView txtProductTotal;



        public ViewHolder(View itemView, String type, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            txtProductTotal = itemView.findViewById(R.id.txt_product_total);
        }


        public void bindItem(OrderItems item) {
            // German format, so a price of "12.5" shows as 12,5.
            final DecimalFormat f = (DecimalFormat) NumberFormat.getNumberInstance(Locale.GERMAN);
            txtProductName.setText(item.getDescription());
            txtProductCode.setText(item.getProductId());
            // A zero quantity clears the amount label. A whole value drops its decimals, so 3.0
            // shows as 3 followed by the unit name mapped from the item's unit code, while 2.5
            // shows as 2.5.
            if(item.getQuantity() != 0){
                if (item.getQuantity() == Math.floor(item.getQuantity()) && !Double.isInfinite(item.getQuantity())) {
                    int amount = item.getQuantity().intValue();
                    txtAmount.setText(amount + " " + AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits().get(item.getUnit()));
                } else txtAmount.setText(item.getQuantity() + " " + AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits().get(item.getUnit()));
            } else txtAmount.setText("");

            // The price is a string, and only the exact texts "0.0" and "0" count as free, which
            // hides the total label and clears the price. Any other text is parsed, so a
            // non-numeric price throws.
            if(item.getPrice().equals("0.0") || item.getPrice().equals("0")) {
                txtProductTotal.setVisibility(View.GONE);
                txtPrice.setText("");
            } else {
                txtPrice.setText(f.format(Double.parseDouble(item.getPrice())) + UiUtils.getCurrencySymbol());
                txtProductTotal.setVisibility(View.VISIBLE);
            }
            // Items with a sub-item list take their image from the combo list's URL. All other
            // items use the first image of their product entry.
            if (item.getSubOrderItemsList() != null) {
                // An unknown product shows the fallback image.
                if (catalogHolder.getProducts().getComboList().get(item.getProductId()) == null) {
                    img_product.setImageResource(R.drawable.no_image_fallback);
                } else {
                    // An empty URL also falls back to the placeholder.
                    if(!catalogHolder.getProducts().getComboList().get(item.getProductId()).getUrl().equals("")) {
                        UiUtils.loadImageDefault(context, catalogHolder.getProducts().getComboList().get(item.getProductId()).getUrl(), img_product);
                    } else { img_product.setImageResource(R.drawable.no_image_fallback);}
                }
            } else {
                if(catalogHolder.getProducts().getProductList().get(item.getProductId()) == null){
                    img_product.setImageResource(R.drawable.no_image_fallback);
                } else {
                    // Only the first image is loaded. An empty image list falls back.
                    if(catalogHolder.getProducts().getProductList().get(item.getProductId()).getImages().size() > 0) {
                        UiUtils.loadImageDefault(context, catalogHolder.getProducts().getProductList().get(item.getProductId()).getImages().get(0).getUrl(), img_product);
                    } else img_product.setImageResource(R.drawable.no_image_fallback);
                }
            }
        }
    }

    /**
     * Extends ViewHolder so that onCreateViewHolder can return it as the adapter's holder type.
     * The superclass constructor binds the inherited fields, then this one binds four more fields
     * to the same views.
     */
    class SubViewViewHolder extends ViewHolder {
        @BindView(R.id.img_product)
        ImageView imgProduct;
        @BindView(R.id.txt_product_name)
        TextView productName;
        @BindView(R.id.txt_product_code)
        TextView productCode;
        @BindView(R.id.txt_amount)
        TextView productAmount;

        public SubViewViewHolder(View view, String type, Context context) {
            super(view, type, context);
            ButterKnife.bind(this, view);
        }

        /**
         * Unlike bindItem, a zero quantity is still shown, as 0 with its unit, and no price is
         * set.
         */
        public void bindSubItem(OrderItems item) {
            productName.setText(item.getDescription());
            productCode.setText(item.getProductId());
            if(item.getQuantity() == Math.floor(item.getQuantity()) && !Double.isInfinite(item.getQuantity())) {
                int amount = item.getQuantity().intValue();
                productAmount.setText(amount + " " + AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits().get(item.getUnit()));
            } else productAmount.setText(item.getQuantity() + " " + AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits().get(item.getUnit()));
            // Shows the placeholder when the product is unknown, or when its image list is null or
            // empty. Otherwise the first image's URL is loaded.
            if(catalogHolder.getProducts().getProductList().get(item.getProductId()) == null){
                imgProduct.setImageResource(R.drawable.no_image_fallback);
            } else if(catalogHolder.getProducts().getProductList().get(item.getProductId()).getImages() != null) {
                if(catalogHolder.getProducts().getProductList().get(item.getProductId()).getImages().size() > 0) {
                    UiUtils.loadImageDefault(context, catalogHolder.getProducts().getProductList().get(item.getProductId()).getImages().get(0).getUrl(), imgProduct);
                } else imgProduct.setImageResource(R.drawable.no_image_fallback);
            } else imgProduct.setImageResource(R.drawable.no_image_fallback);
        }
    }
}
