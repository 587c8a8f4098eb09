/*
 * Binds the date picker dialog's views to its holder: two TextViews are assigned, and the confirm
 * and change buttons call finish and select; unbind clears the fields and listeners and may run
 * only once.
 */
package tr.com.ixtenia.ybpb2b.helper;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class AlertHelper$DateTimePickerView_ViewBinding implements Unbinder {
  private AlertHelper.DateTimePickerView target;

  private View btnConfirmView;

  private View btnChangeView;

  public AlertHelper$DateTimePickerView_ViewBinding(final AlertHelper.DateTimePickerView target, View source) {
    this.target = target;

    View view;
    // Both lookups throw when the id is missing from source or is not a TextView, so the layout
    // must hold both.
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.txt_info, "field 'infoTextView'", TextView.class);
    target.datePickerHeader = Utils.findRequiredViewAsType(source, R.id.txt_datepicker_header, "field 'datePickerHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'finish'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // finish gets no view, while select below receives the tapped one.
        target.finish();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change, "method 'select'");
    btnChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.select(v);
      }
    });
  }

  @Override
  public void unbind() {
    AlertHelper.DateTimePickerView target = this.target;
    // Clearing target first makes any later unbind throw here rather than touch views that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoTextView = null;
    target.datePickerHeader = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    btnChangeView.setOnClickListener(null);
    btnChangeView = null;
  }
}
