/*
 * Callback that hands back one untyped result, which the receiver must cast.
 */
package tr.com.ixtenia.ybpb2b.adapter.profile;

public interface ResultListener {
    public void onResult(Object result);
}
