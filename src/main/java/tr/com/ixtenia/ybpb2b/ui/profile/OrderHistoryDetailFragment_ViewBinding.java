/*
 * Connects an OrderHistoryDetailFragment to its inflated layout by looking up four views by id and
 * assigning them to the fragment's fields. unbind clears them again and fails if called twice. No
 * click listeners are attached here.
 */
package tr.com.ixtenia.ybpb2b.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class OrderHistoryDetailFragment_ViewBinding implements Unbinder {
  private OrderHistoryDetailFragment target;

  @UiThread
  public OrderHistoryDetailFragment_ViewBinding(OrderHistoryDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent or the view has another
    // type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.exp_order_history, "field 'recyclerView'", RecyclerView.class);
    target.emptyImageHolder = Utils.findRequiredViewAsType(source, R.id.img_empty, "field 'emptyImageHolder'", ImageView.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'errorText'", TextView.class);
    target.errorWrapper = Utils.findRequiredViewAsType(source, R.id.error_wrapper, "field 'errorWrapper'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderHistoryDetailFragment target = this.target;
    // target is nulled below, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyImageHolder = null;
    target.errorText = null;
    target.errorWrapper = null;
  }
}
