/*
 * Binds a comment dialog to its holder: the text field and its layout are assigned, the send
 * button calls add with the tapped view, and cancel calls cancel; unbind reverses this once.
 */
package tr.com.ixtenia.ybpb2b.helper;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import tr.com.ixtenia.ybpb2b.R;

public class AlertHelper$MakeCommentView_ViewBinding implements Unbinder {
  private AlertHelper.MakeCommentView target;

  private View btnSendView;

  private View btnCancelView;

  public AlertHelper$MakeCommentView_ViewBinding(final AlertHelper.MakeCommentView target, View source) {
    this.target = target;

    View view;
    // The comment field is looked up under R.id.edt_amount, while its layout uses
    // input_layout_message, so the layout must define both ids.
    target.edt_comment = Utils.findRequiredViewAsType(source, R.id.edt_amount, "field 'edt_comment'", EditText.class);
    target.textInputLayoutComment = Utils.findRequiredViewAsType(source, R.id.input_layout_message, "field 'textInputLayoutComment'", TextInputLayout.class);
    // The send button calls add, not a method named send.
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'add'");
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.add(v);
      }
    });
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
    AlertHelper.MakeCommentView target = this.target;
    // Throws on a second call, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_comment = null;
    target.textInputLayoutComment = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // holder.
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
