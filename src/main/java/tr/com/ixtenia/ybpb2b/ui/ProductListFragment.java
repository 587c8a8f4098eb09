/*
 * Shows either the campaign combos or the products of one category, chosen by the "isCampaign"
 * argument, using a 4-column RecyclerView when the portrait_only resource is false and a GridView
 * otherwise. Content is built from the products held in AppState, both on resume and on AppState
 * notifications that arrive while the fragment is resumed. Product mode filters the category's
 * products, then fills their prices from the AppState price cache or asks MenuActivity to load
 * them. Price results come back through onPricesLoaded, the PricesListener callback that is
 * registered in onCreateView and removed in onDestroyView.
 */
package tr.com.ixtenia.ybpb2b.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.adapter.CampaignAdapter;
import tr.com.ixtenia.ybpb2b.adapter.product.ProductAdapter;
import tr.com.ixtenia.ybpb2b.adapter.product.ProductCampaignAdapter;
import tr.com.ixtenia.ybpb2b.adapter.product.ProductGridAdapter;
import tr.com.ixtenia.ybpb2b.datawork.ComboItem;
import tr.com.ixtenia.ybpb2b.datawork.ProductItem;
import tr.com.ixtenia.ybpb2b.datawork.Products;
import tr.com.ixtenia.ybpb2b.datawork.YBPApi;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.FragmentViewLogger;
import tr.com.ixtenia.ybpb2b.network.ApiClientHolder;
import tr.com.ixtenia.ybpb2b.network.callback.ApiCallback;
import tr.com.ixtenia.ybpb2b.network.callback.ReauthCallback;

public class ProductListFragment extends BaseFragment implements MenuActivity.PricesListener, Observer {
    /**
     * Read from the "isCampaign" argument in onCreateView and stays false without arguments; it
     * picks the campaign or product path in every lifecycle and update method.
     */
    public boolean isCampaign = false;

    private RecyclerView productRecycler;

    private GridView productGrid;
    private TextView errorText;
    private RelativeLayout errorWrapper;
    /**
     * Set from the "childobjectId" argument in product mode only; it drives the filter, is passed
     * to the adapters and keys the AppState price cache.
     */
    private String childObjectId;
    private ArrayList<ProductItem> productItems;
    /**
     * Products that pass productFilter; onPricesLoaded checks its first element to decide whether
     * a price response is cached.
     */
    private List<ProductItem> filteredProducts;

    private ProductAdapter productAdapter;
    private ProductCampaignAdapter productCampaignAdapter;
    private CampaignAdapter campaignAdapter;
    private ProductGridAdapter productGridAdapter;

