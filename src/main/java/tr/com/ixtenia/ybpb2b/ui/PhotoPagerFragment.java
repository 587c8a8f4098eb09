/*
 * Inflates one page of the product image pager and loads into its ImageView the image whose URL
 * arrives in the fragment arguments.
 */
package tr.com.ixtenia.ybpb2b.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;

/**
 * One page of the product image pager: the image at the "photourl" argument.
 */
public class PhotoPagerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_page, container, false);
        ImageView photo = view.findViewById(R.id.img_photo_page);
        // Arguments must be set before the view is created. Without them, getArguments() is null
        // and this line throws.
        UiUtils.loadImageDefault(getActivity(), getArguments().getString("photourl"), photo);
        return view;
    }
}
