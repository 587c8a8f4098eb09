/*
 * Connects a catalog row's views to the fields of CatalogRecyclerAdapter.MyViewHolder and routes
 * clicks on the add-to-cart button to the holder's addToCart method. The button view is also kept
 * in its own field so that unbind can detach its click listener after the holder's fields are
 * cleared.
 */
package tr.com.ixtenia.ybpb2b.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class CatalogRecyclerAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private CatalogRecyclerAdapter.MyViewHolder target;

  private View viewAddToCart;

  public CatalogRecyclerAdapter$MyViewHolder_ViewBinding(final CatalogRecyclerAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.productName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'productName'", TextView.class);
    target.ivProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProduct'", ImageView.class);
    // The button is looked up once and then cast, because the same view is both the field value
    // and the click source.
    view = Utils.findRequiredView(source, R.id.btn_add_to_cart, "field 'btnAddToCart' and method 'addToCart'");
    target.btnAddToCart = Utils.castView(view, R.id.btn_add_to_cart, "field 'btnAddToCart'", AppCompatImageButton.class);
    viewAddToCart = view;
    // DebouncingOnClickListener ignores a click that comes right after one it has just handled, so
    // a quick double tap calls addToCart once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addToCart(clickedView);
      }
    });
    target.recycle_product_technical = Utils.findRequiredViewAsType(source, R.id.recycle_product_technical, "field 'recycle_product_technical'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CatalogRecyclerAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productName = null;
    target.ivProduct = null;
    target.btnAddToCart = null;
    target.recycle_product_technical = null;

    // Removing the listener stops a later click from reaching a holder whose fields are now null.
    viewAddToCart.setOnClickListener(null);
    viewAddToCart = null;
  }
}
