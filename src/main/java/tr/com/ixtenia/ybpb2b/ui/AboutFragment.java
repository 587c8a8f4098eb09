/*
 * Screen that shows the app's version name. onCreateView inflates the layout and binds views with
 * ButterKnife before textVersion is used. It then fills in the version from DeviceInfo and sets
 * the toolbar title through the hosting activity, which the cast requires to be a MenuActivity.
 * onResume logs each showing of the screen for analytics.
 */
package tr.com.ixtenia.ybpb2b.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.helper.DeviceInfo;
import tr.com.ixtenia.ybpb2b.helper.FragmentViewLogger;

public class AboutFragment extends BaseFragment {

    @BindView(R.id.txt_version)
    TextView textVersion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_about, container, false);
        ButterKnife.bind(this, view);

        textVersion.setText(DeviceInfo.getVersionName(getActivity()));

        ((MenuActivity) getActivity()).setToolbarTitle(getString(R.string.About));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentViewLogger.logFragmentView(getActivity(), getString(R.string.AnalyticsAbout));
    }
}
