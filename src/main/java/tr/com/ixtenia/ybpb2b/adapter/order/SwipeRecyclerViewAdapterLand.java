/*
 * Shows the lines of an order in a RecyclerView, where full product rows can be swiped open to
 * delete them and combo sub-items appear as plain rows. getItemViewType sorts each item into a row
 * type, and onCreateViewHolder inflates the matching layout and holder. onBindViewHolder fills the
 * holder and, for full rows, attaches a RowSwipeListener that starts the delete flow. The
 * package-private flags deleteAllowed, rowClickEnabled and snackbarShown, plus the static
 * deleteInProgress, are the state shared with the delete, undo, snackbar and response classes.
 */
package tr.com.ixtenia.ybpb2b.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.datawork.Order;
import tr.com.ixtenia.ybpb2b.datawork.OrderItems;
import tr.com.ixtenia.ybpb2b.helper.AlertHelper;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;
import tr.com.ixtenia.ybpb2b.helper.swipelayout.SwipeLayout;
import tr.com.ixtenia.ybpb2b.helper.swipelayout.adapter.SwipeRecyclerAdapter;
import tr.com.ixtenia.ybpb2b.network.callback.ProductCatalog;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

public class SwipeRecyclerViewAdapterLand extends SwipeRecyclerAdapter<SwipeRecyclerViewAdapterLand.ViewHolder> {
    /**
     * This context is used as the inflater source and is cast to MenuActivity and FragmentActivity
     * in the delete classes, so it must be a MenuActivity.
     */
    Context context;
    /**
     * The caller's list itself is kept, not a copy, and the delete response removes entries from
     * it directly.
     */
    ArrayList<OrderItems> orderItems;
    private LayoutInflater inflater;
    private ProductCatalog productSource;
    /**
     * Because this is static, every instance of this adapter shares it. It is set when a delete
     * button is tapped, and cleared when the snackbar is dismissed without timing out or when the
     * server answers.
     */
    public static boolean deleteInProgress;
    boolean deleteAllowed = true;
    /**
     * The card click reads this each time it fires, so clearing it while a delete snackbar is up
     * blocks the quantity dialog on every row.
     */
    boolean rowClickEnabled = true;
    /**
     * Keeps to one delete snackbar at a time; a delete tap while this is true creates no other
     * snackbar.
     */
    boolean snackbarShown = false;
    private HashMap<String, String> unitNames;
    public SwipeRecyclerViewAdapterLand(Context context, Order order, ProductCatalog catalog , HashMap<String,String> unitNames , ArrayList<OrderItems> items ) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.productSource = catalog;
        this.unitNames = unitNames;
        this.orderItems = items;

    }
    @Override
    public void onBindViewHolder(SwipeRecyclerViewAdapterLand.ViewHolder holder, int position) {

            // This condition matches type 2 in getItemViewType, so the holder was created as a
            // SubViewViewHolder and the cast holds.
            if(orderItems.get(position).getSubOrderItemsList() == null && orderItems.get(position).getComboType() != null){

                if(orderItems.get(position).getComboType() != null && orderItems.get(position).getSubOrderItemsList() == null )
                    ((SubViewViewHolder)holder).bindSubItem(orderItems.get(position));

            }else{

                     holder.bindProduct(orderItems.get(position));
                    holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);


                    final OrderItems item = orderItems.get(position);

                holder.bindProduct(orderItems.get(position));

                // Only full rows get a swipe listener. It keeps this bind-time position, which the
                // delete later uses as the list index; this adapter sets no delete path for sub
                // rows.
                holder.swipeLayout.addSwipeListener(new RowSwipeListener(this, holder, item, position));

            }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View row = inflater.inflate(R.layout.row_cart_product, parent, false);
                return new ViewHolder(row, "view" , context);

            case 2:
                View subRow = inflater.inflate(R.layout.row_cart_subproduct, parent, false);
                return new SubViewViewHolder(subRow, "subView",context);

            default:
                View defaultRow = inflater.inflate(R.layout.row_cart_product_final, parent, false);
                return new ViewHolder(defaultRow, "view",context);
        }
    }

    @Override
    public int getItemCount() {
        return orderItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a combo parent (children list and combo type set) gives 1, a combo child
        // (combo type set, no children list) gives 2, and a plain product (no combo type) gives 1
        // whatever its children list.
        int type = 0;
        if (orderItems.get(position).getSubOrderItemsList() != null && orderItems.get(position).getComboType() != null) {
            type = 1;
        } else if (orderItems.get(position).getSubOrderItemsList() == null && orderItems.get(position).getComboType() != null) {
            // combo sub item without own children
            type = 2;
        } else {
            type = 1;
        }
        return type;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
         @BindView(R.id.card_view_shopping)
        CardView cv;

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

        @BindView(R.id.delete_button)
        ImageView deleteButton;


        @BindView(R.id.bottom_wrapper)
        LinearLayout bottomWrapper;

        @BindView(R.id.txt_product_total)
        TextView txt_product_total;

        @BindView(R.id.swipe)
        SwipeLayout swipeLayout;

        public ViewHolder(View itemView , String viewType , Context c) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        public void showQuantityDialog(OrderItems item) {
            // Combo parents with a non-empty child list get no quantity dialog; an empty but
            // non-null list still gets one.
            if (item.getSubOrderItemsList() != null && item.getSubOrderItemsList().size() > 0)
                return;

                Double quantityDouble = item.getQuantity();
                String quantity = null;
                // Whole quantities show without decimals. For example, 3.0 becomes "3", while 2.5
                // stays "2.5" and is shown as "2,5" after the dot is swapped for a comma.
                if (quantityDouble % 1 == 0) {
                    quantity = quantityDouble.intValue() + "";
                } else {
                    quantity = quantityDouble.toString();
                }
                // When this is called from the card click, the product lookup is non-null, because
                // that click returns early for IDs missing from the product list.
                new AlertHelper().showUpdateProductDialog((MenuActivity) context, item.getProductId(), productSource.getProducts().getProductList().get(item.getProductId()).getUnitOfMeasurementList(), item.getUnit(), unitNames, quantity.replace('.', ','), item.getPositionNumber());

        }


        public void bindProduct(OrderItems item){
            // This uses the German number format, so a price "1234.5" is shown as "1.234,5"
            // followed by the currency symbol.
            DecimalFormat df = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.GERMAN);
            txtProductName.setText(item.getDescription());
            txtProductCode.setText(item.getProductId());
            // A zero quantity leaves the amount empty; otherwise, the unit name is taken from the
            // user's unit map by the item's unit key.
            if (item.getQuantity() != 0)
                if (item.getQuantity() % 1 == 0 && !Double.isInfinite(item.getQuantity())) {
                    int quantity = item.getQuantity().intValue();
                    txtAmount.setText(quantity + " " + AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits().get(item.getUnit()));
                } else {
                    txtAmount.setText(item.getQuantity() + " " + AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits().get(item.getUnit()));
                }
            else
                txtAmount.setText("");


            // Prices of exactly "0.0" or "0" count as no price: the text is cleared and the total
            // label is hidden. Any other string must parse as a double.
            if (!item.getPrice().equals("0.0") && !item.getPrice().equals("0")) {
                txtPrice.setText(df.format(Double.parseDouble(item.getPrice())) + UiUtils.getCurrencySymbol());
                txt_product_total.setVisibility(View.VISIBLE);
            } else {
                txtPrice.setText("");
                txt_product_total.setVisibility(View.GONE);
            }

            // Combo parents take the combo's image URL, and other items take the first product
            // image; each branch sets either a loaded image or the fallback drawable.
            if (item.getSubOrderItemsList() != null) {
                if (productSource.getProducts().getComboList().get(item.getProductId()) != null &&
                        !productSource.getProducts().getComboList().get(item.getProductId()).getUrl().equals(""))
                    UiUtils.loadImageDefault(context, productSource.getProducts().getComboList().get(item.getProductId()).getUrl(),
                            img_product);
                else
                    img_product.setImageResource(R.drawable.no_image_fallback);
            } else {


                if (productSource.getProducts().getProductList().get(item.getProductId()) != null &&
                        productSource.getProducts().getProductList().get(item.getProductId()).getImages() != null && productSource.getProducts().getProductList().get(item.getProductId()).getImages().size() > 0)
                    UiUtils.loadImageDefault(context, productSource.getProducts().getProductList().get(item.getProductId()).getImages().get(0).getUrl(),
                            img_product);
                else
                    img_product.setImageResource(R.drawable.no_image_fallback);
            }

            // The click checks rowClickEnabled when it fires, not when the row is bound, and
            // ignores items whose product ID is missing from the product list.
            cv.setOnClickListener(v -> {
                             if(productSource.getProducts().getProductList().get(item.getProductId()) == null)
                                 return;

                         UiUtils.disableClickTemporarily(v);
                         if(rowClickEnabled)
                        showQuantityDialog(item);
            });

        }







    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * The holder for combo sub-items points its fields at views with the same IDs as some base
     * fields, and adds the gift icon.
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

        @BindView(R.id.img_gift)
        ImageView imgGift;

        public SubViewViewHolder(View itemView, String viewtype  , Context c) {
            super(itemView, viewtype , c);
            ButterKnife.bind(this, itemView);
        }

        public void bindSubItem(OrderItems item) {
            productName.setText(item.getDescription());
            productCode.setText(item.getProductId());
            // Unlike bindProduct, a zero quantity is still shown, as "0" plus the unit name.
            if (item.getQuantity() % 1 == 0 && !Double.isInfinite(item.getQuantity())) {
                int quantity = item.getQuantity().intValue();
                productAmount.setText(quantity + " " + AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits().get(item.getUnit()));
            } else {
                productAmount.setText(item.getQuantity() + " " + AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits().get(item.getUnit()));
            }

            if (productSource.getProducts().getProductList().get(item.getProductId()) != null &&
                    productSource.getProducts().getProductList().get(item.getProductId()).getImages() != null && productSource.getProducts().getProductList().get(item.getProductId()).getImages().size() > 0)
                UiUtils.loadImageDefault(context, productSource.getProducts().getProductList().get(item.getProductId()).getImages().get(0).getUrl(),
                        imgProduct);
            else
                imgProduct.setImageResource(R.drawable.no_image_fallback);

            // The gift icon shows for free items only, so a recycled holder hides it again.
            if (item.getIsFoc())
                imgGift.setVisibility(View.VISIBLE);
            else
                imgGift.setVisibility(View.GONE);
        }
    }
}
