/*
 * Binds ProductComboPagerFragment's tab strip, add-to-cart card and button from an inflated view,
 * and routes button clicks to the fragment's submit method. The constructor throws when a required
 * view is missing or has the wrong type. unbind clears the fields and the listener, and it may run
 * only once.
 */
package tr.com.ixtenia.ybpb2b.ui.product;

import android.view.View;
import android.widget.Button;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import tr.com.ixtenia.ybpb2b.R;

public class ProductComboPagerFragment_ViewBinding implements Unbinder {
  private ProductComboPagerFragment target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View viewAddToCart;

  public ProductComboPagerFragment_ViewBinding(final ProductComboPagerFragment target,
      View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.cv_add_to_cart = Utils.findRequiredViewAsType(source, R.id.cv_add_to_cart_button, "field 'cv_add_to_cart'", CardView.class);
    // Looked up as a plain View first, because it serves both as the button field and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.btn_add_to_cart, "field 'btn_add_to_cart' and method 'submit'");
    target.btn_add_to_cart = Utils.castView(view, R.id.btn_add_to_cart, "field 'btn_add_to_cart'", Button.class);
    viewAddToCart = view;
    // Debounced listener, so taps arriving together reach submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit(v);
      }
    });
  }

  @Override
  public void unbind() {
    ProductComboPagerFragment target = this.target;
    // A second unbind throws here, so each binding must be paired with exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.cv_add_to_cart = null;
    target.btn_add_to_cart = null;

    viewAddToCart.setOnClickListener(null);
    viewAddToCart = null;
  }
}
