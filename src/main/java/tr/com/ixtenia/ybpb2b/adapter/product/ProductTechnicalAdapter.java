/*
 * Shows product info entries as RecyclerView rows, each with a header and a title. A flag fixed at
 * construction picks the catalog row layout or the standard one. Both layouts are bound by the
 * same holder through ProductTechnicalAdapter$MyViewHolder_ViewBinding.
 */
package tr.com.ixtenia.ybpb2b.adapter.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.datawork.ProductInfo;

public class ProductTechnicalAdapter extends RecyclerView.Adapter<ProductTechnicalAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<ProductInfo> infos;
    /**
     * Stays false unless the three-argument constructor passes true.
     */
    private boolean forCatalog = false;

    public ProductTechnicalAdapter(Context context, ArrayList<ProductInfo> infos) {
        inflater = LayoutInflater.from(context);
        this.infos = infos;
    }

    public ProductTechnicalAdapter(Context context, ArrayList<ProductInfo> infos, boolean forCatalog) {
        inflater = LayoutInflater.from(context);
        this.infos = infos;
        this.forCatalog = forCatalog;
    }

    @Override
    public ProductTechnicalAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The flag never changes after construction, so every row of one adapter uses the same
        // layout.
        View view = inflater.inflate(forCatalog ? R.layout.row_product_technical_for_catalog : R.layout.row_product_technical, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    @Override
    public void onBindViewHolder(ProductTechnicalAdapter.MyViewHolder holder, int position) {
        // infos must be non-null, since getItemCount reads its size.
        holder.bind(infos.get(position));
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.label_debt)
        TextView labelHeader;
        @BindView(R.id.label_debt_owed)
        TextView labelTitle;

        private ProductInfo info;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills labelHeader and labelTitle before bind can use them.
            ButterKnife.bind(this, itemView);
        }

        public void bind(ProductInfo info) {
            this.info = info;

            // Header and title are trimmed, so "  Weight " shows as "Weight". Both must be
            // non-null, since trim is called on them.
            labelHeader.setText(info.getHeader().trim());
            labelTitle.setText(this.info.getTitle().trim());
        }
    }
}
