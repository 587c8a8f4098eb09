/*
 * Builds the profile screen in one of two layouts, chosen by the boolean resource portrait_only.
 * When it is true, a TabLayout over a ViewPager shows profile pages whose titles depend on
 * AppState. When it is false, four clickable rows each swap a child fragment into
 * rel_profile_container through showFragment. In both layouts a selection briefly locks other
 * controls, and a main-thread Handler unlocks them after a fixed delay. Both layouts consult
 * AppState.isCustomerSelectable() once, to decide whether the change-password entry exists.
 */
package tr.com.ixtenia.ybpb2b.ui.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.adapter.profile.ProfilePagerAdapter;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.ui.BaseFragment;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

public class ProfileFragment extends BaseFragment {
    /**
     * Assigned only in the portrait_only branch of onCreateView, so it stays null in the row
     * layout.
     */
    private ViewPager viewPager;


    /**
     * Replaces whatever sits in rel_profile_container through the child fragment manager, so the
     * swapped fragments belong to this fragment's lifecycle; the tag stored is
     * fragment.toString().
     */
    public void showFragment(Fragment fragment, String tag) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.rel_profile_container, fragment, fragment.toString());
        // Commits even after the host state has been saved, so a swap made at that moment can be
        // dropped when the activity is restored.
        ft.commitAllowingStateLoss();
    }

    public ProfileFragment() {
        // Required empty public constructor
    }


    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);

        ((MenuActivity) getActivity()).setToolbarTitle(getString(R.string.ProfileFragment));

        // True selects the tabbed pager; false selects the row list with a side container.
        if (getActivity().getResources().getBoolean(R.bool.portrait_only)) {
            viewPager = rootView.findViewById(R.id.viewpager_container);
            // Title order matters because tab positions follow it: with the password tab there are
            // four (info, password, account, order), without it three (info, account, order).
            List<String> titles = new ArrayList<>();
            titles.add(getString(R.string.menu_profile_info));
            if (!AppState.getInstance().isCustomerSelectable()) {
                titles.add(getString(R.string.menu_change_password));
            }
            titles.add(getString(R.string.menu_profile_account));
            titles.add(getString(R.string.menu_profile_order));
            ProfilePagerAdapter profilePagerAdapter = new ProfilePagerAdapter(getChildFragmentManager(), titles);
            viewPager.setAdapter(profilePagerAdapter);
            // A limit of 5 exceeds the three or four pages, so once created every page is kept
            // alive instead of being destroyed when scrolled away.
            viewPager.setOffscreenPageLimit(5);
            final TabLayout tabLayout = rootView.findViewById(R.id.tabs);
            // Builds one tab per adapter page and keeps tab selection and pager position in sync
            // both ways.
            tabLayout.setupWithViewPager(viewPager);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // On the third page, block swipes and tab touches for a short moment
                    if (position == 2) {
                        // Returning true consumes every touch on the pager, so swipes do nothing
                        // until the listener is cleared. Position 2 is the account page when four
                        // titles exist, but the order page when the password tab is omitted.
                        viewPager.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return true;
                            }
                        });
                        // Assumes the TabLayout's first child is the LinearLayout holding the tab
                        // views; each tab gets a consuming listener so taps cannot change the
                        // page.
                        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                        for (int i = 0; i < tabStrip.getChildCount(); i++) {
                            tabStrip.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    return true;
                                }
                            });

                        }
                        // The TimerTask is used only as a Runnable; the Handler is bound to the
                        // thread running onCreateView, so the unlock runs there after 500 ms.
                        new Handler().postDelayed(new TimerTask() {
                            @Override
                            public void run() {
                                // Clearing the listener restores normal swiping.
                                viewPager.setOnTouchListener(null);
                                LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                                for (int i = 0; i < tabStrip.getChildCount(); i++) {
                                    // Listeners returning false let each tab handle the touch
                                    // itself, so tab taps work again.
                                    tabStrip.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return false;
                                        }
                                    });

                                }
                            }
                        }, 500);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            // Row layout: the row that was last clicked stays disabled until another row enables
            // it, so re-clicking it does not re-create its fragment.
            final RelativeLayout personalInfoWrapper = rootView.findViewById(R.id.personal_info_wrapper);
            final RelativeLayout abstractAccountInfoWrapper = rootView.findViewById(R.id.abstract_account_info_wrapper);
            final RelativeLayout orderInfoWrapper = rootView.findViewById(R.id.order_info_wrapper);
            final RelativeLayout changePasswordWrapper = rootView.findViewById(R.id.change_password_wrapper);
            // Mirrors the tab branch: a selectable customer gets no change-password entry.
            if (AppState.getInstance().isCustomerSelectable()) {
                changePasswordWrapper.setVisibility(View.GONE);
            }
            // Example: tapping personal info disables itself, order and abstract account, enables
            // password, and shows AccountFragment; 2000 ms later order and abstract account are
            // re-enabled, while personal info stays off until another row's click turns it back
            // on.
            personalInfoWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    personalInfoWrapper.setEnabled(false);
                    personalInfoWrapper.setClickable(false);
                    changePasswordWrapper.setEnabled(true);
                    changePasswordWrapper.setClickable(true);
                    orderInfoWrapper.setEnabled(false);
                    orderInfoWrapper.setClickable(false);
                    abstractAccountInfoWrapper.setEnabled(false);
                    abstractAccountInfoWrapper.setClickable(false);
                    showFragment(new AccountFragment(), AccountFragment.class.toString());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            orderInfoWrapper.setClickable(true);
                            orderInfoWrapper.setEnabled(true);
                            abstractAccountInfoWrapper.setEnabled(true);
                            abstractAccountInfoWrapper.setClickable(true);
                        }
                    }, 2000);
                }
            });
            // Disables itself and order, enables password and personal info; after 2000 ms only
            // order is re-enabled, so this row stays off until personal info, order or password is
            // tapped.
            abstractAccountInfoWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    abstractAccountInfoWrapper.setEnabled(false);
                    abstractAccountInfoWrapper.setClickable(false);
                    orderInfoWrapper.setEnabled(false);
                    orderInfoWrapper.setClickable(false);
                    changePasswordWrapper.setEnabled(true);
                    changePasswordWrapper.setClickable(true);
                    personalInfoWrapper.setEnabled(true);
                    personalInfoWrapper.setClickable(true);
                    showFragment(new AbstractAccountFragment(), AbstractAccountFragment.class.toString());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            orderInfoWrapper.setClickable(true);
                            orderInfoWrapper.setEnabled(true);
                        }
                    }, 2000);
                }
            });
            // Symmetric to the abstract account row: disables itself and abstract account, and
            // after 2000 ms re-enables abstract account only.
            orderInfoWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    abstractAccountInfoWrapper.setEnabled(false);
                    abstractAccountInfoWrapper.setClickable(false);
                    orderInfoWrapper.setEnabled(false);
                    orderInfoWrapper.setClickable(false);
                    changePasswordWrapper.setEnabled(true);
                    changePasswordWrapper.setClickable(true);
                    personalInfoWrapper.setEnabled(true);
                    personalInfoWrapper.setClickable(true);
                    showFragment(new OrderHistoryFragment(), OrderHistoryFragment.class.toString());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            abstractAccountInfoWrapper.setClickable(true);
                            abstractAccountInfoWrapper.setEnabled(true);
                        }
                    }, 2000);
                }
            });
            // Disables itself, order and abstract account; the delayed task restores order and
            // abstract account, and password stays off until personal info, order or abstract
            // account is tapped.
            changePasswordWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changePasswordWrapper.setEnabled(false);
                    changePasswordWrapper.setClickable(false);
                    personalInfoWrapper.setEnabled(true);
                    personalInfoWrapper.setClickable(true);
                    orderInfoWrapper.setEnabled(false);
                    orderInfoWrapper.setClickable(false);
                    abstractAccountInfoWrapper.setEnabled(false);
                    abstractAccountInfoWrapper.setClickable(false);
                    showFragment(new ChangePasswordFragment(), ChangePasswordFragment.class.toString());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            orderInfoWrapper.setClickable(true);
                            orderInfoWrapper.setEnabled(true);
                            abstractAccountInfoWrapper.setEnabled(true);
                            abstractAccountInfoWrapper.setClickable(true);
                        }
                    }, 2000);
                }
            });

            // The initial account page is shown without disabling the personal info row, so the
            // first tap on that row replaces it with a new AccountFragment.
            showFragment(new AccountFragment(), AccountFragment.class.toString());
        }
        // The delayed tasks above capture these views and may still run after the view is
        // destroyed, since nothing cancels them.
        return rootView;
    }

}
