/*
 * Supplies the pages of the profile screen. It copies the given titles, reports their count as the
 * page count, and creates a new fragment for each position. Which fragment a position gets depends
 * on whether the app state allows selecting a customer. Titles must be passed in the same order
 * getItem uses, because both are looked up by the same position.
 */
package tr.com.ixtenia.ybpb2b.adapter.profile;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.ui.profile.AbstractAccountFragment;
import tr.com.ixtenia.ybpb2b.ui.profile.AccountFragment;
import tr.com.ixtenia.ybpb2b.ui.profile.ChangePasswordFragment;
import tr.com.ixtenia.ybpb2b.ui.profile.OrderHistoryFragment;

public class ProfilePagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<String> titles = new ArrayList<>();

    public ProfilePagerAdapter(FragmentManager fm, List<String> pageTitles) {
        super(fm);
        for (int i = 0; i < pageTitles.size(); i++) {
            titles.add(pageTitles.get(i));
        }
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
        // When a customer is selectable, the pages are account, abstract account, and order
        // history for position 2 and beyond, with no change-password page. Otherwise change
        // password sits at position 1 and the later pages shift up by one.
        if (AppState.getInstance().isCustomerSelectable()) {
            if (position == 0) {
                return new AccountFragment();
            } else if (position == 1) {
                return new AbstractAccountFragment();
            } else {
                return new OrderHistoryFragment();

            }
        } else {
            if (position == 0) {
                return new AccountFragment();
            } else if (position == 1) {
                return new ChangePasswordFragment();
            } else if (position == 2) {
                return new AbstractAccountFragment();
            } else {
                return new OrderHistoryFragment();

            }
        }

    }

}
