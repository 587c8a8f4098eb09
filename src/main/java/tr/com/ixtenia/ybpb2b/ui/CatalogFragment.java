/*
 * Catalog screen, also usable as a full-screen dialog, that lists a catalog's materials and lets
 * the user switch catalog, search, open an add-product dialog and download the list as a PDF.
 * onCreateView reads an optional hierarchy pair from the arguments and takes the catalog from
 * AppState, falling back to the user's first catalog. It then reuses materials cached in AppState
 * or fetches them through loadMaterials. Every display goes through showMaterials, which filters
 * catalogMaterials in place and rebuilds the adapter, header decoration and search listener.
 * Network callbacks check getActivity() because replies can arrive after the fragment is detached,
 * and a 401 reply starts a re-login followed by a retry.
 */
package tr.com.ixtenia.ybpb2b.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.adapter.CatalogRecyclerAdapter;
import tr.com.ixtenia.ybpb2b.adapter.profile.SelectionListener;
import tr.com.ixtenia.ybpb2b.datawork.CatalogItem;
import tr.com.ixtenia.ybpb2b.datawork.CatalogMaterial;
import tr.com.ixtenia.ybpb2b.datawork.Children;
import tr.com.ixtenia.ybpb2b.datawork.HierarchyItem;
import tr.com.ixtenia.ybpb2b.datawork.ProductItem;
import tr.com.ixtenia.ybpb2b.datawork.Products;
import tr.com.ixtenia.ybpb2b.datawork.YBPApi;
import tr.com.ixtenia.ybpb2b.helper.AlertHelper;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.FragmentViewLogger;
import tr.com.ixtenia.ybpb2b.helper.PermissionHelper;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;
import tr.com.ixtenia.ybpb2b.helper.header.HeaderItemDecoration;
import tr.com.ixtenia.ybpb2b.network.ApiClientHolder;
import tr.com.ixtenia.ybpb2b.network.callback.RequestCallback;
import tr.com.ixtenia.ybpb2b.network.callback.DocumentCallback;
import tr.com.ixtenia.ybpb2b.network.callback.ReauthCallback;

public class CatalogFragment extends BaseFragment {

    @BindView(R.id.edt_material_search)
    EditText edt_material_search;
    @BindView(R.id.recycle_catalog_items)
    RecyclerView recycle_catalog_items;
    @BindView(R.id.spinnerCatalogId)
    AppCompatSpinner spinnerCatalogId;
    @BindView(R.id.pb_catalog)
    ProgressBar pb_catalog;
    @BindView(R.id.btn_back)
    ImageView btn_back;
    @BindView(R.id.txt_selected_hierarchy)
    TextView txt_selected_hierarchy;

    @BindView(R.id.txt_selected_catalog)
    TextView txt_selected_catalog;

    @BindView(R.id.error_wrapper)
    RelativeLayout error_wrapper;

    /**
     * Working list given to the adapter; null until cached or fetched materials arrive, and shrunk
     * in place by filterMaterials, so it is kept as a separate list from the one held in AppState.
     */
    private ArrayList<CatalogMaterial> catalogMaterials = null;
    private CatalogItem selectedCatalog = null;
    /**
     * When both ids are null there is no hierarchy restriction; filterMaterials restricts by
     * hierarchy only when both are set.
     */
    private String firstHierarchyId = null, secondHierarchyId = null;

    public CatalogFragment() {
    }

    /**
     * Keeps the two hierarchy ids in the arguments so they survive recreation; the full-screen
     * style matters only when the fragment is shown as a dialog, which onStart and close test
     * through getDialog().
     */
    public static CatalogFragment newInstance(String firstHierarchyId, String secondHierarchyId) {
        CatalogFragment frag = new CatalogFragment();
        frag.setStyle(DialogFragment.STYLE_NORMAL,R.style.FullScreenDialogStyle);
        Bundle args = new Bundle();
        args.putString("firstHierarchyId", firstHierarchyId);
        args.putString("secondHierarchyId", secondHierarchyId);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_catalog, container, false);
        ButterKnife.bind(this, view);

