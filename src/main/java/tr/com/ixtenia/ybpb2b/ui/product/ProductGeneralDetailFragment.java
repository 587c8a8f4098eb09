/*
 * Shows one product's detail page: name, code, image carousel, and a price line that switches
 * between list price and special price. onCreateView reads the product id, special price and child
 * object id from the arguments and looks the product up in AppState. It registers as a
 * MenuActivity price listener and an AppState observer, then calls setupViews. Price responses
 * later arrive through onPricesLoaded, which caches them, enables the add-to-cart card and redraws
 * the price. AppState notifications close the page once the product leaves the product list, and
 * AppState's hierarchy ids are set and cleared with this view.
 */
package tr.com.ixtenia.ybpb2b.ui.product;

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
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.adapter.ProductImagesAdapter;
import tr.com.ixtenia.ybpb2b.datawork.ProductImages;
import tr.com.ixtenia.ybpb2b.datawork.ProductItem;
import tr.com.ixtenia.ybpb2b.datawork.Products;
import tr.com.ixtenia.ybpb2b.datawork.YBPApi;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.FragmentViewLogger;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;
import tr.com.ixtenia.ybpb2b.network.ApiClientHolder;
import tr.com.ixtenia.ybpb2b.network.callback.ReauthCallback;
import tr.com.ixtenia.ybpb2b.ui.BaseFragment;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

public class ProductGeneralDetailFragment extends BaseFragment implements Observer, MenuActivity.PricesListener {

    @BindView(R.id.txt_product_sale)
    TextView txtProductSale;
    @BindView(R.id.viewPager_productphoto)
    ViewPager viewPagerProductphoto;
    @BindView(R.id.viewPager_indicator)
    CirclePageIndicator viewPagerIndicator;
    @BindView(R.id.txt_product_name)
    TextView textProductName;
    @BindView(R.id.txt_product_price)
    TextView textProductPrice;
    @BindView(R.id.txt_product_code)
    TextView textProductCode;
    @BindView(R.id.rel_special_price)
    RelativeLayout rel_special_price;
    @BindView(R.id.btn_add_to_cart)
    Button buttonSelect;
    @BindView(R.id.comment_wrapper)
    RelativeLayout wrapperComment;
    @BindView(R.id.cv_add_to_cart_button)
    CardView cardView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    //fields
    private View rootView;
    private String productId;
    private ProductItem product;
    private String[] unitOfMeasurements;
    /**
     * Special price kept as a string; null or "0.0" counts as none. A successful price response
     * overwrites it with the entry for productId.
     */
    private String specialPrice;
    private String childObjectId;
    /**
     * Maps childObjectId to the price map from a response. It is created only when arguments
     * exist, and is copied into AppState's price cache after each successful load.
     */
    private Map<String, Map<String, String>> priceCache;

    /**
     * Needs the product loaded and the views bound, so it runs after both in onCreateView and
     * again after reauthentication. The comment entry is hidden for guests and selectable-customer
     * sessions.
     */
    private void setupViews() {
        int visibility = AppState.getInstance().isGuest() || AppState.getInstance().isCustomerSelectable() ?
                View.GONE : View.VISIBLE;
        wrapperComment.setVisibility(visibility);

        updatePriceDisplay();

        textProductName.setText(product.getDescription());
        textProductCode.setText(product.getId());
        // Strikes through the old-price view, which holds text only while a special price is
        // shown.
        txtProductSale.setPaintFlags(txtProductSale.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewPagerIndicator.setFillColor(getActivity().getResources().getColor(R.color.blue));

        // The photo pager takes half the available height; for example, 1600 px available gives
        // 800 px.
        viewPagerProductphoto.getLayoutParams().height = UiUtils.getAvailableHeight(getActivity())/2;
        final ProductImagesAdapter productImagesAdapter;

        // With no images, a single default ProductImages entry is passed, so the pager still has
        // one page.
        if(product.getImages().size()>0) {
            productImagesAdapter = new ProductImagesAdapter(getChildFragmentManager(), product.getImages());
        }else{
            ProductImages imgs=new ProductImages();
            ArrayList<ProductImages> imgs_product=new ArrayList<>();
            imgs_product.add(imgs);
            productImagesAdapter = new ProductImagesAdapter(getChildFragmentManager(), imgs_product);
        }
        // Keeps up to 10 pages on each side alive, so a product with up to 21 images never
        // re-creates its image pages while swiping.
        viewPagerProductphoto.setOffscreenPageLimit(10);
        viewPagerProductphoto.setAdapter(productImagesAdapter);
        viewPagerIndicator.setViewPager(viewPagerProductphoto);
    }

    /**
     * Hides the progress bar, then chooses between the special-price layout and the list-price
     * layout.
     */
    private void updatePriceDisplay() {
        progressBar.setVisibility(View.GONE);

        // The special price is shown only when it is present, not "0.0", and different from the
        // list price. For example, list 100.0 with special 80.0 puts 80.0 in the main line and
        // 100.0 in the struck-out line. A special of 100.0 takes the list-price branch instead.
        if(specialPrice!=null && !specialPrice.equals("0.0") && !product.getListPrice().equals(specialPrice)) {
            textProductPrice.setText(UiUtils.formatPrice(specialPrice) + UiUtils.getCurrencySymbol()
                    + "/" + AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits().get(product.getUnit()));
            txtProductSale.setText(UiUtils.formatPrice(product.getListPrice()) + UiUtils.getCurrencySymbol());
            // The special-price badge is one seventh of the screen width; for example, 1080 px
            // gives 154 px after integer division.
            rel_special_price.getLayoutParams().width = UiUtils.getScreenWidth(getActivity()) / 7;
            rel_special_price.setVisibility(View.VISIBLE);
        }else{
            textProductPrice.setText(UiUtils.formatPrice(product.getListPrice()) + UiUtils.getCurrencySymbol()
                    + "/" + AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits().get(product.getUnit()));
            txtProductSale.setText("");
            rel_special_price.setVisibility(View.GONE);
        }

        // The guest check runs last, so it overrides whatever visibility the branches above set.
        if(AppState.getInstance().isGuest()) {
            textProductPrice.setVisibility(View.GONE);
            txtProductSale.setVisibility(View.GONE);
            rel_special_price.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_product_general_detail, container, false);
        ((MenuActivity)getActivity()).addPricesListener(this);
        ButterKnife.bind(this, rootView);
        // Paired with onPause, which removes the observer, and onResume, which adds it back.
        AppState.getInstance().addObserver(this);

        // priceCache is created only here and is used when prices arrive, so a successful price
        // response needs the arguments to have been supplied.
        if (getArguments() != null) {
            priceCache = new HashMap<>();
            childObjectId = getArguments().getString("childobjectId");
            productId = getArguments().getString("productId");
            specialPrice = getArguments().getString("specialPrice");
        }

        // The add-to-cart card starts hidden for guests and non-customers. A successful price
        // response with a childObjectId shows it again.
        if(AppState.getInstance().isGuest() || !AppState.getInstance().getMainUser().getIsCustomer()) {
            cardView.setVisibility(View.GONE);
        }

        // productId must name a product in AppState's list. The hierarchy ids published next stay
        // in AppState until onDestroyView clears them.
        product = AppState.getInstance().getProducts().getProductList().get(productId);
        unitOfMeasurements = product.getUnitOfMeasurementList();
        AppState.getInstance().setFirstHierarchyId(product.getFirstHierarchyId());
        AppState.getInstance().setSecondHierarchyId(product.getSecondHierarchyId());

        setupViews();

        // The root view takes focus so that the key listener below receives the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On back-key release, cancels any pending price request. Returning false lets the
                // normal back handling continue.
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP ) {
                    ApiClientHolder.getInstance().getService().cancelPricesRequest();
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MenuActivity)getActivity()).removePricesListener(this);
        AppState.getInstance().setFirstHierarchyId(null);
        AppState.getInstance().setSecondHierarchyId(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removed while paused; onResume adds it again.
        AppState.getInstance().deleteObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppState.getInstance().addObserver(this);
        FragmentViewLogger.logFragmentView(getActivity(), getString(R.string.AnalyticsProductDetail));
    }

