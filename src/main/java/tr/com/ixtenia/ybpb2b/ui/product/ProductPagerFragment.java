/*
 * Hosts a product's detail tabs. It reads productId, specialPrice and childObjectId from the
 * arguments, looks the product up in AppState and sets the toolbar title. It then feeds a
 * ProductDetailPagerAdapter with those values and a tab title list, and binds the tab strip to the
 * pager. When the product is missing, an error dialog is shown and the pager gets no adapter.
 */
package tr.com.ixtenia.ybpb2b.ui.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.adapter.product.ProductDetailPagerAdapter;
import tr.com.ixtenia.ybpb2b.datawork.ProductItem;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.ui.BaseFragment;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

public class ProductPagerFragment extends BaseFragment {

    private String productId;
    private String specialPrice;
    private String childObjectId;

    @BindView(R.id.viewpager_container)
    ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);

        ButterKnife.bind(this, rootView);
        // Tab titles from resources; index 0 is the only title used when the product has no info
        // entries.
        final String pageTitles[] = getResources().getStringArray(R.array.product_menus);

        Bundle bundle = getArguments();
        if(bundle != null) {
            productId = bundle.getString("productId");
            specialPrice = bundle.getString("specialPrice");
            childObjectId = bundle.getString("childobjectId");
        }

        // Reads from AppState's product list, as the child fragments do.
        ProductItem product = AppState.getInstance().getProducts().getProductList().get(productId);
        if(product != null) {
            if(getActivity() != null) {
                ((MenuActivity)getActivity()).setToolbarTitle(product.getDescription());
                // Null or empty info gives only the first tab, otherwise all titles are used. For
                // example, a three-title array with empty info yields one tab.
                String[] menu = product.getProductInfo()==null || (product.getProductInfo()!=null && product.getProductInfo().size()==0)?
                        new String[] { pageTitles[0] }:pageTitles;

                // The adapter receives the same argument values, so its child pages see the same
                // product and prices.
                viewPager.setAdapter(
                        new ProductDetailPagerAdapter(getChildFragmentManager(), menu, productId, specialPrice, childObjectId));
                TabLayout tabLayout = rootView.findViewById(R.id.tabs);
                // Binding after the adapter is set lets the tabs take their titles from the
                // adapter.
                tabLayout.setupWithViewPager(viewPager);
                // Fixed mode with fill gravity spreads the tabs evenly across the width.
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);

            }
        }else{
            if(getActivity() != null) {
                getAlertHelper().showInfoDialog(getActivity(), getString(R.string.error), getString(R.string.error_product_not_found));
            }
        }
        return rootView;
    }
}