    private Products products;
    /**
     * Stays null until campaign content is first built; update relies on that null to tell a first
     * build from an in-place merge.
     */
    private Map<String, ComboItem> comboItems;
    /**
     * A new map is made on each populateProducts call and handed to the adapter, which is then
     * notified after prices are added to this same map.
     */
    private Map<String, String> prices;
    /**
     * Keeps items whose second hierarchy id equals childObjectId and whose list price string is
     * not exactly "0.0"; the comparison is on text, so a price written as "0" still passes.
     */
    ItemPredicate<ProductItem> productFilter = new ItemPredicate<ProductItem>() {
        @Override
        public boolean apply(ProductItem item) {
            return item.getSecondHierarchyId().equals(childObjectId)
                    && !item.getListPrice().equals("0.0");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both modes inflate the same layout and differ only in which adapter fills it.
        View view = inflater.inflate(R.layout.fragment_campaign, container, false);
        ((MenuActivity) getActivity()).addPricesListener(this);
        if (getArguments() != null)
            isCampaign = getArguments().getBoolean("isCampaign");

        errorText = view.findViewById(R.id.txt_error);
        errorWrapper = view.findViewById(R.id.error_wrapper);
        productGrid = view.findViewById(R.id.grid_products);

        // In both modes the recycler is looked up only when portrait_only is false, so it stays
        // null on portrait-only layouts; each later use of productRecycler sits behind the same
        // resource check.
        if (isCampaign) {
            if (!getResources().getBoolean(R.bool.portrait_only)) {
                productRecycler = view.findViewById(R.id.recycle_products);
            }
        }else{
            if (!getResources().getBoolean(R.bool.portrait_only)) {
                productRecycler = view.findViewById(R.id.recycle_products);
            }
        }

        // The root view must be focusable and hold focus, or the key listener below never receives
        // the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back in product mode cancels a pending prices request; returning false leaves
                // the back press to normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && !isCampaign) {
                    ApiClientHolder.getInstance().getService().cancelPricesRequest();
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the selected hierarchy ids in AppState once this view is gone.
        AppState.getInstance().setFirstHierarchyId(null);
        AppState.getInstance().setSecondHierarchyId(null);
        ((MenuActivity) getActivity()).removePricesListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Together with addObserver in onResume, AppState notifies this fragment only between
        // resume and pause.
        AppState.getInstance().deleteObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppState.getInstance().addObserver(this);
        FragmentViewLogger.logFragmentView(getActivity(), isCampaign ? getString(R.string.AnalyticsCampaignProdutcs) : getString(R.string.AnalyticsProductList));
        // Content is built here only if AppState already holds products; otherwise the first build
        // waits for an update notification.
        if ((products = AppState.getInstance().getProducts()) != null)
            updateContent();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Called by AppState while the fragment is resumed, since the observer is registered in
     * onResume and removed in onPause. Campaign mode merges the new combos into comboItems in
     * place (or builds the content when none were shown yet), while product mode rebuilds the
     * list from scratch.
     */
    @Override
    public void update(Observable o, Object arg) {
        AppState state = (AppState) o;
        Products result = state.getProducts();

        if (result != null) {
            if (isCampaign && comboItems == null) {
                // nothing was shown yet: build the content as a resume with products does
                products = result;
                updateContent();
            } else if (isCampaign) {
                if (!getResources().getBoolean(R.bool.portrait_only)) {
                    if (result.getComboList() != null) {
                        // Drop combos that are gone, then add or replace the current ones.
                        Iterator it = comboItems.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, ComboItem> pair = (Map.Entry) it.next();
                            if (!result.getComboList().containsKey(pair.getKey()))
                                it.remove();
                        }
                        for (Map.Entry<String, ComboItem> pair : result.getComboList().entrySet()) {
                            comboItems.put(pair.getKey(), pair.getValue());
                        }
                        // This branch makes a new adapter on each merge, while the GridView branch
                        // below only notifies the existing campaignAdapter.
                        productCampaignAdapter = new ProductCampaignAdapter(getActivity(), comboItems);
                        productRecycler.setAdapter(productCampaignAdapter);
                        productCampaignAdapter.notifyDataSetChanged();
                        productRecycler.invalidate();
                        errorWrapper.setVisibility(View.GONE);
                        productRecycler.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        errorWrapper.setVisibility(View.VISIBLE);
                        productRecycler.setVisibility(View.GONE);
                    }
                } else {
                    if (result.getComboList().size() != 0) {
                        errorWrapper.setVisibility(View.GONE);
                        productGrid.setVisibility(View.VISIBLE);

                        Iterator it = comboItems.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, ComboItem> pair = (Map.Entry) it.next();
                            if (!result.getComboList().containsKey(pair.getKey()))
                                it.remove();
                        }
                        for (Map.Entry<String, ComboItem> pair : result.getComboList().entrySet()) {
                            comboItems.put(pair.getKey(), pair.getValue());
                        }
                        campaignAdapter.notifyDataSetChanged();
                        campaignAdapter.notifyDataSetInvalidated();
                        return;
                    } else {
                        errorWrapper.setVisibility(View.VISIBLE);
                        productGrid.setVisibility(View.GONE);
                    }
                }
                // Reached only when the new combo list is missing or empty; it shows a generic
                // message rather than the role-based text of showEmptyMessage.
                errorText.setText(R.string.string_no_item_found);
            } else {
                // Product mode discards the current list and rebuilds it, including the price
                // lookup.
                products = AppState.getInstance().getProducts();
                updateContent();
            }
        }
    }

    public interface ItemPredicate<T> {
        boolean apply(T item);
    }

