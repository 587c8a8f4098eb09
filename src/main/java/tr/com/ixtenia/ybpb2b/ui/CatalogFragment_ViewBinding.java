/*
 * Binds CatalogFragment's search field, catalog list, catalog spinner, progress bar, back image,
 * two selection texts and error wrapper into its fields. It routes taps on the spinner arrow, the
 * close button and the PDF download button to openSpinner, close and donwloadPdf. Those three
 * tapped views are kept only here, so that unbind, which is allowed once, can remove their
 * listeners after clearing every field.
 */
package tr.com.ixtenia.ybpb2b.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class CatalogFragment_ViewBinding implements Unbinder {
  private CatalogFragment target;

  private View imgDownSpinnerView;

  private View btnCloseView;

  private View btnDownloadPdfView;

  @UiThread
  public CatalogFragment_ViewBinding(final CatalogFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id and names the field in the message, so a
    // missing view fails when the view is bound rather than on later use.
    target.edt_material_search = Utils.findRequiredViewAsType(source, R.id.edt_material_search, "field 'edt_material_search'", EditText.class);
    target.recycle_catalog_items = Utils.findRequiredViewAsType(source, R.id.recycle_catalog_items, "field 'recycle_catalog_items'", RecyclerView.class);
    // openSpinner is bound to the arrow only: an AdapterView throws on setOnClickListener, and a
    // tap on the spinner itself opens it anyway.
    target.spinnerCatalogId = Utils.findRequiredViewAsType(source, R.id.spinnerCatalogId, "field 'spinnerCatalogId'", AppCompatSpinner.class);
    target.pb_catalog = Utils.findRequiredViewAsType(source, R.id.pb_catalog, "field 'pb_catalog'", ProgressBar.class);
    // btn_back is only stored; no click listener is set on it here.
    target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", ImageView.class);
    target.txt_selected_hierarchy = Utils.findRequiredViewAsType(source, R.id.txt_selected_hierarchy, "field 'txt_selected_hierarchy'", TextView.class);
    target.txt_selected_catalog = Utils.findRequiredViewAsType(source, R.id.txt_selected_catalog, "field 'txt_selected_catalog'", TextView.class);
    target.error_wrapper = Utils.findRequiredViewAsType(source, R.id.error_wrapper, "field 'error_wrapper'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_down_spinner, "method 'openSpinner'");
    imgDownSpinnerView = view;
    // The debouncing listener drops further taps until the main thread has handled the first, so
    // rapid taps do not open the spinner twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSpinner();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'close'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_download_pdf, "method 'donwloadPdf'");
    btnDownloadPdfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.donwloadPdf();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CatalogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw above instead of nulling the fields twice.
    this.target = null;

    target.edt_material_search = null;
    target.recycle_catalog_items = null;
    target.spinnerCatalogId = null;
    target.pb_catalog = null;
    target.btn_back = null;
    target.txt_selected_hierarchy = null;
    target.txt_selected_catalog = null;
    target.error_wrapper = null;

    // Detaching the listeners removes the views' references to the anonymous classes, which hold
    // the fragment.
    imgDownSpinnerView.setOnClickListener(null);
    imgDownSpinnerView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnDownloadPdfView.setOnClickListener(null);
    btnDownloadPdfView = null;
  }
}
