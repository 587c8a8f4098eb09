/*
 * Shows a list of support contacts in a RecyclerView, with one row per entry giving the name,
 * email and phone, and places a phone call when a row is tapped. Each holder inflates the row
 * layout, and every bind attaches a fresh click listener that captures the bound contact. The
 * passed Context is cast to MenuActivity on click, so the adapter works only when created with
 * that activity.
 */
package tr.com.ixtenia.ybpb2b.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.datawork.SupportInfoList;
import tr.com.ixtenia.ybpb2b.helper.AlertHelper;
import tr.com.ixtenia.ybpb2b.helper.FragmentViewLogger;
import tr.com.ixtenia.ybpb2b.helper.PermissionHelper;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {

    /**
     * The empty default is replaced in the constructor by the caller's list, which the adapter
     * keeps without copying, so changes to that list show up in the item count and in binding.
     */
    List<SupportInfoList> contacts = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public ContactAdapter(Context context, List<SupportInfoList> contacts) {
        inflater = LayoutInflater.from(context);
        this.contacts = contacts;
        this.context = context;
    }

    @Override
    public ContactAdapter.ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_contactlist, parent, false);
        return new ContactAdapter.ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactAdapter.ContactViewHolder holder, int position) {
        holder.bind(contacts.get(position));
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {
        private TextView name, email, phone;
        private SupportInfoList contact;
        private RelativeLayout container;

        public ContactViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txt_name);
            email = itemView.findViewById(R.id.txt_email);
            phone = itemView.findViewById(R.id.txt_phone);
            ImageView imgStatus = itemView.findViewById(R.id.img_status);
            container = itemView.findViewById(R.id.container);
        }

        /**
         * Runs on every rebind of a recycled row, so the listener set here always calls the
         * contact currently shown, not the one the holder first held.
         */
        public void bind(SupportInfoList item) {
            this.contact = item;
            this.name.setText(contact.getAdiSoyadi());
            this.email.setText(contact.getEmail());
            this.phone.setText(contact.getTelefon());
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The analytics event is logged on every tap, before any permission check, so
                    // taps that never place a call are counted too.
                    FragmentViewLogger.logFragmentView(context, context.getString(R.string.AnalyticsContactsCall));
                    PermissionHelper helper = new PermissionHelper();
                    // Nothing happens unless the helper reports call permission as available.
                    if (helper.checkCallPermission((MenuActivity) context)) {
                        Intent in = null;
                        // The dial URI is the country-code string resource followed by the stored
                        // phone number, for example that prefix plus a contact's number. If
                        // building it throws, the exception is swallowed and the intent stays
                        // null.
                        try {
                            in = new Intent(Intent.ACTION_CALL, Uri.parse(context.getString(R.string.string_turkey_country_code) + contact.getTelefon()));
                        } catch (Exception e) {
                        }
                        // CALL_PHONE is checked again here because ACTION_CALL needs it at
                        // runtime. Without it the user gets an info dialog, and the method returns
                        // before startActivity.
                        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            AlertHelper alertHelper = new AlertHelper();
                            alertHelper.showInfoDialog((MenuActivity) context, context.getString(R.string.string_call_permission), context.getString(R.string.string_permission_required));
                            return;
                        }
                        context.startActivity(in);
                    }
                }
            });
        }
    }
}