        Bundle args = getArguments();
        // If arguments exist but the ids do not lead to a known first and second hierarchy, the
        // label keeps its layout visibility; only missing arguments hide it explicitly.
        if (args != null) {
            firstHierarchyId = args.getString("firstHierarchyId", null);
            secondHierarchyId = args.getString("secondHierarchyId", null);

            Map<String, HierarchyItem> hierarchyList = AppState.getInstance().getMainUser().getHierarchyList();
            if(hierarchyList != null) {
                HierarchyItem firstHierarchy = hierarchyList.get(firstHierarchyId);
                if(firstHierarchy != null){
                    // The second id is looked up among the first hierarchy's children, so it only
                    // matches when it belongs under that first hierarchy.
                    Children secondHierarchy = firstHierarchy.getChildren().get(secondHierarchyId);
                    if(secondHierarchy != null){
                        txt_selected_hierarchy.setVisibility(View.VISIBLE);
                        txt_selected_hierarchy.setText(getString(R.string.catalog_hierarchy, firstHierarchy.getDescription(), secondHierarchy.getDescription()));
                    }
                }
            }
        }else {
            txt_selected_hierarchy.setVisibility(View.GONE);
        }

        // May be null when AppState holds no catalog yet; the fallback below covers that case.
        selectedCatalog = AppState.getInstance().getCatalogItem();

        spinnerCatalogId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The spinner also reports the selection set in code; comparing with the current
                // catalog means only a real change relabels and reloads materials.
                if(!selectedCatalog.equals(AppState.getInstance().getMainUser().getCatalogs().get(position))){
                    selectedCatalog = AppState.getInstance().getMainUser().getCatalogs().get(position);
                    txt_selected_catalog.setText(selectedCatalog.getDescription());
                    loadMaterials(selectedCatalog.getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The fallback to the user's first catalog is the only place this class fills the spinner,
        // so when AppState already holds a catalog the spinner gets no adapter here.
        if(selectedCatalog == null && AppState.getInstance().getMainUser() != null && AppState.getInstance().getMainUser().getCatalogs() != null && AppState.getInstance().getMainUser().getCatalogs().size() > 0){
            selectedCatalog = AppState.getInstance().getMainUser().getCatalogs().get(0);
            setupCatalogSpinner();
        }

        // The cache is copied because filterMaterials removes items from catalogMaterials and
        // would otherwise shrink the AppState list.
        if(AppState.getInstance().getMaterials() != null){
            catalogMaterials = new ArrayList<>();
            catalogMaterials.addAll(AppState.getInstance().getMaterials());
        }

        // A missing or empty cache with a known catalog starts a fetch; otherwise the cache is
        // shown, and with no catalog and no cache showMaterials shows the error view.
        if((catalogMaterials == null || catalogMaterials.size() == 0) && selectedCatalog != null){
            loadMaterials(selectedCatalog.getId());
        }else {
            showMaterials();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog window to fill the screen; when the fragment is embedded without a
        // dialog this does nothing.
        if (getDialog() != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setLayout(width, height);
        }
    }

    @OnClick(R.id.btn_close)
    public void close() {
        if (getDialog() != null)
            this.dismiss();
    }

    /**
     * Fetches the materials of catalogId using the session id; a good reply replaces
     * catalogMaterials and the AppState cache and is shown through showMaterials, while any error
     * is shown in an info dialog.
     */
    private void loadMaterials(final String catalogId) {
        RequestCallback<YBPApi> materialsCallback = new RequestCallback<YBPApi>() {
            @Override
            public void onFailure(Throwable throwable) {
                // getString needs an attached fragment, so replies that come after detaching are
                // dropped.
                if(getActivity() == null){
                    return;
                }
                // A TLS handshake failure gets its own secure-connection message; any other
                // throwable gets the generic network message.
                if(throwable instanceof SSLHandshakeException){
                    getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.error_secure_connection_not_found));
                }else {
                    getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.network_error_message));
                }
            }

