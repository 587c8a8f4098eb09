/*
 * Shows a product's technical details: a vertical list of its info entries and the product
 * definition text in a separate card. onCreateView reads productId from the arguments and finds
 * the product in AppState's list. It then binds the views and fills them through
 * setupRecyclerView.
 */
package tr.com.ixtenia.ybpb2b.ui.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.adapter.product.ProductTechnicalAdapter;
import tr.com.ixtenia.ybpb2b.datawork.ProductInfo;
import tr.com.ixtenia.ybpb2b.datawork.ProductItem;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.ui.BaseFragment;

public class ProductTechnicalDetailFragment extends BaseFragment {

    @BindView(R.id.recycle_product_technical)
    RecyclerView recyclerView;
    @BindView(R.id.card_definition)
    CardView card_definition;
    @BindView(R.id.txt_productdefinition)
    TextView textProductDefinition;

    //fields
    private String productId;
    /**
     * Taken from the product and handed to the adapter as it is.
     */
    private ArrayList<ProductInfo> productInfos;
    private ProductItem product;

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        ProductTechnicalAdapter productTechnicalAdapter = new ProductTechnicalAdapter(getActivity(), productInfos);
        recyclerView.setAdapter(productTechnicalAdapter);


        // An empty definition hides the whole definition card, and a non-empty one fills its text.
        // The product's definition must not be null.
        if (!product.getDefinition().equals("")) {
            textProductDefinition.setText(product.getDefinition());
        } else {
            card_definition.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_technical_detail, container, false);

        if(getArguments() != null) {
            productId = getArguments().getString("productId");
        }

        // productId must name a product in AppState's list. This lookup touches no views, so it
        // may run before binding.
        product = AppState.getInstance().getProducts().getProductList().get(productId);
        productInfos = product.getProductInfo();

        // Binding must come before setupRecyclerView, which uses all three bound views.
        ButterKnife.bind(this, view);

        setupRecyclerView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
