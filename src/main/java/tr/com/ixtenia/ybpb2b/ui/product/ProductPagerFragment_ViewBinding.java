/*
 * Binds ProductPagerFragment's pager by id and clears it on unbind, which may run only once.
 */
package tr.com.ixtenia.ybpb2b.ui.product;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class ProductPagerFragment_ViewBinding implements Unbinder {
  private ProductPagerFragment target;

  public ProductPagerFragment_ViewBinding(ProductPagerFragment target, View source) {
    this.target = target;

    // Optional lookup: a layout without this id leaves viewPager null instead of throwing.
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.viewpager_container, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ProductPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw at the check above.
    this.target = null;

    target.viewPager = null;
  }
}
