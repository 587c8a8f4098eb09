/*
 * Shows the current cart for order approval and lets the user submit it as an order. onCreateView
 * sets up the list and starts loadOrderData, which fetches the cart for the session and the active
 * filter. On success, buildOrderItemList flattens the items into a list for one of two adapters: a
 * landscape adapter with price totals and a submit button, or a portrait adapter. submitOrder
 * sends the root items collected by the latest load, with the chosen payment type. While the
 * fragment observes AppState, each update calls loadOrderData again, but only when the needsReload
 * flag shows the previous request has answered.
 */
package tr.com.ixtenia.ybpb2b.ui.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.adapter.order.SwipeRecyclerViewAdapter;
import tr.com.ixtenia.ybpb2b.adapter.order.SwipeRecyclerViewAdapterLand;
import tr.com.ixtenia.ybpb2b.datawork.OrderItems;
import tr.com.ixtenia.ybpb2b.datawork.YBPApi;
import tr.com.ixtenia.ybpb2b.helper.AlertHelper;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.FragmentViewLogger;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;
import tr.com.ixtenia.ybpb2b.network.ApiClientHolder;
import tr.com.ixtenia.ybpb2b.network.callback.RequestCallback;
import tr.com.ixtenia.ybpb2b.network.callback.ReauthCallback;
import tr.com.ixtenia.ybpb2b.ui.BaseFragment;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

public class OrderApprovalFragment extends BaseFragment implements Observer {

