/*
 * Binds SelectCustomerFragment's views through ButterKnife and wires the back button to close().
 * The constructor finds each required view by id and casts it. unbind nulls those fields and
 * removes the click listener.
 */
package tr.com.ixtenia.ybpb2b.ui.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class SelectCustomerFragment_ViewBinding implements Unbinder {
  private SelectCustomerFragment target;

  private View backButtonView;

  public SelectCustomerFragment_ViewBinding(final SelectCustomerFragment target, View source) {
    this.target = target;

    View view;
    // The back button is both stored in a field and used as a click target, so it is looked up
    // once and then cast, and the quoted text names both uses in the lookup error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'close'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", ImageView.class);
    // The button is kept in a separate field so that unbind can remove its listener after the
    // target's fields have been cleared.
    backButtonView = view;
    // DebouncingOnClickListener ignores repeated clicks arriving in quick succession, so a double
    // tap calls close only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.edt_customer_search = Utils.findRequiredViewAsType(source, R.id.edt_customer_search, "field 'edt_customer_search'", EditText.class);
    target.recycle_customer = Utils.findRequiredViewAsType(source, R.id.recycle_customer, "field 'recycle_customer'", RecyclerView.class);
    target.pb_customer = Utils.findRequiredViewAsType(source, R.id.pb_customer, "field 'pb_customer'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SelectCustomerFragment target = this.target;
    // A second unbind call throws, because the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_back = null;
    target.edt_customer_search = null;
    target.recycle_customer = null;
    target.pb_customer = null;

    // Removing the listener breaks the link from the view back to the fragment, so the view no
    // longer refers to it after unbinding.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
