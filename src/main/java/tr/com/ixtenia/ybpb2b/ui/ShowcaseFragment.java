/*
 * Shows the main user's showcase items, limited to those whose id appears in the currently loaded
 * product map. onViewCreated asks MenuActivity to load delivery products with the callback from
 * createCallback. On success the callback stores the products in AppState, and on a 401 it logs in
 * again and repeats the load. The fragment observes AppState between onResume and onPause, and
 * update, like onResume, passes the stored products to showProducts. showProducts rebuilds the
 * adapter as a 4-column grid or, in the portrait layout, a horizontal list with snap scrolling,
 * and the caller then toggles the list or the "no item found" view.
 */
package tr.com.ixtenia.ybpb2b.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Observable;
import java.util.Observer;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.adapter.ShowcaseAdapter;
import tr.com.ixtenia.ybpb2b.network.callback.RequestCallback;
import tr.com.ixtenia.ybpb2b.network.callback.ReauthCallback;
import tr.com.ixtenia.ybpb2b.datawork.Products;
import tr.com.ixtenia.ybpb2b.datawork.ShowcaseItem;
import tr.com.ixtenia.ybpb2b.datawork.YBPApi;
import tr.com.ixtenia.ybpb2b.helper.AlertHelper;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.FragmentViewLogger;
import tr.com.ixtenia.ybpb2b.helper.SnapScrollListener;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;

/**
 * Implements Observer so that AppState can push changed products while the fragment is resumed.
 */
public class ShowcaseFragment extends BaseFragment implements Observer {

    private ShowcaseAdapter showcaseAdapter;

    private RecyclerView recyclerView;
    /**
     * Keyed by showcase item id. LinkedHashMap keeps the main user's showcase order for the
     * adapter.
     */
    private LinkedHashMap<String,ShowcaseItem> showcaseItems;

    private ImageView emptyImage;
    private TextView errorText;
    private RelativeLayout errorWrapper;

    public ShowcaseFragment() {
        // Required empty public constructor
    }

    private RequestCallback<YBPApi> createCallback() {
        return new RequestCallback<YBPApi>() {
            // A transport failure replaces the list with the network error placeholder and also
            // shows a dialog.
            @Override
            public void onFailure(Throwable throwable) {
                errorWrapper.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                emptyImage.setImageResource(R.drawable.no_data_place_holder);
                errorText.setText(R.string.string_network_error);
                getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.network_error_message));
            }

