/*
 * Reports a RecyclerView's layout orientation and whether its layout is reversed.
 */
package tr.com.ixtenia.ybpb2b.helper.header.provider;

import androidx.recyclerview.widget.RecyclerView;

public interface HeaderProvider {

    int getOrientation(RecyclerView recyclerView);

    boolean isReversed(RecyclerView recyclerView);

}
