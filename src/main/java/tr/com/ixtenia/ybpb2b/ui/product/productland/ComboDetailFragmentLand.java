/*
 * Shows one combo promotion in landscape and lets the user add it to the cart once the server
 * reports its conditions as met. onCreateView reads comboId and comboType from the arguments,
 * looks the combo up in AppState, makes this fragment the OrderSession observer, resets the
 * session and loads details from one of two endpoints chosen by comboType. Loaded product amounts
 * are written into OrderSession, and the summary then goes to validateCombo through refreshCombo.
 * Each item change the session reports reaches update, which replaces the matching list entry and
 * validates again. ComboResponseCallback handles the validation reply by refilling the conditions
 * and switching the add-to-cart button, whose tap sends the session summary to addCombo.
 */
package tr.com.ixtenia.ybpb2b.ui.product.productland;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.adapter.product.ConditionsAdapter;
import tr.com.ixtenia.ybpb2b.adapter.product.ProductComboFocProductsAdapter;
import tr.com.ixtenia.ybpb2b.adapter.product.ProductComboProductsAdapter;
import tr.com.ixtenia.ybpb2b.datawork.ComboItem;
import tr.com.ixtenia.ybpb2b.datawork.Conditions;
import tr.com.ixtenia.ybpb2b.datawork.StringItems;
import tr.com.ixtenia.ybpb2b.datawork.YBPApi;
import tr.com.ixtenia.ybpb2b.helper.AlertHelper;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.FragmentViewLogger;
import tr.com.ixtenia.ybpb2b.helper.OrderSession;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;
import tr.com.ixtenia.ybpb2b.network.ApiClientHolder;
import tr.com.ixtenia.ybpb2b.network.callback.RequestCallback;
import tr.com.ixtenia.ybpb2b.network.callback.ReauthCallback;
import tr.com.ixtenia.ybpb2b.ui.BaseFragment;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

/**
 * Registered with OrderSession as a java.util.Observer, so session changes arrive in update;
 * fields read by ComboResponseCallback are package-private for that reason.
 */
public class ComboDetailFragmentLand extends BaseFragment implements Observer {
    Unbinder unbinder;

    @BindView(R.id.txt_product_name)
    TextView textProductName;

    @BindView(R.id.txt_product_code)
    TextView textProductCode;

    @BindView(R.id.txt_product_price)
    TextView textProductPrice;

    @BindView(R.id.txt_product_sale)
    TextView txtProductSale;

    @BindView(R.id.txt_header_focproduct)
    TextView txt_header_focproduct;

    @BindView(R.id.recycle_condition)
    RecyclerView recycl_condition;

    @BindView(R.id.recycle_foc_product)
    RecyclerView recycl_focProduct;

    @BindView(R.id.recycle_paid_product)
    RecyclerView recycl_paidProduct;

    @BindView(R.id.cv_add_to_cart_button)
    CardView cv_add_to_cart;

    /**
     * "1" selects the paid-only path; any other value loads both free and paid products.
     */
    String comboType;

    private String comboId;

    /**
     * Built from the server maps by toStringItems; the adapters get these same list objects, so
     * replacing an entry and calling notifyDataSetChanged redraws it.
     */
    private ArrayList<StringItems> paidProducts;
    private ArrayList<StringItems> focProducts;
    private ProductComboProductsAdapter paidProductsAdapter;
    private ProductComboFocProductsAdapter focProductsAdapter;
    /**
     * The adapter holds this same list; ComboResponseCallback clears and refills it after each
     * validation and then notifies the adapter.
     */
    ConditionsAdapter conditionsAdapter;
    ArrayList<Conditions> conditions;

