/*
 * Fills the text, image and progress-bar fields of CategoryAdapter.ViewHolder from a category
 * row's views by id and nulls them on unbind. Each lookup throws if the id is absent or the view
 * has the wrong type, and unbind throws on a second call because target is cleared first.
 */
package tr.com.ixtenia.ybpb2b.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class CategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CategoryAdapter.ViewHolder target;

  public CategoryAdapter$ViewHolder_ViewBinding(CategoryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.txt_categoryname, "field 'textView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img_product, "field 'imageView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CategoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.imageView = null;
    target.progressBar = null;
  }
}
