/*
 * Connects the combo fragment's view fields to the views with matching ids in the inflated layout,
 * and routes add-to-cart taps to submit. The constructor does all lookups at once, and each
 * required lookup fails if its id is missing or the view has another type. unbind nulls every
 * bound field, removes the click listener and drops the target. A second call to unbind throws.
 */
package tr.com.ixtenia.ybpb2b.ui.product.productland;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class ComboDetailFragmentLand_ViewBinding implements Unbinder {
    private ComboDetailFragmentLand target;

    /**
     * Kept so unbind can remove the listener from the same view it was set on.
     */
    private View viewAddToCart;

    public ComboDetailFragmentLand_ViewBinding(final ComboDetailFragmentLand target, View source) {
        this.target = target;

        View view;
        target.textProductName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'textProductName'", TextView.class);
        target.textProductCode = Utils.findRequiredViewAsType(source, R.id.txt_product_code, "field 'textProductCode'", TextView.class);
        target.textProductPrice = Utils.findRequiredViewAsType(source, R.id.txt_product_price, "field 'textProductPrice'", TextView.class);
        target.txtProductSale = Utils.findRequiredViewAsType(source, R.id.txt_product_sale, "field 'txtProductSale'", TextView.class);
        target.txt_header_focproduct = Utils.findRequiredViewAsType(source, R.id.txt_header_focproduct, "field 'txt_header_focproduct'", TextView.class);
        target.recycl_condition = Utils.findRequiredViewAsType(source, R.id.recycle_condition, "field 'recycl_condition'", RecyclerView.class);
        target.recycl_focProduct = Utils.findRequiredViewAsType(source, R.id.recycle_foc_product, "field 'recycl_focProduct'", RecyclerView.class);
        target.recycl_paidProduct = Utils.findRequiredViewAsType(source, R.id.recycle_paid_product, "field 'recycl_paidProduct'", RecyclerView.class);
        target.cv_add_to_cart = Utils.findRequiredViewAsType(source, R.id.cv_add_to_cart_button, "field 'cv_add_to_cart'", CardView.class);
        // One lookup serves both the button field and the click listener; the error text names
        // both users of the id.
        view = Utils.findRequiredView(source, R.id.btn_add_to_cart, "field 'btn_add_to_cart' and method 'submit'");
        target.btn_add_to_cart = Utils.castView(view, R.id.btn_add_to_cart, "field 'btn_add_to_cart'", Button.class);
        viewAddToCart = view;
        // A DebouncingOnClickListener ignores a rapid repeated tap before calling submit.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.submit(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ComboDetailFragmentLand target = this.target;
        // A null target means unbind already ran, so a second call fails rather than clearing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textProductName = null;
        target.textProductCode = null;
        target.textProductPrice = null;
        target.txtProductSale = null;
        target.txt_header_focproduct = null;
        target.recycl_condition = null;
        target.recycl_focProduct = null;
        target.recycl_paidProduct = null;
        target.cv_add_to_cart = null;
        target.btn_add_to_cart = null;

        viewAddToCart.setOnClickListener(null);
        viewAddToCart = null;
    }
}
