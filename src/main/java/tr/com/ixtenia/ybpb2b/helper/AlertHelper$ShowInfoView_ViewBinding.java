/*
 * Binds the header and info texts of a ShowInfoView and sends cancel-button taps, with the tapped
 * view, to its cancel method. unbind reverses this once and throws on a repeat call.
 */
package tr.com.ixtenia.ybpb2b.helper;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class AlertHelper$ShowInfoView_ViewBinding implements Unbinder {
  private AlertHelper.ShowInfoView target;

  private View btnCancelView;

  public AlertHelper$ShowInfoView_ViewBinding(final AlertHelper.ShowInfoView target, View source) {
    this.target = target;

    View view;
    target.txt_header = Utils.findRequiredViewAsType(source, R.id.txt_header, "field 'txt_header'", TextView.class);
    target.txt_info = Utils.findRequiredViewAsType(source, R.id.txt_info, "field 'txt_info'", TextView.class);
    // Only the listener uses the cancel button, so the binding keeps the view itself for unbind to
    // detach later.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v hands the cancel button itself to the handler.
        target.cancel(v);
      }
    });
  }

  @Override
  public void unbind() {
    AlertHelper.ShowInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing fields makes a second unbind throw at the check above.
    this.target = null;

    target.txt_header = null;
    target.txt_info = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
