/*
 * Binds ProductTechnicalDetailFragment's list, definition card and definition text by id, throwing
 * if any is missing or has the wrong type. unbind clears the three fields and refuses a second
 * call.
 */
package tr.com.ixtenia.ybpb2b.ui.product;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class ProductTechnicalDetailFragment_ViewBinding implements Unbinder {
  private ProductTechnicalDetailFragment target;

  public ProductTechnicalDetailFragment_ViewBinding(ProductTechnicalDetailFragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_product_technical, "field 'recyclerView'", RecyclerView.class);
    target.card_definition = Utils.findRequiredViewAsType(source, R.id.card_definition, "field 'card_definition'", CardView.class);
    target.textProductDefinition = Utils.findRequiredViewAsType(source, R.id.txt_productdefinition, "field 'textProductDefinition'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductTechnicalDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first means a repeated unbind hits the check above and throws.
    this.target = null;

    target.recyclerView = null;
    target.card_definition = null;
    target.textProductDefinition = null;
  }
}
