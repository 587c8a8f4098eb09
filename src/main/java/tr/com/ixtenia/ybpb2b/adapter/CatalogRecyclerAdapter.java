/*
 * Shows catalog materials in a RecyclerView, grouping rows under sticky headers keyed by each
 * material's hierarchy item, and filters by text in the material description. The full list stays
 * in originalMaterials while materials holds the list on screen; each filter pass builds its
 * result from the original and swaps it into materials before redrawing. Each row shows an image,
 * the name, an optional nested list of technical info and, for customer users, an add-to-cart
 * button that hands the material to the SelectionListener.
 */
package tr.com.ixtenia.ybpb2b.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.adapter.product.ProductTechnicalAdapter;
import tr.com.ixtenia.ybpb2b.adapter.profile.SelectionListener;
import tr.com.ixtenia.ybpb2b.datawork.CatalogMaterial;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.StickyHeaders;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;

public class CatalogRecyclerAdapter extends RecyclerView.Adapter<CatalogRecyclerAdapter.MyViewHolder>
        implements StickyHeaders.HeaderAdapter,  Filterable{

    private ArrayList<CatalogMaterial> materials;
    private LayoutInflater inflater;
    private SelectionListener productListener = null;
    private Context context;

    /**
     * Source for every filter pass; it starts as the same list object as materials, and an empty
     * query puts that object back.
     */
    private final ArrayList<CatalogMaterial> originalMaterials;

   public CatalogRecyclerAdapter(Context context, ArrayList<CatalogMaterial> catalogMaterials, SelectionListener listener){
       inflater = LayoutInflater.from(context);
       this.originalMaterials = catalogMaterials;
       this.context = context;
       this.materials = catalogMaterials;
       this.productListener =listener;
   }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

       holder.bind(materials.get(holder.getAdapterPosition()));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_catalog_product, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.header_recycle_catalog, parent, false);
        // The header needs no fields of its own: its item view is cast straight to a TextView when
        // bound, so the header layout's root must be a TextView.
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The title is set only when both the hierarchy item and its description exist; otherwise
        // a recycled header keeps the text it had.
        if(materials.get(position).getHierarchyItem() != null)
            if(  materials.get(position).getHierarchyItem().getDescription() != null)
           ((TextView)holder.itemView).setText(
                   materials.get(position).getHierarchyItem().getDescription());
    }
    @Override
    public int getItemCount() {
        return materials != null ? materials.size() : 0 ;
    }

    // items of the same hierarchy share one header; -1 means no header
    @Override
    public long getHeaderId(final int position) {
        long headerHash = -1;
        // Rows whose hierarchy ids have equal hash codes share a header, so two materials under
        // the same hierarchy id string get one header; any exception while reading the id is
        // swallowed and leaves -1.
        try {
            if (materials.size() > 0 &&
                    position < materials.size() &&
                    materials.get(position).getHierarchyItem() != null)
                headerHash = materials.get(position).getHierarchyItem().getId().hashCode();
        } catch (Exception ignored) {
        }
        return headerHash;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; per android.widget.Filter, performFiltering runs on
        // a worker thread and publishResults on the main thread.
        return new Filter(){
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // The constraint must not be null, since toString is called on it directly; an
                // empty query restores the unfiltered list.
                String charString = constraint.toString();
                if (charString.isEmpty()) {
                    filterResults.values = originalMaterials;
                } else {
                    ArrayList<CatalogMaterial> filteredList = new ArrayList<>();
                    for (CatalogMaterial material : originalMaterials) {

                         // Matching is a case-insensitive substring test: the query Pump matches
                         // the description water pump because both sides are lowercased first.
                         if  (material.getDescription().toLowerCase().contains(charString.toLowerCase()) ||
                                 material.getDescription().contains(constraint) )
                        {
                            filteredList.add(material);
                        }
                    }
                    filterResults.values = filteredList;
                }
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because performFiltering only stores ArrayList<CatalogMaterial>
                // values; notifyDataSetChanged then redraws every row and header from the new
                // list.
                materials = (ArrayList<CatalogMaterial>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * An inner class rather than static, so addToCart can reach the adapter's context and
     * productListener.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_product)
        ImageView ivProduct;
        @BindView(R.id.txt_product_name)
        TextView productName;
        @BindView(R.id.btn_add_to_cart)
        AppCompatImageButton btnAddToCart;
        @BindView(R.id.recycle_product_technical)
        RecyclerView recycle_product_technical;

        private ProductTechnicalAdapter technicalAdapter;

        /**
         * The material last bound to this holder, which addToCart passes to the listener.
         */
        CatalogMaterial material;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A holder is reused for many materials, so bind first hides the technical list, detaches
         * its old adapter and hides the button, then shows each again only if the new material
         * calls for it; without the reset a recycled row would keep the previous material's state.
         * A null material leaves the row as it was.
         */
        public void bind(final CatalogMaterial material){
            this.material = material;
            if(material != null){
                // Only the first image is loaded; a null or empty image list falls back to the
                // no_image drawable.
                if(this.material.getImages() != null  && this.material.getImages().size()>0 ){
                    UiUtils.loadImage(itemView.getContext(),
                            this.material.getImages().get(0).getUrl(), ivProduct,
                            R.drawable.no_image);
                }else ivProduct.setImageResource(R.drawable.no_image) ;
                productName.setText(this.material.getDescription());

                recycle_product_technical.setVisibility(View.GONE);
                recycle_product_technical.setAdapter(null);
                btnAddToCart.setVisibility(View.GONE);

                technicalAdapter=null;
                // A new technical adapter and vertical layout manager are built on each bind of a
                // material that has product info.
                if(this.material.getProductInfo() != null && this.material.getProductInfo().size()>0){
                    technicalAdapter = new ProductTechnicalAdapter(itemView.getContext(),
                            this.material.getProductInfo() ,true);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(),
                            LinearLayoutManager.VERTICAL, false);
                    recycle_product_technical.setLayoutManager(layoutManager);
                    recycle_product_technical.setAdapter(technicalAdapter);
                    recycle_product_technical.setVisibility(View.VISIBLE);
                }
                // The main user in AppState must already be set before any row is bound, since its
                // customer flag decides whether the button shows.
                if( AppState.getInstance().getMainUser().getIsCustomer()) {
                    btnAddToCart.setVisibility(View.VISIBLE);
                }
            }
        }

        @OnClick(R.id.btn_add_to_cart)
        public void addToCart(View view){
            // The dialog cannot be dismissed by the user and is cancelled a fixed 2750 ms after
            // the tap by a Handler posted on the current thread, independent of what the listener
            // does.
            ProgressDialog dialog = new ProgressDialog(context);
            dialog.setMessage("Lütfen bekleyiniz..");
            dialog.show() ;

            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            UiUtils.disableClickTemporarily(view);
            // With no listener the dialog still shows for the full delay but nothing is selected.
            if(productListener != null){
                productListener.onSelect(material);
            }

            Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {
                    dialog.cancel();
                }
            };
            Handler progressHandler = new Handler();
            progressHandler.postDelayed(progressRunnable, 2750);
        }

    }

}
