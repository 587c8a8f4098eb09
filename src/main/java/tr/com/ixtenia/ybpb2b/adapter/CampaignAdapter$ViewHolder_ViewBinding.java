/*
 * Binds the four views of a campaign row to the fields of CampaignAdapter.ViewHolder by looking
 * each one up by id in the row view, and nulls those fields again on unbind. The constructor fills
 * the fields; unbind may then be called once, since it clears target first and a second call
 * throws.
 */
package tr.com.ixtenia.ybpb2b.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class CampaignAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CampaignAdapter.ViewHolder target;

  public CampaignAdapter$ViewHolder_ViewBinding(CampaignAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing from the row or the view
    // has another type, so a layout change fails when the row is first bound.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img_product, "field 'imageView'", ImageView.class);
    target.textProductName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'textProductName'", TextView.class);
    target.textProductCode = Utils.findRequiredViewAsType(source, R.id.txt_product_code, "field 'textProductCode'", TextView.class);
    target.textPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'textPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    CampaignAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textProductName = null;
    target.textProductCode = null;
    target.textPrice = null;
  }
}
