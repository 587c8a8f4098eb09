/*
 * Connects ProductGeneralDetailFragment to its inflated layout. Each annotated field is looked up
 * by id and checked for type. The add-to-cart button and the comment wrapper get debounced click
 * listeners that call submit and makeComment. The constructor throws if any required view is
 * missing or has another type, so the layout must hold all eleven ids. unbind reverses everything
 * once: it clears the target's fields, detaches both listeners and drops its own references, and a
 * second call throws.
 */
package tr.com.ixtenia.ybpb2b.ui.product;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;

import tr.com.ixtenia.ybpb2b.R;

public class ProductGeneralDetailFragment_ViewBinding implements Unbinder {
  private ProductGeneralDetailFragment target;

  /**
   * Both click views are kept only so that unbind can remove their listeners.
   */
  private View viewAddToCart;

  private View viewComment;

  public ProductGeneralDetailFragment_ViewBinding(final ProductGeneralDetailFragment target,
      View source) {
    this.target = target;

    View view;
    target.txtProductSale = Utils.findRequiredViewAsType(source, R.id.txt_product_sale, "field 'txtProductSale'", TextView.class);
    target.viewPagerProductphoto = Utils.findRequiredViewAsType(source, R.id.viewPager_productphoto, "field 'viewPagerProductphoto'", ViewPager.class);
    target.viewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.viewPager_indicator, "field 'viewPagerIndicator'", CirclePageIndicator.class);
    target.textProductName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'textProductName'", TextView.class);
    target.textProductPrice = Utils.findRequiredViewAsType(source, R.id.txt_product_price, "field 'textProductPrice'", TextView.class);
    target.textProductCode = Utils.findRequiredViewAsType(source, R.id.txt_product_code, "field 'textProductCode'", TextView.class);
    target.rel_special_price = Utils.findRequiredViewAsType(source, R.id.rel_special_price, "field 'rel_special_price'", RelativeLayout.class);
    // Found as a plain View first so it can serve as both the button field and the click source.
    // The description names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.btn_add_to_cart, "field 'buttonSelect' and method 'submit'");
    target.buttonSelect = Utils.castView(view, R.id.btn_add_to_cart, "field 'buttonSelect'", Button.class);
    viewAddToCart = view;
    // Debounced, so taps arriving together reach submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit(v);
      }
    });
    // The wrapper is a RelativeLayout but takes clicks the same way, calling makeComment to open
    // the comment dialog.
    view = Utils.findRequiredView(source, R.id.comment_wrapper, "field 'wrapperComment' and method 'makeComment'");
    target.wrapperComment = Utils.castView(view, R.id.comment_wrapper, "field 'wrapperComment'", RelativeLayout.class);
    viewComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.makeComment(v);
      }
    });
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cv_add_to_cart_button, "field 'cardView'", CardView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ProductGeneralDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as spent, so a repeated call fails at the check
    // above.
    this.target = null;

    target.txtProductSale = null;
    target.viewPagerProductphoto = null;
    target.viewPagerIndicator = null;
    target.textProductName = null;
    target.textProductPrice = null;
    target.textProductCode = null;
    target.rel_special_price = null;
    target.buttonSelect = null;
    target.wrapperComment = null;
    target.cardView = null;
    target.progressBar = null;

    // Listeners are detached after the fields are cleared, so the views stop calling into the
    // fragment.
    viewAddToCart.setOnClickListener(null);
    viewAddToCart = null;
    viewComment.setOnClickListener(null);
    viewComment = null;
  }
}
