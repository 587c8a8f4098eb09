/*
 * Drives the cart list of an order. Adapter position 0 is a header with the order totals, delivery
 * date and submit button. Each later position p shows items[p - 1], either as a swipeable product
 * row or, for a combo member, as a plain sub-row. getItemViewType picks the row type,
 * onCreateViewHolder inflates the matching layout and onBindViewHolder fills it. A delete runs
 * from a swipe-revealed button through an undo snackbar to a server request. Four flags shared by
 * the rows and the header block edits, a second delete and order submission while that is pending.
 */
package tr.com.ixtenia.ybpb2b.adapter.order;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import androidx.fragment.app.FragmentActivity;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.datawork.Order;
import tr.com.ixtenia.ybpb2b.datawork.OrderItems;
import tr.com.ixtenia.ybpb2b.datawork.YBPApi;
import tr.com.ixtenia.ybpb2b.helper.AlertHelper;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.FragmentViewLogger;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;
import tr.com.ixtenia.ybpb2b.helper.swipelayout.SwipeLayout;
import tr.com.ixtenia.ybpb2b.helper.swipelayout.adapter.SwipeRecyclerAdapter;
import tr.com.ixtenia.ybpb2b.network.ApiClientHolder;
import tr.com.ixtenia.ybpb2b.network.callback.RequestCallback;
import tr.com.ixtenia.ybpb2b.network.callback.ProductCatalog;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;
import tr.com.ixtenia.ybpb2b.ui.ShowcaseFragment;
import tr.com.ixtenia.ybpb2b.ui.order.OrderApprovalFragment;

public class SwipeRecyclerViewAdapter extends SwipeRecyclerAdapter<SwipeRecyclerViewAdapter.ViewHolder> {

    /**
     * Made from the constructor's context and used for every row layout.
     */
    private LayoutInflater inflater;

    /**
     * The order whose totals the header shows; a successful delete swaps in the server's returned
     * order, and the header compares its own reference against this one to know it must refill.
     */
    private Order order;

    /**
     * Source of combo and product image URLs and of each product's units of measurement; a row
     * opens the edit dialog only when its product is in this catalog's product list.
     */
    private ProductCatalog catalog;

    /**
     * Handed unchanged to the update-product dialog.
     */
    private HashMap<String, String> unitNames;

    /**
     * Receives submitOrder with the chosen payment type, either directly or through the payment
     * choice dialog.
     */
    private OrderApprovalFragment paymentListener;

    /**
     * The caller's list itself is stored, not a copy, so the removal after a delete also changes
     * the caller's list; adapter row p reads index p - 1.
     */
    ArrayList<OrderItems> items;
    /**
     * Cast to MenuActivity and to FragmentActivity in the delete, edit and submit paths, so it
     * must be that activity.
     */
    Context context;

    /**
     * Cleared when the user taps undo so that no request is sent, and set again when the snackbar
     * is then dismissed by something other than a timeout.
     */
    boolean deleteAllowed = true;
    /**
     * True from a delete tap until the server answers or the snackbar closes without timing out;
     * while it is true the submit button does nothing.
     */
    boolean deleteInProgress = false;

    /**
     * False while a delete waits in its snackbar, which stops a row tap from opening the edit
     * dialog.
     */
    boolean detailAllowed = true;
    /**
     * True while an undo snackbar is showing; a further delete tap then starts no second snackbar.
     */
    boolean undoPending = false;

    public SwipeRecyclerViewAdapter(Context c, OrderApprovalFragment paymentListener, Order order,
                                    HashMap<String, OrderItems> preOrderHashMap, ProductCatalog catalog, HashMap<String, String> unitNames, ArrayList<OrderItems> items) {
        inflater = LayoutInflater.from(c);
        this.order = order;
        context = c;
        this.catalog = catalog;
        this.unitNames = unitNames;
        this.paymentListener = paymentListener;

        this.items = items;
    }

