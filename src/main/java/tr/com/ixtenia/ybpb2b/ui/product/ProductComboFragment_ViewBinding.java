/*
 * Looks up the RecyclerView with id recycle_product_technical for ProductComboFragment's
 * recyclerView field, and clears that field in unbind().
 */
package tr.com.ixtenia.ybpb2b.ui.product;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class ProductComboFragment_ViewBinding implements Unbinder {
  private ProductComboFragment target;

  @UiThread
  public ProductComboFragment_ViewBinding(ProductComboFragment target, View source) {
    this.target = target;

    // Throws if the root has no view with this id or if that view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_product_technical, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductComboFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind() finds target null and throws.
    this.target = null;

    target.recyclerView = null;
  }
}
