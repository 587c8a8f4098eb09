/*
 * Robolectric tests of how the profile lays out its pages. On a phone the pages are tabs, whose
 * titles and pages depend on the user type; on an sw600dp tablet they are sections in a list, and
 * tapping one puts the matching page in rel_profile_container. A customer has four tabs. A staff
 * user has no password tab, so the later pages move up one index, and on a tablet the password
 * section is gone. tabTitles reads the tab texts in order, and section taps a wrapper and returns
 * the child fragment then shown beside the list.
 */
package tr.com.ixtenia.ybpb2b.ui.profile;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tr.com.ixtenia.ybpb2b.BackendTest;
import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tr.com.ixtenia.ybpb2b.AppTestSupport.waitUntil;
import static tr.com.ixtenia.ybpb2b.ui.profile.ProfileTestSupport.openProfile;
import static tr.com.ixtenia.ybpb2b.ui.profile.ProfileTestSupport.selectTab;
import static tr.com.ixtenia.ybpb2b.ui.profile.ProfileTestSupport.signIn;

public class ProfileFragmentTest extends BackendTest {

    @Test
    public void aCustomersPhoneTabsLeadToTheirPages() {
        ProfileFragment profile = openProfile(signIn("musteri@ybp.example", "Musteri123", true));

        assertEquals(Arrays.asList("Bilgilerim", "Şifre Değiştir", "Hesap Özeti", "Siparişlerim"), tabTitles(profile));
        // selectTab returns the page the pager marks as visible once the tab is selected.
        assertTrue(selectTab(profile, 0) instanceof AccountFragment);
        assertTrue(selectTab(profile, 1) instanceof ChangePasswordFragment);
        assertTrue(selectTab(profile, 2) instanceof AbstractAccountFragment);
        assertTrue(selectTab(profile, 3) instanceof OrderHistoryFragment);
    }

    @Test
    public void aStaffUserHasNoPasswordTabAndTheLaterPagesMoveUp() {
        ProfileFragment profile = openProfile(signIn("personel@ybp.example", "Personel123", false));

        // Without the password tab, the account summary is at index 1 and the orders page at index
        // 2.
        assertEquals(Arrays.asList("Bilgilerim", "Hesap Özeti", "Siparişlerim"), tabTitles(profile));
        assertTrue(selectTab(profile, 0) instanceof AccountFragment);
        assertTrue(selectTab(profile, 1) instanceof AbstractAccountFragment);
        assertTrue(selectTab(profile, 2) instanceof OrderHistoryFragment);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletEachSectionOpensItsPageBesideTheList() {
        final MenuActivity activity = signIn("musteri@ybp.example", "Musteri123", true);
        // The profile is opened through selectProfileItem rather than the drawer handler that
        // openProfile uses.
        activity.selectProfileItem();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.rel_main_container) instanceof ProfileFragment);
        ProfileFragment profile = (ProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rel_main_container);

        // Before any tap, the tablet shows the personal information page beside the list.
        assertTrue(section(profile, 0) instanceof AccountFragment);
        assertTrue(section(profile, R.id.order_info_wrapper) instanceof OrderHistoryFragment);
        assertTrue(section(profile, R.id.abstract_account_info_wrapper) instanceof AbstractAccountFragment);
        assertTrue(section(profile, R.id.change_password_wrapper) instanceof ChangePasswordFragment);
        // Tapping personal information again puts its page back in place of the password page.
        assertTrue(section(profile, R.id.personal_info_wrapper) instanceof AccountFragment);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletAStaffUserHasNoPasswordSection() {
        ProfileFragment profile = openProfile(signIn("personel@ybp.example", "Personel123", false));

        assertTrue(profile.getView().findViewById(R.id.abstract_account_info_wrapper).isShown());
        // The password wrapper is GONE, not just hidden, so it takes no room in the list.
        assertEquals(View.GONE, profile.getView().findViewById(R.id.change_password_wrapper).getVisibility());
        assertTrue(section(profile, 0) instanceof AccountFragment);
    }

    private static List<String> tabTitles(ProfileFragment profile) {
        TabLayout tabs = profile.getView().findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    /** Taps the section (0: none) and returns the page then beside the list. */
    private static Object section(ProfileFragment profile, int wrapper) {
        if (wrapper != 0) {
            profile.getView().findViewById(wrapper).performClick();
        }
        waitUntil(() -> true);
        // The page is looked up among the profile's own child fragments, in the container beside
        // the section list.
        return profile.getChildFragmentManager().findFragmentById(R.id.rel_profile_container);
    }
}
