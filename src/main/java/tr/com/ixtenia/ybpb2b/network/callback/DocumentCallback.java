package tr.com.ixtenia.ybpb2b.network.callback;

/**
 * Result of a document download; onSuccess receives the raw body, which the callback must read
 * and close.
 */
public interface DocumentCallback<T> {
    /**
     * The body arrives as T; from here the callback owns it.
     */
    void onSuccess(T body);

    void onError(String error);

    void onFailure(Throwable t);
}
