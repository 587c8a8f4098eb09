/*
 * Binds AccountFragment's nine view fields and attaches click handlers to three of them: the
 * customer name and the select icon call openSelectCustomerDialog, and the clear icon calls
 * clearSelectedCustomer. The three clickable views are kept in fields so that unbind can remove
 * their listeners. unbind nulls every field and every listener, and a second call throws.
 */
package tr.com.ixtenia.ybpb2b.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class AccountFragment_ViewBinding implements Unbinder {
  private AccountFragment target;

  /**
   * Kept only so unbind can remove the listener that was attached in the constructor.
   */
  private View selectedCustomerNameView;

  private View selectCustomerView;

  private View clearCustomerView;

  /**
   * Views that are only fields use findRequiredViewAsType; views that also have a click handler
   * are found first, then cast, so one lookup serves both roles.
   */
  public AccountFragment_ViewBinding(final AccountFragment target, View source) {
    this.target = target;

    View view;
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_firmName = Utils.findRequiredViewAsType(source, R.id.txt_firmName, "field 'txt_firmName'", TextView.class);
    target.txt_firmAddress = Utils.findRequiredViewAsType(source, R.id.txt_firmAddress, "field 'txt_firmAddress'", TextView.class);
    target.txt_phone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txt_phone'", TextView.class);
    target.txt_email = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'txt_email'", TextView.class);
    // The error description names both the field and the method, so a missing id reports what
    // depended on it.
    view = Utils.findRequiredView(source, R.id.txt_selected_customer_name, "field 'txt_selected_customer_name' and method 'openSelectCustomerDialog'");
    target.txt_selected_customer_name = Utils.castView(view, R.id.txt_selected_customer_name, "field 'txt_selected_customer_name'", TextView.class);
    selectedCustomerNameView = view;
    // Butterknife's debouncing listener ignores rapid repeat clicks, so a double tap does not open
    // two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSelectCustomerDialog();
      }
    });
    target.select_customer_layout = Utils.findRequiredViewAsType(source, R.id.select_customer_layout, "field 'select_customer_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_select_customer, "field 'iv_select_customer' and method 'openSelectCustomerDialog'");
    target.iv_select_customer = Utils.castView(view, R.id.iv_select_customer, "field 'iv_select_customer'", ImageView.class);
    selectCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSelectCustomerDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_customer, "field 'iv_clear_customer' and method 'clearSelectedCustomer'");
    target.iv_clear_customer = Utils.castView(view, R.id.iv_clear_customer, "field 'iv_clear_customer'", ImageView.class);
    clearCustomerView = view;
    // The clear handler runs clearSelectedCustomer, which changes shared AppState and starts a
    // re-login, so debouncing keeps a double tap from doing that twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSelectedCustomer();
      }
    });
  }

  @Override
  public void unbind() {
    AccountFragment target = this.target;
    // Nulling target first makes any later unbind fail fast instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_name = null;
    target.txt_firmName = null;
    target.txt_firmAddress = null;
    target.txt_phone = null;
    target.txt_email = null;
    target.txt_selected_customer_name = null;
    target.select_customer_layout = null;
    target.iv_select_customer = null;
    target.iv_clear_customer = null;

    // Removing the listeners releases the anonymous handlers, which hold a reference to the
    // fragment.
    selectedCustomerNameView.setOnClickListener(null);
    selectedCustomerNameView = null;
    selectCustomerView.setOnClickListener(null);
    selectCustomerView = null;
    clearCustomerView.setOnClickListener(null);
    clearCustomerView = null;
  }
}
