/*
 * Empty marker type that SwipeItemManager requires, non-null, when constructed.
 */
package tr.com.ixtenia.ybpb2b.helper.swipelayout.listener;

public interface SwipeAdapterInterface {
}
