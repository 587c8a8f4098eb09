/*
 * Keeps one ApiClient in a static field shared across the app, reached through a lazily created
 * singleton. getService returns null until initService or initWithBody has run. Each of those
 * calls replaces the client that every later getService call returns.
 */
package tr.com.ixtenia.ybpb2b.network;

import android.content.Context;

import java.util.Map;

public class ApiClientHolder {
    private static ApiClientHolder instance = null;
    private static ApiClient service = null;

    private ApiClientHolder() {
        // Exists only to defeat instantiation.
    }

    public static ApiClientHolder getInstance() {
        if (instance == null) {
            instance = new ApiClientHolder();
        }
        return instance;
    }

    public static void initService(Context context) {
        service = ApiClient.createApi(context);
    }

    public static void initWithBody(Map<String, ?> body,Context context) {
        service = ApiClient.createApiWithBody(body,context);
    }

    public ApiClient getService() {
        return service;
    }


}
