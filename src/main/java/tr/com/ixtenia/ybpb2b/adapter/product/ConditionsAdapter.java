/*
 * Shows a list of conditions in a RecyclerView, one row_conditions row for each, with the
 * condition text and an accept or deny icon. The conditionType string fixed at construction
 * decides which flag of each condition drives the icon: the fulfil flag for "1" and the paid-done
 * flag for "2".
 */
package tr.com.ixtenia.ybpb2b.adapter.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.datawork.Conditions;

public class ConditionsAdapter extends RecyclerView.Adapter<ConditionsAdapter.ConditionViewHolder> {

    /**
     * Replaced by the constructor argument, which must be non-null because getItemCount reads its
     * size.
     */
    private List<Conditions> conditions = Collections.emptyList();
    private LayoutInflater inflater;
    private String conditionType;

    public ConditionsAdapter(Context context, List<Conditions> conditions, String conditionType) {
        inflater = LayoutInflater.from(context);
        this.conditions = conditions;
        this.conditionType = conditionType;
    }

    @Override
    public void onBindViewHolder(ConditionViewHolder holder, int position) {
        holder.bind(conditions.get(position));
    }

    @Override
    public ConditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_conditions, parent, false);
        return new ConditionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return conditions.size();
    }

    class ConditionViewHolder extends RecyclerView.ViewHolder {

        private ImageView statusIcon;
        private TextView conditionText;
        private Conditions condition;

        public ConditionViewHolder(View itemView) {
            super(itemView);
            conditionText = (TextView) itemView.findViewById(R.id.txt_condition);
            statusIcon = (ImageView) itemView.findViewById(R.id.img_status);
        }

        /**
         * Called for every position by onBindViewHolder, so both the text and the icon are set
         * each time and nothing carries over from a recycled row.
         */
        public void bind(Conditions condition) {
            this.condition = condition;
            conditionText.setText(condition.getCondition());
            // && binds tighter than ||, so the accept icon shows for (fulfilled and type "1") or
            // (paid done and type "2"). For example, a fulfilled but unpaid condition shows accept
            // under "1" and deny under "2". Any other type always shows deny.
            statusIcon.setImageResource(condition.getFulfill() && conditionType.equals("1") || condition.isPaidDone() && conditionType.equals("2") ? R.drawable.ic_accept : R.drawable.ic_deny);
        }
    }
}