            @Override
            public void onError(String error) {
                if(getActivity() != null) {
                    getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.unexpected_error_string));
                }
            }

            @Override
            public void onSuccess(YBPApi response) {
                if(getActivity() != null) {
                    // A 401 code starts a login through MenuActivity whose onDone repeats this
                    // same request for the same catalogId.
                    if (response.getCode() == 401) {
                        ((MenuActivity) getActivity()).login(null, null, true, false, new ReauthCallback() {
                            @Override
                            public void onDone() {
                                loadMaterials(catalogId);
                            }
                        });
                    } else {
                        // A failure text from the server is shown exactly as received.
                        if (response.getFailure() != null) {
                            getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), response.getFailure());
                        } else {
                            catalogMaterials = response.getCatalogMaterials();
                            // the app state keeps the whole list; filterMaterials narrows a copy
                            AppState.getInstance().setMaterials(catalogMaterials == null ? null : new ArrayList<>(catalogMaterials));
                            showMaterials();
                        }
                    }
                }
            }
        };
        // The service is set up again with the current activity before each call.
        ApiClientHolder.initService(getActivity());
        ApiClientHolder.getInstance().getService().getCatalogMaterials(AppState.getInstance().getMainUser().getSessionId(), catalogId, materialsCallback);
    }

    /**
     * For each material the product with the same id is looked up. A known product is dropped if
     * its first hierarchy is not in the user's list, or if a pair is set and either id differs;
     * otherwise it is given that hierarchy item and definition. An unknown product is kept unless
     * a pair is set. Example: with pair (A, B), a product under (A, C) is removed; with no pair it
     * stays if A is in the user's list. Nothing happens when the activity, products, hierarchy
     * list or materials are missing.
     */
    private void filterMaterials(){
        if(getActivity() != null) {
            Map<String, HierarchyItem> hierarchyList = AppState.getInstance().getMainUser().getHierarchyList();
            Products products = ((MenuActivity) getActivity()).getProducts();
            if (products != null && hierarchyList != null && catalogMaterials != null) {
                // Removals are collected and applied after the loop, because removing while
                // indexing forward would skip the element after each removed one.
                List<CatalogMaterial> removeList = new ArrayList<>();

                for (int i = 0; i < catalogMaterials.size(); i++) {
                    ProductItem item = products.getProductList().get(catalogMaterials.get(i).getId());
                    if(item != null) {
                        HierarchyItem hierarchyItem = hierarchyList.get(item.getFirstHierarchyId());
                        if (hierarchyItem == null || (firstHierarchyId != null && secondHierarchyId != null && (!item.getFirstHierarchyId().equals(firstHierarchyId) || !item.getSecondHierarchyId().equals(secondHierarchyId)))) {
                            // drop materials outside the user's hierarchy list or the selected hierarchy
                            removeList.add(catalogMaterials.get(i));
                        } else {
                            catalogMaterials.get(i).setHierarchyItem(hierarchyItem);
                            catalogMaterials.get(i).setDefinition(item.getDefinition());
                        }
                    }else{
                        if(firstHierarchyId != null && secondHierarchyId != null) {
                            removeList.add(catalogMaterials.get(i));
                        }
                    }
                }
                for (CatalogMaterial catalogMaterial : removeList) {
                    catalogMaterials.remove(catalogMaterial);
                }
            }
        }
    }

    private void showMaterials() {
        // Clearing the search box first lets the new adapter start unfiltered.
        edt_material_search.setText("");
        filterMaterials();
        recycle_catalog_items.setVisibility(View.VISIBLE);
        pb_catalog.setVisibility(View.GONE);
        // The error view appears when nothing is left after filtering, including a null list.
        if (catalogMaterials == null || catalogMaterials.size() == 0) {
            error_wrapper.setVisibility(View.VISIBLE);
        } else {
            error_wrapper.setVisibility(View.GONE);
        }
        // Tapping a material opens the add-product dialog only for a known product and a non-guest
        // user. The customer condition amounts to getIsCustomer() being true. Action prices for
        // the product's second hierarchy are fetched first.
        final CatalogRecyclerAdapter adapter = new CatalogRecyclerAdapter(getContext(), catalogMaterials, new SelectionListener() {
            @Override
            public void onSelect(Object object) {
                CatalogMaterial selectedItem = (CatalogMaterial) object;
                final ProductItem item = AppState.getInstance().getProducts().getProductList().get(selectedItem.getId());

                if(item != null && !AppState.getInstance().isGuest()) {
                    if (AppState.getInstance().getMainUser().getIsCustomer() || (AppState.getInstance().isCustomerSelectable() && AppState.getInstance().getMainUser().getIsCustomer())) {

                        ApiClientHolder.initService(getActivity());
                        ApiClientHolder.getInstance().getService().getActionPrices(
                                AppState.getInstance().getMainUser().getSessionId(),
                                AppState.getInstance().getActiveFilter(),
                                item.getSecondHierarchyId(),
                                getString(R.string.param_actionPrices),
                                new RequestCallback<YBPApi>() {
                                    @Override
                                    public void onFailure(Throwable t) {
                                        ((MenuActivity) getActivity()).onFailure(t);
                                    }

                                    @Override
                                    public void onError(String error) {
                                        ((MenuActivity) getActivity()).onError(error);
                                    }

                                    @Override
                                    public void onSuccess(YBPApi response) {
                                        // The unit price comes from the prices map keyed by
                                        // product id; a missing entry makes the text read "null"
                                        // after string concatenation.
                                        getAlertHelper().showAddProductDialog(getActivity(), item.getId(),
                                                item.getUnitOfMeasurementList(), item.getUnit(), ((MenuActivity) getActivity()).getGeneralDefinitions().getUnits(),
                                                "Birim fiyat\u0131 : " + response.getPrices().get(item.getId()),
                                                AppState.getInstance().getMainUser().getGeneralDefinitions().getUnits().get(item.getUnit()));
                                    }
                                });
                    }
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recycle_catalog_items.setLayoutManager(layoutManager);
        // Removes the first decoration, which is the header decoration from an earlier call, so
        // only one header decoration tied to the current adapter remains.
        if (recycle_catalog_items.getItemDecorationCount() > 0) {
            recycle_catalog_items.removeItemDecorationAt(0);
        }
        recycle_catalog_items.addItemDecoration(new HeaderItemDecoration(adapter));
        recycle_catalog_items.setAdapter(adapter);
        edt_material_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-runs the adapter's filter with the full current text.
                adapter.getFilter().filter(s.toString());
            }
        });
    }

    /**
     * Tapping the arrow icon opens the spinner just as tapping the spinner does.
     */
    @OnClick({R.id.spinnerCatalogId, R.id.img_down_spinner})
    public void openSpinner() {
        spinnerCatalogId.performClick();
    }

    /**
     * Fills the spinner with the user's catalogs and selects the current one; getPosition matches
     * by equals, so selectedCatalog must equal one of the listed catalogs.
     */
    private void setupCatalogSpinner() {
        ArrayAdapter<CatalogItem> itemsAdapter = new ArrayAdapter<CatalogItem>(getContext(), android.R.layout.simple_spinner_dropdown_item, AppState.getInstance().getMainUser().getCatalogs());
        spinnerCatalogId.setAdapter(itemsAdapter);
        spinnerCatalogId.setSelection(itemsAdapter.getPosition(selectedCatalog));
        txt_selected_catalog.setText(selectedCatalog.getDescription());
    }

    @OnClick(R.id.btn_download_pdf)
    public void donwloadPdf() {

        PermissionHelper permissionHelper = new PermissionHelper();
        // Continues only when checkStoragePermissions returns true. A null list does nothing, an
        // empty one shows a no-items dialog, and any exception while starting the request is
        // caught and ignored.
        if(permissionHelper.checkStoragePermissions(getActivity())) {

            try {
                if (catalogMaterials != null)
                    if (catalogMaterials.size() > 0)
                        requestPdf(catalogMaterials);
                    else
                        getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.pdf_item_found));
            } catch (Exception ex) {

            }
            // If WRITE_EXTERNAL_STORAGE is still not granted after that, a dialog explains that
            // file permission is needed.
            if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                AlertHelper alertHelper = new AlertHelper();
                alertHelper.showInfoDialog(getActivity(), getActivity().getString(R.string.string_call_permission), getActivity().getString(R.string.string_file_permission_required));
            }
        }
    }

    /**
     * The request body maps "catalog" to the selected catalog as a JSON object and
     * "catalogMaterials" to the filtered materials as a JSON array. It is passed to
     * ApiClientHolder.initWithBody before downloadCatalogPdf, which itself takes only the
     * callback.
     */
    private void requestPdf(ArrayList<CatalogMaterial> materials) {

        Gson gson = new GsonBuilder().create();
        HashMap document = new HashMap<>();
        document.put("catalog", gson.toJsonTree(selectedCatalog).getAsJsonObject());
        document.put("catalogMaterials", gson.toJsonTree(materials).getAsJsonArray());

        ApiClientHolder.initWithBody(document, getActivity());
        ApiClientHolder.getInstance().getService().downloadCatalogPdf(new DocumentCallback<ResponseBody>() {

            @Override
            public void onFailure(Throwable t) {
                if (getActivity() != null)
                    alertHelper.showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.network_error_message));
            }

            @Override
            public void onError(String error) {
                if (getActivity() != null)
                    alertHelper.showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.unexpected_error_string));
            }

            @Override
            public void onSuccess(ResponseBody body) {
                // The file is opened only if it was fully written; otherwise the reply is dropped
                // without a message.
                if (savePdfFile(body)) {

                    // Built the same way as in savePdfFile so it names the file just written; for
                    // example, a catalog described as Spring gives Spring-<today string>.pdf in
                    // the public Downloads folder.
                    String fileName = selectedCatalog.getDescription() + "-" + UiUtils.getTodayString() + ".pdf";
                    File pdfFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName);

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The URI goes through the FileProvider authority made of the package name
                        // plus ".fileprovider", and read permission is granted to the viewer.
                        intent.setDataAndType(FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", pdfFile), "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // With no app able to view PDFs, a snackbar says so instead of crashing.
                        Snackbar.make(getView(), getString(R.string.pdf_reader_not_found), Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Copies the reply body in 4096-byte chunks to Downloads/<catalog description>-<today>.pdf,
     * replacing any file of the same name. It returns true after flushing and false on an
     * IOException while copying. An IOException while closing in finally replaces even a true
     * result and reaches the outer catch, which also returns false.
     */
    private boolean savePdfFile(ResponseBody body) {

        try {
            String fileName = selectedCatalog.getDescription() + "-" + UiUtils.getTodayString() + ".pdf";
            File pdfFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(pdfFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    // read returns -1 only at the end of the stream; 0 or more bytes keep the loop
                    // going.
                    if (read == -1)
                        break;

                    // Only the bytes just read are written, since the last chunk is usually
                    // shorter than the buffer.
                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null)
                    inputStream.close();

                if (outputStream != null)
                    outputStream.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onResume() {
        // Each resume logs a view of the catalog screen for analytics.
        super.onResume();
        FragmentViewLogger.logFragmentView(getActivity(), getString(R.string.AnalyticsCatalog));
    }
}
