/*
 * Lists the products of a combo and opens an add dialog for any tapped row. Each StringItems entry
 * names a product by its header and carries an amount for the row. The header selects the product
 * from the catalogue that AppState held when the adapter was built. A tap hands the bound
 * product's id, the childObjectId and the listType to AlertHelper's combo add dialog, using the
 * context as the MenuActivity.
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

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.datawork.ProductItem;
import tr.com.ixtenia.ybpb2b.datawork.Products;
import tr.com.ixtenia.ybpb2b.datawork.StringItems;
import tr.com.ixtenia.ybpb2b.helper.AlertHelper;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

public class ProductComboProductsAdapter extends RecyclerView.Adapter<ProductComboProductsAdapter.MyViewHolder> {

    private List<StringItems> stringItems = Collections.emptyList();
    private LayoutInflater inflater;
    /**
     * Used for strings, for image loading and, cast to MenuActivity, for the dialog, so it must be
     * that activity.
     */
    private Context context;
    private Products products;
    private String childObjectId;
    private String listType;

    public ProductComboProductsAdapter(Context context, List<StringItems> stringItems, String childObjectId, String listType) {
        inflater = LayoutInflater.from(context);
        this.stringItems = stringItems;
        this.context = context;
        // The catalogue is taken once here, and rows look their products up in it by header.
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

            // A null entry is skipped, so the holder keeps whatever it showed before.
            if (stringItem != null) {
                this.stringItem = stringItem;
                product = products.getProductList().get(stringItem.getHeader());

                txtProductName.setText(product.getDescription());
                txtProductCode.setText(product.getId());
                // An amount of 0 leaves a single space; any other amount, e.g. 2, shows "2 "
                // followed by the "number" string.
                txtAmount.setText(this.stringItem.getAmount() == 0 ? " " : this.stringItem.getAmount() + " " + context.getString(R.string.number));
                // Loads the first image if there is one, otherwise sets the no_image_fallback
                // drawable.
                if (product.getImages().size() > 0) {
                    UiUtils.loadImageDefault(context, product.getImages().get(0).getUrl(), img_product);
                } else {
                    img_product.setImageResource(R.drawable.no_image_fallback);
                }
            }
        }

        @Override
        public void onClick(View view) {

            UiUtils.disableClickTemporarily(view);

            // Uses the product from the last bind of this holder.
            new AlertHelper().showComboAddDialog((MenuActivity) context, product.getId(), childObjectId, listType);
        }

    }
}