    /**
     * Inflated layout; the load callbacks and submitOrder look up their views from it after
     * onCreateView returns.
     */
    private View rootView;
    RecyclerView recyclerView;
    /**
     * Filled only on the portrait path, with the response's item values in reversed order.
     */
    private ArrayList<OrderItems> allOrderItems;
    private RelativeLayout headerLayout;
    /**
     * Display list built by buildOrderItemList: each top-level item followed by its sub items.
     */
    private ArrayList<OrderItems> flatOrderItems;
    /**
     * Top-level items only, rebuilt by each buildOrderItemList call; submitOrder serializes this
     * list as the order body.
     */
    private ArrayList<OrderItems> rootOrderItems;
    private SwipeRecyclerViewAdapter portraitAdapter;
    private SwipeRecyclerViewAdapterLand landscapeAdapter;
    /**
     * Guards against overlapping loads: it is false while a request is outstanding, and every
     * callback of that request sets it back to true, so update only starts a new load after the
     * previous one answered.
     */
    private boolean needsReload = true;
    private FrameLayout leftSideLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_approval, container, false);
        ButterKnife.bind(this, rootView);

        // This fragment observes AppState from here until onPause, and again from each resume.
        AppState.getInstance().addObserver(this);

        flatOrderItems = new ArrayList<>();
        rootOrderItems = new ArrayList<>();

        // The portrait_only resource picks the layout mode; only the other mode has the left side
        // frame, the price labels and the submit button used below.
        if (!getActivity().getResources().getBoolean(R.bool.portrait_only)) {
            leftSideLayout = rootView.findViewById(R.id.frame_order_leftside);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftSideLayout.getLayoutParams();

            int currentWidth = params.width;
            // The left side is widened to 30% of the screen width, with integer division applied
            // first: a 1085 px screen gives 1085 / 10 = 108, times 3 = 324 px. The width is never
            // shrunk when the layout already asks for more.
            int adjustedWidth = (UiUtils.getScreenWidth(getActivity()) / 10) * 3;
            if (currentWidth < adjustedWidth) {
                params.width = adjustedWidth;
                leftSideLayout.setLayoutParams(params);
            }
        }

        ((MenuActivity) getActivity()).setToolbarTitle(getString(R.string.OrderCompleteFragment));
        ((MenuActivity) getActivity()).hideCartItem();

        recyclerView = rootView.findViewById(R.id.recycle_order);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager;

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        allOrderItems = new ArrayList<>();
        // The list stays empty until the cart response arrives and sets an adapter.
        recyclerView.setAdapter(null);

        // Marks a request as outstanding before loadOrderData starts it, so AppState updates in
        // the meantime do not start a second one.
        needsReload = false;

        loadOrderData();

        return rootView;
    }

    private void loadOrderData() {
        // The service is initialized for this activity before each request is made.
        ApiClientHolder.initService(getActivity());
        ApiClientHolder.getInstance().getService().getCart(
                AppState.getInstance().getMainUser().getSessionId(),
                AppState.getInstance().getActiveFilter(),
                new RequestCallback<YBPApi>() {
                    @Override
                    public void onFailure(Throwable failure) {
                        // Failed loads re-enable reloading, so the next AppState update tries
                        // again.
                        needsReload = true;
                        if (getActivity() == null) return;
                        getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.network_error_message));
                    }

                    @Override
                    public void onError(String error) {
                        needsReload = true;
                        if (getActivity() == null) return;
                        getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.unexpected_error_string));
                    }

                    @Override
                    public void onSuccess(YBPApi response) {
                        needsReload = true;
                        // A screen left meanwhile is not drawn.
                        if (getActivity() == null) return;
                        // A 401 answer means the session is no longer valid. MenuActivity logs in
                        // again, and its onDone marks a request as outstanding and repeats the
                        // load with the new session.
                        if (response.getCode() == 401) {
                            ((MenuActivity) getActivity()).login(null, null, true, false, new ReauthCallback() {
                                @Override
                                public void onDone() {
                                    needsReload = false;
                                    loadOrderData();
                                }
                            });
                        } else {
                            // A null failure text means the cart was returned. Otherwise the
                            // failure text is shown as is.
                            if (response.getFailure() == null) {
                                if (getActivity().getResources().getBoolean(R.bool.portrait_only) == false) {
                                    // The German locale uses a dot for grouping and a comma for
                                    // decimals, so 1234.5 is shown as "1.234,5" before the
                                    // currency symbol is appended.
                                    DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.GERMAN);
                                    // Flattening here also fills rootOrderItems, which the submit
                                    // button's path later sends.
                                    flatOrderItems = buildOrderItemList(response.getOrder().getOrderItems());
                                    landscapeAdapter = new SwipeRecyclerViewAdapterLand(
                                            getActivity(),
                                            response.getOrder(),
                                            (MenuActivity) getActivity(),
                                            ((MenuActivity) getActivity()).getGeneralDefinitions().getUnits(),
                                            flatOrderItems);
                                    recyclerView.setAdapter(landscapeAdapter);
                                    TextView discountPriceTxt = rootView.findViewById(R.id.discount_price_label);
                                    TextView netPriceTxt = rootView.findViewById(R.id.net_price_label);
                                    TextView taxIncluded = rootView.findViewById(R.id.tax_included_price_label);
                                    TextView taxPriceTxt = rootView.findViewById(R.id.tax_price_label);
                                    TextView totalPriceTxt = rootView.findViewById(R.id.total_amount_price_label);
                                    TextView deliveryDateTxt = rootView.findViewById(R.id.delivery_date_label);
                                    headerLayout = rootView.findViewById(R.id.header_relative_layout);
                                    Button buttonComplete = rootView.findViewById(R.id.btn_submit_order);
                                    CardView buttonCompleteLayout = rootView.findViewById(R.id.cv_add_to_cart_button);
                                    String[] discount = {"", ""};
                                    String[] net = {"", ""};
                                    String[] total = {"", ""};
                                    String[] taxPrice = {"", ""};
                                    String[] totalPrice = {"", ""};


                                    // The delivery date label shows the active filter formatted as
                                    // a GMT timestamp.
                                    String deliverydateString = UiUtils.formatTimestamp(AppState.getInstance().getActiveFilter(), "GMT");
                                    deliveryDateTxt.setText(deliverydateString);

                                    discount[0] = response.getOrder().getDiscount();
                                    net[0] = response.getOrder().getNet();
                                    total[0] = response.getOrder().getTotal();
                                    taxPrice[0] = response.getOrder().getTotalVat();
                                    totalPrice[0] = response.getOrder().getGross();

                                    // Each amount is parsed from its string with
                                    // Double.parseDouble, so a non-numeric value would throw here.
                                    discountPriceTxt.setText(formatter.format(Double.parseDouble(discount[0])) + UiUtils.getCurrencySymbol());
                                    netPriceTxt.setText(formatter.format(Double.parseDouble(net[0])) + UiUtils.getCurrencySymbol());
                                    taxIncluded.setText(formatter.format(Double.parseDouble(total[0])) + UiUtils.getCurrencySymbol());
                                    taxPriceTxt.setText(formatter.format(Double.parseDouble(taxPrice[0])) + UiUtils.getCurrencySymbol());

                                    totalPriceTxt.setText(formatter.format(Double.parseDouble(totalPrice[0])) + UiUtils.getCurrencySymbol());

                                    // The button is grayed and given an info icon when ordering is
                                    // blocked for the user or the order carries an error message.
                                    // It stays clickable, and the click handler below shows the
                                    // matching reason.
                                    if (AppState.getInstance().getMainUser().getMasterData().getBlockageOrder().equals("true") || !response.getOrder().getErrorMessage().equals("")) {
                                        buttonComplete.setBackgroundColor(getResources().getColor(R.color.gray));
                                        buttonComplete.setPadding(0, 0, 24, 0);
                                        buttonComplete.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_info, 0);
                                        buttonCompleteLayout.setCardBackgroundColor(getResources().getColor(R.color.gray));
                                    } else {
                                        buttonComplete.setBackgroundColor(getResources().getColor(R.color.orange));
                                        buttonComplete.setPadding(0, 0, 0, 0);
                                        buttonComplete.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                        buttonCompleteLayout.setCardBackgroundColor(getResources().getColor(R.color.orange));
                                    }

                                    // This listener replaces the one set at the end of
                                    // loadOrderData, but only on the landscape success path.
                                    buttonComplete.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Clicks are ignored while the landscape adapter's
                                            // static deleteInProgress flag is set.
                                            if (SwipeRecyclerViewAdapterLand.deleteInProgress)
                                                return;
                                            UiUtils.disableClickTemporarily(v);
                                            // Reasons are checked in order: a user blockage shows
                                            // the user's warning message, then an order error
                                            // shows that message.
                                            if (AppState.getInstance().getMainUser().getMasterData().getBlockageOrder().equals("true")) {
                                                new AlertHelper().showInfoDialog(getActivity(), getActivity().getString(R.string.error), AppState.getInstance().getMainUser().getWarningMessage());
                                            } else if (!response.getOrder().getErrorMessage().equals("")) {
                                                new AlertHelper().showInfoDialog(getActivity(), getActivity().getString(R.string.error), response.getOrder().getErrorMessage());
                                            } else if (AppState.getInstance().getMainUser().getPaymentTypes().length > 1) {
                                                alertHelper.showSubmitOrderDialog(getActivity(), OrderApprovalFragment.this,
                                                        AppState.getInstance().getMainUser().getPaymentTypes(),
                                                        AppState.getInstance().getMainUser().getGeneralDefinitions().getPaymentTypes());
                                            } else {
                                                submitOrder(AppState.getInstance().getMainUser().getPaymentTypes()[0]);
                                            }
                                        }
                                    });
                                } else {
                                    // Portrait path: the same map is flattened and handed to
                                    // SwipeRecyclerViewAdapter together with this fragment.
                                    LinkedHashMap<String, OrderItems> orderItems = response.getOrder().getOrderItems();
                                    flatOrderItems = buildOrderItemList(orderItems);
                                    allOrderItems.addAll(response.getOrder().getOrderItems().values());
                                    Collections.reverse(allOrderItems);
                                    portraitAdapter = new SwipeRecyclerViewAdapter(getActivity(), OrderApprovalFragment.this,
                                            response.getOrder(),
                                            response.getOrder().getOrderItems(),
                                            (MenuActivity) getActivity(),
                                            ((MenuActivity) getActivity()).getGeneralDefinitions().getUnits(),
                                            flatOrderItems
                                    );
                                    recyclerView.setAdapter(portraitAdapter);
                                }
                            } else {
                                alertHelper.showInfoDialog(getActivity(), getString(R.string.error), response.getFailure());
                            }
                        }
                    }
                });

        // This listener is set synchronously, before the request answers. Until the landscape
        // success path replaces it, a click only makes the header layout visible.
        if (!getActivity().getResources().getBoolean(R.bool.portrait_only)) {
            Button buttonComplete = rootView.findViewById(R.id.btn_submit_order);
            buttonComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiUtils.disableClickTemporarily(v);
                    RelativeLayout headerLayout = rootView.findViewById(R.id.header_relative_layout);
                    headerLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Can be called from the landscape button or from outside with the chosen payment type, so it
     * checks the blockage flag again. It sends whatever rootOrderItems the latest successful load
     * left, and sends an empty array if no load has filled it.
     */
    public void submitOrder(String paymentType) {
        FragmentViewLogger.logFragmentView(getActivity(), getString(R.string.AnalyticsOrderFinalAction));
        // Briefly blocks clicks on the whole view to avoid a second submit.
        UiUtils.disableClickTemporarily(rootView);

        if (AppState.getInstance().getMainUser().getMasterData().getBlockageOrder().equals("true")) {
            alertHelper.showInfoDialog(getActivity(), getString(R.string.error), AppState.getInstance().getMainUser().getWarningMessage());
        } else {
            Gson gson = new GsonBuilder().create();
            HashMap<String, Object> header = new HashMap<>();
            header.put("sessionId", AppState.getInstance().getMainUser().getSessionId());
            header.put("paymentType", paymentType);
            header.put("deliveryDate", AppState.getInstance().getActiveFilter());
            // Only the top-level items are serialized by Gson into a JSON array. Sub items travel
            // only as far as they are fields of their parent item.
            header.put("orderItems", gson.toJsonTree(rootOrderItems).getAsJsonArray());

            // The request body is attached when the holder is initialized, so this call must come
            // before getService; completeOrder itself takes only the callback.
            ApiClientHolder.initWithBody(header, getActivity());
            ApiClientHolder.getInstance().getService().completeOrder(new RequestCallback<YBPApi>() {
                @Override
                public void onFailure(Throwable failure) {
                    if (getActivity() == null) return;
                    alertHelper.showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.network_error_message));
                }

                @Override
                public void onError(String error) {
                    if (getActivity() == null) return;
                    alertHelper.showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.unexpected_error_string));
                }

                @Override
                public void onSuccess(YBPApi response) {
                    if (getActivity() == null) return;
                    // Success and failure both use the order-complete dialog, with a success title
                    // or with an error title and the server's failure text.
                    if (response.getFailure() == null) {
                        alertHelper.showOrderCompleteDialog(getActivity(), getString(R.string.success), getString(R.string.string_order_request_delivered));
                    } else {
                        alertHelper.showOrderCompleteDialog(getActivity(), getString(R.string.error), response.getFailure());
                    }
                }
            });
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops reacting to AppState while paused; onResume registers again, and
        // java.util.Observable ignores an observer that is already registered.
        AppState.getInstance().deleteObserver(this);
        // Outside this screen, the cart icon shows only when the cart is not empty.
        if (AppState.getInstance().getCartCount() == 0)
            ((MenuActivity) getActivity()).hideCartItem();
        else
            ((MenuActivity) getActivity()).showCartItem();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentViewLogger.logFragmentView(getActivity(), getActivity().getString(R.string.AnalyticsBasket));
        ((MenuActivity) getActivity()).hideCartItem();
        AppState.getInstance().addObserver(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // Flattens the map into a list with each item followed by its sub items; entries are removed from the map.
    public ArrayList<OrderItems> buildOrderItemList(HashMap<String, OrderItems> orderItemsMap) {
        // For a map of A (sub items a1, a2) and B, the result is [A, a1, a2, B] and rootOrderItems
        // becomes [A, B]. The order follows the map's iteration order, which for the LinkedHashMap
        // callers is insertion order.
        ArrayList<OrderItems> orderItemsList = new ArrayList<OrderItems>();
        // rootOrderItems holds the items of this load only
        rootOrderItems.clear();

        Iterator it = orderItemsMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            orderItemsList.add((OrderItems)pair.getValue());
            rootOrderItems.add(((OrderItems)pair.getValue()));
            if (((OrderItems)pair.getValue()).getSubOrderItemsList() != null) {
                for (int i = 0 ; i <((OrderItems)pair.getValue()).getSubOrderItemsList().size() ; i++) {
                    final int j = i;
                    ((OrderItems)pair.getValue()).getSubOrderItemsList().get(j).setComboType(((OrderItems) pair.getValue()).getComboType());
                    orderItemsList.add(((OrderItems)pair.getValue()).getSubOrderItemsList().get(j));
                }
            }
            // Removing through the iterator empties the caller's map without a
            // ConcurrentModificationException. Afterwards the map holds nothing, even though it is
            // still reachable from the response's order.
            it.remove();
        }

        return orderItemsList;
    }

    @Override
    public void update(Observable observable, Object o) {
        // Only reloads when no request is outstanding. The flag is cleared after the call, so
        // notifications arriving before the request answers are skipped.
        if (needsReload) {
            loadOrderData();
            needsReload = false;
        }
        ((MenuActivity) getActivity()).hideCartItem();
    }
}
