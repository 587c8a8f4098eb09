/*
 * Connects the two label fields of ProductTechnicalAdapter.MyViewHolder to the label_debt and
 * label_debt_owed views of a row, throwing when either is missing. On unbind it nulls them, which
 * can succeed only once.
 */
package tr.com.ixtenia.ybpb2b.adapter.product;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tr.com.ixtenia.ybpb2b.R;

public class ProductTechnicalAdapter$MyViewHolder_ViewBinding implements Unbinder {

    private ProductTechnicalAdapter.MyViewHolder target;

    public ProductTechnicalAdapter$MyViewHolder_ViewBinding(ProductTechnicalAdapter.MyViewHolder target, View source) {
        this.target = target;

        // The same holder binds both the catalog and the standard row layout, so both layouts must
        // contain these two ids.
        target.labelHeader = Utils.findRequiredViewAsType(source, R.id.label_debt, "field 'labelHeader'", TextView.class);
        target.labelTitle = Utils.findRequiredViewAsType(source, R.id.label_debt_owed, "field 'labelTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        ProductTechnicalAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.labelHeader = null;
        target.labelTitle = null;
    }
}
