/*
 * Callback that reports a chosen item as an Object; CustomerAdapter passes a Customer.
 */
package tr.com.ixtenia.ybpb2b.adapter.profile;

public interface SelectionListener {
    public void onSelect(Object selection);
}
