/*
 * Shows a customer's orders as an expandable list. Each order is a group row with its number,
 * dates, status, total, and cancel and detail buttons, and each child comes from a map keyed by
 * order id. Group rows are recycled through a tagged ViewHolder, and the row layout depends on the
 * screen diagonal of the hosting MenuActivity, so the context must be that activity. The cancel
 * button opens a cancel dialog for that order. The detail button notifies the collapse listener
 * first, then opens the detail fragment with the order id in its arguments.
 */
package tr.com.ixtenia.ybpb2b.adapter.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.network.callback.CollapseListener;
import tr.com.ixtenia.ybpb2b.datawork.Orders;
import tr.com.ixtenia.ybpb2b.helper.AlertHelper;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;
import tr.com.ixtenia.ybpb2b.ui.profile.OrderHistoryDetailFragment;

public class OrderHistoryAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<Orders> orders;
    /**
     * Maps an order id to that order's child items. getChild and getChildrenCount look up the
     * group's order id here.
     */
    private HashMap<String, List<Object>> childrenByOrderId;
    /**
     * Notified just before the detail fragment is opened.
     */
    private CollapseListener listener;


    public OrderHistoryAdapter(Context context, final List<Orders> orders, final HashMap<String, List<Object>> childrenByOrderId, CollapseListener listener) {
        this.context = context;
        this.orders = orders;
        this.childrenByOrderId = childrenByOrderId;
        this.listener = listener;
    }

    @Override
    public Orders getGroup(int groupPosition) {
        return this.orders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Uses the group's order id as the key, so each order shown must have an entry here. A
        // missing key yields null, and the list access then fails.
        return this.childrenByOrderId.get(orders.get(groupPosition).getId()).get(childPosititon);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final Orders order = getGroup(groupPosition);

        OrderHistoryAdapter.ViewHolder holder;
        if (convertView != null) {
            // A recycled row already carries its holder in the tag, set when it was first inflated
            // below.
            holder = (OrderHistoryAdapter.ViewHolder) convertView.getTag();
        } else {
            // The context is cast to MenuActivity, so any other context throws ClassCastException
            // here.
            double diagonal = UiUtils.getScreenDiagonalInches((MenuActivity) context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            int layout;
            // Example: a 5-inch diagonal selects the regular row and a 3.5-inch one the small row.
            // Exactly 4 counts as regular.
            if (diagonal >= 4) layout = R.layout.row_order_history;
            else layout = R.layout.row_order_history_small;

            convertView = inflater.inflate(layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // The German number format uses a dot for thousands and a comma for decimals, so a total
        // of "1234.5" shows as 1.234,5 followed by the currency symbol. A non-numeric total throws
        // when parsed below.
        final DecimalFormat f = (DecimalFormat) NumberFormat.getNumberInstance(Locale.GERMAN);
        holder.txtOrderDate.setText(order.getCreateDate());
        holder.txtOrderNumber.setText(order.getId());
        holder.txtState.setText(order.getStatus());
        holder.txtTotal.setText(f.format(Double.parseDouble(order.getTotal())) + UiUtils.getCurrencySymbol());
        holder.txtDeliveryDate.setText(order.getOrderDate());
        // Set on every bind, so a recycled row never keeps the previous order's visibility.
        holder.cardCancel.setVisibility(order.isCanCancel() ? View.VISIBLE : View.GONE);

        // Listeners are replaced on each bind, so a click always acts on the order captured for
        // this position.
        holder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.disableClickTemporarily(v);
                AlertHelper alert = new AlertHelper();
                alert.showCancelOrderDialog((MenuActivity) context, order.getId());
            }
        });

        holder.btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.disableClickTemporarily(v);
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orders.get(groupPosition).getId());
                OrderHistoryDetailFragment detailFragment = new OrderHistoryDetailFragment();
                detailFragment.setArguments(bundle);
                // The listener is told to collapse before the fragment is pushed onto the back
                // stack through the hosting activity.
                listener.onCollapse();
                ((MenuActivity) context).openFragmentWithBackStack(detailFragment, null);
            }
        });

        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Reuses the recycled child row when one is given, otherwise inflates the cart product
        // layout.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.row_cart_product, null);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With no map at all, every group has zero children. With a map, each order id must be
        // present or the size call fails on null.
        if(this.childrenByOrderId != null) {
            return this.childrenByOrderId.get(orders.get(groupPosition).getId()).size();
        } else return 0;
    }

    @Override
    public int getGroupCount() {
        return this.orders.size();
    }



    /**
     * The fields are filled from the annotated ids when the constructor binds to the row view.
     */
    static class ViewHolder {
        @BindView(R.id.txt_order_number)
        TextView txtOrderNumber;
        @BindView(R.id.txt_order_date)
        TextView txtOrderDate;
        @BindView(R.id.txt_delivery_date)
        TextView txtDeliveryDate;
        @BindView(R.id.txt_order_state_info)
        TextView txtState;
        @BindView(R.id.txt_order_total)
        TextView txtTotal;
        @BindView(R.id.btn_cancel)
        Button btnCancel;
        @BindView(R.id.btn_detail)
        Button btnDetail;
        @BindView(R.id.cardDetail)
        CardView cardDetail;
        @BindView(R.id.cardCancel)
        CardView cardCancel;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
