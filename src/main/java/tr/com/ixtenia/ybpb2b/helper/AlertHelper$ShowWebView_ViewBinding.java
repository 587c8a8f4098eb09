/*
 * Connects a ShowWebView to its layout. The header text and the terms web view become fields of
 * the target, while the approve and reject buttons are kept only here and forward taps to accept
 * and decline. unbind clears the two fields, removes both listeners and throws if called again.
 */
package tr.com.ixtenia.ybpb2b.helper;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class AlertHelper$ShowWebView_ViewBinding implements Unbinder {
  private AlertHelper.ShowWebView target;

  private View btnApproveView;

  private View btnRejectView;

  public AlertHelper$ShowWebView_ViewBinding(final AlertHelper.ShowWebView target, View source) {
    this.target = target;

    View view;
    target.txt_header = Utils.findRequiredViewAsType(source, R.id.txt_header, "field 'txt_header'", TextView.class);
    target.webView_terms = Utils.findRequiredViewAsType(source, R.id.webView_terms, "field 'webView_terms'", WebView.class);
    // Neither button is stored on the target, so these two fields are the only references unbind
    // can use to detach their listeners.
    view = Utils.findRequiredView(source, R.id.btn_approve, "method 'accept'");
    btnApproveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.accept(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reject, "method 'decline'");
    btnRejectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.decline(v);
      }
    });
  }

  @Override
  public void unbind() {
    AlertHelper.ShowWebView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_header = null;
    // Nulling webView_terms drops only the target's reference; the web view itself is left as it
    // is.
    target.webView_terms = null;

    btnApproveView.setOnClickListener(null);
    btnApproveView = null;
    btnRejectView.setOnClickListener(null);
    btnRejectView = null;
  }
}
