/*
 * Connects a campaign row's image, name and code views to the holder's fields and clears them on
 * unbind. Each lookup is required, so a missing id or a wrong widget type fails at construction.
 * Unbinding twice throws IllegalStateException.
 */
package tr.com.ixtenia.ybpb2b.adapter.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class ProductCampaignAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ProductCampaignAdapter.MyViewHolder target;

  public ProductCampaignAdapter$MyViewHolder_ViewBinding(ProductCampaignAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.img_product, "field 'imageView'", ImageView.class);
    target.textProductName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'textProductName'", TextView.class);
    target.textProductCode = Utils.findRequiredViewAsType(source, R.id.txt_product_code, "field 'textProductCode'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductCampaignAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any later unbind hit the check above.
    this.target = null;

    target.imageView = null;
    target.textProductName = null;
    target.textProductCode = null;
  }
}
