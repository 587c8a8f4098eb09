/*
 * Builds and shows the app's modal dialogs for cart items, comments, order cancel and submit,
 * password reset and change, agreements, delivery dates, loading and plain messages. Most show
 * methods store the activity, call inflateDialog to fill the shared dialogView and dialogBuilder,
 * and bind one inner view class to that view with ButterKnife. They then fill its texts and show
 * it, keeping the dialog in currentDialog, infoDialog, passwordDialog or openDialogs and the
 * binding in unbinder. Because a show call overwrites these fields, an instance tracks only its
 * latest dialog, so several callbacks open their messages through a new AlertHelper. The inner
 * classes validate input and send a request through ApiClientHolder; several of them answer a 401
 * code by calling MenuActivity.login and repeating the request from onDone. The chosen delivery
 * day is shared through two static fields and the AppState extras map.
 */
package tr.com.ixtenia.ybpb2b.helper;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.hawk.Hawk;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.datawork.User;
import tr.com.ixtenia.ybpb2b.datawork.YBPApi;
import tr.com.ixtenia.ybpb2b.network.ApiClientHolder;
import tr.com.ixtenia.ybpb2b.network.callback.RequestCallback;
import tr.com.ixtenia.ybpb2b.network.callback.ReauthCallback;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;
import tr.com.ixtenia.ybpb2b.ui.ShowcaseFragment;
import tr.com.ixtenia.ybpb2b.ui.order.OrderApprovalFragment;

public class AlertHelper {

    /**
     * Text of the chosen day in dd.MM.yyyy form. Being static, it is shared by every AlertHelper
     * and kept from one date dialog to the next; finish() uses it as the key into the AppState
     * extras map.
     */
    private static String selectedDate;
    /**
     * Set to true by finish() and never reset in this class, so every later DateTimePickerView
     * skips the default-day setup and shows the text left in selectedDate.
     */
    private static boolean dateSelected = false;
    /**
     * Dialog that most inner handlers dismiss. Every show method except showInfoDialog,
     * showChangePasswordDialog and showLoadingDialog replaces it, so it always points at the
     * latest of the others.
     */
    private AlertDialog currentDialog;
    /**
     * Filled by inflateDialog and read by the show method that called it; the next show call on
     * this instance replaces both.
     */
    private AlertDialog.Builder dialogBuilder;
    private View dialogView;
    /**
     * Binding of the view class shown last. Handlers call unbind as their dialog closes, and every
     * show method replaces it, showInfoDialog included, so the order of unbind and showInfoDialog
     * in a handler matters.
     */
    private Unbinder unbinder;
    /**
     * Set by each show method before it calls inflateDialog, which reads it; inner handlers and
     * request callbacks also read it, and several cast it to MenuActivity.
     */
    private androidx.fragment.app.FragmentActivity activity;
    /**
     * Stack of loading dialogs: showLoadingDialog appends, dismissLastDialog removes from the end,
     * so the most recent one closes first.
     */
    private List<AlertDialog> openDialogs = new ArrayList<>();
    /**
     * Kept apart from currentDialog so that showing a message does not change which dialog the
     * other handlers dismiss.
     */
    private AlertDialog infoDialog;
    /**
     * Dialog of the change-password flow only; it is made non-cancelable and closed by
     * PasswordChangeView after a successful change.
     */
    private AlertDialog passwordDialog;
    private TextInputLayout emailLayout;
    /**
     * Looked up on the same view and id as PasswordChangeView.passwordChangeAuth; submitChange
     * reads the new password from it.
     */
    private EditText passwordAuthEditText;
    private TextInputLayout passwordLayout;
    private TextInputLayout passwordAuthLayout;
    private TextInputLayout oldPasswordLayout;
    /**
     * Error layout of the amount or message field of the latest cart or comment dialog;
     * ProductUpdateView.isAmountValid writes its error here.
     */
    private TextInputLayout amountLayout;
    /**
     * Set only by showUpdateProductDialog; the update success path removes the current fragment
     * through it.
     */
    private MenuActivity menuActivity;
    /**
     * Looked up on the same view and id as PasswordResetView.edt_email; sendPassword reads the
     * address from this field.
     */
    private EditText emailEditText;
    /**
     * Taken once when the helper is created, so a long-lived helper keeps opening the picker on
     * the day of its creation.
     */
    private Calendar today = Calendar.getInstance();
    /**
     * GMT calendars of the allowed delivery days. showDatePickerDialog clears and refills it, and
     * DateTimePickerView copies it into its own array.
     */
    private ArrayList<Calendar> dateCalendars = new ArrayList<>();

