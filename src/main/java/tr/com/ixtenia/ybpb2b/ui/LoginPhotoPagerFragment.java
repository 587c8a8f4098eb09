package tr.com.ixtenia.ybpb2b.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;

/**
 * One page of the login photo pager: the photo at "photourl" and its place in the set, from the
 * "position" and "photoCount" arguments.
 */
public class LoginPhotoPagerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_photo_page, container, false);
        ImageView photo = view.findViewById(R.id.img_login_photo_page);
        TextView pageText = view.findViewById(R.id.txt_login_photo_position);

        // Arguments are required; without them args is null and the next line throws.
        Bundle args = getArguments();
        UiUtils.loadImageDefault(getActivity(), args.getString("photourl"), photo);
        // position is zero-based, so position 0 with photoCount 5 shows "1 / 5".
        pageText.setText((args.getInt("position") + 1) + " / " + args.getInt("photoCount"));
        return view;
    }
}
