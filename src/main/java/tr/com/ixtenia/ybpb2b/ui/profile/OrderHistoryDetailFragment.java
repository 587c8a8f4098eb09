/*
 * Shows the items of one order. onCreateView reads the order id from the arguments and requests
 * that order's details with the current session id. The reply arrives in a callback that either
 * fills a vertical list or shows an error area and a dialog. The list holds the order's items,
 * each followed by its sub-items. Each callback returns early once the fragment has no activity,
 * and every resume logs a screen view.
 */
package tr.com.ixtenia.ybpb2b.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.adapter.profile.OrderHistoryDetailAdapterCollapsed;
import tr.com.ixtenia.ybpb2b.datawork.OrderItems;
import tr.com.ixtenia.ybpb2b.datawork.YBPApi;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.FragmentViewLogger;
import tr.com.ixtenia.ybpb2b.network.ApiClientHolder;
import tr.com.ixtenia.ybpb2b.network.callback.RequestCallback;
import tr.com.ixtenia.ybpb2b.ui.BaseFragment;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

public class OrderHistoryDetailFragment extends BaseFragment {
    @BindView(R.id.exp_order_history)
    RecyclerView recyclerView;
    @BindView(R.id.img_empty)
    ImageView emptyImageHolder;
    @BindView(R.id.txt_error)
    TextView errorText;
    @BindView(R.id.error_wrapper)
    RelativeLayout errorWrapper;

    /**
     * Replaced by a new adapter on each successful load.
     */
    private OrderHistoryDetailAdapterCollapsed adapter;

    /**
     * Results arrive in a callback, so the bound views are only touched after the request
     * completes, and not at all once the screen was left.
     */
    private void loadOrderDetails(String orderId) {
        // The service is set up with this activity before it is fetched below.
        ApiClientHolder.initService(getActivity());
        ApiClientHolder.getInstance().getService().getOrderDetail(AppState.getInstance().getMainUser().getSessionId(), orderId, new RequestCallback<YBPApi>() {
            @Override
            public void onFailure(Throwable throwable) {
                if (getActivity() == null) return;
                getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.network_error_message));
                // A network failure also shows the error area with the no-data image, besides the
                // dialog.
                errorWrapper.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                emptyImageHolder.setImageResource(R.drawable.no_data_place_holder);
            }

            @Override
            public void onError(String message) {
                if (getActivity() == null) return;
                // Only a dialog here; the list and the error area keep whatever visibility they
                // had.
                getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.unexpected_error_string));
            }

            @Override
            public void onSuccess(YBPApi api) {
                if (getActivity() == null) return;
                if (api.getFailure() == null) {
                    errorWrapper.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Must run before the adapter is built, since the adapter is given this flat
                    // list.
                    ArrayList<OrderItems> items = flattenOrderItems(api.getOrderItems());

                    LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(manager);

                    // The adapter receives the response map as well as the flat list; by this
                    // point flattenOrderItems has removed every entry from that map.
                    adapter = new OrderHistoryDetailAdapterCollapsed(getActivity(), api.getOrderItems(), (MenuActivity) getActivity(),items);
                    recyclerView.setAdapter(adapter);
                } else {
                    errorWrapper.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    // A reported failure is shown both as the error-area text and in the dialog.
                    errorText.setText(R.string.string_no_order_history);
                    getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), api.getFailure());
                }
            }
        });
    }

    /**
     * Walks the map in its iteration order and appends each item, then its sub-items, copying the
     * parent's combo type onto each sub-item. Example: entry A with sub-items a1 and a2, and entry
     * B with none, gives [A, a1, a2, B], with a1 and a2 taking A's combo type. Every value must be
     * an OrderItems or the cast throws.
     */
    public ArrayList<OrderItems> flattenOrderItems(Map orderItems) {
        ArrayList<OrderItems> flattenOrderItems = new ArrayList<>();
        Iterator iterator = orderItems.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            OrderItems orderItem = (OrderItems) entry.getValue();
            flattenOrderItems.add(orderItem);
            if (orderItem.getSubOrderItemsList() != null) {
                for (int i = 0; i < orderItem.getSubOrderItemsList().size(); i++) {
                    orderItem.getSubOrderItemsList().get(i).setComboType(orderItem.getComboType());
                    flattenOrderItems.add(orderItem.getSubOrderItemsList().get(i));
                }
            }
            // Each entry is removed after use, so the passed map is empty when this returns.
            iterator.remove();
        }

        return flattenOrderItems;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup
            container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_history_detail, container, false);
        ((MenuActivity) getActivity()).setToolbarTitle(getString(R.string.OrderHistoryDetail));
        ButterKnife.bind(this, rootView);
        // Arguments must hold "orderId"; the request starts only after binding, so the callback
        // finds the view fields set.
        String orderId = getArguments().getString("orderId");
        loadOrderDetails(orderId);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen logs another view.
        FragmentViewLogger.logFragmentView(getActivity(), getString(R.string.AnalyticsOrdersDetail));
    }
}