    /**
     * The three branches match getItemViewType. A combo head or plain product gets the swipe and
     * delete wiring. A combo member (combo type without a sub list) is filled as a
     * SubViewViewHolder, which onCreateViewHolder made for type 2. The header refills only when
     * its Order is no longer the adapter's.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // position 0 is the order header, item rows start at 1
        if (position != 0 && (items.get(position - 1).getSubOrderItemsList() != null || items.get(position - 1).getComboType() == null)) {
            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            final OrderItems item = items.get(position - 1);
            holder.bindItem(item);
            // The listener is set anew on each bind and captures this bind's holder, item and
            // position, so the delete acts on the row as it stood when it was last bound.
            holder.swipeLayout.setSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                }

                @Override
                public void onOpen(SwipeLayout layout) {

                    // The delete handler is attached only once the swipe has fully opened the row,
                    // and it is replaced on each open.
                    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FragmentViewLogger.logFragmentView(context, context.getString(R.string.AnalyticsBasketDelete));
                            UiUtils.disableClickTemporarily(view);
                            // Set before either branch, so the submit button stays blocked even
                            // when this tap only re-shows the wrapper.
                            deleteInProgress = true;
                            ((MenuActivity) context).disableAccountItem();
                            // While another delete's snackbar is pending, the tap only hides and
                            // re-shows the bottom wrapper, and this row is not deleted.
                            if (undoPending) {
                                holder.bottomWrapper.setVisibility(View.GONE);
                                holder.bottomWrapper.setVisibility(View.VISIBLE);
                            } else {
                                undoPending = true;
                                detailAllowed = false;
                                // Only a timeout of this short snackbar sends the delete; until
                                // then the undo action can cancel it.
                                Snackbar.make(holder.swipeLayout, R.string.string_product_deleting, Snackbar.LENGTH_SHORT)
                                        .setAction(R.string.string_undelete, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                UiUtils.disableClickTemporarily(view);
                                                // Undo blocks the request. The snackbar is then
                                                // dismissed by its action rather than by a timeout,
                                                // so the else branch below resets every flag,
                                                // including this one.
                                                deleteAllowed = false;
                                                undoPending = false;
                                                holder.bottomWrapper.setVisibility(View.GONE);
                                                holder.bottomWrapper.setVisibility(View.VISIBLE);
                                                ((MenuActivity) context).enableAccountItem();
                                            }
                                        })
                                        .setCallback(new Snackbar.Callback() {
                                            @Override
                                            public void onDismissed(Snackbar snackbar, int event) {
                                                // Only a timeout can delete. For example, an undo
                                                // tap (action event) or swiping the snackbar away
                                                // falls to the else branch, which clears every flag
                                                // and sends no request.
                                                if (event == Snackbar.Callback.DISMISS_EVENT_TIMEOUT) {
                                                    if (deleteAllowed) {
                                                        // The body names the line by product, position
                                                        // number, unit and quantity, and also carries the
                                                        // session and the active delivery-date filter.
                                                        HashMap postData = new HashMap<>();
                                                        postData.put("sessionId", AppState.getInstance().getMainUser().getSessionId());
                                                        postData.put("productId", item.getProductId());
                                                        postData.put("positionNumber", item.getPositionNumber());
                                                        postData.put("unit", item.getUnit());
                                                        postData.put("quantity", item.getQuantity());
                                                        postData.put("deliveryDate", AppState.getInstance().getActiveFilter());
                                                        // deleteOrderItem takes only the callback, so the
                                                        // body must reach the client holder before the call.
                                                        ApiClientHolder.initWithBody(postData, context);
                                                        ApiClientHolder.getInstance().getService().deleteOrderItem(new RequestCallback<YBPApi>() {
                                                            @Override
                                                            public void onFailure(Throwable error) {
                                                                deleteFailed(R.string.network_error_message);
                                                            }

                                                            @Override
                                                            public void onError(String errorBody) {
                                                                deleteFailed(R.string.unexpected_error_string);
                                                            }

                                                            // The line stays editable, the next delete can start and the user is told.
                                                            private void deleteFailed(int message) {
                                                                deleteInProgress = false;
                                                                detailAllowed = true;
                                                                undoPending = false;
                                                                ((MenuActivity) context).enableAccountItem();
                                                                new AlertHelper().showInfoDialog((FragmentActivity) context, context.getString(R.string.error), context.getString(message));
                                                            }

                                                            @Override
                                                            public void onSuccess(YBPApi response) {
                                                                ((MenuActivity) context).enableAccountItem();
                                                                // Cleared before the failure check, so submit is
                                                                // allowed again whatever the server reported.
                                                                deleteInProgress = false;
                                                                // A null failure marks success. Any failure text is
                                                                // shown and the top fragment is popped, and the list
                                                                // is left unchanged.
                                                                if (response.getFailure() == null) {
                                                                    detailAllowed = true;
                                                                    undoPending = false;
                                                                    itemManager.closeItem(holder.swipeLayout);
                                                                    // Position p maps to list index p - 1 because of the
                                                                    // header; for example, deleting the row at position
                                                                    // 3 removes items[2] and reports removal at 3.
                                                                    items.remove(position - 1);
                                                                    SwipeRecyclerViewAdapter.this.notifyItemRemoved(position);
                                                                    // Rows from this position on are rebound so their
                                                                    // listeners capture their new, shifted positions;
                                                                    // the new list size is always at least the number of
                                                                    // rows after the removed one.
                                                                    SwipeRecyclerViewAdapter.this.notifyItemRangeChanged(position, items.size());
                                                                    // the header shows the totals of the server's order
                                                                    order = response.getOrder();
                                                                    // Rebinding position 0 finds headerOrder differing
                                                                    // from the new order, so the header totals are
                                                                    // refilled.
                                                                    SwipeRecyclerViewAdapter.this.notifyItemChanged(0);
                                                                    itemManager.closeAllItems();
                                                                    // An order left with no items sends the user to the
                                                                    // showcase.
                                                                    if (response.getOrder().getOrderItems().size() == 0) {
                                                                        ((MenuActivity) context).addFragment(new ShowcaseFragment(), ShowcaseFragment.class.toString());
                                                                    }

                                                                } else {
                                                                    // The server's failure text is shown as is.
                                                                    new AlertHelper().showInfoDialog((FragmentActivity) context, context.getString(R.string.error), response.getFailure());
                                                                    ((MenuActivity) context).popTopFragment();
                                                                }
                                                            }
                                                        });

                                                    }

                                                } else {
                                                    deleteInProgress = false;
                                                    deleteAllowed = true;
                                                    undoPending = false;
                                                    detailAllowed = true;
                                                    ((MenuActivity) context).enableAccountItem();
                                                }
                                            }

                                            @Override
                                            public void onShown(Snackbar snackbar) {
                                                super.onShown(snackbar);

                                            }
                                        })
                                        .show();
                            }
                        }
                    });
                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onClose(SwipeLayout layout) {

                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                }
            });
        } else if (position != 0 && (items.get(position - 1).getComboType() != null && items.get(position - 1).getSubOrderItemsList() == null)) {

            ((SubViewViewHolder) holder).bindSubItem(items.get(position - 1));
        } else if (position == 0 && holder.headerView.headerOrder != order) {
            // A delete replaced the order: the header shows the new one.
            holder.headerView.headerOrder = order;
            holder.headerView.bindHeader();
        }

    }

    /**
     * viewType comes from getItemViewType: 0 inflates the header, 1 the product row and 2 the
     * sub-product row in a SubViewViewHolder, which the sub-item bind branch casts to. Any other
     * value falls back to the product row.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View myView;

        switch (viewType) {
            case 0:
                myView = inflater.inflate(R.layout.header_order, parent, false);
                // The string tag, not the layout, decides inside ViewHolder whether the header
                // fields or the row fields are bound.
                return new ViewHolder(myView, "header", context);
            case 1:
                myView = inflater.inflate(R.layout.row_cart_product, parent, false);
                return new ViewHolder(myView, "view", context);
            case 2:
                myView = inflater.inflate(R.layout.row_cart_subproduct, parent, false);
                return new SubViewViewHolder(myView, "subView", context);
            default:
                myView = inflater.inflate(R.layout.row_cart_product, parent, false);
                return new ViewHolder(myView, "view", context);
        }


    }

    // one extra row for the header
    @Override
    public int getItemCount() {

        return items.size() + 1;
    }

    /**
     * Example: an item with a combo type and a sub list is a combo head (1). One with a combo type
     * but no sub list is a combo member (2). One without a combo type is a plain product (1),
     * whatever its sub list.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }

        if (items.get(position - 1).getSubOrderItemsList() != null && items.get(position - 1).getComboType() != null) {

            return 1;
        } else if (items.get(position - 1).getSubOrderItemsList() == null && items.get(position - 1).getComboType() != null) {
            return 2;
        }
        return 1;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    /**
     * One holder class serves both the header and the product row. For the header only headerView
     * is bound and the row fields stay null, which is why bindItem checks viewType.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.card_view_shopping)
        CardView cv;

        @BindView(R.id.txt_product_name)
        TextView txtProductName;

        @BindView(R.id.txt_product_code)
        TextView txtProductCode;

        @BindView(R.id.txt_amount)
        TextView txtAmount;

        @BindView(R.id.txt_price)
        TextView txtPrice;

        @BindView(R.id.delete_button)
        ImageView deleteButton;

        @BindView(R.id.img_product)
        ImageView img_product;

        /**
         * One of "header", "view" or "subView", as passed by onCreateViewHolder.
         */
        private String viewType;
        /**
         * Found by a plain id lookup rather than by ButterKnife; bindItem shows it only for lines
         * with a non-zero price.
         */
        private TextView totalView;
        /**
         * Set only for the header holder.
         */
        private HeaderView headerView;

