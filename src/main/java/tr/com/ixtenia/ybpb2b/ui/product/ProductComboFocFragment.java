/*
 * Shows the free products of the current combo in a list and keeps the server's combo validation
 * in step with edits to them. When the view is made, it registers as an observer of OrderSession
 * and reads comboId and comboType from the arguments. It then builds the rows from the session
 * product's free-product map and pushes their nonzero amounts into the session. Each later session
 * notification tagged "focProduct" replaces the matching row and sends the session summary, plus
 * comboId, for validation, and ProductComboFocCallback handles the reply.
 */
package tr.com.ixtenia.ybpb2b.ui.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.adapter.product.ProductComboFocProductsAdapter;
import tr.com.ixtenia.ybpb2b.datawork.StringItems;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.OrderSession;
import tr.com.ixtenia.ybpb2b.network.ApiClientHolder;
import tr.com.ixtenia.ybpb2b.ui.BaseFragment;

public class ProductComboFocFragment extends BaseFragment implements Observer {

    private ProductComboFocProductsAdapter focAdapter;
    @BindView(R.id.recycle_product_technical)
    public RecyclerView recyclerView;
    Unbinder unbinder;

    private ArrayList<StringItems> focItems;
    /**
     * Package-visible because ProductComboFocCallback reads it to pick its evaluation rule.
     */
    String comboType;
    private String comboId;

    /**
     * Sends the combo JSON with the user's session id and comboType as request values;
     * ProductComboFocRetry also calls it after a 401.
     */
    final void submitCombo(JsonObject object)
    {
        Map<String,Object> headers = new HashMap<>();
        headers.put("sessionId",AppState.getInstance().getMainUser().getSessionId());
        headers.put("comboType",comboType);
        headers.put("comboTemp",object);
        // The client is set up with these values before the service is fetched and the call is
        // made.
        ApiClientHolder.initWithBody(headers, getActivity());
        ApiClientHolder.getInstance().getService().validateCombo(new ProductComboFocCallback(this,object));
    }

    /**
     * Makes one row per map entry, with the key as header and the value as amount; an empty map
     * gives an empty list.
     */
    private ArrayList<StringItems> buildItems(Map<String,Integer> map)
    {
        ArrayList<StringItems> arrayList = new ArrayList<>();
        // The source map is left as it is, so a view made again lists the same products.
        for (Iterator<Map.Entry<String,Integer>> it = map.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String,Integer> entry = it.next();
            StringItems stringItems = new StringItems();
            stringItems.setHeader(entry.getKey());
            stringItems.setAmount(entry.getValue());
            arrayList.add(stringItems);
        }
        return arrayList;
    }

    private void showFocProducts(Map<String,Integer> productList)
    {
        focItems  = buildItems(productList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets comboType, so comboType must be read from the arguments before this
        // runs.
        focAdapter = new ProductComboFocProductsAdapter(getActivity(),focItems,comboType,"focProducts");
        recyclerView.setAdapter(focAdapter);

        // Only nonzero amounts reach the session: {X=2, Y=0} stores X as "2" under the focProduct
        // tag and skips Y.
        for (int i=0;i<focItems.size();i++)
        {
            if (focItems.get(i).getAmount()!=0)
            {
                OrderSession.getInstance().putProductValue(focItems.get(i).getHeader(),String.valueOf(focItems.get(i).getAmount()),"focProduct");
            }
        }
    }

    private void setupLayoutManager()
    {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void updateFocItem(StringItems stringItems)
    {
        if(stringItems.getItem().equals("focProduct"))
        {
            // The tag is cleared on this object, so update skips it if the same object is handed
            // over again.
            stringItems.setItem(null);
            for (int i=0;i<focItems.size();i++)
            {
                // Only the first row with the same header is replaced; with no match the list is
                // left as it is.
                if(focItems.get(i).getHeader().equals(stringItems.getHeader())) {
                    focItems.set(i, stringItems);
                    focAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        else {
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate
                (R.layout.fragment_row_general_style, container, false);

        unbinder=ButterKnife.bind(this,view);

        recyclerView = view.findViewById(R.id.recycle_product_technical);
        setupLayoutManager();

        OrderSession.getInstance().addObserver(this);

        Bundle args = getArguments();

        if (args != null)
        {
            comboId = args.getString("comboId");
            comboType = args.getString("comboType");
        }

        focItems = new ArrayList<>();
        showFocProducts(OrderSession.getInstance().getProduct().getFocProducts());

        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered again when the view is made anew, with a new list adapter.
        OrderSession.getInstance().deleteObserver(this);
        // deleteObserver only accepts an Observer, so the list adapter is one as well and is
        // detached here along with the fragment.
        OrderSession.getInstance().deleteObserver(focAdapter);
    }

    @Override
    public void update(Observable observable, Object o) {
        OrderSession session = (OrderSession) observable;
        JsonObject jsonObject = session.getSummary();
        jsonObject.addProperty("comboId",comboId);
        StringItems stringItems = session.getItems();
        // Notifications tagged for paid products, or with no tag, are ignored, so each combo
        // fragment reacts only to its own rows.
        if (stringItems.getItem() != null) {
            if (stringItems.getItem().equals("focProduct")) {
                updateFocItem(stringItems);
                submitCombo(jsonObject);
            }
        }
    }
}
