package tr.com.ixtenia.ybpb2b.network;

import android.content.Context;

import java.util.Map;

/**
 * Holds one shared ApiClient in a static field; getService returns null until one of the init
 * methods has run.
 */
public class ApiClient2 {
    private static ApiClient2 instance = null;
    private static ApiClient service = null;

    private ApiClient2() {
        // Exists only to defeat instantiation.
    }

    /**
     * Lazily created without locking, so it is meant for use from one thread.
     */
    public static ApiClient2 getInstance() {
        if (instance == null) {
            instance = new ApiClient2();
        }
        return instance;
    }

    public static void initService(Context context) {
        service = ApiClient.createApi(context);
    }

    /**
     * Replaces the shared service for every caller, not just this one.
     */
    public static void initWithBody(Map<String, ?> body,Context context) {
        service = ApiClient.createApiWithBody(body,context);
    }

    public ApiClient getService() {
        return service;
    }


}
