/*
 * Feeds an expandable list with one group per key of an insertion-ordered map of date strings to
 * lists of financial detail rows, and one child row per detail. Each position lookup turns the
 * map's key set into an array, so group positions follow the map's insertion order and the map
 * must not change between the count calls and the view calls. Group rows show the key text and an
 * expand or collapse icon. Child rows show debt, amount and balance with the currency symbol, and
 * tint the balance red or green by its sign.
 */
package tr.com.ixtenia.ybpb2b.adapter.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.datawork.FinancialInformation;
import tr.com.ixtenia.ybpb2b.datawork.FinancialInformationDetail;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;

public class AccountSummaryAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Keys are the group headers in display order, and each value holds that group's children. The
     * constructor stores the caller's map by reference.
     */
    private LinkedHashMap<String, ArrayList<FinancialInformationDetail>> detailsByDate;

    public AccountSummaryAdapter(Context context, FinancialInformation financeList, LinkedHashMap<String, ArrayList<FinancialInformationDetail>> detailsByDate) {
        this.context = context;
        this.detailsByDate = detailsByDate;
    }

    @Override
    public FinancialInformationDetail getChild(int groupPosition, int childPosititon) {
        // Maps a position to a key. With keys inserted as A, B and C, groupPosition 1 picks B,
        // then childPosition indexes B's list. An out-of-range position throws from the array or
        // list access.
        String[] dateHeaders = detailsByDate.keySet().toArray(new String[detailsByDate.size()]);
        return detailsByDate.get(dateHeaders[groupPosition]).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflates the child layout only when the list offers no recycled view. A recycled row
        // keeps its old text and color until they are overwritten below.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.row_subabstract_account, null);
        }

        String[] dateHeaders = detailsByDate.keySet().toArray(new String[detailsByDate.size()]);
        FinancialInformationDetail details = detailsByDate.get(dateHeaders[groupPosition]).get(childPosition);

        TextView labelDebt = (TextView) convertView.findViewById(R.id.label_debt);
        TextView labelProcessAmount = (TextView) convertView.findViewById(R.id.label_debt_owed);
        TextView labelBalance = (TextView) convertView.findViewById(R.id.label_balance);

        // All three labels are rewritten on every bind, so a recycled row shows the current
        // detail, each formatted by the helper with the currency symbol appended.
        labelDebt.setText(UiUtils.formatPrice(details.getDebt()) + UiUtils.getCurrencySymbol());
        labelProcessAmount.setText(UiUtils.formatPrice(details.getAmount()) + UiUtils.getCurrencySymbol());
        labelBalance.setText(UiUtils.formatPrice(details.getBalance()) + UiUtils.getCurrencySymbol());

        // Balance arrives as a string, so text that does not parse throws NumberFormatException
        // here. Example: "-12.5" gives -12.5, which is below zero, so the label turns red. "0"
        // takes the green branch because zero is not negative.
        double balance = Double.parseDouble(details.getBalance());
        int color;
        if(balance < 0) {
            color = ContextCompat.getColor(context, R.color.red);
            // Both branches set the background, so a recycled row never keeps the previous row's
            // color.
            labelBalance.setBackgroundColor(color);
        }
        else {
            color = ContextCompat.getColor(context, R.color.green);
            labelBalance.setBackgroundColor(color);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        String[] dateHeaders = detailsByDate.keySet().toArray(new String[detailsByDate.size()]);
        ArrayList<FinancialInformationDetail> children = detailsByDate.get(dateHeaders[groupPosition]);
        // A key mapped to null counts as an empty group instead of throwing.
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return detailsByDate.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // One group per map key.
        return detailsByDate.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // IDs are plain positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.row_abstract_account, null);
        }
        TextView labelProcessDate = (TextView) convertView.findViewById(R.id.label_process_date);
        TextView labelProcessAmount = (TextView) convertView.findViewById(R.id.label_process_amount);
        ImageView imgIndicator = (ImageView) convertView.findViewById(R.id.img_indicator);

        String[] dateHeaders = detailsByDate.keySet().toArray(new String[detailsByDate.size()]);
        labelProcessDate.setText(dateHeaders[groupPosition]);
        // The amount label is cleared on every bind, so a recycled header never shows stale text.
        labelProcessAmount.setText("");
        // The icon follows the expanded state passed in by the list, so it flips each time the
        // group opens or closes.
        imgIndicator.setImageResource(isExpanded ? R.drawable.ic_expand_less : R.drawable.ic_expand_more);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
