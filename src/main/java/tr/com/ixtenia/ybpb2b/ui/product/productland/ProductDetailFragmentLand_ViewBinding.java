/*
 * Connects ProductDetailFragmentLand to its inflated layout: the constructor finds each required
 * view by id, assigns it to the matching fragment field, and attaches click listeners that call
 * makeComment and submit. unbind clears those fields and listeners, and may run only once per
 * binding.
 */
package tr.com.ixtenia.ybpb2b.ui.product.productland;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;

import tr.com.ixtenia.ybpb2b.R;

public class ProductDetailFragmentLand_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the binding as already cleared.
   */
  private ProductDetailFragmentLand target;

  /**
   * Kept so unbind can detach the click listener from the comment wrapper.
   */
  private View viewCommentWrapper;

  private View viewAddToCart;

  public ProductDetailFragmentLand_ViewBinding(final ProductDetailFragmentLand target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the id is absent from the layout or the view has
    // another type.
    target.viewPagerDetailPhoto = Utils.findRequiredViewAsType(source, R.id.viewPager_detail_photo, "field 'viewPagerDetailPhoto'", ViewPager.class);
    target.viewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.viewPager_detail_indicator, "field 'viewPagerIndicator'", CirclePageIndicator.class);
    target.textProductName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'textProductName'", TextView.class);
    target.textProductCode = Utils.findRequiredViewAsType(source, R.id.txt_product_code, "field 'textProductCode'", TextView.class);
    target.textProductPrice = Utils.findRequiredViewAsType(source, R.id.txt_product_price, "field 'textProductPrice'", TextView.class);
    target.textProductDescription = Utils.findRequiredViewAsType(source, R.id.txt_product_description, "field 'textProductDescription'", TextView.class);
    target.txtProductSale = Utils.findRequiredViewAsType(source, R.id.txt_product_sale, "field 'txtProductSale'", TextView.class);
    target.rel_special_price = Utils.findRequiredViewAsType(source, R.id.rel_special_price, "field 'rel_special_price'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_product_technical, "field 'recyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click handler, so the same view object gets the
    // listener.
    view = Utils.findRequiredView(source, R.id.comment_wrapper, "field 'wrapperComment' and method 'makeComment'");
    target.wrapperComment = Utils.castView(view, R.id.comment_wrapper, "field 'wrapperComment'", RelativeLayout.class);
    viewCommentWrapper = view;
    // The debouncing listener suppresses rapid repeated clicks before makeComment is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.makeComment(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_to_cart, "field 'buttonSelect' and method 'submit'");
    target.buttonSelect = Utils.castView(view, R.id.btn_add_to_cart, "field 'buttonSelect'", Button.class);
    viewAddToCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submit(clicked);
      }
    });
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cv_add_to_cart_button, "field 'cardView'", CardView.class);
    target.card_description = Utils.findRequiredViewAsType(source, R.id.card_description, "field 'card_description'", CardView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ProductDetailFragmentLand target = this.target;
    // A second unbind call throws instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPagerDetailPhoto = null;
    target.viewPagerIndicator = null;
    target.textProductName = null;
    target.textProductCode = null;
    target.textProductPrice = null;
    target.textProductDescription = null;
    target.txtProductSale = null;
    target.rel_special_price = null;
    target.recyclerView = null;
    target.wrapperComment = null;
    target.buttonSelect = null;
    target.cardView = null;
    target.card_description = null;
    target.progressBar = null;

    // Removing the listeners drops the views' references to the fragment through the anonymous
    // classes.
    viewCommentWrapper.setOnClickListener(null);
    viewCommentWrapper = null;
    viewAddToCart.setOnClickListener(null);
    viewAddToCart = null;
  }
}
