/*
 * Feeds a ViewPager on the login screen with one LoginPhotoPagerFragment per photo, each receiving
 * its image URL, its position and a photo count through arguments. The page count comes from the
 * list size, while the photoCount passed to each fragment is whatever the caller supplied, so the
 * two can differ.
 */
package tr.com.ixtenia.ybpb2b.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import tr.com.ixtenia.ybpb2b.datawork.LoginPhotoPager;
import tr.com.ixtenia.ybpb2b.ui.LoginPhotoPagerFragment;

public class LoginPhotoPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<LoginPhotoPager> photos;
    private int photoCount;

    public LoginPhotoPagerAdapter(FragmentManager fragmentManager, ArrayList<LoginPhotoPager> photos, int photoCount) {
        super(fragmentManager);
        this.photos = photos;
        this.photoCount = photoCount;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment photoFragment = new LoginPhotoPagerFragment();
        Bundle arguments = new Bundle();
        arguments.putString("photourl", photos.get(position).getPhoto());
        arguments.putInt("photoCount", photoCount);
        arguments.putInt("position",position);
        photoFragment.setArguments(arguments);
        return photoFragment;
    }

    @Override
    public int getCount() {
        return photos.size();
    }
}
