/*
 * Shows the paid products of the current combo in a list and revalidates the combo with the server
 * whenever one of them changes. When its view is made, it registers with OrderSession and takes
 * comboId and comboType from the arguments. It then builds rows from the session product's
 * paid-product map and copies their nonzero amounts into the session. Later session notifications
 * tagged "paidProduct" replace the matching row and send the summary, with comboId added, for
 * validation. ProductComboCallback handles the reply, and ProductComboRetry resends after a 401.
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
import tr.com.ixtenia.ybpb2b.adapter.product.ProductComboProductsAdapter;
import tr.com.ixtenia.ybpb2b.datawork.StringItems;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.OrderSession;
import tr.com.ixtenia.ybpb2b.network.ApiClientHolder;
import tr.com.ixtenia.ybpb2b.ui.BaseFragment;

public class ProductComboFragment extends BaseFragment implements Observer {

    private ProductComboProductsAdapter paidAdapter;
    @BindView(R.id.recycle_product_technical)
    public RecyclerView recyclerView;
    Unbinder unbinder;

    private ArrayList<StringItems> paidItems;
    /**
     * Read by ProductComboCallback to choose between its two evaluation rules, so it is
     * package-visible.
     */
    String comboType;
    private String comboId;

    /**
     * Sends the combo JSON together with the session id and comboType; ProductComboRetry calls it
     * again with the same JSON after login.
     */
    final void submitCombo(JsonObject object)
    {
        Map<String,Object> headers = new HashMap<>();
        headers.put("sessionId",AppState.getInstance().getMainUser().getSessionId());
        headers.put("comboType",comboType);
        headers.put("comboTemp",object);
        ApiClientHolder.initWithBody(headers,getActivity());
        ApiClientHolder.getInstance().getService().validateCombo(new ProductComboCallback(this,object));
    }

    /**
     * Makes one row per map entry, with the product key as header and the count as amount; no
     * entries give no rows.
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

    private void showPaidProducts(Map<String,Integer> productList)
    {
        paidItems  = buildItems(productList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            paidAdapter = new ProductComboProductsAdapter(getActivity(), paidItems, comboType, "paidProducts");
            recyclerView.setAdapter(paidAdapter);

            // Nonzero amounts are put into the session tagged paidProduct: {A=3, B=0} stores A as
            // "3" and leaves B out.
            for (int i = 0; i < paidItems.size(); i++) {
                if (paidItems.get(i).getAmount() != 0) {
                    OrderSession.getInstance().putProductValue(paidItems.get(i).getHeader(), String.valueOf(paidItems.get(i).getAmount()), "paidProduct");
                }
            }
    }

    private void setupLayoutManager()
    {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void updatePaidItem(StringItems stringItems)
    {
        if(stringItems.getItem().equals("paidProduct"))
        {
            // Clearing the tag means update ignores this object if the session hands it over
            // again.
            stringItems.setItem(null);
            for (int i=0;i<paidItems.size();i++)
            {
                // Rows are matched by header, and only the first match is replaced before the
                // adapter redraws.
                if(paidItems.get(i).getHeader().equals(stringItems.getHeader())) {
                    paidItems.set(i, stringItems);
                    paidAdapter.notifyDataSetChanged();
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

        unbinder= ButterKnife.bind(this,view);

        recyclerView = view.findViewById(R.id.recycle_product_technical);
        setupLayoutManager();

        // Registered here and removed in onDestroyView, so updates stop once the view is gone.
        OrderSession.getInstance().addObserver(this);

        Bundle args = getArguments();

        if (args != null)
        {
            comboId = args.getString("comboId");
            comboType = args.getString("comboType");
        }

        paidItems = new ArrayList<>();
        // comboType is set above, so the adapter made here receives it.
        showPaidProducts(OrderSession.getInstance().getProduct().getPaidProducts());

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered again when the view is made anew.
        OrderSession.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object o) {
        OrderSession session = (OrderSession) observable;
        // The summary gets comboId on every notification, though it is only sent for paidProduct
        // changes.
        JsonObject jsonObject = session.getSummary();
        jsonObject.addProperty("comboId",comboId);
        StringItems stringItems = session.getItems();
        // An untagged notification, or one for free products, leaves this list and the server
        // untouched.
        if (stringItems.getItem() != null) {
            if(stringItems.getItem().equals("paidProduct")) {
                updatePaidItem(stringItems);
                submitCombo(jsonObject);
            }
        }
    }
}
