/*
 * Binds the loading dialog's WebView to its holder and clears it in unbind; there are no click
 * handlers, so no views are kept here.
 */
package tr.com.ixtenia.ybpb2b.helper;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class AlertHelper$LoadingAnimView_ViewBinding implements Unbinder {
  private AlertHelper.LoadingAnimView target;

  public AlertHelper$LoadingAnimView_ViewBinding(AlertHelper.LoadingAnimView target, View source) {
    this.target = target;

    target.loadingGif = Utils.findRequiredViewAsType(source, R.id.loading_gif, "field 'loadingGif'", WebView.class);
  }

  @Override
  public void unbind() {
    AlertHelper.LoadingAnimView target = this.target;
    // unbind works only once, because target is cleared right after this check and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingGif = null;
  }
}
