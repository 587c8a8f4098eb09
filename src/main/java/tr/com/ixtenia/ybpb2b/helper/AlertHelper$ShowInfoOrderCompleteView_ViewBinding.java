/*
 * Binds the header and info texts of a ShowInfoOrderCompleteView and makes a tap on the cancel
 * button call its cancel method. unbind clears the texts and that listener, and it is allowed only
 * once.
 */
package tr.com.ixtenia.ybpb2b.helper;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class AlertHelper$ShowInfoOrderCompleteView_ViewBinding implements Unbinder {
  private AlertHelper.ShowInfoOrderCompleteView target;

  private View btnCancelView;

  public AlertHelper$ShowInfoOrderCompleteView_ViewBinding(final AlertHelper.ShowInfoOrderCompleteView target, View source) {
    this.target = target;

    View view;
    target.txt_header = Utils.findRequiredViewAsType(source, R.id.txt_header, "field 'txt_header'", TextView.class);
    target.txt_info = Utils.findRequiredViewAsType(source, R.id.txt_info, "field 'txt_info'", TextView.class);
    // The cancel button is not kept on the target; only this binding holds it, so unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    AlertHelper.ShowInfoOrderCompleteView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.txt_header = null;
    target.txt_info = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
