/*
 * ButterKnife binder for AboutFragment. The constructor finds txt_version in the inflated view and
 * assigns it, failing if the view is missing or of another type. unbind nulls both the field and
 * the target, so a second call throws.
 */
package tr.com.ixtenia.ybpb2b.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    target.textVersion = Utils.findRequiredViewAsType(source, R.id.txt_version, "field 'textVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textVersion = null;
  }
}
