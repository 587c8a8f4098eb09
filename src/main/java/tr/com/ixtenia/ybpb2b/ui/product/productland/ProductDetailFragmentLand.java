/*
 * Shows one product's details in a landscape layout: name, code, description, technical rows, an
 * image pager and a price block that changes once prices arrive. onCreateView looks the product up
 * in AppState by the "productId" argument, fills the views through refreshContent and registers
 * the fragment with MenuActivity for price callbacks. onPricesLoaded then stores the returned
 * prices, picks this product's special price and redraws the price views. onDestroyView
 * unregisters the listener and clears the hierarchy ids that onCreateView set.
 */
package tr.com.ixtenia.ybpb2b.ui.product.productland;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.adapter.ProductImagesAdapter;
import tr.com.ixtenia.ybpb2b.adapter.product.ProductTechnicalAdapter;
import tr.com.ixtenia.ybpb2b.datawork.ProductImages;
import tr.com.ixtenia.ybpb2b.datawork.ProductInfo;
import tr.com.ixtenia.ybpb2b.datawork.ProductItem;
import tr.com.ixtenia.ybpb2b.datawork.YBPApi;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.FragmentViewLogger;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;
import tr.com.ixtenia.ybpb2b.network.ApiClientHolder;
import tr.com.ixtenia.ybpb2b.network.callback.ReauthCallback;
import tr.com.ixtenia.ybpb2b.ui.BaseFragment;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

/**
 * Registered as a prices listener only between onCreateView and onDestroyView, so onPricesLoaded
 * can run only while the views exist.
 */
public class ProductDetailFragmentLand extends BaseFragment implements MenuActivity.PricesListener {


    /**
     * specialPrice starts as the argument value and is replaced by the price received for
     * productId; null means no special price.
     */
    private String specialPrice, productId, childObjectId;
    private ArrayList<ProductInfo> technicalInfos;
    private String[] unitsOfMeasure;
    /**
     * Created only when arguments are present; it maps a child object id to that child's
     * product-id-to-price map.
     */
    private Map<String, Map<String, String>> pricesByChild;

    @BindView(R.id.viewPager_detail_photo)
    ViewPager viewPagerDetailPhoto;
    @BindView(R.id.viewPager_detail_indicator)
    CirclePageIndicator viewPagerIndicator;

    @BindView(R.id.txt_product_name)
    TextView textProductName;
    @BindView(R.id.txt_product_code)
    TextView textProductCode;
    @BindView(R.id.txt_product_price)
    TextView textProductPrice;
    @BindView(R.id.txt_product_description)
    TextView textProductDescription;
    @BindView(R.id.txt_product_sale)
    TextView txtProductSale;
    @BindView(R.id.rel_special_price)
    RelativeLayout rel_special_price;