            @Override
            public void onError(String failure) {
                getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.unexpected_error_string));
            }

            @Override
            public void onSuccess( YBPApi ybpApi) {
                // A 401 re-runs login and retries the whole load through onDone. The
                // password-change check further down still runs in this case.
                if (ybpApi.getCode() == 401) {
                    ((MenuActivity) getActivity()).login(null, null, true,
                            false, new ReauthCallback() {
                                @Override
                                public void onDone() {
                                    loadShowcase();
                                }
                            });
                } else {
                    // No failure message means the products arrived. They are stored in AppState,
                    // where update and onResume read them.
                    if (ybpApi.getFailure() == null) {

                        errorWrapper.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        AppState.getInstance().setProducts(ybpApi.getProducts());

                        if (!AppState.getInstance().isGuest()) {
                            // Outside guest mode, the active filter becomes the current
                            // delivery time taken from MenuActivity.
                            AppState.getInstance().setActiveFilter(String.valueOf(MenuActivity.deliveryTime));
                        }


                    } else {
                        // A failure message hides the list and shows the "no item found" text
                        // together with the server's message in a dialog.
                        errorWrapper.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        errorText.setText(R.string.string_no_item_found);
                        getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), ybpApi.getFailure());
                    }
                }

                // Runs after every response that reaches onSuccess, including the 401 path, and
                // prompts for a new password when the main user is flagged.
                if ((AppState.getInstance().getMainUser().getPasswordShouldChange().equals("true")) && (getActivity() != null)) {
                    new AlertHelper().showChangePasswordDialog(getActivity());
                }

            }
        };
    }

    /**
     * Binds the views. It also fills showcaseItems only while it is null, so recreating the view
     * keeps the map the fragment already holds.
     */
    private void initViews(View rootView) {

        ((MenuActivity) getActivity()).setToolbarTitle(getString(R.string.title_showcase));

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_order_approval);
        emptyImage = (ImageView) rootView.findViewById(R.id.img_empty);
        errorText = (TextView) rootView.findViewById(R.id.txt_error);
        errorWrapper = (RelativeLayout) rootView.findViewById(R.id.error_wrapper);
        // The showcase map is copied from the main user only once, on the first view creation.
        // With no main user it starts empty, and showProducts fills it once products arrive.
        if(showcaseItems==null){
            if((AppState.getInstance().getMainUser()!=null)){

                showcaseItems = new LinkedHashMap<>(AppState.getInstance().getMainUser().getShowcaseList());
            }else{
                showcaseItems = new LinkedHashMap<>();
            }
        }

    }

    /**
     * The activity check matters because this also runs from the reauth callback, when the
     * fragment may no longer be attached.
     */
    private void loadShowcase() {
        if (getActivity() != null)
            ((MenuActivity) getActivity()).loadDeliveryProducts(createCallback());
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_showcase, container, false);
        ButterKnife.bind(this, rootView);
        initViews(rootView);
        return rootView;

    }

    /**
     * Walks the main user's full showcase list. An item whose id is missing from products is
     * removed, and one that is present is put back. For showcase A, B, C with products for A and
     * C, the map becomes {A, C}. Putting an existing key keeps its place, while a key that was
     * removed earlier is added again at the end.
     */
    public void showProducts(Products products){
        ArrayList<ShowcaseItem> showcaseList = new ArrayList<ShowcaseItem>(AppState.getInstance().getMainUser().getShowcaseList().values());
        for(int i = 0;i<AppState.getInstance().getMainUser().getShowcaseList().size();i++){
            if(products.getProductList().get(showcaseList.get(i).getId())==null){
                showcaseItems.remove(showcaseList.get(i).getId());
            }else{
                showcaseItems.put(showcaseList.get(i).getId(),showcaseList.get(i));
            }

        }

        // Each call builds a new ShowcaseAdapter over the same map and attaches it, replacing the
        // previous one.
        if (!getResources().getBoolean(R.bool.portrait_only)) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
            recyclerView.setLayoutManager(layoutManager);
            showcaseAdapter = new ShowcaseAdapter(getActivity(), showcaseItems);
            recyclerView.setAdapter(showcaseAdapter);
            showcaseAdapter.notifyDataSetChanged();
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            showcaseAdapter = new ShowcaseAdapter(getActivity(), showcaseItems);
            recyclerView.setAdapter(showcaseAdapter);
            // The listener is added on every call and is not removed. It runs on each layout pass,
            // clears the padding and installs a SnapScrollListener sized to half the screen width,
            // for example 540 px on a 1080 px wide screen.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if(getActivity()!=null) {
                        int itemWidth = UiUtils.getScreenWidth(getActivity()) / 2;
                        recyclerView.setPadding(0, 0, 0, 0);
                        recyclerView.setOnScrollListener(new SnapScrollListener(itemWidth));
                    }
                }
            });
        }
    }

    /**
     * Unregistering here means AppState changes no longer reach update while the fragment is
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppState.getInstance().deleteObserver(this);
    }

    @Override
    public void onResume() {

        super.onResume();

        FragmentViewLogger.logFragmentView(getActivity(), getString(R.string.AnalyticsShowcase));

        // Registered before the stored products are shown, so a change that arrives afterwards
        // also reaches update.
        AppState.getInstance().addObserver(this);

        if(AppState.getInstance().getProducts()!=null){
            showProducts(AppState.getInstance().getProducts());
        }
        // showcaseItems is never null here, because initViews ran in onCreateView before the first
        // resume.
        if(showcaseItems.size()==0){
            recyclerView.setVisibility(View.GONE);
            errorWrapper.setVisibility(View.VISIBLE);
            errorText.setText(R.string.string_no_item_found);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            errorWrapper.setVisibility(View.GONE);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

            // A new load starts each time the view is created, and the result reaches the screen
            // through the callback and AppState.
            loadShowcase();

        ((MenuActivity) getActivity()).setToolbarTitle(getString(R.string.ShowcaseFragment));
    }

    /**
     * The cast holds because this observer is only registered with AppState. When products are
     * null, the view is left as it is.
     */
    @Override
    public void update(Observable o, Object arg){
        Products products = ((AppState) o).getProducts();
        if(products != null){
            showProducts(products);

            if(showcaseItems.size()==0){
                recyclerView.setVisibility(View.GONE);
                errorWrapper.setVisibility(View.VISIBLE);
                errorText.setText(R.string.string_no_item_found);
            }else{
                // showProducts has just attached a fresh adapter. This notifies it before the list
                // is shown.
                showcaseAdapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
                errorWrapper.setVisibility(View.GONE);
            }
        }


    }

}
