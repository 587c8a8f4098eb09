/*
 * Lists the products of a combo, paid or free, and opens an add dialog on tap. Each entry names a
 * product by its header, which is looked up in the product catalogue taken from AppState when the
 * adapter is built. The adapter observes the shared OrderSession, and every notification copies
 * isReady into focAllowed. Rows of the "paidProducts" list type always open the add dialog. For
 * any other list type, a tap opens the add dialog only while that flag is set, and shows an error
 * dialog otherwise.
 */
package tr.com.ixtenia.ybpb2b.adapter.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.datawork.ProductItem;
import tr.com.ixtenia.ybpb2b.datawork.Products;
import tr.com.ixtenia.ybpb2b.datawork.StringItems;
import tr.com.ixtenia.ybpb2b.helper.AlertHelper;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.OrderSession;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

public class ProductComboFocProductsAdapter extends RecyclerView.Adapter<ProductComboFocProductsAdapter.MyViewHolder> implements Observer {

    private List<StringItems> stringItems = Collections.emptyList();
    private LayoutInflater inflater;
    private Products products;
    private String childObjectId;
    private String listType;
    /**
     * False until the OrderSession first notifies this adapter, then set from isReady on each
     * update.
     */
    private boolean focAllowed;

    public ProductComboFocProductsAdapter(Context context, List<StringItems> stringItems, String childObjectId, String listType) {
        // Registers with the session singleton so that focAllowed follows the order's readiness.
        OrderSession.getInstance().addObserver(this);
        inflater = LayoutInflater.from(context);
        this.stringItems = stringItems;
        products = AppState.getInstance().getProducts();
        this.childObjectId = childObjectId;
        this.listType = listType;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bindItem(stringItems.get(position));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_combo_product, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return stringItems.size();
    }

    @Override
    public void update(Observable o, Object arg) {
        // The only object observed is the OrderSession registered in the constructor, so the cast
        // holds.
        OrderSession orderSession = (OrderSession)o;
        this.focAllowed = orderSession.isReady();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private StringItems stringItem;
        ProductItem product;

        @BindView(R.id.card_view_shopping)
        CardView cv;

        @BindView(R.id.txt_product_name)
        TextView txtProductName;

        @BindView(R.id.txt_product_code)
        TextView txtProductCode;

        @BindView(R.id.txt_amount)
        TextView txtAmount;

        @BindView(R.id.img_product)
        ImageView img_product;

        public MyViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            ButterKnife.bind(this, view);
        }

        public void bindItem(StringItems stringItem) {

            this.stringItem = stringItem;
            // The header is the key that selects this row's product from the catalogue.
            product = products.getProductList().get(stringItem.getHeader());
            txtProductName.setText(product.getDescription());
            txtProductCode.setText(product.getId());
            // An amount of 0 shows a single space; otherwise the amount and the "number" string,
            // e.g. 3 becomes "3 " followed by that string.
            txtAmount.setText(this.stringItem.getAmount() == 0 ? " " : this.stringItem.getAmount() + " " + itemView.getContext().getString(R.string.number));
            // Products with no images get the no_image_fallback drawable; otherwise the first
            // image is loaded.
            if (product.getImages().size() > 0) {
                UiUtils.loadImageDefault(itemView.getContext(), product.getImages().get(0).getUrl(), img_product);
            } else {
                img_product.setImageResource(R.drawable.no_image_fallback);
            }
        }

        @Override
        public void onClick(View view) {

            UiUtils.disableClickTemporarily(view);

            // Paid products can always be added; for the other list types the session's readiness
            // decides.
            if (listType.equals("paidProducts"))
                new AlertHelper().showComboAddDialog((MenuActivity) view.getContext(), product.getId(), childObjectId, listType);
            else {
                if (focAllowed) {
                    new AlertHelper().showComboAddDialog((MenuActivity) view.getContext(), product.getId(), childObjectId, listType);
                } else {
                    new AlertHelper().showInfoDialog((MenuActivity) view.getContext(), view.getContext().getString(R.string.error), view.getContext().getString(R.string.focaddingproblem));
                }
            }
        }


    }
}
