package tr.com.ixtenia.ybpb2b.network.callback;

/**
 * Result of an ApiClient request: onSuccess with the body of a 2xx reply, onError with the HTTP
 * status code as text, onFailure when the request could not be completed.
 */
public interface RequestCallback<T> {
    void onSuccess(T result);

    /**
     * The error is the status code as text, for example "404", not a message.
     */
    void onError(String error);

    void onFailure(Throwable t);
}