    @BindView(R.id.recycle_product_technical)
    RecyclerView recyclerView;
    @BindView(R.id.comment_wrapper)
    RelativeLayout wrapperComment;
    @BindView(R.id.btn_add_to_cart)
    Button buttonSelect;
    private ProductItem product;
    @BindView(R.id.cv_add_to_cart_button)CardView cardView;
    @BindView(R.id.card_description)
    CardView card_description;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_detail_landscape, container, false);
        ((MenuActivity) getActivity()).addPricesListener(this);
        ButterKnife.bind(this, v);

        // The "childobjectId" key spelling must match the sender's key exactly, or childObjectId
        // stays null and the add-to-cart button is never re-enabled.
        if (getArguments() != null) {
            pricesByChild = new HashMap<>();
            productId = getArguments().getString("productId");
            specialPrice = getArguments().getString("specialPrice");
            childObjectId = getArguments().getString("childobjectId");
        }

        // Guests and non-customer users never see the add-to-cart card; onPricesLoaded may show it
        // again when childObjectId is set.
        if (AppState.getInstance().isGuest() || !AppState.getInstance().getMainUser().getIsCustomer()) {
            cardView.setVisibility(View.GONE);
        }

        // Every later step reads product, so productId must name an entry already loaded into the
        // AppState product list.
        product = AppState.getInstance().getProducts().getProductList().get(productId);
        ((MenuActivity) getActivity()).setToolbarTitle(product.getDescription());

        technicalInfos = product.getProductInfo();
        unitsOfMeasure = product.getUnitOfMeasurementList();
        // These ids stay in AppState until onDestroyView resets them to null.
        AppState.getInstance().setFirstHierarchyId(product.getFirstHierarchyId());
        AppState.getInstance().setSecondHierarchyId(product.getSecondHierarchyId());

        refreshContent();


        // The root view needs focus to receive key events; on back release the pending prices
        // request is cancelled, and returning false still lets the back press be handled normally.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    ApiClientHolder.getInstance().getService().cancelPricesRequest();
                }
                return false;
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MenuActivity) getActivity()).removePricesListener(this);
        AppState.getInstance().setFirstHierarchyId(null);
        AppState.getInstance().setSecondHierarchyId(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getArguments() != null) {
            productId = getArguments().getString("productId");
            specialPrice = getArguments().getString("specialPrice");
        }
        FragmentViewLogger.logFragmentView(getActivity(),  getString(R.string.AnalyticsProductDetail));
    }

    @Override
    public void onPricesLoaded(YBPApi api) {
        // A 401 triggers a silent re-login, and refreshContent redraws with the existing data once
        // it finishes.
        if (api.getCode() == 401) {

            ((MenuActivity) getActivity()).login(null, null, true, false, new ReauthCallback() {
                @Override
                public void onDone() {
                    refreshContent();
                }
            });

        } else if (api.getFailure() == null) {

            // Prices are filed under the current child id and merged into the shared cache, so
            // entries with the same key are overwritten.
            pricesByChild.put(childObjectId, api.getPrices());
            AppState.getInstance().getPriceCache().putAll(pricesByChild);
            if (productId != null) {
                // Null when the response has no price for this product; updatePriceViews then
                // falls back to the list price.
                specialPrice = api.getPrices().get(productId);
            }
            if (childObjectId != null) {

                cardView.setVisibility(View.VISIBLE);
                buttonSelect.setBackgroundColor(getResources().getColor(R.color.orange));
                cardView.setBackgroundColor(getResources().getColor(R.color.orange));
                buttonSelect.setClickable(true);

            }

            updatePriceViews();

        } else {
            // Any failure shows the server message, or a default text, and closes this screen.
            getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), api.getMessage() != null ? api.getMessage() : getString(R.string.orderdate_problem));
            ((MenuActivity) getActivity()).popTopFragment();
        }
    }

    @OnClick(R.id.comment_wrapper)
    public void makeComment(View view){
        // Guards against opening a second dialog on a quick double tap.
        UiUtils.disableClickTemporarily(view);
        getAlertHelper().showCommentDialog(getActivity(), AppState.getInstance().getMainUser().getSessionId(), productId);
    }

    private void setupImagePager() {
        viewPagerIndicator.setFillColor(getActivity().getResources().getColor(R.color.blue));
        ProductImagesAdapter productImagesAdapter;
        // With no images, one empty ProductImages entry keeps the pager and indicator showing a
        // single page.
        if (product.getImages().size() > 0) {
            productImagesAdapter = new ProductImagesAdapter(getChildFragmentManager(), product.getImages());
        } else {
            // Show a single empty image when the product has none
            ProductImages images = new ProductImages();
            ArrayList<ProductImages> data = new ArrayList<ProductImages>();
            data.add(images);
            productImagesAdapter = new ProductImagesAdapter(getChildFragmentManager(), data);
        }

        // Keeps up to 10 pages on each side alive, so swiping through small galleries does not
        // reload images.
        viewPagerDetailPhoto.setOffscreenPageLimit(10);
        viewPagerDetailPhoto.setAdapter(productImagesAdapter);
        viewPagerIndicator.setViewPager(viewPagerDetailPhoto);
    }

    private void updatePriceViews() {
        progressBar.setVisibility(View.GONE);
        // The list price is shown when the special price is missing, "0.0" or equal to the list
        // price; for example list "12.5" and special "10.0" shows 10.0 per unit with 12.5 struck
        // through beside it.
        if (specialPrice == null || specialPrice.equals("0.0") || product.getListPrice().equals(specialPrice)) {
            // The unit label comes from the user's unit definitions map keyed by the product's
            // unit code.
            textProductPrice.setText(UiUtils.formatPrice(product.getListPrice()) + UiUtils.getCurrencySymbol() + "/" + AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits().get(product.getUnit()));
            txtProductSale.setText("");
            rel_special_price.setVisibility(View.GONE);

        } else {
            textProductPrice.setText(UiUtils.formatPrice(specialPrice) + UiUtils.getCurrencySymbol() + "/" + AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits().get(product.getUnit()));
            txtProductSale.setText(UiUtils.formatPrice(product.getListPrice()) + UiUtils.getCurrencySymbol());
            if (getContext() != null) {
                // The badge width is a fourteenth of the screen, e.g. 1400 px wide gives 100 px.
                rel_special_price.getLayoutParams().width = UiUtils.getScreenWidth(getContext()) / 14;
            }
            rel_special_price.setVisibility(View.VISIBLE);

        }
        // Runs after both branches, so guests never see any price view whatever the price data.
        if (AppState.getInstance().isGuest()) {
            textProductPrice.setVisibility(View.GONE);
            txtProductSale.setVisibility(View.GONE);
            rel_special_price.setVisibility(View.GONE);
        }
    }

    private void setupTechnicalList() {
        // The adapter needs a context, so nothing is set up once the fragment is detached.
        if (getActivity() == null) {
            return;
        }

        RecyclerView.LayoutManager mLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayout);

        ProductTechnicalAdapter productTechnicalAdapter = new ProductTechnicalAdapter(getActivity(), technicalInfos);
        recyclerView.setAdapter(productTechnicalAdapter);
    }

    private void refreshContent() {

        // The comment entry is offered only to signed-in users for whom a customer is not
        // selectable.
        if (!AppState.getInstance().isGuest() && !AppState.getInstance().isCustomerSelectable()) {
            wrapperComment.setVisibility(View.VISIBLE);
        } else {
            wrapperComment.setVisibility(View.GONE);
        }

        // Hides the progress bar and shows the argument's special price until a price response
        // replaces it.
        updatePriceViews();
        textProductName.setText(product.getDescription());
        textProductCode.setText(product.getId());

        if (!product.getDefinition().equals("")) {
            textProductDescription.setText(product.getDefinition());
        } else {
            card_description.setVisibility(View.GONE);
        }
        // OR-ing the flag keeps existing paint flags, and repeat calls after re-login leave it
        // unchanged.
        txtProductSale.setPaintFlags(txtProductSale.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);

        setupTechnicalList();
        setupImagePager();
    }

    @OnClick(R.id.btn_add_to_cart)
    public void submit(final View view) {
        UiUtils.disableClickTemporarily(view);

        // Without a special price the list price is shown.
        String message = "Birim fiyatı : " + (specialPrice != null ? specialPrice : product.getListPrice());

        getAlertHelper().showAddProductDialog(getActivity(), productId, unitsOfMeasure, product.getUnit(), AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits(), message, AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits().get(product.getUnit()) );
    }

}