    @OnClick(R.id.comment_wrapper)
    public void makeComment(View view) {
        // Briefly disables the view so repeated taps do not open several dialogs.
        UiUtils.disableClickTemporarily(view);
        getAlertHelper()
                .showCommentDialog(getActivity(), AppState.getInstance().getMainUser().getSessionId(), productId);
    }

    /**
     * Opens the add-to-cart dialog with the product's unit options, its default unit, and that
     * unit's label from the main user's units map.
     */
    @OnClick(R.id.btn_add_to_cart)
    public void submit(View view) {
        UiUtils.disableClickTemporarily(view);
        // The dialog label text is in Turkish and shows the current special price, or the list
        // price when there is none.
        getAlertHelper()
                .showAddProductDialog(getActivity(), productId, unitOfMeasurements, product.getUnit(), AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits(), "Birim fiyatı : "+(specialPrice != null ? specialPrice : product.getListPrice()), AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits().get(product.getUnit()));
    }

    @Override
    public void update(Observable observable, Object data) {
        Products products = ((AppState) observable).getProducts();
        // Reacts only when a product list exists and no longer holds productId; a null list leaves
        // the page open.
        if(products != null && products.getProductList().get(productId) == null) {
            //the shown product is no longer in the product list, so go back
            if(getActivity() != null) {
                ((MenuActivity)getActivity()).popTopFragment();
            }
        }
    }

    /**
     * Ignored once the fragment is detached. Code 401 logs in again and rebuilds the views when
     * that is done. A failure shows the message, or a fallback string, and closes the page.
     * Otherwise the prices are cached and shown.
     */
    @Override
    public void onPricesLoaded(YBPApi respObj) {
        if(getActivity() != null) {
            if (respObj.getCode() == 401) {
                ((MenuActivity) getActivity()).login(null, null, true, false, new ReauthCallback() {
                    @Override
                    public void onDone() {
                        setupViews();
                    }
                });
            } else if (respObj.getFailure() != null) {
                getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), respObj.getMessage() != null ? respObj.getMessage() : getString(R.string.orderdate_problem));
                ((MenuActivity) getActivity()).popTopFragment();
            } else {
                // Stores this response under childObjectId, then merges every local entry into
                // AppState's shared cache, overwriting entries that have the same key.
                priceCache.put(childObjectId, respObj.getPrices());
                AppState.getInstance().getPriceCache().putAll(priceCache);
                // Enables add-to-cart, colored orange, only on pages with a child object, undoing
                // the hiding done in onCreateView.
                if (childObjectId != null) {
                    cardView.setVisibility(View.VISIBLE);
                    buttonSelect.setBackgroundColor(getResources().getColor(R.color.orange));
                    cardView.setBackgroundColor(getResources().getColor(R.color.orange));
                    buttonSelect.setClickable(true);
                }
                if (productId != null) {
                    // The special price becomes the response's entry for productId. When that
                    // entry is absent, the display falls back to the list price.
                    specialPrice = respObj.getPrices().get(productId);
                }

                updatePriceDisplay();
            }
        }
    }
}
