package tr.com.ixtenia.ybpb2b.network.callback;

/**
 * Called by MenuActivity.login once the login reply has been handled.
 */
public interface ReauthCallback {
    /**
     * Takes no result, so it cannot tell a successful login from a failed one.
     */
    void onDone();
}
