/*
 * Connects AbstractAccountFragment's four @BindView fields to the views inside the inflated
 * layout, and clears them again on unbind.
 */
package tr.com.ixtenia.ybpb2b.ui.profile;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class AbstractAccountFragment_ViewBinding implements Unbinder {
  private AbstractAccountFragment target;

  public AbstractAccountFragment_ViewBinding(AbstractAccountFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing from the layout
    // or the view is not of the given type.
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.exp_abstract_account, "field 'expandableListView'", ExpandableListView.class);
    target.emptyImageHolder = Utils.findRequiredViewAsType(source, R.id.img_empty, "field 'emptyImageHolder'", ImageView.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'errorText'", TextView.class);
    target.errorWrapper = Utils.findRequiredViewAsType(source, R.id.error_wrapper, "field 'errorWrapper'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AbstractAccountFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;
    target.emptyImageHolder = null;
    target.errorText = null;
    target.errorWrapper = null;
  }
}