    /**
     * Returns a new list of the elements that satisfy the predicate, in the target's iteration
     * order, and leaves the target unchanged; an empty target yields an empty list.
     */
    public static <T> Collection<T> filterItems(Collection<T> target, ItemPredicate<T> predicate) {
        Collection<T> result = new ArrayList<T>();
        for (T element : target) {
            if (predicate.apply(element)) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * Needs products and childObjectId to be set, which updateContent does before calling this.
     */
    private void populateProducts() {
        if (productItems != null)
            productItems.clear();

        // Item order follows the values of the product map, and filteredProducts keeps that order.
        productItems = new ArrayList<ProductItem>(products.getProductList().values());
        prices = new HashMap<String, String>();

        Collection<ProductItem> filtered = filterItems(productItems, productFilter);
        if (filteredProducts != null)
            filteredProducts.clear();

        filteredProducts = new ArrayList<ProductItem>(filtered);
        if (!getResources().getBoolean(R.bool.portrait_only)) {
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
            manager.setOrientation(GridLayoutManager.VERTICAL);
            productRecycler.setLayoutManager(manager);
            productGridAdapter = new ProductGridAdapter(getActivity(), filteredProducts, prices, childObjectId);
            productGridAdapter.notifyDataSetChanged();
            productRecycler.setAdapter(productGridAdapter);
            productRecycler.invalidate();
        } else {
            productAdapter = new ProductAdapter(getActivity(), filteredProducts, prices, childObjectId);
            productGrid.setAdapter(productAdapter);
            productGrid.setClickable(true);
            productAdapter.notifyDataSetChanged();
            productAdapter.notifyDataSetInvalidated();
        }

        // A cached price map for this category is copied in at once, so no request is made;
        // without a cache entry the prices are requested.
        if (AppState.getInstance().getPriceCache().containsKey(childObjectId)) {
            Map<String, String> priceMap = AppState.getInstance().getPriceCache().get(childObjectId);
            prices.putAll(priceMap);
            if (!getResources().getBoolean(R.bool.portrait_only)) {
                productGridAdapter.notifyDataSetChanged();
            } else {
                productAdapter.notifyDataSetChanged();
            }
        } else {
            fetchPrices();
        }
    }

    /**
     * The callback given here ignores every outcome, so the screen is updated only when the
     * results reach onPricesLoaded.
     */
    private void fetchPrices() {
        ((MenuActivity) getActivity()).loadActionPrices(childObjectId, new ApiCallback() {
            @Override
            public void onApiResult(YBPApi result) {

            }

            @Override
            public void onError(String status) {

            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    private void updateContent() {
        // Campaign mode sets its fixed title, then shows combos if there are any and falls through
        // to the empty message otherwise.
        if (isCampaign) {
            ((MenuActivity) getActivity()).setToolbarTitle(getString(R.string.CampaignFragment));
            if (!getResources().getBoolean(R.bool.portrait_only)) {
                // A null or empty combo list hides the recycler and leaves comboItems unchanged;
                // showEmptyMessage then makes the error area visible.
                if (products.getComboList() != null && products.getComboList().size() != 0) {
                    comboItems = products.getComboList();

                    errorWrapper.setVisibility(View.GONE);
                    productRecycler.setVisibility(View.VISIBLE);

                    GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
                    manager.setOrientation(GridLayoutManager.VERTICAL);
                    productRecycler.setLayoutManager(manager);
                    productCampaignAdapter = new ProductCampaignAdapter(getActivity(), comboItems);
                    productRecycler.setAdapter(productCampaignAdapter);
                    return;
                }

                productRecycler.setVisibility(View.GONE);
            } else {
                if (products.getComboList() != null && products.getComboList().size() != 0) {
                    errorWrapper.setVisibility(View.GONE);
                    productGrid.setVisibility(View.VISIBLE);

                    comboItems = products.getComboList();

                    campaignAdapter = new CampaignAdapter(getActivity(), comboItems);
                    productGrid.setAdapter(campaignAdapter);
                    campaignAdapter.notifyDataSetChanged();
                    campaignAdapter.notifyDataSetInvalidated();
                    return;
                } else {
                    errorWrapper.setVisibility(View.VISIBLE);
                    productGrid.setVisibility(View.GONE);
                }
            }
            showEmptyMessage();
        } else {
            // Product mode builds nothing without arguments; the toolbar shows "childDescription"
            // when present and the default category title otherwise.
            Bundle args = getArguments();
            if (args != null) {
                childObjectId = args.getString("childobjectId");
                String desc = args.getString("childDescription");
                ((MenuActivity) getActivity()).setToolbarTitle(desc != null ? desc : getString(R.string.CategoryFragment));
                populateProducts();
            }
        }
    }

    /**
     * Guest users are told to log in, staff mode asks for a customer to be chosen, and everyone
     * else gets the no-campaign message; the guest check wins when both apply.
     */
    private void showEmptyMessage() {
        errorWrapper.setVisibility(View.VISIBLE);
        if(AppState.getInstance().isGuest()){
            errorText.setText(R.string.string_login_for_campaign);
        }else if(AppState.getInstance().isStaffMode() ){
            errorText.setText(R.string.string_select_customer_for_campaign);
        }else{
            errorText.setText(R.string.string_no_campaign_found);
        }
    }

    /**
     * Handles price results from MenuActivity. A 401 triggers a re-login and, once
     * reauthenticated, requests the prices again. Any other code with a failure shows an alert and
     * pops the top fragment.
     */
    @Override
    public void onPricesLoaded(YBPApi api) {
        // On 401 the user is logged in again, and the callback requests the same category's prices
        // once that login is done.
        if (api.getCode() == 401) {
            ((MenuActivity) getActivity()).login(null, null, true, false, new ReauthCallback() {
                @Override
                public void onDone() {
                    fetchPrices();
                }
            });
        } else {
            if (api.getFailure() == null) {
                try {
                    prices.putAll(api.getPrices());

                    Map<String, Map<String, String>> attrs = new HashMap<String, Map<String, String>>();
                    attrs.put(childObjectId, api.getPrices());

                    // The response is cached under childObjectId only if it holds a price for the
                    // first filtered product; for example, prices for another category would not
                    // match and would not be cached. With no filtered products, get(0) throws and
                    // the exception is logged by the catch below.
                    if (api.getPrices().containsKey(filteredProducts.get(0).getId()))
                        AppState.getInstance().getPriceCache().putAll(attrs);

                    if (!getResources().getBoolean(R.bool.portrait_only)) {
                        productGridAdapter.notifyDataSetChanged();
                    } else {
                        productAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    // Any exception in the success path, including prices still being null before
                    // populateProducts has run, is logged instead of reaching the caller.
                    Crashlytics.logException(e);
                }
            } else {
                // On failure the server message is shown, or a fallback text when it is absent,
                // and the top fragment is popped.
                getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), api.getMessage() != null ? api.getMessage() : getString(R.string.orderdate_problem));
                ((MenuActivity) getActivity()).popTopFragment();
                return;
            }
        }
    }
}
