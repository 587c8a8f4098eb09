/*
 * Builds a vertical list of the main user's support entries, read from the AppState singleton and
 * handed to ContactAdapter, which draws the rows.
 */
package tr.com.ixtenia.ybpb2b.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.adapter.ContactAdapter;
import tr.com.ixtenia.ybpb2b.helper.AppState;

/**
 * Lists the signed-in user's support contacts; a tap on a row calls that contact.
 */
public class ContactListFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycle_contact_list);
        // A RecyclerView with no layout manager lays out no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list is read once, when the view is created. If getMainUser() returns null here,
        // this line throws a NullPointerException.
        recyclerView.setAdapter(new ContactAdapter(getActivity(),
                AppState.getInstance().getMainUser().getSupportInfoList()));
        return view;
    }
}
