/*
 * Supplies the two kinds of product detail page for a view pager, one tab for each given title.
 * Page 0 is a general detail fragment and every other index is a technical detail fragment. Both
 * receive the product id and special price in their arguments, and only the general page also
 * receives the child object id.
 */
package tr.com.ixtenia.ybpb2b.adapter.product;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;

import tr.com.ixtenia.ybpb2b.ui.product.ProductGeneralDetailFragment;
import tr.com.ixtenia.ybpb2b.ui.product.ProductTechnicalDetailFragment;

public class ProductDetailPagerAdapter extends FragmentPagerAdapter {
    /**
     * Copied from pageTitles. Its size sets how many pages getItem is asked for.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private String productId;
    private String specialPrice;
    private String childObjectId;

    public ProductDetailPagerAdapter(FragmentManager fm, String[] pageTitles, String productId, String specialPrice, String childObjectId) {
        super(fm);
        Collections.addAll(titles, pageTitles);
        this.productId = productId;
        this.specialPrice = specialPrice;
        this.childObjectId = childObjectId;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        Bundle bundle;

        if (position == 0) {
            fragment = new ProductGeneralDetailFragment();
            bundle = new Bundle();
            bundle.putString("productId", productId);
            bundle.putString("specialPrice", specialPrice);
            // The key is spelled "childobjectId" with a lower-case o, and the reading fragment has
            // to use the same spelling. ProductGridAdapter uses that spelling too.
            bundle.putString("childobjectId", childObjectId);

        } else {
            // Every index other than 0 gets a technical page, so more than two titles give more
            // than one technical page.
            fragment = new ProductTechnicalDetailFragment();
            bundle = new Bundle();
            bundle.putString("productId", productId);
            bundle.putString("specialPrice", specialPrice);

        }
        // The values go in as fragment arguments rather than fields, so the fragment can still
        // read them after the framework recreates it.
        fragment.setArguments(bundle);
        return fragment;
    }
}
