/*
 * Shows customers as a RecyclerView list of names that a text filter can narrow, and reports a
 * tapped customer to a SelectionListener. The adapter keeps the full list and a filtered view of
 * it. The filter builds a new list off the main thread, and publishResults swaps that list in and
 * redraws the rows. Binding and the item count always use the filtered list, which starts out as
 * the same list object as the full one.
 */
package tr.com.ixtenia.ybpb2b.adapter.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.datawork.Customer;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;

public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.CustomerViewHolder> implements Filterable {

    /**
     * Full, unfiltered list. Every filter pass scans it, so it is also what an empty query
     * restores.
     */
    private final ArrayList<Customer> customers;
    /**
     * List currently shown. If it is null, the adapter reports zero items.
     */
    private ArrayList<Customer> filteredCustomers;
    private SelectionListener listener;
    private LayoutInflater inflater;

    public CustomerAdapter(Context context, ArrayList<Customer> customers, SelectionListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.customers = customers;
        this.filteredCustomers = customers;
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(CustomerViewHolder holder, int position) {
        // Reads the holder's current adapter position rather than the position argument, and
        // indexes the filtered list with it.
        holder.bind(filteredCustomers.get(holder.getAdapterPosition()));
    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = this.inflater.inflate(R.layout.row_customer, parent, false);
        return new CustomerViewHolder(v);
    }

    @Override
    public int getItemCount() {
        if (filteredCustomers != null) {
            return filteredCustomers.size();
        } else {
            return 0;
        }
    }

    class CustomerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView nameView;
        /**
         * Customer last bound to this row, so a click reports the item the row shows now, even
         * after the row has been recycled.
         */
        private Customer customer;

        public CustomerViewHolder(View view) {
            super(view);
            nameView = ((TextView) view.findViewById(R.id.txt_customerName));
            view.setOnClickListener(this);
        }

        public void bind(Customer customer) {
            this.customer = customer;
            nameView.setText(customer.getName());
        }

        @Override
        public void onClick(View v) {
            // The view is disabled briefly before the listener is called. With no listener set, a
            // tap does nothing more.
            UiUtils.disableClickTemporarily(v);
            if (listener != null) {
                listener.onSelect(customer);
            }
        }
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                String charString = constraint.toString();
                // An empty query restores the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    filterResults.values = customers;
                } else {
                    ArrayList<Customer> filteredList = new ArrayList<>();
                    for (Customer customer : customers) {
                        // Lowercasing both sides makes the match case-insensitive. For example,
                        // the query "ANK" matches the name "Ankara".
                        if (customer.getName().toLowerCase().contains(charString.toLowerCase()) || customer.getName().contains(constraint)) {
                            filteredList.add(customer);
                        }
                    }
                    filterResults.values = filteredList;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread. It does a full refresh because the filtered list may
                // differ at every position.
                filteredCustomers = (ArrayList<Customer>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


}