        @BindView(R.id.bottom_wrapper)
        LinearLayout bottomWrapper;

        @BindView(R.id.swipe)
        SwipeLayout swipeLayout;

        public ViewHolder(View itemView, String viewType, Context context) {
            super(itemView);
            this.viewType = viewType;

            // The header is filled at creation from the adapter's Order, and filled again when a
            // bind finds that a delete has replaced that Order.
            if (viewType.equals("header")) {
                headerView = new HeaderView(order);
                // Binding into headerView rather than this wires only the header's fields and its
                // two click handlers.
                ButterKnife.bind(headerView, itemView);
                headerView.bindHeader();
            } else {
                ButterKnife.bind(this, itemView);
                totalView = itemView.findViewById(R.id.txt_product_total);
            }

        }

        /**
         * Fills a product or combo-head row. The quantity and price texts, the picture and the
         * tap-to-edit handler are each set from the item and the catalog.
         */
        public void bindItem(final OrderItems item) {

            if (!viewType.equals("header")) {

                // German grouping and decimal marks: for example, the price "1234.5" prints as
                // 1.234,5 followed by the currency symbol.
                DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.GERMAN);

                txtProductName.setText(item.getDescription());
                txtProductCode.setText(item.getProductId());

                // A zero quantity shows an empty amount.
                if (item.getQuantity() != 0.0) {

                    // Whole numbers drop their decimals: 3.0 shows as "3" plus the unit name and
                    // 2.5 as "2.5" plus the unit name. The unit name is read from the user's
                    // general definitions by the item's unit code.
                    if (item.getQuantity() == Math.floor(item.getQuantity()) && !Double.isInfinite(item.getQuantity())) {
                        int quantity = item.getQuantity().intValue();
                        txtAmount.setText(quantity + " " + AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits().get(item.getUnit()));
                    } else {
                        txtAmount.setText(item.getQuantity() + " " + AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits().get(item.getUnit()));
                    }
                } else {
                    txtAmount.setText("");
                }

                // The price is a string, and only the exact texts "0.0" and "0" count as zero,
                // which also hides the total label.
                if (!item.getPrice().equals("0.0") && !item.getPrice().equals("0")) {
                    txtPrice.setText(numberFormat.format(Double.parseDouble(item.getPrice())) + UiUtils.getCurrencySymbol());
                    totalView.setVisibility(View.VISIBLE);
                } else {
                    totalView.setVisibility(View.GONE);
                    txtPrice.setText("");
                }

                // Lines with a sub list are combo heads and take their picture from the combo
                // list; the others use the first image of their product list entry. An empty URL
                // or an empty image list shows no_image, which is also the fallback passed to
                // loadImage.
                if (item.getSubOrderItemsList() != null) {
                    if (catalog.getProducts().getComboList().get(item.getProductId()) != null) {
                        if (catalog.getProducts().getComboList().get(item.getProductId()).getUrl().equals("")) {
                            img_product.setImageResource(R.drawable.no_image);
                        } else {
                            UiUtils.loadImage(context, catalog.getProducts().getComboList().get(item.getProductId()).getUrl(), img_product, R.drawable.no_image);
                        }

                    }
                } else {

                    if (catalog.getProducts().getProductList().get(item.getProductId()) != null) {

                        if (catalog.getProducts().getProductList().get(item.getProductId()).getImages().size() <= 0) {

                            img_product.setImageResource(R.drawable.no_image);

                        } else {

                            UiUtils.loadImage(context, catalog.getProducts().getProductList().get(item.getProductId()).getImages().get(0).getUrl(), img_product, R.drawable.no_image);

                        }
                    }
                }

                // A tap opens the edit dialog only for products in the product list, and not while
                // a delete waits in its snackbar; once the product is found, the click is briefly
                // disabled either way.
                cv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (catalog.getProducts().getProductList().get(item.getProductId()) != null) {
                            UiUtils.disableClickTemporarily(view);
                            if (detailAllowed) {
                                showEditDialog(item);
                            }
                        }
                    }
                });
            }
        }


        /**
         * Opens the update dialog with the line's product, units, current unit, position number
         * and quantity text.
         */
        public void showEditDialog(OrderItems item) {

            FragmentViewLogger.logFragmentView(context, context.getString(R.string.AnalyticsBasketUpdate));

            String quantity = "";

            // Lines with sub items get no dialog. Quantity text: 4.0 becomes "4", and 2.5 becomes
            // "2.5" and then "2,5" once the dot is swapped for a comma.
            if (item.getSubOrderItemsList() == null || item.getSubOrderItemsList().size() <= 0) {
                Double f = item.getQuantity();
                if (f % 1 == 0) {
                    quantity += f.intValue();
                } else {
                    quantity = f.toString();
                }

                // The product list lookup is not null-checked here; the row click calls this only
                // after finding the product.
                new AlertHelper().showUpdateProductDialog((MenuActivity) context, item.getProductId(), catalog.getProducts().getProductList().get(item.getProductId()).getUnitOfMeasurementList(),
                        item.getUnit(), unitNames, quantity.replace('.', ','), item.getPositionNumber());
            }

        }


        /**
         * Holds the header layout's views and the Order they display. bindHeader fills them, and
         * the two click handlers pick a delivery date or submit the order.
         */
        public class HeaderView {


            @BindView(R.id.start_date_et)
            EditText etDeliveryDate;

            @BindView(R.id.start_date_img)
            ImageButton btnDeliveryDate;

            @BindView(R.id.discount_price_label)
            TextView txtDiscountPrice;

            @BindView(R.id.net_price_label)
            TextView txtNetPrice;

            @BindView(R.id.tax_included_price_label)
            TextView txtTotalPrice;

            @BindView(R.id.tax_price_label)
            TextView txtTotalTax;

            @BindView(R.id.total_amount_price_label)
            TextView txtAmountPrice;

            @BindView(R.id.btn_submit_order)
            Button btnSubmitOrder;

            @BindView(R.id.delivery_date_header_label)
            TextView txtDeliveryDateHeader;

            @BindView(R.id.header_relative_layout)
            RelativeLayout headerRelativeLayout;

            @BindView(R.id.cv_add_to_cart_button)
            CardView cardViewAddButtonBackGround;

            /**
             * Compared by reference in onBindViewHolder to decide whether the header must be
             * refilled.
             */
            private Order headerOrder;

            public HeaderView(Order order) {

                headerOrder = order;

            }


            /**
             * DatePicker months are 0-based, so month + 1 is printed; picking the first month
             * writes 1 as the middle field, in day/month/year order.
             */
            private void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String et_date = dayOfMonth + "/" + (month + 1) + "/" + year;
                etDeliveryDate.setText(et_date);
            }


            /**
             * Each total is a numeric string, parsed and printed with German marks plus the
             * currency symbol; the date field starts at tomorrow.
             */
            public void bindHeader() {

                DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.GERMAN);
                int year, month, day;
                final Calendar calendar = Calendar.getInstance();
                // Adding one day also handles month and year ends: the last day of a month becomes
                // day 1 of the next, with MONTH still 0-based before the + 1 below.
                calendar.add(Calendar.DAY_OF_MONTH, 1);

                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);

                String et_date = day + "/" + (month + 1) + "/" + year;
                etDeliveryDate.setText(et_date);
                txtDiscountPrice.setText(numberFormat.format(Double.parseDouble(headerOrder.getDiscount())) + UiUtils.getCurrencySymbol());
                txtNetPrice.setText(numberFormat.format(Double.parseDouble(headerOrder.getNet())) + UiUtils.getCurrencySymbol());
                txtTotalPrice.setText(numberFormat.format(Double.parseDouble(headerOrder.getTotal())) + UiUtils.getCurrencySymbol());
                txtTotalTax.setText(numberFormat.format(Double.parseDouble(headerOrder.getTotalVat())) + UiUtils.getCurrencySymbol());
                txtAmountPrice.setText(numberFormat.format(Double.parseDouble(headerOrder.getGross())) + UiUtils.getCurrencySymbol());
                // The header label shows the active filter's timestamp formatted in GMT, not the
                // date in the edit field.
                txtDeliveryDateHeader.setText(context.getString(R.string.deliveryDate) + " " + UiUtils.formatTimestamp(AppState.getInstance().getActiveFilter(), "GMT") + " " + context.getString(R.string.deliveryDateRest));

                // Blocked ordering or any order error message greys the submit button and its card
                // and adds an info icon; sumbit shows the matching message when the button is
                // tapped.
                if (AppState.getInstance().getMainUser().getMasterData().getBlockageOrder().equals("true") || !headerOrder.getErrorMessage().equals("")) {

                    btnSubmitOrder.setBackgroundColor(context.getResources().getColor(R.color.gray));
                    btnSubmitOrder.setPadding(0, 0, 24, 0);
                    btnSubmitOrder.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_info, 0);
                    cardViewAddButtonBackGround.setCardBackgroundColor(context.getResources().getColor(R.color.gray));

                }

            }

            /**
             * Reached through the header binding's click listener on the date button; the chosen
             * day goes through onDateSet into the date field.
             */
            @OnClick(R.id.start_date_img)
            public void pickDate(View view) {
                int year, month, day;
                final Calendar calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                // Advanced after today's fields are read, so the dialog opens on today while
                // tomorrow is the earliest day that can be picked.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, (view1, year1, monthOfYear, dayOfMonth) -> {
                    onDateSet(view1, year1, monthOfYear, dayOfMonth);
                }, year, month, day);

                datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                datePickerDialog.show();

            }

            /**
             * Does nothing while a delete is in progress. Otherwise a blocked user sees their
             * warning message, and an order with an error message shows that message. Only then is
             * the order sent: through a payment-type choice dialog when the user has more than one
             * payment type, or directly with the first one otherwise.
             */
            @OnClick(R.id.btn_submit_order)
            public void sumbit(View view) {

                if (!deleteInProgress) {
                    UiUtils.disableClickTemporarily(view);
                    if (AppState.getInstance().getMainUser().getMasterData().getBlockageOrder().equals("true")) {
                        new AlertHelper().showInfoDialog((MenuActivity) context, context.getString(R.string.error), AppState.getInstance().getMainUser().getWarningMessage());
                    } else if (!headerOrder.getErrorMessage().equals("")) {
                        new AlertHelper().showInfoDialog((MenuActivity) context, context.getString(R.string.error), headerOrder.getErrorMessage());
                    } else {

                        if (AppState.getInstance().getMainUser().getPaymentTypes().length > 1) {
                            new AlertHelper().showSubmitOrderDialog((MenuActivity) context, paymentListener, AppState.getInstance().getMainUser().getPaymentTypes(), AppState.getInstance().getMainUser().getGeneralDefinitions().getPaymentTypes());
                        } else {
                            paymentListener.submitOrder(AppState.getInstance().getMainUser().getPaymentTypes()[0]);
                        }


                    }
                }


            }


        }


    }

    /**
     * Row holder for combo members. It reuses the base row fields and adds the sub-row's picture,
     * texts and gift icon.
     */
    class SubViewViewHolder extends SwipeRecyclerViewAdapter.ViewHolder {

        @BindView(R.id.img_product)
        ImageView imgProduct;

        @BindView(R.id.txt_product_name)
        TextView productName;

        @BindView(R.id.txt_product_code)
        TextView productCode;

        @BindView(R.id.txt_amount)
        TextView productAmount;

        @BindView(R.id.img_gift)
        ImageView imgGift;

        /**
         * The base constructor gets "subView", so it takes the non-header path and looks up
         * totalView before the sub-row fields are bound here.
         */
        public SubViewViewHolder(View subView, String viewType, Context context) {
            super(subView, viewType, context);
            ButterKnife.bind(this, subView);
        }

        /**
         * Uses the same whole-number rule as bindItem, but a zero quantity still prints, for
         * example "0" plus the unit name. Every branch sets the picture, with no_image for a
         * missing product, a null image list or an empty one, so a recycled holder never keeps an
         * old picture.
         */
        public void bindSubItem(OrderItems item) {

            productName.setText(item.getDescription());
            productCode.setText(item.getProductId());
            if (item.getQuantity() == Math.floor(item.getQuantity()) && !Double.isInfinite(item.getQuantity())) {
                int quantity = item.getQuantity().intValue();
                productAmount.setText(quantity + " " + AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits().get(item.getUnit()));
            } else {
                productAmount.setText(item.getQuantity() + " " + AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits().get(item.getUnit()));
            }

            if (catalog.getProducts().getProductList().get(item.getProductId()) != null) {
                if (catalog.getProducts().getProductList().get(item.getProductId()).getImages() != null) {
                    if (catalog.getProducts().getProductList().get(item.getProductId()).getImages().size() > 0) {
                        UiUtils.loadImage(context, catalog.getProducts().getProductList().get(item.getProductId()).getImages().get(0).getUrl(), imgProduct, R.drawable.no_image);
                    } else {
                        imgProduct.setImageResource(R.drawable.no_image);
                    }
                } else {
                    imgProduct.setImageResource(R.drawable.no_image);
                }
            } else {
                imgProduct.setImageResource(R.drawable.no_image);
            }

            // The gift icon shows for free items only, so a recycled holder hides it again.
            if (item.getIsFoc()) {

                imgGift.setVisibility(View.VISIBLE);
            } else {
                imgGift.setVisibility(View.GONE);
            }
        }

    }
}
