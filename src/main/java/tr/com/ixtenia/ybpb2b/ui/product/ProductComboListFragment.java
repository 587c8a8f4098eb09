/*
 * Shows the current order product's conditions as a vertical list and refreshes that list whenever
 * the shared order session notifies its observers. onCreateView reads the combo type from the
 * arguments and registers with OrderSession. It then fills one list from the session product's
 * condition map. Later, update replaces that same list's contents from the session and tells the
 * adapter to redraw. The adapter holds the list itself, so clearing and refilling it in place is
 * what the adapter sees.
 */
package tr.com.ixtenia.ybpb2b.ui.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.adapter.product.ConditionsAdapter;
import tr.com.ixtenia.ybpb2b.datawork.Conditions;
import tr.com.ixtenia.ybpb2b.helper.OrderSession;
import tr.com.ixtenia.ybpb2b.ui.BaseFragment;

public class ProductComboListFragment extends BaseFragment implements Observer {

    public RecyclerView recyclerView;
    public ConditionsAdapter adapter;
    /**
     * Backing list shared with the adapter. It is created only in onCreateView; after that it is
     * cleared and refilled in place.
     */
    private ArrayList<Conditions> conditions;
    private String comboType;


    /**
     * Copies the map's values in the map's iteration order and builds a new adapter over the list
     * and comboType, so comboType must be read before this runs. It also sets a new layout
     * manager, replacing the one from setupLayoutManager.
     */
    private void setConditions(Map<String, Conditions> map) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        conditions.addAll(map.values());
        adapter = new ConditionsAdapter(getActivity(), conditions,comboType);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Gives the list a layout before any adapter exists.
     */
    private void setupLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_row_general_style, container, false);
        ButterKnife.bind(this, view);
        recyclerView = view.findViewById(R.id.recycle_product_technical);
        setupLayoutManager();

        // Deleting before adding leaves this fragment registered once with the session, even when
        // the view is created again.
        OrderSession.getInstance().deleteObserver(this);
        OrderSession.getInstance().addObserver(this);

        Bundle bundle = getArguments();

        if (bundle != null) {
           // Without arguments comboType stays null and is passed to the adapter as it is.
           comboType = bundle.getString("comboType");
        }

        // The list must exist before setConditions and before any update call, because both add
        // into it.
        conditions = new ArrayList<>();
        setConditions(OrderSession.getInstance().getProduct().getConditions());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered again when the view is made anew.
        OrderSession.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Replaces rather than appends, so each notification leaves exactly the session's current
        // conditions. The cast assumes the observed subject is OrderSession.
        conditions.clear();

        this.conditions.addAll(((OrderSession) observable).getConditions());

        adapter.notifyDataSetChanged();


    }

}
