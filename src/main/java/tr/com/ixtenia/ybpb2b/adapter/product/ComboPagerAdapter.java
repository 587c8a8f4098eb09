/*
 * Supplies the pages of a combo view pager, one tab for each title passed in, and builds each page
 * as a fragment whose arguments bundle carries the combo id and a combo type of "1" or "2". The
 * page count comes only from the title array, so getItem is asked for every index the titles
 * allow. Type "1" gives a list page followed by combo pages. Any other type gives a list page, a
 * combo page, and then ProductComboFocFragment pages. As a FragmentStatePagerAdapter it may drop
 * pages and rebuild them, so each page gets what it needs from its bundle.
 */
package tr.com.ixtenia.ybpb2b.adapter.product;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Collections;

import tr.com.ixtenia.ybpb2b.datawork.Product;
import tr.com.ixtenia.ybpb2b.ui.product.ProductComboFocFragment;
import tr.com.ixtenia.ybpb2b.ui.product.ProductComboFragment;
import tr.com.ixtenia.ybpb2b.ui.product.ProductComboListFragment;

public class ComboPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Filled from pageTitles in the constructor. Its size is the page count and its entries are
     * the tab labels.
     */
    private final ArrayList<String> titles = new ArrayList<>();
    private String comboType;
    private String comboId;

    public ComboPagerAdapter(FragmentManager fm, String[] pageTitles, String comboType, String comboId, Product productItem) {
        super(fm);
        Collections.addAll(titles, pageTitles);
        this.comboType = comboType;
        this.comboId = comboId;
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
    public Fragment getItem(int i) {

        // comboType must be non-null, since equals is called on it. Any value other than "1", not
        // only "2", takes the else branch, and those pages are tagged "2".
        if (comboType.equals("1")) {
            if (i == 0) {
                Fragment f = new ProductComboListFragment();
                Bundle b = new Bundle();
                b.putString("comboId", comboId);
                b.putString("comboType", "1");
                f.setArguments(b);
                return f;
            } else {
                Fragment f = new ProductComboFragment();
                Bundle b = new Bundle();
                b.putString("comboId", comboId);
                b.putString("comboType", "1");
                f.setArguments(b);
                return f;
            }
        } else {
            if (i == 0) {
                Fragment f = new ProductComboListFragment();
                Bundle b = new Bundle();
                b.putString("comboId", comboId);
                b.putString("comboType", "2");
                f.setArguments(b);
                return f;
            } else if (i == 1) {
                Fragment f = new ProductComboFragment();
                Bundle b = new Bundle();
                b.putString("comboId", comboId);
                b.putString("comboType", "2");
                f.setArguments(b);
                return f;
            } else {
                // Index 2 and any higher index reach this branch.
                Fragment f = new ProductComboFocFragment();
                Bundle b = new Bundle();
                b.putString("comboId", comboId);
                b.putString("comboType", "2");
                f.setArguments(b);
                return f;
            }
        }
    }
}