    /**
     * Opens the comment form for one product. The steps run in a fixed order: inflate, bind
     * MakeCommentView, create, request a visible keyboard, show, then toggle the keyboard.
     * sessionId is copied into MakeCommentView and refreshed there after a re-login.
     */
    public void showCommentDialog(androidx.fragment.app.FragmentActivity activity, String sessionId, String productId) {
        if (activity != null) {
            this.activity = activity;
            inflateDialog(R.layout.dialog_cart_make_comment);

            // In this layout amountLayout holds the message field's layout, so errors written
            // through amountLayout land on the comment field.
            amountLayout = dialogView.findViewById(R.id.input_layout_message);

            UiUtils.applyLightFont(activity, amountLayout);
            unbinder = ButterKnife.bind(new MakeCommentView(activity, sessionId, productId), dialogView);
            ButterKnife.setDebug(true);
            AlertDialog dialog = dialogBuilder.create();
            // The soft input mode is set on the created dialog before show, so the keyboard
            // request applies as the window first appears.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dialog.show();

            UiUtils.toggleKeyboard(activity);
            currentDialog = dialog;
            // The window size is set after show, once the window has been laid out for the dialog.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Confirmation for cancelling orderId. The action text ordercancel makes
     * InfoTwoButtons.confirm send the cancel request with this id after the dialog closes.
     */
    public void showCancelOrderDialog(androidx.fragment.app.FragmentActivity activity, String orderId) {
        if (activity != null) {
            this.activity = activity;
            inflateDialog(R.layout.dialog_info_with_two_buttons);
            InfoTwoButtons infoTwoButtons = new InfoTwoButtons(activity.getString(R.string.string_order_cancel), activity.getString(R.string.string_order_cancel_popup_text), activity.getString(R.string.ok), "ordercancel", orderId);
            unbinder = ButterKnife.bind(infoTwoButtons, dialogView);
            // fillTexts writes to the bound views, so it has to run after ButterKnife.bind.
            infoTwoButtons.fillTexts();
            // Builder.show creates and shows the dialog in one call; the returned dialog becomes
            // currentDialog so the buttons can dismiss it.
            currentDialog = dialogBuilder.show();
            currentDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * This method has no null check: activity must be non-null for inflateDialog to inflate the
     * reset layout.
     */
    public void showPasswordResetDialog(androidx.fragment.app.FragmentActivity activity) {
        this.activity = activity;
        inflateDialog(R.layout.dialog_password);
        // emailLayout and emailEditText are outer fields so that PasswordResetView can show errors
        // and read the address.
        emailLayout = dialogView.findViewById(R.id.input_layout_email);
        emailEditText = dialogView.findViewById(R.id.edit_email);
        UiUtils.applyLightFont(activity, emailLayout);
        unbinder = ButterKnife.bind(new PasswordResetView(activity), dialogView);
        currentDialog = dialogBuilder.show();
        UiUtils.toggleKeyboard(activity);
    }

    /**
     * unit is the preselected unit id; fillViews falls back to unitIds[0] when its name matches
     * none of the unitIds names. price and newUnit only feed the unit price line.
     */
    public void showAddProductDialog(androidx.fragment.app.FragmentActivity activity, String productId, String[] unitIds, String unit, HashMap<String, String> unitNames, String price, String newUnit) {
        if (activity != null) {
            this.activity = activity;
            inflateDialog(R.layout.dialog_cart_product_add);

            amountLayout = dialogView.findViewById(R.id.input_layout_amount);


            UiUtils.applyLightFont(activity, amountLayout);
            ProductAddView productAddView = new ProductAddView(activity, productId, unitIds, unit, unitNames);
            unbinder = ButterKnife.bind(productAddView, dialogView);
            ButterKnife.setDebug(true);
            // fillViews needs the bound views and installs the amount key listener and filter.
            productAddView.fillViews(price, newUnit);
            AlertDialog dialog = dialogBuilder.create();
            // ALWAYS_VISIBLE keeps the keyboard up for the amount field; the other cart dialogs
            // use STATE_VISIBLE.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            dialog.show();
            UiUtils.toggleKeyboard(activity);
            currentDialog = dialog;
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Reuses the add-product layout for an existing cart line; fillViews relabels it as an update
     * and prefills amount, and position is later sent as positionNumber. A MenuActivity is needed
     * because the update success path removes the current fragment through it.
     */
    public void showUpdateProductDialog(MenuActivity menuActivity, String productId, String[] unitIds, String unit, HashMap<String, String> unitNames, String amount, String position) {
        if (menuActivity != null) {
            this.activity = menuActivity;
            this.menuActivity = menuActivity;
            inflateDialog(R.layout.dialog_cart_product_add);

            amountLayout = dialogView.findViewById(R.id.input_layout_amount);

            UiUtils.applyLightFont(menuActivity, amountLayout);
            ProductUpdateView productUpdateView = new ProductUpdateView(menuActivity, productId, unitIds, unit, unitNames, amount, position);
            unbinder = ButterKnife.bind(productUpdateView, dialogView);
            // Runs after binding; the prefilled amount is set before the filter is installed.
            productUpdateView.fillViews();
            AlertDialog dialog = dialogBuilder.create();
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dialog.show();
            UiUtils.toggleKeyboard(menuActivity);
            currentDialog = dialog;
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Reads the activity field, so callers assign it first; with a null activity nothing happens
     * and dialogView and dialogBuilder keep the values of the previous call. Every dialog uses the
     * AlertStyle theme.
     */
    public void inflateDialog(int layoutToInflate) {
        if (activity != null) {
            // Inflated without a parent, since the AlertDialog supplies the window that holds the
            // view.
            dialogView = activity.getLayoutInflater().inflate(layoutToInflate, null);
            dialogBuilder = new AlertDialog.Builder(activity, R.style.AlertStyle);
            dialogBuilder.setView(dialogView);
        }
    }

    /**
     * The action exit makes the confirm button finish the activity; the empty orderId is not read
     * on that path.
     */
    public void showExitDialog(androidx.fragment.app.FragmentActivity activity) {
        if (activity != null) {
            this.activity = activity;
            inflateDialog(R.layout.dialog_info_with_two_buttons);
            InfoTwoButtons infoTwoButtons = new InfoTwoButtons(activity.getString(R.string.string_exit), activity.getString(R.string.string_exit_text), activity.getString(R.string.menu_logout), "exit", "");
            unbinder = ButterKnife.bind(infoTwoButtons, dialogView);
            infoTwoButtons.fillTexts();
            currentDialog = dialogBuilder.show();
            currentDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Shows a one-button message in infoDialog, leaving currentDialog on the dialog the message
     * refers to. The dismiss listener can finish the activity, so this message can end the screen.
     */
    public void showInfoDialog(androidx.fragment.app.FragmentActivity activity, final String header, final String info) {
        if (activity != null) {
            this.activity = activity;
            inflateDialog(R.layout.dialog_info);
            ShowInfoView showInfo = new ShowInfoView(header, info);
            unbinder = ButterKnife.bind(showInfo, dialogView);
            showInfo.fillTexts();
            infoDialog = dialogBuilder.show();
            infoDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Only an exact match finishes the activity. The network message shown by
                    // cancelOrder carries an extra trailing space, so it does not match and
                    // dismissing it leaves the activity open.
                    if (activity != null && activity.getString(R.string.network_error_message).equals(info)) {
                        activity.finish();
                    }
                }
            });
        }
    }

    /**
     * Message dialog stored in currentDialog; its close button also opens the showcase screen.
     */
    public void showOrderCompleteDialog(androidx.fragment.app.FragmentActivity activity, final String header, final String info) {
        if (activity != null) {
            this.activity = activity;
            inflateDialog(R.layout.dialog_info);
            ShowInfoOrderCompleteView view = new ShowInfoOrderCompleteView(header, info);
            unbinder = ButterKnife.bind(view, dialogView);
            view.fillTexts();
            currentDialog = dialogBuilder.show();
            currentDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Uses the exit texts, but the action is the text of the string_logout resource;
     * InfoTwoButtons.confirm matches that text against its fixed case labels.
     */
    public void showLogoutDialog(androidx.fragment.app.FragmentActivity activity) {
        if (activity != null) {
            this.activity = activity;
            inflateDialog(R.layout.dialog_info_with_two_buttons);
            // The last argument is an empty orderId, which only the ordercancel action reads.
            InfoTwoButtons infoTwoButtons = new InfoTwoButtons(activity.getString(R.string.string_exit), activity.getString(R.string.string_exit_text), activity.getString(R.string.menu_logout), activity.getString(R.string.string_logout), "");
            unbinder = ButterKnife.bind(infoTwoButtons, dialogView);
            infoTwoButtons.fillTexts();
            currentDialog = dialogBuilder.show();
            currentDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Shows a page in a WebView with approve and reject buttons. email, password and rememberMe
     * are passed on and only saved once the agreement request succeeds; api must carry the user
     * whose session id that request sends.
     */
    public void showWebDialog(androidx.fragment.app.FragmentActivity activity, final String header, final String url, final YBPApi api, String email, String password, boolean rememberMe) {
        if (activity != null) {
            this.activity = activity;
            inflateDialog(R.layout.dialog_web);
            ShowWebView view = new ShowWebView(header, url, api, activity, email, password, rememberMe);
            unbinder = ButterKnife.bind(view, dialogView);
            // loadTerms sets the header and starts loading url before the dialog is shown.
            view.loadTerms();
            currentDialog = dialogBuilder.show();
        }
    }

    /**
     * listener receives the chosen unit id when the add button is pressed; unitIds needs at least
     * one entry because SubmitOrderView takes unitIds[0] as its default.
     */
    public void showSubmitOrderDialog(androidx.fragment.app.FragmentActivity activity, OrderApprovalFragment listener, String[] unitIds, HashMap<String, String> unitNames) {
        if (activity != null) {
            this.activity = activity;
            inflateDialog(R.layout.dialog_cart_submit_order);
            SubmitOrderView submitOrderView = new SubmitOrderView(activity, listener, unitIds, unitNames);
            unbinder = ButterKnife.bind(submitOrderView, dialogView);
            ButterKnife.setDebug(true);
            // Fills the unit button and the label list after binding, since both use bound views
            // or the labels array.
            submitOrderView.fillUnits();
            AlertDialog dialog = dialogBuilder.create();
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dialog.show();
            currentDialog = dialog;
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Each entry of deliveryDates has three comma-separated parts, the middle one a zero-based
     * month. The loop turns an entry into epoch millis with UiUtils.parseDateToMillis, keeps a GMT
     * Calendar of that instant for the picker, and maps its dd.MM.yyyy text to the millis in
     * AppState extras. selectedIndex marks the entry equal to the master data delivery date and
     * stays 0 when none is equal. The activity must be non-null, as there is no null check.
     */
    public void showDatePickerDialog(androidx.fragment.app.FragmentActivity activity, String[] deliveryDates) {
        this.activity = activity;
        inflateDialog(R.layout.dialog_datepicker);
        UiUtils.hideKeyboard(activity);
        int index = 0;
        HashMap<String, String> extraList = new HashMap<>();
        int selectedIndex = 0;

        // dateCalendars is an instance field, so the dates of an earlier call are cleared first.
        dateCalendars.clear();
        for (String deliveryDate : deliveryDates) {
            // Only parts 0, 1 and 2 are read, so an entry needs at least three parts.
            String[] parts = deliveryDate.split(",");

            // the month part is zero-based
            int tempMonth = Integer.parseInt(parts[1]) + 1;

            // Example: an entry a,0,b becomes a-1-b before it is parsed.
            String dateString = parts[0] + "-" + tempMonth + "-" + parts[2];
            // The same millis value is both the Calendar's instant and the value stored under the
            // day's text.
            long epochTime = UiUtils.parseDateToMillis(dateString);
            TimeZone timeZone = TimeZone.getTimeZone("GMT");
            Date pickerDate = new Date(epochTime);
            Calendar pickerCalendar = Calendar.getInstance();
            pickerCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));
            pickerCalendar.setTime(pickerDate);

            // The comparison uses the raw comma-separated entry, so the master data value must be
            // in that same form to preselect anything.
            String currentDate = AppState.getInstance().getMainUser().getMasterData().getDeliveryDate();

            if (deliveryDate.equals(currentDate)) {
                selectedIndex = index;
            }

            // Keys use the dd.MM.yyyy format of the GMT day. The finish handler looks up the
            // selected text in this map, so both places must use the same pattern.
            SimpleDateFormat keyFormat = new SimpleDateFormat("dd.MM.yyyy");
            keyFormat.setTimeZone(timeZone);
            String formattedDate = keyFormat.format(pickerCalendar.getTime());
            // A later entry with the same day text overwrites an earlier one in the map.
            extraList.put(formattedDate, String.valueOf(epochTime));
            dateCalendars.add(pickerCalendar);
            index++;
        }

        // The map is handed to AppState so that finish() can turn the chosen day text back into
        // epoch millis.
        AppState.getInstance().setExtras(extraList);
        // DateTimePickerView copies dateCalendars in its constructor, so the list must be filled
        // before this bind.
        unbinder = ButterKnife.bind(new DateTimePickerView(activity, selectedIndex), dialogView);
        currentDialog = dialogBuilder.show();
        currentDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // While no active filter is set, the dialog cannot be closed by back or an outside touch,
        // only through its buttons.
        if (AppState.getInstance().getActiveFilter() == null) {
            currentDialog.setCanceledOnTouchOutside(false);
            currentDialog.setCancelable(false);
        }
    }

    /**
     * Requires a non-null activity, as there is no null check. The three layouts are outer fields
     * so PasswordChangeView can put errors on them, and the dialog goes into passwordDialog rather
     * than currentDialog.
     */
    public void showChangePasswordDialog(androidx.fragment.app.FragmentActivity activity) {
        this.activity = activity;
        inflateDialog(R.layout.dialog_change_password);
        passwordLayout = dialogView.findViewById(R.id.input_layout_password);
        passwordAuthLayout = dialogView.findViewById(R.id.input_layout_password_auth);
        oldPasswordLayout = dialogView.findViewById(R.id.input_layout_oldpassword);
        passwordAuthEditText = dialogView.findViewById(R.id.edit_password_auth);
        UiUtils.applyLightFont(activity, passwordLayout);
        UiUtils.applyLightFont(activity, passwordAuthLayout);
        UiUtils.applyLightFont(activity, oldPasswordLayout);
        unbinder = ButterKnife.bind(new PasswordChangeView(activity), dialogView);
        // The dialog is shown first and made non-cancelable afterwards.
        passwordDialog = dialogBuilder.show();
        passwordDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        UiUtils.toggleKeyboard(activity);
        // Without this, back or an outside touch would close the dialog without a password change.
        passwordDialog.setCancelable(false);
    }

    /**
     * productDescription becomes ComboAddView.type, which chooses whether setFocProductAmount or
     * setPaidProductAmount receives the amount.
     */
    public void showComboAddDialog(androidx.fragment.app.FragmentActivity activity, String productId, String productName, String productDescription) {
        if (activity != null) {
            this.activity = activity;
            inflateDialog(R.layout.dialog_cart_combo_add);

            amountLayout = dialogView.findViewById(R.id.input_layout_amount);

            UiUtils.applyLightFont(activity, amountLayout);
            ComboAddView comboAddView = new ComboAddView(activity, productId, productName, productDescription);
            unbinder = ButterKnife.bind(comboAddView, dialogView);
            // The filter is installed after binding, since it is set on the bound amount field.
            comboAddView.setupAmountFilter();
            AlertDialog dialog = dialogBuilder.create();
            // ADJUST_PAN pans the window so the focused field stays visible instead of resizing
            // the dialog when the keyboard opens.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            dialog.show();
            UiUtils.toggleKeyboard(activity);
            currentDialog = dialog;
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Closes only the most recent loading dialog; with none open it does nothing.
     */
    public void dismissLastDialog() {
        if (openDialogs.size() > 0) {
            // Dismiss runs before removal, while the last element is still in the list.
            openDialogs.get(openDialogs.size() - 1).dismiss();
            openDialogs.remove(openDialogs.size() - 1);
        }
    }

    /**
     * Appends a non-cancelable loading dialog to openDialogs; each call adds one, so each call
     * needs its own dismissLastDialog to close.
     */
    public void showLoadingDialog(androidx.fragment.app.FragmentActivity activity) {
        if (activity != null) {
            this.activity = activity;
            inflateDialog(R.layout.dialog_loading);
            LoadingAnimView loadingView = new LoadingAnimView(activity);
            unbinder = ButterKnife.bind(loadingView, dialogView);
            loadingView.startAnimation();
            AlertDialog dialog = dialogBuilder.create();
            // A transparent window background leaves only the animation view visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            // Only dialogs added here can be closed by dismissLastDialog; this one is not stored
            // in currentDialog.
            openDialogs.add(dialog);
            openDialogs.get(openDialogs.size() - 1).getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            openDialogs.get(openDialogs.size() - 1).setCancelable(false);
        }
    }

    /**
     * Two-button confirmation whose OK handler branches on action: contact, logout, exit or
     * ordercancel. Any other action only dismisses and unbinds.
     */
    public class InfoTwoButtons {

        @BindView(R.id.txt_header)
        TextView txt_header;
        @BindView(R.id.txt_info)
        TextView txt_info;
        @BindView(R.id.btn_ok)
        Button btn_ok;

        String header;
        String info;
        String okText;
        /**
         * Compared exactly and case-sensitively with the case labels in confirm.
         */
        String action;
        String orderId;

        public InfoTwoButtons(String header, String info, String okText, String action, String orderId) {
            this.header = header;
            this.info = info;
            this.okText = okText;
            this.action = action;
            this.orderId = orderId;
        }

        /**
         * Reads the session id from AppState on every call, so the retry after a 401 re-login
         * sends the renewed session. On success without a failure text the current fragment of
         * MenuActivity is removed; a failure text is shown as the error.
         */
        private void cancelOrder() {
            HashMap<String, Object> params = new HashMap<>();
            // The body map is passed to ApiClientHolder.initWithBody before the service call reads
            // it.
            params.put("sessionId", AppState.getInstance().getMainUser().getSessionId());
            params.put("orderId", orderId);
            ApiClientHolder.initWithBody(params, activity);
            ApiClientHolder.getInstance().getService().cancelOrder(new RequestCallback<YBPApi>() {
                @Override
                public void onFailure(Throwable t) {
                    // The trailing space keeps this message from equalling network_error_message,
                    // so its dismiss listener does not finish the activity.
                    showInfoDialog(activity, activity.getString(R.string.error), activity.getString(R.string.network_error_message) + " ");
                }

                @Override
                public void onError(String errorMessage) {
                    showInfoDialog(activity, activity.getString(R.string.error), activity.getString(R.string.unexpected_error_string));
                }

                @Override
                public void onSuccess(YBPApi response) {
                    // A 401 code means the session has expired. The request is sent again from
                    // onDone, after login has renewed the session.
                    if (response.getCode() == 401) {
                        ((MenuActivity) activity).login(null, null, true, false, new ReauthCallback() {
                            @Override
                            public void onDone() {
                                // Runs again with a fresh body map and the renewed session.
                                cancelOrder();
                            }
                        });
                    } else {
                        if (response.getFailure() == null) {
                            ((MenuActivity) activity).removeCurrentFragment();
                        } else {
                            showInfoDialog(activity, activity.getString(R.string.error), response.getFailure());
                        }
                    }
                }
            });
        }

        /**
         * Needs the ButterKnife binding first, since the three views are injected by bind.
         */
        public void fillTexts() {
            txt_header.setText(header);
            txt_info.setText(info);
            btn_ok.setText(okText);
        }

        /**
         * Dismisses first, so the dialog is gone before any intent or request starts. The unbind
         * at the end runs before any cancel response arrives; cancelOrder reads only orderId and
         * outer fields, not bound views.
         */
        @OnClick(R.id.btn_ok)
        public void confirm(View view) {
            UiUtils.disableClickTemporarily(view);
            // A temporary click block comes first to ignore quick double taps.
            currentDialog.dismiss();
            switch (action) {
                case "contact":
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:+905550000000"));
                    // Without CALL_PHONE an error message is shown and the method returns before
                    // the intent starts and before unbind.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        showInfoDialog(activity, activity.getString(R.string.error), activity.getString(R.string.string_phone_call_permission_error));
                        return;
                    }
                    activity.startActivity(callIntent);
                    break;
                case "logout":
                    // Logs the exit view, then resets the delivery state in MenuActivity, AppState
                    // and OrderSession.
                    FragmentViewLogger.logFragmentView(activity, activity.getString(R.string.AnalyticsExit));
                    Intent activityStart = new Intent(activity, MenuActivity.class);
                    MenuActivity.deliveryLoaded = false;
                    MenuActivity.deliveryTime = UiUtils.getTodayMillis();
                    AppState.reset();
                    OrderSession.clearInstance();
                    // deleteAll clears every stored Hawk key, saved login fields included, so
                    // switchstate is written again right after it.
                    Hawk.deleteAll();
                    Hawk.put("switchstate", false);
                    // CLEAR_TASK with NEW_TASK starts MenuActivity in a fresh task and drops the
                    // activities of the old one.
                    activityStart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activityStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(activityStart);
                    // falls through: the current activity is finished as on exit
                case "exit":
                    activity.finish();
                    break;
                case "ordercancel":
                    // The request runs after the dialog is closed; its callbacks report through
                    // showInfoDialog or remove the fragment.
                    cancelOrder();
                    break;
            }
            // Reached after every case except the permission return.
            unbinder.unbind();
        }

        @OnClick(R.id.btn_cancel)
        public void cancel(View view) {
            UiUtils.disableClickTemporarily(view);
            unbinder.unbind();
            currentDialog.dismiss();
        }
    }

    /**
     * Bound by showInfoDialog; its close button dismisses infoDialog, so currentDialog stays on
     * the dialog beneath.
     */
    public class ShowInfoView {
        @BindView(R.id.txt_header)
        TextView txt_header;
        @BindView(R.id.txt_info)
        TextView txt_info;

        String header;
        String info;

        public ShowInfoView(String header, String info) {
            this.header = header;
            this.info = info;
        }

        public void fillTexts() {
            txt_header.setText(header);
            txt_info.setText(info);
        }

        /**
         * The close handler unbinds before dismissing, and the dismiss listener set in
         * showInfoDialog then runs.
         */
        @OnClick({R.id.btn_cancel})
        public void cancel(View view) {
            UiUtils.disableClickTemporarily(view);
            unbinder.unbind();
            infoDialog.dismiss();
        }
    }

    /**
     * Holds the allowed GMT days and reacts to three events: the picker's onDateSet stores the day
     * text, btn_change opens the picker limited to those days, and btn_confirm sends the chosen
     * day's epoch millis.
     */
    public class DateTimePickerView implements DatePickerDialog.OnDateSetListener {

        /**
         * Fixed at construction; later changes to dateCalendars do not reach it.
         */
        private Calendar[] dates;
        private Context context;
        @BindView(R.id.txt_info)
        TextView infoTextView;
        @BindView(R.id.txt_datepicker_header)
        TextView datePickerHeader;

        /**
         * While dateSelected is false, dates[index] is read, so dateCalendars needs more than
         * index entries at this point.
         */
        public DateTimePickerView(Context context, int index) {
            this.context = context;

            // toArray copies the list into a new array, so a later showDatePickerDialog, which
            // clears dateCalendars, leaves this array unchanged.
            Calendar[] tempArray = new Calendar[dateCalendars.size()];
            dates = dateCalendars.toArray(tempArray);

            int year;
            int month;
            int day;

            // This local TextView hides the static selectedDate, so the static text is reached as
            // AlertHelper.selectedDate.
            TextView selectedDate = dialogView.findViewById(R.id.txt_selected_date);

            // Only the first date dialog of the process computes the default day; after a confirm
            // the earlier text is kept.
            if (!dateSelected) {
                year = dates[index].get(Calendar.YEAR);
                month = dates[index].get(Calendar.MONTH);
                day = dates[index].get(Calendar.DAY_OF_MONTH);
                // The day is formatted in the calendar's own GMT zone, the same zone and pattern
                // as the extras keys.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                dateFormat.setTimeZone(dates[index].getTimeZone());
                AlertHelper.selectedDate = dateFormat.format(dates[index].getTime());
            }

            // With dateSelected true this shows the text kept from the last confirm or picker
            // choice.
            selectedDate.setText(AlertHelper.selectedDate);

        }

        /**
         * The picker reports a zero-based monthOfYear, which Calendar.set also expects. The new
         * text becomes the static selectedDate that finish() looks up.
         */
        @Override
        public void onDateSet(DatePickerDialog view, int year,
                              int monthOfYear, int dayOfMonth) {
            TextView selectedDate = dialogView.findViewById(R.id.txt_selected_date);
            Calendar temp = GregorianCalendar.getInstance();
            temp.set(year, monthOfYear, dayOfMonth);
            // GregorianCalendar.getInstance and the new SimpleDateFormat both use the device's
            // default zone, and the pattern matches the extras keys.
            selectedDate.setText(AlertHelper.selectedDate = new SimpleDateFormat("dd.MM.yyyy").format(temp.getTime()));
        }

        /**
         * Dismisses, marks a date as chosen and stores the millis of selectedDate as the active
         * filter, then requests that day's products. On a 401 it logs in and runs again, repeating
         * the dismiss and the lookup.
         */
        @OnClick(R.id.btn_confirm)
        public void finish() {
            currentDialog.dismiss();
            dateSelected = true;
            // The key is the dd.MM.yyyy text in selectedDate, built the same way as the keys from
            // showDatePickerDialog.
            String timeStamp = AppState.getInstance().getExtras().get(selectedDate);

            ApiClientHolder.initService(context);

            // The filter is set before the request, so a later showDatePickerDialog stays
            // cancelable even if this request fails.
            AppState.getInstance().setActiveFilter(String.valueOf(timeStamp));
            ApiClientHolder.getInstance().getService().getDeliveryProducts(AppState.getInstance().getMainUser().getSessionId(), String.valueOf(timeStamp), context.getString(R.string.param_actionProduct), new RequestCallback<YBPApi>() {
                @Override
                public void onFailure(Throwable t) {
                    // A new AlertHelper shows the error, leaving this instance's currentDialog and
                    // unbinder as they are before the unbind.
                    AlertHelper alertHelper = new AlertHelper();
                    alertHelper.showInfoDialog(activity, activity.getString(R.string.error), activity.getString(R.string.network_error_message));
                    unbinder.unbind();
                }

                @Override
                public void onError(String errorMessage) {
                    AlertHelper alertHelper = new AlertHelper();
                    alertHelper.showInfoDialog(activity, activity.getString(R.string.error), activity.getString(R.string.unexpected_error_string));
                    unbinder.unbind();
                }

                @Override
                public void onSuccess(YBPApi api) {
                    // A 401 means the session expired; the request is sent again from onDone after
                    // login.
                    if (api.getCode() == 401) {
                        ((MenuActivity) activity).login(null, null, true, false, new ReauthCallback() {
                            @Override
                            public void onDone() {
                                finish();
                            }
                        });

                    } else {
                        if (api.getFailure() == null) {
                            UiUtils.hideKeyboard((MenuActivity) context);
                            AppState.getInstance().setProducts(api.getProducts());
                            // The flag is compared as the text true; a new helper opens the
                            // password dialog so this instance's fields stay on the date dialog.
                            if (AppState.getInstance().getMainUser().getPasswordShouldChange().equals("true")) {
                                new AlertHelper().showChangePasswordDialog(activity);
                            }
                        } else {
                            showInfoDialog(activity, context.getString(R.string.error), context.getString(R.string.error_default_desc));
                        }

                    }
                }
            });

        }

        /**
         * Opens the picker over the current activity; its result comes back through onDateSet on
         * this object.
         */
        @OnClick(R.id.btn_change)
        public void select(View view) {
            UiUtils.disableClickTemporarily(view);
            // The picker opens on today's date, and the lines that follow limit it to the allowed
            // dates.
            DatePickerDialog dpd = DatePickerDialog.newInstance(this,
                    today.get(Calendar.YEAR),
                    today.get(Calendar.MONTH),
                    today.get(Calendar.DAY_OF_MONTH));

            // The allowed dates are GMT days, so the picker compares its days in GMT too.
            dpd.setTimeZone(TimeZone.getTimeZone("GMT"));
            // Only the days in dates can be picked; the array holds the same GMT calendars the
            // extras keys were built from.
            dpd.setSelectableDays(dates);
            dpd.show(activity.getSupportFragmentManager(), "Datepickerdialog");
        }
    }

    /**
     * Reset form for one e-mail address; sendPassword validates it, closes the dialog and asks the
     * server to send a new password.
     */
    public class PasswordResetView {
        Context context;
        @BindView(R.id.edit_email)
        EditText edt_email;

        public PasswordResetView(Context context) {
            this.context = context;
        }

        /**
         * Empty text fails before the pattern is tried, and Patterns.EMAIL_ADDRESS must match the
         * whole string.
         */
        private boolean isValidEmail(String email) {
            return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }

        /**
         * Asks the activity window to keep the keyboard visible only when the view actually takes
         * focus; context must be a MenuActivity.
         */
        private void focusView(View view) {
            if (view.requestFocus()) {
                ((MenuActivity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }

        /**
         * Trims before checking, so spaces alone count as empty; on success setErrorEnabled(false)
         * also removes an earlier error.
         */
        public boolean validateEmail() {
            String email = edt_email.getText().toString().trim();
            if (email.isEmpty() || !isValidEmail(email)) {
                emailLayout.setError(context.getString(R.string.string_acceptable_email));
                focusView(edt_email);
                return false;
            } else {
                emailLayout.setErrorEnabled(false);
            }

            return true;
        }

        @OnClick(R.id.btn_cancel)
        public void cancel(View view) {
            UiUtils.disableClickTemporarily(view);
            unbinder.unbind();
            currentDialog.dismiss();
        }

        /**
         * Logs the reset view before validating, so the log entry is written even for an invalid
         * address. The dialog is closed and unbound before the request, so the callbacks only open
         * new message dialogs.
         */
        @OnClick(R.id.btn_send_password)
        public void sendPassword(View view) {
            FragmentViewLogger.logFragmentView(activity, activity.getString(R.string.AnalyticsForgotPassword));
            UiUtils.disableClickTemporarily(view);
            // With an invalid address the dialog stays open with the error shown and no request is
            // sent.
            if (validateEmail()) {
                currentDialog.dismiss();
                unbinder.unbind();
                HashMap<String, Object> body = new HashMap<>();
                body.put("action", "forgotPassword");
                // emailEditText points at the same field as edt_email, looked up in
                // showPasswordResetDialog.
                body.put("emailAddress", emailEditText.getText().toString());
                body.put("userType", "2");
                ApiClientHolder.initWithBody(body, activity);
                ApiClientHolder.getInstance().getService().forgotPassword(new RequestCallback<YBPApi>() {
                    @Override
                    public void onFailure(Throwable t) {
                        showInfoDialog(activity, activity.getString(R.string.error), activity.getString(R.string.network_error_message));
                    }

                    @Override
                    public void onError(String errorMessage) {
                        showInfoDialog(activity, activity.getString(R.string.error), activity.getString(R.string.unexpected_error_string));
                    }

                    @Override
                    public void onSuccess(YBPApi api) {
                        // The server's message text is shown as the success message through a new
                        // helper.
                        if (api.getFailure() == null) {
                            UiUtils.hideKeyboard(((MenuActivity) context));
                            AlertHelper alertHelper = new AlertHelper();
                            alertHelper.showInfoDialog(activity, activity.getString(R.string.success), api.getMessage());

                        } else {
                            AlertHelper alertHelper = new AlertHelper();
                            alertHelper.showInfoDialog(activity, activity.getString(R.string.error), api.getFailure());
                            currentDialog.dismiss();
                            UiUtils.hideKeyboard(activity);
                        }
                    }
                });

            }
        }
    }

    /**
     * Edits an existing cart line. The amount is prefilled and filtered, the unit can be changed
     * from a list, and submitUpdate posts an update keyed by productId and positionNumber for the
     * active delivery date.
     */
    public class ProductUpdateView {

        @BindView(R.id.edt_amount)
        EditText edt_amount;

        @BindView(R.id.btn_add)
        Button btn_add;

        @BindView(R.id.btn_cancel)
        Button btn_cancel;

        @BindView(R.id.btn_unit)
        Button btn_type;

        @BindView(R.id.txt_header)
        TextView txt_header;

        @BindView(R.id.txt_info)
        TextView txt_info;

        String[] unitIds;
        String[] unitLabels;
        String productId;
        HashMap<String, String> unitNames;
        /**
         * -1 means no unit was picked from the list, so the unit passed to the constructor is
         * sent.
         */
        int selectedUnitIndex = -1;
        Context context;
        String unit;
        String amount;
        String positionNumber;

        InputFilter amountFilter;
        private HashMap<String, Object> params;
        DecimalKeyListener decimalKeyListener;

        /**
         * unitLabels is only sized here; fillViews fills it in unitIds order, so a list index maps
         * to the same unitIds index.
         */
        public ProductUpdateView(Context context, String productId, String[] unitIds, String unit, HashMap<String, String> unitNames, String amount, String position) {
            this.unitIds = unitIds;
            this.unit = unit;
            this.unitNames = unitNames;
            this.context = context;
            unitLabels = new String[unitIds.length];
            this.productId = productId;
            this.amount = amount;
            this.positionNumber = position;
            decimalKeyListener = new DecimalKeyListener();
        }

        /**
         * Must run after binding. The amount text is set before the filter is installed, so the
         * prefilled value is not checked by the filter.
         */
        public void fillViews() {
            btn_add.setText(context.getString(R.string.update));
            btn_type.setText(unitNames.get(unit));

            txt_header.setText(context.getString(R.string.updatecart));
            txt_info.setText(context.getString(R.string.updatecartInfo));

            // The cursor is moved to the end of the prefilled amount.
            edt_amount.setText(amount);
            edt_amount.setSelection(edt_amount.getText().length());
            // The key listener limits which characters can be typed; the filter below checks the
            // whole text after each edit.
            edt_amount.setKeyListener(decimalKeyListener);

            for (int i = 0; i < unitIds.length; i++) {
                unitLabels[i] = unitNames.get(unitIds[i]);
            }

            // up to three integer digits without a leading zero and up to three decimals after a comma
            amountFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // The text is rebuilt as it would be after the edit and tested against the
                    // pattern; returning null keeps the edit. Example: with 12 in the field,
                    // typing 3 gives 123 and is kept, while typing one more digit gives 1234 and
                    // is dropped by returning an empty string.
                    StringBuilder builder = new StringBuilder(dest);
                    builder.replace(dstart, dend, source.subSequence(start, end).toString());
                    if (builder.toString().matches("(([1-9])([0-9]{0,2})?)?(,[0-9]{0,3})?")) {
                        return null;
                    } else {
                        // A refused deletion returns the removed text, so it stays: deleting the 1
                        // of 105 would leave 05, which the pattern rejects, so 105 remains.
                        if (source.length() == 0) {
                            return dest.subSequence(dstart, dend);
                        }
                        return "";
                    }
                }
            };

            edt_amount.setFilters(new InputFilter[]{amountFilter});
        }

        /**
         * The unit button is made unclickable from this point, so the unit list cannot open once
         * the update is started.
         */
        @OnClick(R.id.btn_add)
        public void update(View view) {
            btn_type.setClickable(false);
            UiUtils.disableClickTemporarily(view);
            submitUpdate();
        }

        /**
         * Does nothing when the amount is invalid. A new params map is built on each call, so a
         * retry after re-login reads the renewed session id from AppState. The delivery date sent
         * is the active filter set by the date dialog.
         */
        private void submitUpdate() {
            if (isAmountValid()) {
                params = new HashMap<>();
                params.put("sessionId", AppState.getInstance().getMainUser().getSessionId());
                params.put("action", "update");
                params.put("deliveryDate", AppState.getInstance().getActiveFilter());
                params.put("productId", productId);
                params.put("positionNumber", positionNumber);
                params.put("unit", selectedUnitIndex == -1 ? unit : unitIds[selectedUnitIndex]);
                // The comma is sent as a dot: 12,5 becomes 12.5.
                params.put("quantity", edt_amount.getText().toString().replace(',', '.'));
                ApiClientHolder.initWithBody(params, context);
                ApiClientHolder.getInstance().getService().updateCartItem(new RequestCallback<YBPApi>() {
                    @Override
                    public void onFailure(Throwable t) {
                        // On a network failure the dialog is closed first, the error goes through
                        // a new helper, and the binding is released last.
                        currentDialog.dismiss();
                        AlertHelper alertHelper = new AlertHelper();
                        alertHelper.showInfoDialog(activity, context.getString(R.string.error), context.getString(R.string.error_default_desc));
                        unbinder.unbind();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // The update dialog stays open, so its own binding is kept.
                        AlertHelper alertHelper = new AlertHelper();
                        alertHelper.showInfoDialog(activity, activity.getString(R.string.error), activity.getString(R.string.unexpected_error_string));
                    }

                    @Override
                    public void onSuccess(YBPApi response) {
                        // A 401 means the session expired; login runs and submitUpdate repeats
                        // with the renewed session.
                        if (response.getCode() == 401) {
                            ((MenuActivity) context).login(null, null, true, false, new ReauthCallback() {
                                @Override
                                public void onDone() {
                                    submitUpdate();
                                }
                            });
                        } else {
                            // On success the fragment is removed through menuActivity, which only
                            // showUpdateProductDialog sets.
                            if (response.getFailure() == null) {
                                currentDialog.dismiss();
                                UiUtils.hideKeyboard(((MenuActivity) context));
                                menuActivity.removeCurrentFragment();
                                UiUtils.showToast(activity, context.getString(R.string.success_update_cart));
                            } else {
                                currentDialog.dismiss();
                                AlertHelper alertHelper = new AlertHelper();
                                alertHelper.showInfoDialog(activity, context.getString(R.string.error), response.getFailure());
                            }
                            // Runs for both success and failure texts, after the dialog is closed
                            // in either branch.
                            unbinder.unbind();
                        }
                    }
                });
            }
        }

        /**
         * Closes without a request; the unit button is made unclickable as well.
         */
        @OnClick(R.id.btn_cancel)
        public void cancel() {
            btn_type.setClickable(false);
            unbinder.unbind();
            currentDialog.dismiss();
            UiUtils.hideKeyboard(((MenuActivity) context));
        }

        /**
         * Briefly blocks the cancel and add buttons and this one while the list opens; picking an
         * item stores its index and shows its label on the button.
         */
        @OnClick(R.id.btn_unit)
        public void type(View view) {
            UiUtils.disableClickTemporarily(btn_cancel);
            UiUtils.disableClickTemporarily(btn_add);
            UiUtils.disableClickTemporarily(view);
            // The list dialog is separate from currentDialog, so choosing a unit leaves the edit
            // dialog open.
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
            mBuilder.setTitle(activity.getString(R.string.productUnit))
                    .setItems(unitLabels, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedUnitIndex = which;
                            btn_type.setText(unitLabels[which]);
                        }
                    });
            mBuilder.create();
            mBuilder.show();
        }

        /**
         * Checks the trimmed text: empty, exactly 0, or starting with a comma such as ,5 fails
         * with an error on amountLayout, while 1,5 passes.
         */
        public boolean isAmountValid() {
            if (edt_amount.getText().toString().trim().isEmpty() || edt_amount.getText().toString().trim().matches("0") || edt_amount.getText().toString().trim().startsWith(",")) {
                amountLayout.setError(context.getString(R.string.string_enter_amount));
                return false;
            } else {
                amountLayout.setErrorEnabled(false);
            }
            return true;
        }
    }

    /**
     * Adds a product to the cart with an amount and unit. fillViews sets the unit price line, the
     * preselected unit and the amount rules, and submitAdd posts the add request.
     */
    public class ProductAddView {

        @BindView(R.id.edt_amount)
        EditText edt_amount;

        @BindView(R.id.btn_add)
        Button btn_add;

        @BindView(R.id.btn_cancel)
        Button btn_cancel;

        @BindView(R.id.btn_unit)
        Button btn_type;

        @BindView(R.id.txt_unit_price)
        TextView txt_unit_price;

        @BindView(R.id.input_layout_amount)
        TextInputLayout textInputLayoutAmount;

        String[] unitIds;
        String[] unitLabels;
        String productId;
        HashMap<String, String> unitNames;
        int selectedUnitIndex = -1;
        Context context;
        String unit;

        InputFilter amountFilter;
        private HashMap<String, Object> params;
        DecimalKeyListener decimalKeyListener;

        /**
         * unitLabels is only sized here and filled by fillViews in unitIds order.
         */
        public ProductAddView(Context context, String productId, String[] unitIds, String unit, HashMap<String, String> unitNames) {
            this.unitIds = unitIds;
            this.unit = unit;
            this.unitNames = unitNames;
            this.context = context;
            unitLabels = new String[unitIds.length];
            this.productId = productId;
            decimalKeyListener = new DecimalKeyListener();
        }

        /**
         * Must run after binding. unitNames.get(unit) must not be null, since equals is called on
         * it, and unitIds needs at least one entry for the fallback.
         */
        public void fillViews(String price, String newUnit) {
            txt_unit_price.setText(UiUtils.formatPrice(price) + UiUtils.getCurrencySymbol());

            boolean found = false;
            // Units are matched by display name, not by id, so a different id with the same name
            // counts as found.
            for (int i = 0; i < unitIds.length; i++) {
                unitLabels[i] = unitNames.get(unitIds[i]);
                if (unitNames.get(unit).equals(unitNames.get(unitIds[i]))) {
                    found = true;
                }
            }
            if (found) {
                btn_type.setText(unitNames.get(unit));
            } else {
                // When no name matches, the first unit is shown and unit is rewritten so submitAdd
                // sends that id.
                btn_type.setText(unitNames.get(unitIds[0]));
                unit = unitIds[0];
            }

            // This replaces the text set above; the final line is the formatted price, the
            // currency symbol, a slash and newUnit.
            txt_unit_price.setText(UiUtils.formatPrice(price) + UiUtils.getCurrencySymbol() + "/" + newUnit);

            edt_amount.setKeyListener(decimalKeyListener);

            amountFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // Same pattern as in ProductUpdateView: for example 1,250 is kept and 1,2505
                    // dropped. A leading comma such as ,5 passes the filter, but validateAmount
                    // rejects it.
                    StringBuilder builder = new StringBuilder(dest);
                    builder.replace(dstart, dend, source.subSequence(start, end).toString());
                    if (builder.toString().matches("(([1-9])([0-9]{0,2})?)?(,[0-9]{0,3})?")) {
                        return null;
                    } else {
                        if (source.length() == 0) {
                            return dest.subSequence(dstart, dend);
                        }
                        return "";
                    }
                }
            };


            edt_amount.setFilters(new InputFilter[]{amountFilter});
        }

        /**
         * Logs the add event, starts submitAdd and hides the keyboard at once, without waiting for
         * the response.
         */
        @OnClick(R.id.btn_add)
        public void add(View view) {
            btn_type.setClickable(false);
            FragmentViewLogger.logFragmentView(activity, activity.getString(R.string.AnalyticsAddToBasket));
            UiUtils.disableClickTemporarily(view);
            submitAdd();

            // The keyboard is hidden through the clicked button's window token.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        /**
         * Does nothing for an invalid amount. Otherwise it posts an add of type default, building
         * a new params map each time so a retry after re-login sends the renewed session.
         */
        private void submitAdd() {
            if (validateAmount()) {
                params = new HashMap<>();
                params.put("sessionId", AppState.getInstance().getMainUser().getSessionId());
                params.put("action", "add");
                params.put("type", "default");
                params.put("productId", productId);
                params.put("unit", selectedUnitIndex == -1 ? unit : unitIds[selectedUnitIndex]);
                // The comma is sent as a dot: 2,5 becomes 2.5.
                params.put("amount", edt_amount.getText().toString().replace(',', '.'));
                ApiClientHolder.initWithBody(params, context);
                ApiClientHolder.getInstance().getService().addToCart(new RequestCallback<YBPApi>() {
                    @Override
                    public void onFailure(Throwable t) {
                        // unbind runs before showInfoDialog, which replaces the unbinder field
                        // with the message view's binding.
                        unbinder.unbind();
                        currentDialog.dismiss();
                        UiUtils.hideKeyboard(((MenuActivity) context));
                        showInfoDialog(activity, activity.getString(R.string.error), activity.getString(R.string.network_error_message));
                    }

                    @Override
                    public void onError(String errorMessage) {
                        unbinder.unbind();
                        currentDialog.dismiss();
                        UiUtils.hideKeyboard(((MenuActivity) context));
                        showInfoDialog(activity, activity.getString(R.string.error), activity.getString(R.string.unexpected_error_string));
                    }

                    @Override
                    public void onSuccess(YBPApi response) {
                        // A 401 means the session expired; login runs and submitAdd repeats from
                        // onDone.
                        if (response.getCode() == 401) {
                            ((MenuActivity) context).login(null, null, true, false, new ReauthCallback() {
                                @Override
                                public void onDone() {
                                    submitAdd();
                                }
                            });


                        } else {
                            if (response.getFailure() == null) {
                                // Focus is taken off the amount field before the keyboard is
                                // hidden and the dialog dismissed; the top fragment is popped
                                // last, after the binding is released.
                                View root = ((MenuActivity) context).getWindow().getDecorView().getRootView();
                                edt_amount.setFocusable(false);
                                edt_amount.setFocusableInTouchMode(true);
                                UiUtils.hideKeyboard(((MenuActivity) context));
                                currentDialog.dismiss();
                                UiUtils.showToast(context, context.getString(R.string.success_add_to_cart));
                                unbinder.unbind();
                                ((MenuActivity) context).popTopFragment();
                            } else {
                                // The add dialog is not dismissed on this path.
                                showInfoDialog(activity, context.getString(R.string.error), context.getString(R.string.error_default_desc));
                            }
                        }
                    }
                });
            }

        }

        /**
         * Closes without a request after hiding the keyboard; the unit button is made unclickable
         * first.
         */
        @OnClick(R.id.btn_cancel)
        public void cancel() {
            btn_type.setClickable(false);
            UiUtils.hideKeyboard(((MenuActivity) context));
            unbinder.unbind();
            currentDialog.dismiss();
        }

        /**
         * Briefly blocks the cancel and add buttons and this one; picking an item stores its index
         * so submitAdd sends unitIds at that index.
         */
        @OnClick(R.id.btn_unit)
        public void type(View view) {
            UiUtils.disableClickTemporarily(btn_cancel);
            UiUtils.disableClickTemporarily(btn_add);
            UiUtils.disableClickTemporarily(view);
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
            mBuilder.setTitle(activity.getString(R.string.productUnit))
                    .setItems(unitLabels, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedUnitIndex = which;
                            btn_type.setText(unitLabels[which]);
                        }
                    });
            mBuilder.create();
            mBuilder.show();
        }

        /**
         * Same rule as ProductUpdateView.isAmountValid, but the error goes to the bound
         * textInputLayoutAmount: empty, 0 or a leading comma fails.
         */
        public boolean validateAmount() {
            if (edt_amount.getText().toString().trim().isEmpty() || edt_amount.getText().toString().trim().matches("0") || edt_amount.getText().toString().trim().startsWith(",")) {
                textInputLayoutAmount.setError(context.getString(R.string.string_enter_amount));
                return false;
            } else {
                textInputLayoutAmount.setErrorEnabled(false);
            }
            return true;

        }
    }

    /**
     * Shows the loading animation by loading a bundled HTML asset into a WebView.
     */
    public class LoadingAnimView {
        @BindView(R.id.loading_gif)
        WebView loadingGif;

        public LoadingAnimView(Context context) {
        }

        /**
         * The white background is set before the asset loads.
         */
        public void startAnimation() {
            loadingGif.setBackgroundColor(Color.parseColor("#ffffff"));
            loadingGif.loadUrl("file:///android_asset/anim.html");
        }
    }

    /**
     * Agreement page shown before login completes. Approve sends acceptAgreement with the session
     * of api's user and, on success, saves the login fields and finishes login; reject only
     * closes.
     */
    public class ShowWebView {
        androidx.fragment.app.FragmentActivity activity;
        String header;
        String url;
        YBPApi api;
        private boolean rememberMe;
        private String email;
        private String password;
        /**
         * Captured in accept and set as the main user only after a successful response.
         */
        private User user;
        private HashMap<String, Object> params;

        @BindView(R.id.txt_header)
        TextView txt_header;

        @BindView(R.id.webView_terms)
        WebView webView_terms;

        public ShowWebView(String header, String url, YBPApi api, androidx.fragment.app.FragmentActivity activity, String email, String password, boolean rememberMe) {
            this.header = header;
            this.url = url;
            this.api = api;
            this.activity = activity;
            this.email = email;
            this.password = password;
            this.rememberMe = rememberMe;
            params = new HashMap<>();
        }

        /**
         * The client is set after loadUrl. Its overrides pass page finish to the default handler
         * and ignore load errors, so a failed page shows no message.
         */
        public void loadTerms() {
            txt_header.setText(header);
            webView_terms.loadUrl(url);
            // Without a client of its own the WebView could hand links to another app; with one,
            // pages load inside the dialog.
            webView_terms.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                }
            });
        }

        /**
         * Unbinds and closes before the request, so the callbacks report only through
         * showInfoDialog.
         */
        @OnClick(R.id.btn_approve)
        public void accept(View view) {
            UiUtils.disableClickTemporarily(view);
            // Unbinding here keeps the stored fields of this object, which the callbacks still
            // read.
            unbinder.unbind();
            currentDialog.dismiss();
            // The user is taken from api before the request and becomes the main user only on
            // success.
            user = api.getUser();
            params.put("sessionId", api.getUser().getSessionId());
            params.put("action", "acceptAgreement");
            ApiClientHolder.initWithBody(params, activity);
            ApiClientHolder.getInstance().getService().acceptAgreement(new RequestCallback<YBPApi>() {
                @Override
                public void onFailure(Throwable t) {
                    showInfoDialog(activity, activity.getString(R.string.error), activity.getString(R.string.network_error_message));
                }

                @Override
                public void onError(String errorMessage) {
                    showInfoDialog(activity, activity.getString(R.string.error), activity.getString(R.string.unexpected_error_string));
                }

                @Override
                public void onSuccess(YBPApi response) {
                    // Credentials are stored and login is completed only on success. If the
                    // response carries a failure, it is shown.
                    if (response.getFailure() == null) {
                        // The keys are string resources, and the values are the email, password
                        // and flag passed to showWebDialog.
                        Hawk.put(activity.getString(R.string.session_email), email);
                        Hawk.put(activity.getString(R.string.session_password), password);
                        Hawk.put(activity.getString(R.string.session_rememberme), rememberMe);
                        AppState.getInstance().setMainUser(user);
                        UiUtils.hideKeyboard(activity);
                        ((MenuActivity) activity).finishLogin(response, rememberMe, true);
                    } else {
                        showInfoDialog(activity, activity.getString(R.string.error), response.getFailure());
                    }
                }
            });
        }

        /**
         * Closes without a request; nothing is stored and login is not finished.
         */
        @OnClick(R.id.btn_reject)
        public void decline(View view) {
            UiUtils.disableClickTemporarily(view);
            unbinder.unbind();
            currentDialog.dismiss();
        }
    }

    /**
     * Message bound by showOrderCompleteDialog; closing it also opens the showcase screen.
     */
    public class ShowInfoOrderCompleteView {

        String info;
        String header;

        @BindView(R.id.txt_header)
        TextView txt_header;
        @BindView(R.id.txt_info)
        TextView txt_info;

        public ShowInfoOrderCompleteView(String header, String info) {
            this.header = header;
            this.info = info;
        }

        public void fillTexts() {
            txt_header.setText(header);
            txt_info.setText(info);
        }

        /**
         * Unbinds and closes before opening ShowcaseFragment with the class text as its back stack
         * tag.
         */
        @OnClick(R.id.btn_cancel)
        public void cancel() {
            unbinder.unbind();
            currentDialog.dismiss();
            ((MenuActivity) activity).openFragmentWithBackStack(new ShowcaseFragment(), ShowcaseFragment.class.toString());
        }
    }

    /**
     * Lets the user choose one of unitIds before the order is submitted through the
     * OrderApprovalFragment.
     */
    public class SubmitOrderView {
        String[] unitIds;
        String[] unitLabels;
        String defaultUnit;
        HashMap<String, String> unitNames;
        /**
         * -1 means nothing was picked, so defaultUnit is sent.
         */
        int selectedUnitIndex = -1;
        OrderApprovalFragment listener;

        @BindView(R.id.btn_unit)
        Button btn_type;
        @BindView(R.id.ll_credit_cart)
        LinearLayout ll_credit_card;


        /**
         * unitIds needs at least one entry, because its first element becomes defaultUnit.
         */
        public SubmitOrderView(Context context, OrderApprovalFragment listener, String[] unitIds, HashMap<String, String> unitNames) {
            this.unitIds = unitIds;
            this.unitNames = unitNames;
            this.listener = listener;
            unitLabels = new String[unitIds.length];

            // The first id is also the label fillUnits puts on the button at start.
            defaultUnit = unitIds[0];

        }

        public void fillUnits() {
            btn_type.setText(unitNames.get(defaultUnit));
            for (int i = 0; i < unitIds.length; i++) {
                unitLabels[i] = unitNames.get(unitIds[i]);
            }

        }

        /**
         * Sends the picked id, or defaultUnit when nothing was picked, to the fragment, then
         * releases the binding and closes.
         */
        @OnClick(R.id.btn_add)
        public void add(View view) {
            UiUtils.disableClickTemporarily(view);
            listener.submitOrder(selectedUnitIndex == -1 ? defaultUnit : unitIds[selectedUnitIndex]);
            unbinder.unbind();
            currentDialog.dismiss();
        }

        @OnClick(R.id.btn_cancel)
        public void cancel() {
            unbinder.unbind();
            currentDialog.dismiss();
        }

        /**
         * Picking an item stores its index, shows its label and toggles the credit card section.
         */
        @OnClick(R.id.btn_unit)
        public void type(View view) {
            UiUtils.disableClickTemporarily(view);
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
            mBuilder.setTitle(activity.getString(R.string.productUnit))
                    .setItems(unitLabels, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedUnitIndex = which;
                            btn_type.setText(unitLabels[which]);
                            // the credit card section is only shown for the second option
                            if (which == 1) {
                                ll_credit_card.setVisibility(View.VISIBLE);
                            } else {
                                ll_credit_card.setVisibility(View.GONE);
                            }
                        }
                    });
            mBuilder.create();
            mBuilder.show();
        }
    }

    /**
     * Comment form for one product; the comment text is read from the bound edt_amount field.
     */
    public class MakeCommentView {
        private HashMap<String, Object> params;

        @BindView(R.id.edt_amount)
        EditText edt_comment;

        @BindView(R.id.input_layout_message)
        TextInputLayout textInputLayoutComment;

        Context context;
        String sessionId;
        String productId;

        public MakeCommentView(Context context, String sessionId, String productId) {
            this.context = context;
            this.sessionId = sessionId;
            this.productId = productId;
        }

        /**
         * Does nothing when the comment is blank after trimming. On success it closes with a
         * toast; a failure text leaves the dialog open and shows the default error.
         */
        private void submitComment() {
            if (validateComment()) {
                params = new HashMap<>();
                params.put("sessionId", sessionId);
                params.put("productId", productId);
                // The text is sent as typed; only the validation check trims it.
                params.put("comment", edt_comment.getText().toString());
                ApiClientHolder.initWithBody(params, context);
                ApiClientHolder.getInstance().getService().makeComment(new RequestCallback<YBPApi>() {
                    @Override
                    public void onFailure(Throwable t) {
                        unbinder.unbind();
                        currentDialog.dismiss();
                        showInfoDialog(activity, activity.getString(R.string.error), activity.getString(R.string.network_error_message));
                    }

                    @Override
                    public void onError(String errorMessage) {
                        unbinder.unbind();
                        currentDialog.dismiss();
                        showInfoDialog(activity, activity.getString(R.string.error), activity.getString(R.string.unexpected_error_string));
                    }

                    @Override
                    public void onSuccess(YBPApi response) {
                        // A 401 means the session expired; login runs before the retry.
                        if (response.getCode() == 401) {
                            ((MenuActivity) context).login(null, null, true, false, new ReauthCallback() {
                                @Override
                                public void onDone() {
                                    // sessionId is a field copied at construction, so it is
                                    // refreshed from AppState before the retry; otherwise the
                                    // expired id would be sent again.
                                    sessionId = AppState.getInstance().getMainUser().getSessionId();
                                    submitComment();
                                }
                            });
                        } else {
                            if (response.getFailure() == null) {
                                currentDialog.dismiss();
                                UiUtils.hideKeyboard(((MenuActivity) context));
                                UiUtils.showToast(activity, context.getString(R.string.success_make_comment));
                                unbinder.unbind();
                            } else {
                                // The comment dialog stays open on this path.
                                showInfoDialog(activity, context.getString(R.string.error), context.getString(R.string.error_default_desc));
                            }
                        }
                    }
                });
            }
        }

        @OnClick(R.id.btn_send)
        public void add(View view) {
            UiUtils.disableClickTemporarily(view);
            submitComment();
        }

        /**
         * A comment of only spaces counts as empty and shows the empty-comment error.
         */
        public boolean validateComment() {
            if (edt_comment.getText().toString().trim().isEmpty()) {
                textInputLayoutComment.setError(context.getString(R.string.emptycommenterror));
                return false;
            }
            textInputLayoutComment.setErrorEnabled(false);
            return true;
        }

        @OnClick(R.id.btn_cancel)
        public void cancel() {
            unbinder.unbind();
            UiUtils.hideKeyboard(((MenuActivity) context));
            currentDialog.dismiss();
        }
    }

    /**
     * Sets a whole-number amount for one product in OrderSession; the amount must not be below the
     * value already stored for that product and type.
     */
    public class ComboAddView {

        Context context;
        String productId;

        InputFilter amountFilter;
        /**
         * Holds productDescription and is compared with focProducts to choose the OrderSession
         * list.
         */
        String type;

        @BindView(R.id.edt_amount)
        EditText edt_amount;


        @BindView(R.id.input_layout_amount)
        TextInputLayout textInputLayoutAmount;

        /**
         * The DecimalKeyListener made here is local and not installed on the field.
         */
        public ComboAddView(Context context, String productId, String productName, String productDescription) {
            this.context = context;
            this.productId = productId;
            this.type = productDescription;
            DecimalKeyListener decimalKeyListener = new DecimalKeyListener();

        }

        /**
         * Moves the cursor to the end of any text, then installs the whole-number filter.
         */
        public void setupAmountFilter() {
            edt_amount.setSelection(edt_amount.getText().length());

            // whole numbers only, up to three digits
            amountFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // Accepted results: empty, 1 to 999 with no leading zero, or a 0 followed by
                    // at most two digits 1 to 9 such as 05. Examples refused: 1000, 00 and 1,5.
                    StringBuilder builder = new StringBuilder(dest);
                    builder.replace(dstart, dend, source.subSequence(start, end).toString());
                    if (builder.toString().matches("(([0])([1-9]{0,2})?)?([0-9]{0,0})?")) {
                        return null;
                    } else if (builder.toString().matches("(([1-9])([0-9]{0,2})?)?([0-9]{0,0})?")) {
                        return null;
                    } else {
                        if (source.length() == 0) {
                            return dest.subSequence(dstart, dend);
                        }
                        return "";
                    }
                }
            };

            edt_amount.setFilters(new InputFilter[]{amountFilter});
        }

        /**
         * On valid input the amount text is stored in OrderSession, then the dialog closes; an
         * invalid amount keeps it open.
         */
        @OnClick(R.id.btn_add)
        public void add(View view) {
            UiUtils.disableClickTemporarily(view);
            if (validateAmount()) {
                // Any type other than focProducts goes to setPaidProductAmount.
                if (type.equals("focProducts")) {
                    OrderSession.getInstance().setFocProductAmount(productId, edt_amount.getText().toString());
                } else {
                    OrderSession.getInstance().setPaidProductAmount(productId, edt_amount.getText().toString());
                }


                currentDialog.dismiss();
                UiUtils.hideKeyboard(((MenuActivity) context));
                unbinder.unbind();
            }
        }

        /**
         * Empty text returns false without an error message. Otherwise the entry must be at least
         * the stored product value: with 5 stored, entering 3 shows the condition error and 5
         * passes. The stored value must parse as an Integer.
         */
        public boolean validateAmount() {

            if (!edt_amount.getText().toString().trim().equals("")) {
                // The filter allows only digits, so the text parses as a whole number; the comma
                // replacement has nothing to change.
                Double amount = Double.parseDouble(edt_amount.getText().toString().replace(',', '.'));
                if (edt_amount.getText().toString().trim().isEmpty()) {
                    textInputLayoutAmount.setError(context.getString(R.string.string_enter_amount));
                    return false;
                } else if (Integer.valueOf(OrderSession.getInstance().getProductValue(productId, type)) > amount.intValue()) {
                    // The comparison uses the integer part of the entered amount.
                    textInputLayoutAmount.setError(context.getString(R.string.string_amount_condition_error));
                    return false;
                }
                textInputLayoutAmount.setErrorEnabled(false);
                return true;
            }
            return false;
        }

        @OnClick(R.id.btn_cancel)
        public void cancel() {
            unbinder.unbind();
            UiUtils.hideKeyboard(((MenuActivity) context));
            currentDialog.dismiss();
        }
    }

    /**
     * Change form with old, new and confirmation fields; sendPassword validates them in order and
     * submitChange posts the change with the old password.
     */
    public class PasswordChangeView {

        @BindView(R.id.edit_password)
        EditText passwordChange;

        @BindView(R.id.edit_password_auth)
        EditText passwordChangeAuth;


        @BindView(R.id.edt_password_old)
        EditText passwordOld;

        Context context;
        /**
         * Set by each validator; validateAuthPassword sets it to true just before
         * validatePasswordMatch, so each click recomputes it.
         */
        private boolean valid = false;
        private HashMap<String, Object> params;

        public PasswordChangeView(Context context) {
            params = new HashMap<>();
            this.context = context;
        }

        /**
         * Checks run in a fixed order, old, new, confirmation, match, and the first failing length
         * check stops the click. Only when valid is still true after the match check is the
         * request sent.
         */
        @OnClick(R.id.btn_send_password)
        public void sendPassword(View view) {
            UiUtils.disableClickTemporarily(view);
            if (!validateOldPassword()) {
                return;
            }

            if (!validateNewPassword()) {
                return;
            }

            if (!validateAuthPassword()) {
                return;
            }

            if (!validatePasswordMatch()) {
                return;
            }

            // valid is true here only when the new and confirmation texts are equal after
            // trimming.
            if (valid) {
                submitChange();
            }
        }

        /**
         * params is created once per view and its keys are overwritten on each call, so a retry
         * after re-login sends the renewed session id.
         */
        private void submitChange() {
            params.put("action", "changePassword");
            params.put("sessionId", AppState.getInstance().getMainUser().getSessionId());
            // Submit runs only when the confirmation equals the new password after trimming, so
            // this sends the new password.
            params.put("password", passwordAuthEditText.getText().toString().trim());
            params.put("oldPassword", passwordOld.getText().toString().trim());
            ApiClientHolder.initWithBody(params, activity);
            ApiClientHolder.getInstance().getService().changePassword(new RequestCallback<YBPApi>() {
                @Override
                public void onFailure(Throwable t) {
                    // The password dialog stays open for another try, so its own binding is kept.
                    AlertHelper alertHelper = new AlertHelper();
                    alertHelper.showInfoDialog(activity, activity.getString(R.string.error), activity.getString(R.string.network_error_message));
                }

                @Override
                public void onError(String errorMessage) {
                    AlertHelper alertHelper = new AlertHelper();
                    alertHelper.showInfoDialog(activity, activity.getString(R.string.error), activity.getString(R.string.unexpected_error_string));
                }

                @Override
                public void onSuccess(YBPApi response) {
                    if (response.getCode() == 401) {
                        ((MenuActivity) context).login(null, null, true, false, new ReauthCallback() {
                            @Override
                            public void onDone() {
                                submitChange();
                            }
                        });
                    } else {
                        if (response.getFailure() == null) {

                            // Stores the new password under the plain key password in Hawk.
                            Hawk.put("password", passwordAuthEditText.getText().toString().trim());
                            UiUtils.hideKeyboard(((MenuActivity) context));
                            // The dialog closes only on success; on errors it stays open for
                            // another try.
                            passwordDialog.dismiss();
                            unbinder.unbind();
                            UiUtils.showToast(activity, context.getString(R.string.string_password_changed_successful));

                        } else {
                            AlertHelper alertHelper = new AlertHelper();
                            alertHelper.showInfoDialog(activity, activity.getString(R.string.error), response.getFailure());
                        }
                    }
                }
            });
        }

        private void focusView(View view) {
            if (view.requestFocus()) {
                ((MenuActivity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }

        /**
         * The trimmed length must be 6 to 15: five characters fail, fifteen pass, sixteen fail.
         */
        private boolean validateNewPassword() {
            int passwordLenght = passwordChange.getText().toString().trim().length();
            if (passwordLenght < 6 || passwordLenght > 15) {
                passwordLayout.setError(context.getString(R.string.password_error_message));
                focusView(passwordChange);
                valid = false;
                return false;
            } else {
                passwordLayout.setErrorEnabled(false);
                valid = true;
            }
            return true;
        }

        // a mismatch only clears the valid flag, so the caller goes on and skips the request
        private boolean validatePasswordMatch() {

            if (!passwordChangeAuth.getText().toString().trim().equals(passwordChange.getText().toString().trim())) {
                passwordLayout.setError(context.getString(R.string.string_password_matches_error));
                focusView(passwordChange);

                passwordAuthLayout.setError(context.getString(R.string.string_password_matches_error));
                focusView(passwordChangeAuth);

                valid = false;
            }
            return true;
        }

        /**
         * Same 6 to 15 rule for the confirmation field, with the error shown on
         * passwordAuthLayout.
         */
        private boolean validateAuthPassword() {
            int passwordAuthLenght = passwordChangeAuth.getText().toString().trim().length();
            if (passwordAuthLenght < 6 || passwordAuthLenght > 15) {
                passwordAuthLayout.setError(context.getString(R.string.password_error_message));
                focusView(passwordChangeAuth);
                valid = false;
                return false;
            } else {
                passwordAuthLayout.setErrorEnabled(false);
                valid = true;
            }
            return true;
        }

        /**
         * Same 6 to 15 rule for the old password, checked first; its error goes to
         * oldPasswordLayout.
         */
        private boolean validateOldPassword() {
            int oldPasswordLength = passwordOld.getText().toString().trim().length();
            if (oldPasswordLength < 6 || oldPasswordLength > 15) {
                oldPasswordLayout.setError(context.getString(R.string.password_error_message));
                focusView(passwordOld);
                valid = false;
                return false;
            } else {
                oldPasswordLayout.setErrorEnabled(false);
                valid = true;
            }
            return true;
        }
    }

    // accepts digits, a comma and the locale's decimal separator
    public class DecimalKeyListener extends DigitsKeyListener {
        /**
         * Built once per listener from the default locale. When that separator is a dot, the dot
         * can be typed, but the amount filters still refuse it, since their pattern only allows a
         * comma.
         */
        private final char[] acceptedChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ',', new DecimalFormatSymbols().getDecimalSeparator()};

        @Override
        protected char[] getAcceptedChars() {
            return acceptedChars;
        }
        /**
         * Reports a phone input type, so the phone keypad opens while the accepted characters
         * still come from acceptedChars.
         */
        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_PHONE;
        }
    }
}