    @BindView(R.id.btn_add_to_cart)
    Button btn_add_to_cart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_combo_detail_landscape, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            comboId = bundle.getString("comboId");
            comboType = bundle.getString("comboType");
        }

        // comboId must be a key of the cached combo map, because item is used below without a null
        // check.
        ComboItem item = AppState.getInstance().getProducts().getComboList().get(comboId);

        // Removing every observer first leaves this fragment as the only listener, so a screen
        // shown earlier does not validate on this combo's changes.
        OrderSession.getInstance().deleteObservers();
        OrderSession.getInstance().addObserver(this);
        OrderSession.getInstance().resetState();

        textProductName.setText(item.getDescription());
        textProductCode.setText(item.getId());
        conditions = new ArrayList<>();

        ApiClientHolder.initService(getActivity());

        // The button stays disabled until a validation reply enables it.
        disableAddToCart();

        // For type "1" showFocProducts is never called, so focProducts and focProductsAdapter stay
        // unset and the empty free-product section is hidden.
        if(comboType.equals("1")){
            loadPaidComboDetails();
            recycl_focProduct.setVisibility(View.GONE);
            txt_header_focproduct.setVisibility(View.GONE);
        }else{
            loadComboDetails();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MenuActivity) getActivity()).setToolbarTitle(getString(R.string.PromotionProducts));
        // Re-reads the same argument keys as onCreateView, so the fields match the bundle after
        // the fragment resumes.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.comboId = bundle.getString("comboId");
            this.comboType = bundle.getString("comboType");
        }
        FragmentViewLogger.logFragmentView(getActivity(), getString(R.string.AnalyticsCampaignDetail));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered again when the view is made anew, with a new list adapter.
        OrderSession.getInstance().deleteObserver(this);
        OrderSession.getInstance().deleteObserver(focProductsAdapter);
    }

    @OnClick(R.id.btn_add_to_cart)
    public void submit(View view) {
        // Blocks the view for a moment so a double tap does not send addCombo twice.
        UiUtils.disableClickTemporarily(view);
        addComboToCart();
    }



    /**
     * Sends the current OrderSession summary as comboTemp, together with the session id, comboType
     * and the fixed type "combo" and action "add". initWithBody runs before getService so the
     * request carries this map. A 401 reply triggers a login, after which the whole method runs
     * again. A reply without failure shows a toast and pops this fragment. Any other reply shows
     * its failure text.
     */
    private void addComboToCart() {
        Map<String, Object> headers = new HashMap<>();
        headers.put("sessionId", AppState.getInstance().getMainUser().getSessionId());
        headers.put("comboType", comboType);
        headers.put("type", "combo");
        headers.put("action", "add");
        headers.put("comboTemp", OrderSession.getInstance().getSummary());
        ApiClientHolder.initWithBody(headers,getActivity());
        ApiClientHolder.getInstance().getService().addCombo(new RequestCallback<YBPApi>() {
            @Override
            public void onFailure(Throwable t) {
                // A reply that arrives after the fragment has left its activity is dropped, since
                // getString and the dialog need an activity.
                if (getActivity()!=null) {
                    getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.network_error_message));
                }
            }

            @Override
            public void onError(String msg) {
                if (getActivity()!=null) {
                    getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.unexpected_error_string));
                }
            }

            @Override
            public void onSuccess(YBPApi response) {
                if (getActivity()!=null) {
                    if (response.getCode() == 401) {
                        ((MenuActivity) getActivity()).login(null, null, true, false, new ReauthCallback() {
                            @Override
                            public void onDone() {
                                addComboToCart();
                            }
                        });
                    } else if (response.getFailure() == null) {
                        UiUtils.showToast(ComboDetailFragmentLand.this.getActivity(), getString(R.string.string_combo_add_success));
                        ((MenuActivity) getActivity()).popTopFragment();
                    } else
                        getAlertHelper().showInfoDialog(ComboDetailFragmentLand.this.getActivity(), getString(R.string.error),
                                response.getFailure());
                }
            }
        });
    }

    /**
     * Full path: the reply supplies conditions, free products and paid products. The show* calls
     * write the non-zero amounts into OrderSession before the summary is read. The first
     * validation therefore carries the amounts the server preset.
     */
    private void loadComboDetails() {
        ApiClientHolder.initService(getActivity());
        ApiClientHolder.getInstance().getService().getComboDetails(AppState.getInstance().getMainUser().getSessionId(), comboId, comboType, new RequestCallback<YBPApi>() {
            @Override
            public void onFailure(Throwable t) {
                if (getActivity()!=null) {
                    getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.network_error_message));
                }
            }

            @Override
            public void onError(String msg) {
                if (getActivity()!=null) {
                    getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.unexpected_error_string));
                }
            }

            @Override
            public void onSuccess(final YBPApi response) {
                if (getActivity()!=null) {
                    if (response.getCode() == 401) {
                        ((MenuActivity) getActivity()).login(null, null, true, false, new ReauthCallback() {
                            @Override
                            public void onDone() {
                                // After re-login the same request is repeated from the start.
                                loadComboDetails();
                            }
                        });
                    } else if (response.getFailure() == null) {
                        showConditions(response.getProduct().getConditions());
                        showFocProducts(response.getProduct().getFocProducts());
                        showPaidProducts(response.getProduct().getPaidProducts());

                        JsonObject comboItems = OrderSession.getInstance().getSummary();
                        // The summary is sent together with the combo id, the same way update
                        // does.
                        comboItems.addProperty("comboId", comboId);

                        refreshCombo(comboItems);

                    } else
                        getAlertHelper().showInfoDialog(ComboDetailFragmentLand.this.getActivity(), getString(R.string.error),
                                response.getFailure());
                }
            }
        });
    }

    /**
     * Paid-only path: the same as loadComboDetails, except that no free-product list is built.
     */
    private void loadPaidComboDetails() {
        ApiClientHolder.initService(getActivity());
        ApiClientHolder.getInstance().getService().getPaidComboDetails(AppState.getInstance().getMainUser().getSessionId(), comboId, comboType, new RequestCallback<YBPApi>() {
            @Override
            public void onFailure(Throwable t) {
                if (getActivity()!=null) {
                    getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.network_error_message));
                }
            }

            @Override
            public void onError(String msg) {
                if (getActivity()!=null) {
                    getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.unexpected_error_string));
                }
            }

            @Override
            public void onSuccess(final YBPApi response) {
                if (getActivity()!=null) {
                    if (response.getCode() == 401) {
                        ((MenuActivity) getActivity()).login(null, null, true, false, new ReauthCallback() {
                            @Override
                            public void onDone() {
                                loadPaidComboDetails();
                            }
                        });
                    } else if (response.getFailure() == null) {
                        showConditions(response.getProduct().getConditions());
                        showPaidProducts(response.getProduct().getPaidProducts());

                        JsonObject comboItems = OrderSession.getInstance().getSummary();
                        comboItems.addProperty("comboId", comboId);

                        refreshCombo(comboItems);

                    } else
                        new AlertHelper().showInfoDialog(ComboDetailFragmentLand.this.getActivity(), getString(R.string.error),
                                response.getFailure());
                }
            }
        });
    }

    /**
     * Called from both load paths, from update and from ComboRefreshRetry. The callback keeps
     * comboItems, so a retry after re-login resends the same body.
     */
    final void refreshCombo(JsonObject comboItems) {
        Map<String, Object> headers = new HashMap<>();
        headers.put("sessionId", AppState.getInstance().getMainUser().getSessionId());
        headers.put("comboType", comboType);
        headers.put("comboTemp", comboItems);
        ApiClientHolder.initWithBody(headers,getActivity());
        ApiClientHolder.getInstance().getService().validateCombo(new ComboResponseCallback(this, comboItems));
    }

    final void setComboReady() {
        OrderSession.getInstance().setReady(true);
    }

    /**
     * Marks the session as in progress and turns both the card and the button active and orange.
     * disableAddToCart is the exact reverse: not in progress, inactive, light gray.
     */
    final void enableAddToCart() {
        OrderSession.getInstance().setInProgress(true);
        cv_add_to_cart.setEnabled(true);
        cv_add_to_cart.setClickable(true);
        cv_add_to_cart.setCardBackgroundColor(getResources().getColor(R.color.orange));
        btn_add_to_cart.setEnabled(true);
        btn_add_to_cart.setClickable(true);
        btn_add_to_cart.setBackgroundColor(getResources().getColor(R.color.orange));
    }

    /**
     * Turns each map entry into a StringItems with header set to the key and amount set to the
     * value, in the map's iteration order. Each entry is removed through the iterator, so the map
     * passed in is empty afterwards. Example: {"A":2,"B":0} gives the items A/2 and B/0 and leaves
     * the map empty.
     */
    private ArrayList<StringItems> toStringItems(Map<String, Integer> map) {
        ArrayList<StringItems> items = new ArrayList<>();
        Iterator it = map.entrySet().iterator();
        StringItems tempItem;
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            tempItem = new StringItems();
            tempItem.setHeader(pair.getKey().toString());
            tempItem.setAmount((Integer) pair.getValue());
            items.add(tempItem);
            it.remove(); // avoids a ConcurrentModificationException
        }

        return items;
    }

    /**
     * Appends to this.conditions rather than replacing it; the list starts empty in onCreateView,
     * and the adapter is given this same list.
     */
    private void showConditions(Map<String, Conditions> conditions) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recycl_condition.setLayoutManager(linearLayoutManager);
        this.conditions.addAll(conditions.values());
        conditionsAdapter = new ConditionsAdapter(getActivity(), this.conditions, comboType);

        recycl_condition.setAdapter(conditionsAdapter);
    }

    /**
     * Builds the free-product list and adapter, then seeds OrderSession under the tag
     * "focProduct". Zero amounts are not written. For example, with A=2 and B=0 only A is stored,
     * as "2".
     */
    private void showFocProducts(Map<String, Integer> products) {
        this.focProducts = toStringItems(products);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recycl_focProduct.setLayoutManager(linearLayoutManager);
        focProductsAdapter = new ProductComboFocProductsAdapter(getActivity(), this.focProducts, comboType, "focProducts");

        recycl_focProduct.setAdapter(focProductsAdapter);

        for(int i=0;i<this.focProducts.size();i++){
            if(this.focProducts.get(i).getAmount()!=0)
                OrderSession.getInstance().putProductValue(this.focProducts.get(i).getHeader(), String.valueOf(this.focProducts.get(i).getAmount()), "focProduct");
        }
    }

    /**
     * Same as showFocProducts, but for the paid list, with the tag "paidProduct".
     */
    private void showPaidProducts(Map<String, Integer> products) {
        this.paidProducts = toStringItems(products);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recycl_paidProduct.setLayoutManager(linearLayoutManager);
        paidProductsAdapter = new ProductComboProductsAdapter(getActivity(), this.paidProducts, comboType, "paidProducts");

        recycl_paidProduct.setAdapter(paidProductsAdapter);

        for(int i=0;i<this.paidProducts.size();i++){
            if(this.paidProducts.get(i).getAmount()!=0)
                OrderSession.getInstance().putProductValue(this.paidProducts.get(i).getHeader(), String.valueOf(this.paidProducts.get(i).getAmount()), "paidProduct");
        }
    }

    final void clearComboReady() {
        OrderSession.getInstance().setReady(false);
    }

    /**
     * Called in onCreateView and at the start of every validation reply, so the button is enabled
     * again only when that reply allows it.
     */
    final void disableAddToCart() {
        OrderSession.getInstance().setInProgress(false);
        cv_add_to_cart.setEnabled(false);
        cv_add_to_cart.setClickable(false);
        cv_add_to_cart.setCardBackgroundColor(getResources().getColor(R.color.lightgray));
        btn_add_to_cart.setEnabled(false);
        btn_add_to_cart.setClickable(false);
        btn_add_to_cart.setBackgroundColor(getResources().getColor(R.color.lightgray));
    }


    @Override
    public void update(Observable o, Object arg) { // re-validates the combo when the order session reports a changed item
        // The summary is read before the changed item so that the request body reflects the
        // session state at the time of notification.
        OrderSession orderSession = (OrderSession) o;
        JsonObject comboData = orderSession.getSummary();
        comboData.addProperty("comboId", comboId); // also add the comboId

        StringItems value = orderSession.getItems();
        // A null item tag means there is no changed entry to mirror, so no validation request is
        // sent.
        if (value.getItem() != null) {
            replaceStringItem(value);
            refreshCombo(comboData);
        }
    }

    /**
     * The tag "focProduct" selects the free list; any other tag selects the paid list. The tag is
     * cleared before the item is stored. The first entry whose header matches is replaced and its
     * adapter notified. When no header matches, nothing changes.
     */
    private void replaceStringItem(StringItems item) {
        boolean isFocProduct = item.getItem().equals("focProduct");
        item.setItem(null);
        if (isFocProduct) {
            for (int i = 0; i < focProducts.size(); i++) {
                if (focProducts.get(i).getHeader().equals(item.getHeader())) {
                    focProducts.set(i, item);
                    focProductsAdapter.notifyDataSetChanged();
                    return;
                }
            }
        } else {
            for (int i = 0; i < paidProducts.size(); i++) {
                if (paidProducts.get(i).getHeader().equals(item.getHeader())) {
                    paidProducts.set(i, item);
                    paidProductsAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }
}
