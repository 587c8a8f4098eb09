/*
 * Supplies a ViewPager with one PhotoPagerFragment per product image, passing each image's URL
 * under the "photourl" argument. The page count is the size of the image list given at
 * construction.
 */
package tr.com.ixtenia.ybpb2b.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import tr.com.ixtenia.ybpb2b.datawork.ProductImages;
import tr.com.ixtenia.ybpb2b.ui.PhotoPagerFragment;

public class ProductImagesAdapter extends FragmentPagerAdapter {

    private List<ProductImages> images;

    public ProductImagesAdapter(FragmentManager fm, List<ProductImages> images) {
        super(fm);
        this.images = images;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new PhotoPagerFragment();
        Bundle arguments = new Bundle();
        arguments.putString("photourl", images.get(position).getUrl());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        return images.size();
    }

}
