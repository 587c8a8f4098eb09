/*
 * Binds a two-button info dialog to its holder: the header and info texts and the OK button are
 * assigned, and OK and cancel taps go to confirm and cancel, each given the tapped view; unbind
 * clears all of it once.
 */
package tr.com.ixtenia.ybpb2b.helper;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class AlertHelper$InfoTwoButtons_ViewBinding implements Unbinder {
  private AlertHelper.InfoTwoButtons target;

  private View btnOkView;

  private View btnCancelView;

  public AlertHelper$InfoTwoButtons_ViewBinding(final AlertHelper.InfoTwoButtons target, View source) {
    this.target = target;

    View view;
    target.txt_header = Utils.findRequiredViewAsType(source, R.id.txt_header, "field 'txt_header'", TextView.class);
    target.txt_info = Utils.findRequiredViewAsType(source, R.id.txt_info, "field 'txt_info'", TextView.class);
    // One lookup serves both the field and the click, so the description names both uses.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'confirm'");
    // castView throws if the view under btn_ok is not a Button.
    target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel(v);
      }
    });
  }

  @Override
  public void unbind() {
    AlertHelper.InfoTwoButtons target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_header = null;
    target.txt_info = null;
    // Only btn_ok is a holder field; the cancel button is reached only through btnCancelView.
    target.btn_ok = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
