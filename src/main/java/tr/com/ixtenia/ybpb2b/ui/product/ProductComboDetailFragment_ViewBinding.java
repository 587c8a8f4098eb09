/*
 * Fills the eight view fields of a ProductComboDetailFragment from an inflated layout and later
 * clears them. The constructor looks up each view by id under source and casts it to the field's
 * type. A lookup throws an exception naming the field if its id is missing or the view has a
 * different type. No listeners are installed, so unbind only has fields to null.
 */
package tr.com.ixtenia.ybpb2b.ui.product;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;

import tr.com.ixtenia.ybpb2b.R;

/**
 * Binding for ProductComboDetailFragment. unbind() clears the bound fields once; a second call
 * throws.
 */
public class ProductComboDetailFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses its null value to detect a repeated
     * call.
     */
    private ProductComboDetailFragment target;

    public ProductComboDetailFragment_ViewBinding(ProductComboDetailFragment target, View source) {
        this.target = target;

        target.txtProductSale = Utils.findRequiredViewAsType(source, R.id.txt_product_sale, "field 'txtProductSale'", TextView.class);
        target.viewPagerProductphoto = Utils.findRequiredViewAsType(source, R.id.viewPager_productphoto, "field 'viewPagerProductphoto'", ViewPager.class);
        target.viewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.viewPager_indicator, "field 'viewPagerIndicator'", CirclePageIndicator.class);
        target.textProductName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'textProductName'", TextView.class);
        target.textProductPrice = Utils.findRequiredViewAsType(source, R.id.txt_product_price, "field 'textProductPrice'", TextView.class);
        target.textProductCode = Utils.findRequiredViewAsType(source, R.id.txt_product_code, "field 'textProductCode'", TextView.class);
        target.textProductDescription = Utils.findRequiredViewAsType(source, R.id.txt_productsummary, "field 'textProductDescription'", TextView.class);
        target.wrapperComment = Utils.findRequiredViewAsType(source, R.id.comment_wrapper, "field 'wrapperComment'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ProductComboDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding counts as released from here even if a later
        // line fails.
        this.target = null;

        // After this the fragment keeps no references to these views, so its code must not read
        // them until a new binding runs.
        target.txtProductSale = null;
        target.viewPagerProductphoto = null;
        target.viewPagerIndicator = null;
        target.textProductName = null;
        target.textProductPrice = null;
        target.textProductCode = null;
        target.textProductDescription = null;
        target.wrapperComment = null;
    }
}
