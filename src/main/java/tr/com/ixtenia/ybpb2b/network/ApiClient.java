/*
 * Builds Retrofit service clients that add a Basic Authorization header to every request and, in
 * the body variant, replace each request body with a JSON copy of a caller map. Each service call
 * is wrapped in a method that reports through a RequestCallback or DocumentCallback. The expected
 * order is that createApi or createApiWithBody first shows a loading indicator and returns an
 * instance, and a request method on that instance then closes the indicator when its call
 * completes or fails. Indicator state, the base URL and the session URL live in static fields
 * shared by all instances, so the most recent factory call decides what later requests see.
 * AppConfig.pinningEnabled chooses between pinning a loaded certificate and the custom trust
 * manager built in createHttpClient.
 */
package tr.com.ixtenia.ybpb2b.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.hawk.Hawk;

import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.YBP;
import tr.com.ixtenia.ybpb2b.config.AppConfig;
import tr.com.ixtenia.ybpb2b.datawork.YBPApi;
import tr.com.ixtenia.ybpb2b.helper.AlertHelper;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.network.callback.RequestCallback;
import tr.com.ixtenia.ybpb2b.network.callback.DocumentCallback;

public class ApiClient {

    /**
     * Indicator shown by showLoading on API level 16 and below, where hideLoading dismisses it
     * directly, so it must be set on that path. Because it is static, a newer showLoading replaces
     * the dialog an earlier request may still be waiting to close.
     */
    private static ProgressDialog loadingDialog;
    /**
     * Copies of loadingDialog taken when a request starts. On API level 16 and below,
     * dismissLoading then closes the dialog that was current at that moment, even if showLoading
     * has since replaced loadingDialog. A second overlapping request of the same kind overwrites
     * its copy.
     */
    private static ProgressDialog profileDialog;
    private static ProgressDialog guestLoginDialog;
    private static ProgressDialog loginDialog;
    private static ProgressDialog paidComboDialog;
    private static ProgressDialog comboValidationDialog;
    private static ProgressDialog ordersDialog;
    /**
     * Both are set by the factories. baseUrl goes to Retrofit. sessionUrl is read from Hawk
     * storage, or is empty when nothing is stored, and several request methods pass it as their
     * last argument when they run, so it always reflects the latest factory call.
     */
    private static String baseUrl, sessionUrl;
    private final ApiService api;
    /**
     * Kept per instance only for the three cancel methods. Each holds the last call of its kind
     * started on this instance, or null before the first.
     */
    private Call<YBPApi> pricesCall, profileCall, ordersCall;
    /**
     * Indicator controller used above API level 16. It is never reassigned here, so every helper
     * copy taken below refers to this same object.
     */
    private static AlertHelper defaultHelper = new AlertHelper();
    /**
     * Copies of defaultHelper taken when a request starts, paired with the dialog copies above and
     * passed to dismissLoading.
     */
    private static AlertHelper profileHelper, comboValidationHelper, paidComboHelper, ordersHelper;
    /**
     * Holds the certificate loaded for pinning. It is assigned only when a factory builds a pinned
     * client and stays null otherwise.
     */
    private static Certificate certificate;
    /**
     * Set by registerDevice, which pairs it with the live loadingDialog rather than with a copy.
     */
    private static AlertHelper deviceHelper;

    /**
     * Called by the factories. The service passed in decides which HTTP client, interceptors and
     * converters every call of this instance goes through.
     */
    public ApiClient(ApiService api) {
        this.api = api;
    }

    /**
     * Closes the indicator opened by a factory. Above API level 16 it goes through defaultHelper's
     * last dialog; otherwise it dismisses loadingDialog directly. JELLY_BEAN is API level 16, so
     * level 17 and up take the helper branch. On the lower branch loadingDialog must not be null:
     * showLoading sets it and clearLoadingDialog clears it.
     */
    private void hideLoading() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            defaultHelper.dismissLastDialog();
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * Same split as hideLoading, but the caller chooses the helper and the dialog, so a request
     * can close the indicator it saw when it started. The dialog argument is used only on API
     * level 16 and below and must not be null there.
     */
    private void dismissLoading(AlertHelper helper, ProgressDialog dialog) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            helper.dismissLastDialog();
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Exposes the shared helper so callers can show or close the same indicator that the request
     * methods dismiss above API level 16.
     */
    public static AlertHelper getDefaultHelper() {
        return defaultHelper;
    }

    /**
     * Returns null before the first showLoading, after clearLoadingDialog, or when only the helper
     * path has been used.
     */
    public static ProgressDialog getLoadingDialog() {
        return loadingDialog;
    }

    /**
     * Returns the first X509TrustManager from a factory that uses the platform default algorithm.
     * With a null keyStore the factory uses the platform's default trust store; with a key store
     * it trusts only that store's entries. It throws KeyStoreException when the factory yields no
     * X509 manager.
     */
    private static X509TrustManager defaultTrustManager(KeyStore keyStore) throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new KeyStoreException("No X509TrustManager available");
    }

    /**
     * Builds a client whose TLS checks go through the custom trust manager below. With params
     * null, its interceptor only adds the Authorization header; otherwise it also replaces every
     * request body with params as JSON. A non-null params map is changed in place: its serviceUrl
     * entry is set to the stored session URL. Any failure while loading the certificate or setting
     * up TLS is rethrown as a RuntimeException, so the calling factory fails with an unchecked
     * exception.
     */
    public static OkHttpClient createHttpClient(final Map params, Context context) {
        try {
            // Trusts what the device trusts, because a null key store selects the platform default
            // store.
            final X509TrustManager systemTrustManager = defaultTrustManager(null);
            // An in-memory key store holding only the app's server certificate under the alias
            // server. load(null, null) initialises it empty; without that step setCertificateEntry
            // throws KeyStoreException.
            KeyStore serverKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            serverKeyStore.load(null, null);
            serverKeyStore.setCertificateEntry("server", CertificateLoader.load());
            final X509TrustManager serverTrustManager = defaultTrustManager(serverKeyStore);

            // Accepts the server only if its chain is trusted by the platform or by the app's server certificate
            // and a certificate in the chain carries the expected subject name
            final TrustManager[] trustManagers = new TrustManager[]{
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(java.security.cert.X509Certificate[] chain,
                                                       String authType){

                        }

                        @Override
                        public void checkServerTrusted(java.security.cert.X509Certificate[] chain,
                                                       String authType) throws CertificateException {
                            // The platform check runs first. Only if it throws is the chain
                            // checked against the single server certificate, and a failure there
                            // propagates and rejects the connection.
                            try {
                                systemTrustManager.checkServerTrusted(chain, authType);
                            } catch (CertificateException e) {
                                serverTrustManager.checkServerTrusted(chain, authType);
                            }
                            // Scans the whole chain, leaf and issuers alike, and stops testing
                            // after the first certificate whose subject DN text contains the
                            // cert_name string resource. This is a substring match, so a longer
                            // name that contains that text also passes.
                            boolean subjectNameMatched = false;
                            for (X509Certificate cert : chain) {
                                if (!subjectNameMatched) {
                                    subjectNameMatched = cert.getSubjectDN().getName().contains(YBP.getInstance().getString(R.string.cert_name));
                                }
                            }
                            // Reached only after one of the two trust checks passed. A chain with
                            // no matching subject is still rejected, with the security_exception
                            // text as the message.
                            if (!subjectNameMatched) {
                                throw new CertificateException(YBP.getInstance().getString(R.string.security_exception));
                            }
                        }

                        @Override
                        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                            return new java.security.cert.X509Certificate[0];
                        }
                    }
            };

            // Requests a TLS 1.2 context. Because it is initialised with the single custom
            // manager, that manager decides on every server chain; the null key managers mean no
            // client certificate is offered.
            final SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, trustManagers, new SecureRandom());

            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            OkHttpClient.Builder builder = new  OkHttpClient.Builder();
            // Connect and read timeouts are 60 seconds each. The write timeout stays at the
            // library default.
            builder.connectTimeout(60, TimeUnit.SECONDS );
            builder.readTimeout(60, TimeUnit.SECONDS);

            // The Basic credentials are the two string resources joined by a colon and
            // Base64-encoded without line wrapping, which keeps the header on one line. For the
            // pair a:b the encoded part would be YTpi. The prefix comes from the string_basic
            // resource.
            String baseCredentials = context.getString(R.string.string_B2BYBP) + ":" + context.getString(R.string.string_B1_to_by);
            final String mAuthHeader = context.getString(R.string.string_basic) + Base64.encodeToString(baseCredentials.getBytes(), Base64.NO_WRAP);

            // Hawk returns null when the session_url key was never stored, and an empty string is
            // used in that case.
            if (Hawk.get(context.getString(R.string.session_url)) != null) {
                sessionUrl = Hawk.get(context.getString(R.string.session_url)).toString();
            } else {
                sessionUrl = "";
            }

            // The interceptor captures the map and serialises it on every request, so entries
            // changed after this call still reach the server. serviceUrl is put in first, so every
            // body contains it.
            if (params != null) {
                params.put("serviceUrl", sessionUrl);
                builder.addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(final Interceptor.Chain chain) throws IOException {
                        final Request original = chain.request();
                        // Gson turns the map into a JSON tree, and string concatenation renders it
                        // as the body text with media type application/json. For example, a map
                        // holding id mapped to 5, with no stored session URL, is sent as id 5 and
                        // serviceUrl empty, in the map's iteration order.
                        final RequestBody body = RequestBody.create(MediaType.parse("application/json"), "" + new Gson().toJsonTree(params));
                        Request.Builder requestBuilder = original.newBuilder();
                        // post sets the body, then method re-applies the verb from the service
                        // declaration with the same body, so the declaration's verb wins. OkHttp
                        // rejects a body on GET or HEAD, so calls made through this client need a
                        // verb that carries a body.
                        requestBuilder.post(body);
                        // header replaces any Authorization value the service declaration set, so
                        // every call carries the app credentials.
                        requestBuilder.header("Authorization", mAuthHeader);
                        requestBuilder.method(original.method(), body);
                        final Request request = requestBuilder.build();
                        return chain.proceed(request);
                    }
                });
            } else {
                // Without params the request keeps its own verb and body and only gains the
                // Authorization header.
                builder.addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(final Interceptor.Chain chain) throws IOException {
                        final Request original = chain.request();
                        Request.Builder requestBuilder = original.newBuilder();
                        requestBuilder.header("Authorization", mAuthHeader);
                        final Request request = requestBuilder.build();
                        okhttp3.Response response = chain.proceed(request);
                        // The result of cacheResponse() is discarded and the same response object is returned
                        // unchanged.
                        response.cacheResponse();
                        return response;
                    }
                });
            }
            // OkHttp needs the trust manager that backs the socket factory. trustManagers[0] is
            // the same custom manager the context was initialised with.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
            // Host names are checked by the platform's default HttpsURLConnection verifier. It is
            // looked up on each check, so a later change to that default applies here too.
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });

            return builder.build();
        } catch (Exception e) {
            // Wraps checked failures such as a missing algorithm, a key store error or a
            // certificate loading error. Nothing is retried.
            throw new RuntimeException(e);
        }
    }

    /**
     * Drops the reference without dismissing the dialog. Afterwards the API level 16 and below
     * branch of hideLoading needs a fresh showLoading before it can run.
     */
    public static void clearLoadingDialog() {
        loadingDialog = null;
    }

    /**
     * Cancels a dialog that is still on screen before replacing it, so this field never leaves two
     * of its dialogs visible. The new dialog is not cancelable, so the back key cannot close it;
     * it stays until hideLoading, dismissLoading or a new showLoading closes it.
     */
    public static void showLoading(Context context) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(context.getString(R.string.string_progress_loading));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Returns an instance for calls whose bodies come from the service declarations themselves.
     * The indicator is shown first. Above API level 16 the context is cast to FragmentActivity, so
     * a plain Context throws ClassCastException there. A request on the returned instance is what
     * closes the indicator; creating an instance without making a request leaves it open.
     */
    public static ApiClient createApi(Context context) {
        baseUrl = "https://shop.portal.example/";

        // Used by the first converter factory. Its date pattern comes from the string_date_format
        // resource.
        Gson gson = new GsonBuilder()
                .setDateFormat(context.getString(R.string.string_date_format))
                .create();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            defaultHelper.showLoadingDialog((androidx.fragment.app.FragmentActivity) context);
        } else {
            showLoading(context);
        }

        // This builder and its header interceptor are used only when pinning is on. Otherwise
        // createHttpClient builds a separate client with an equivalent header-only interceptor.
        OkHttpClient.Builder builder = new  OkHttpClient.Builder();
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);

        String baseCredentials = context.getString(R.string.string_B2BYBP) + ":" + context.getString(R.string.string_B1_to_by);
        final String mAuthHeader = context.getString(R.string.string_basic) + Base64.encodeToString(baseCredentials.getBytes(), Base64.NO_WRAP);

        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(final Interceptor.Chain chain) throws IOException {
                final Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder();
                requestBuilder.header("Authorization", mAuthHeader);
                final Request request = requestBuilder.build();
                okhttp3.Response response = chain.proceed(request);
                response.cacheResponse();
                return response;
            }
        });

        // Refreshes the shared sessionUrl that later request methods pass to the service.
        if (Hawk.get(context.getString(R.string.session_url)) != null) {
            sessionUrl = Hawk.get(context.getString(R.string.session_url)).toString();
        } else {
            sessionUrl = "";
        }

        // With pinning on, the client keeps the platform trust store and also requires the loaded
        // certificate's public-key pin for any single-level subdomain of the wildcard host; the
        // certificate is recorded in the certificate field. With pinning off, the custom trust
        // manager and subject-name check from createHttpClient apply instead.
        final OkHttpClient client = AppConfig.pinningEnabled ? builder.certificatePinner(new CertificatePinner.Builder()
                .add("*.portal.example", CertificatePinner.pin(certificate = CertificateLoader.load())).build()).build() : createHttpClient(null, context);

        Retrofit.Builder retrofit = new Retrofit.Builder();

        // Converter factories are registered before the client and base URL. Retrofit asks them in
        // order, so the Gson instance with the date format from resources comes first.
        retrofit.addConverterFactory(GsonConverterFactory.create(gson));
        retrofit.client(client);
        retrofit.baseUrl(baseUrl);
        retrofit.addConverterFactory(GsonConverterFactory.create());

        // Retrofit generates the ApiService implementation, and every call it produces is bound to
        // this client and base URL.
        final ApiService api = retrofit.build().create(ApiService.class);

        return new ApiClient(api);
    }

    /**
     * Same shape as createApi, but every request made through the returned instance is sent with
     * params as its JSON body, replacing whatever body the service declaration would produce.
     * params is modified in place before any request runs.
     */
    public static ApiClient createApiWithBody(final Map params, Context context) {
        // Here the indicator is shown before anything is built, whereas createApi builds its Gson
        // first. In both methods the same FragmentActivity cast applies above API level 16.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            defaultHelper.showLoadingDialog((androidx.fragment.app.FragmentActivity) context);
        } else {
            showLoading(context);
        }

        baseUrl = "https://shop.portal.example/";

        OkHttpClient.Builder builder = new  OkHttpClient.Builder();
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);

        String baseCredentials = context.getString(R.string.string_B2BYBP) + ":" + context.getString(R.string.string_B1_to_by);
        final String mAuthHeader = context.getString(R.string.string_basic) + Base64.encodeToString(baseCredentials.getBytes(), Base64.NO_WRAP);

        if (Hawk.get(context.getString(R.string.session_url)) != null) {
            sessionUrl = Hawk.get(context.getString(R.string.session_url)).toString();
        } else {
            sessionUrl = "";
        }

        // serviceUrl is the stored session URL (or "") on both paths, as createHttpClient sets it.
        if (params != null) {
            params.put("serviceUrl", sessionUrl);
        }

        // Captures params itself. If params is null, Gson renders it as JSON null, so the body is
        // the text null.
        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(final Interceptor.Chain chain) throws IOException {
                final Request original = chain.request();
                final RequestBody body = RequestBody.create(MediaType.parse("application/json"), "" + new Gson().toJsonTree(params));
                Request.Builder requestBuilder = original.newBuilder();
                requestBuilder.post(body);
                requestBuilder.header("Authorization", mAuthHeader);
                requestBuilder.method(original.method(), body);
                final Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });

        // As in createApi, the pinned branch keeps this builder's body-rewriting interceptor. The
        // unpinned branch builds its own, which puts the same session URL into params.
        final OkHttpClient client = AppConfig.pinningEnabled ? builder.certificatePinner(new CertificatePinner.Builder()
                .add("*.portal.example", CertificatePinner.pin(certificate = CertificateLoader.load())).build()).build() : createHttpClient(params, context);

        Retrofit.Builder rBuilder = new Retrofit.Builder();
        // Uses a Gson converter with default settings, so, unlike createApi, no custom date format
        // applies to this instance's responses.
        rBuilder.addConverterFactory(GsonConverterFactory.create());
        rBuilder.client(client);
        rBuilder.baseUrl(baseUrl);
        final ApiService api = rBuilder.build().create(ApiService.class);
        
        return new ApiClient(api);
    }

    /**
     * Like most request methods below, this closes the indicator and then reports. A 2xx response
     * gives the parsed body to onSuccess. Any other status gives its code as text to onError, so a
     * 404 becomes "404". A network, parsing or cancellation error goes to onFailure. Retrofit on
     * Android runs these callbacks on the main thread, so the dialogs can be touched here.
     */
    public void forgotPassword(final RequestCallback<YBPApi> callback) {
        api.forgotPassword().enqueue(new Callback<YBPApi>() {
            @Override
            public void onResponse(Call<YBPApi> call, Response<YBPApi> response) {
                if (response.isSuccessful()) {
                    hideLoading();
                    // A successful response without content, such as status 204, makes body()
                    // null, and that null is passed on as it is.
                    final YBPApi ybpApi = response.body();
                    callback.onSuccess(ybpApi);
                } else {
                    hideLoading();
                    String message = "" + response.code();
                    callback.onError(message);
                }
            }

            @Override
            public void onFailure(Call<YBPApi> call, Throwable t) {
                hideLoading();
                callback.onFailure(t);
            }
        });
    }

    /**
     * No arguments are passed from here, so the request content is fixed by the service
     * declaration and by the interceptor of the client this instance was built with.
     */
    public void registerUser(final RequestCallback<YBPApi> callback) {
        api.registerUser().enqueue(new Callback<YBPApi>() {
            @Override
            public void onResponse(Call<YBPApi> call, Response<YBPApi> response) {
                if (response.isSuccessful()) {
                    hideLoading();
                    final YBPApi ybpApi = response.body();
                    callback.onSuccess(ybpApi);
                } else {
                    hideLoading();
                    String message = "" + response.code();
                    callback.onError(message);
                }
            }

            @Override
            public void onFailure(Call<YBPApi> call, Throwable t) {
                hideLoading();
                callback.onFailure(t);
            }
        });
    }

    /**
     * hideLoading runs before the status check, so the indicator closes on every response. The
     * callback is a raw type, so onSuccess receives an untyped value.
     */
    public void getCatalogMaterials(final String sessionId, final String catalogId, final RequestCallback callback) {
        api.getCatalog(sessionId, catalogId).enqueue(new Callback<YBPApi>() {
            @Override
            public void onResponse(Call<YBPApi> call, Response<YBPApi> response) {
                hideLoading();
                if (response.isSuccessful()) {
                    final YBPApi ybpApi = response.body();
                    callback.onSuccess(ybpApi);
                } else {
                    String message = "" + response.code();
                    callback.onError(message);
                }
            }

            @Override
            public void onFailure(Call<YBPApi> call, Throwable t) {
                hideLoading();
                callback.onFailure(t);
            }
        });
    }

    /**
     * Copies the current dialog and helper before enqueuing, so on API level 16 and below the
     * completion closes the indicator that was current at the start. The shared sessionUrl is read
     * now, so it holds the value from the most recent factory call.
     */
    public void getPaidComboDetails(final String sessionId, final String comboId, final String comboType, final RequestCallback callback) {
        paidComboDialog = loadingDialog;
        paidComboHelper = defaultHelper;
        api.getCombo(sessionId, comboId, comboType, sessionUrl).enqueue(new Callback<YBPApi>() {
            @Override
            public void onResponse(Call<YBPApi> call, Response<YBPApi> response) {
                dismissLoading(paidComboHelper, paidComboDialog);
                if (response.isSuccessful()) {
                    final YBPApi ybpApi = response.body();
                    callback.onSuccess(ybpApi);
                } else {
                    String message = "" + response.code();
                    callback.onError(message);
                }
            }

            @Override
            public void onFailure(Call<YBPApi> call, Throwable t) {
                dismissLoading(paidComboHelper, paidComboDialog);
                callback.onFailure(t);
            }
        });
    }

    /**
     * Unlike getPaidComboDetails, this closes the indicator through hideLoading, so on API level
     * 16 and below it dismisses whatever loadingDialog holds when the response arrives.
     */
    public void getComboDetails(String sessionId, String comboId, String comboType, final RequestCallback callback) {
        api.getComboDetails(sessionId, comboId, comboType, sessionUrl).enqueue(new Callback<YBPApi>() {
            @Override
            public void onResponse(Call<YBPApi> call, Response<YBPApi> response) {
                hideLoading();
                if (response.isSuccessful()) {
                    final YBPApi ybpApi = response.body();
                    callback.onSuccess(ybpApi);
                } else {
                    String message = "" + response.code();
                    callback.onError(message);
                }
            }

            @Override
            public void onFailure(Call<YBPApi> call, Throwable t) {
                hideLoading();
                callback.onFailure(t);
            }
        });
    }

    /**
     * searchText is passed on unchanged. Each call enqueues its own request and nothing here
     * cancels earlier ones, so overlapping searches report in the order they complete.
     */
    public void searchCustomers(String sessionId, String searchText, final RequestCallback callback) {
        api.searchCustomers(sessionId, searchText).enqueue(new Callback<YBPApi>() {
            @Override
            public void onResponse(Call<YBPApi> call, Response<YBPApi> response) {
                hideLoading();
                if (response.isSuccessful()) {
                    final YBPApi ybpApi = response.body();
                    callback.onSuccess(ybpApi);
                } else {
                    String message = "" + response.code();
                    callback.onError(message);
                }
            }

            @Override
            public void onFailure(Call<YBPApi> call, Throwable t) {
                hideLoading();
                callback.onFailure(t);
            }
        });
    }

    public void getAbstractAccount(String sessionId, final RequestCallback callback) {
        // Copies the indicator state as getPaidComboDetails does, so the profile response closes
        // the indicator seen at the start.
        profileHelper = defaultHelper;
        profileDialog = loadingDialog;
        // Stored so cancelProfileRequest can cancel it. A newer lookup replaces the reference, and the
        // older call can then no longer be cancelled.
        profileCall = api.getProfile(sessionId, sessionUrl);
        profileCall.enqueue(new Callback<YBPApi>() {
            @Override
            public void onResponse(Call<YBPApi> call, Response<YBPApi> response) {
                dismissLoading(profileHelper, profileDialog);
                if (response.isSuccessful()) {
                    final YBPApi ybpApi = response.body();
                    callback.onSuccess(ybpApi);
                } else {
                    String message = "" + response.code();
                    callback.onError(message);
                }
            }

            @Override
            public void onFailure(Call<YBPApi> call, Throwable t) {
                dismissLoading(profileHelper, profileDialog);
                callback.onFailure(t);
            }
        });
    }

    /**
     * Closes the indicator before the request starts, so the prices request runs without one. The
     * completion then calls hideLoading again, which above API level 16 asks defaultHelper a
     * second time to dismiss its last dialog.
     */
    public void getActionPrices(String sessionId, String deliveryDate, String hierarchyId, String action, final RequestCallback callback) {
        hideLoading();
        // Kept in a field so cancelPricesRequest can abort it. Only the most recent request is kept.
        pricesCall = api.getProducts(sessionId, deliveryDate, hierarchyId, action, sessionUrl);
        pricesCall.enqueue(new Callback<YBPApi>() {
            @Override
            public void onResponse(Call<YBPApi> call, Response<YBPApi> response) {
                if (response.isSuccessful()) {
                    hideLoading();
                    YBPApi ybpApi = response.body();
                    callback.onSuccess(ybpApi);
                } else {
                    hideLoading();
                    callback.onError("" + response.code());
                }
            }

            @Override
            public void onFailure(Call<YBPApi> call, Throwable t) {
                hideLoading();
                callback.onFailure(t);
            }
        });
    }

    /**
     * Same pattern as forgotPassword, with the shared sessionUrl passed last.
     */
    public void getDeliveryProducts(String sessionId, String deliveryDate, String action, final RequestCallback callback) {
        api.getProductsByAction(sessionId, deliveryDate, action, sessionUrl).enqueue(new Callback<YBPApi>() {
            @Override
            public void onResponse(Call<YBPApi> call, Response<YBPApi> response) {
                if (response.isSuccessful()) {
                    hideLoading();
                    final YBPApi ybpApi = response.body();
                    callback.onSuccess(ybpApi);
                } else {
                    hideLoading();
                    String message = "" + response.code();
                    callback.onError(message);
                }
            }

            @Override
            public void onFailure(Call<YBPApi> call, Throwable t) {
                hideLoading();
                callback.onFailure(t);
            }
        });
    }

    /**
     * Nothing from the session is passed from here. Only the Authorization header and any params
     * body set by the client accompany the request.
     */
    public void getGuestProducts(final RequestCallback callback) {
        api.getMaterials().enqueue(new Callback<YBPApi>() {
            @Override
            public void onResponse(Call<YBPApi> call, Response<YBPApi> response) {
                if (response.isSuccessful()) {
                    hideLoading();
                    final YBPApi ybpApi = response.body();
                    callback.onSuccess(ybpApi);
                } else {
                    hideLoading();
                    String message = "" + response.code();
                    callback.onError(message);
                }
            }

            @Override
            public void onFailure(Call<YBPApi> call, Throwable t) {
                hideLoading();
                callback.onFailure(t);
            }
        });
    }

    /**
     * orderId and sessionId are passed unchanged, together with the shared sessionUrl.
     */
    public void getOrderDetail(String sessionId, String orderId, final RequestCallback callback) {
        api.getOrder(sessionId, orderId, sessionUrl).enqueue(new Callback<YBPApi>() {
            @Override
            public void onResponse(Call<YBPApi> call, Response<YBPApi> response) {
                if (response.isSuccessful()) {
                    hideLoading();
                    final YBPApi ybpApi = response.body();
                    callback.onSuccess(ybpApi);
                } else {
                    hideLoading();
                    String message = "" + response.code();
                    callback.onError(message);
                }
            }

            @Override
            public void onFailure(Call<YBPApi> call, Throwable t) {
                hideLoading();
                callback.onFailure(t);
            }
        });
    }

    /**
     * Keeps a copy of the dialog in loginDialog but passes defaultHelper directly. Above API level
     * 16 the result is the same as using a copy, because the helper copies elsewhere also hold
     * defaultHelper.
     */
    public void login(final RequestCallback<YBPApi> callback) {
        loginDialog = loadingDialog;
        api.login().enqueue(new Callback<YBPApi>() {
            @Override
            public void onResponse(Call<YBPApi> call, Response<YBPApi> response) {
                if (response.isSuccessful()) {
                    dismissLoading(defaultHelper, loginDialog);
                    final YBPApi ybpApi = response.body();
                    callback.onSuccess(ybpApi);
                } else {
                    dismissLoading(defaultHelper, loginDialog);
                    String message = "" + response.code();
                    callback.onError(message);
                }
            }

            @Override
            public void onFailure(Call<YBPApi> call, Throwable t) {
                dismissLoading(defaultHelper, loginDialog);
                callback.onFailure(t);
            }
        });
    }

    /**
     * Same pattern as forgotPassword. The content of the comment comes from the client this
     * instance was built with.
     */
    public void makeComment(final RequestCallback<YBPApi> callback) {
        api.makeComment().enqueue(new Callback<YBPApi>() {
            @Override
            public void onResponse(Call<YBPApi> call, Response<YBPApi> response) {
                if (response.isSuccessful()) {
                    hideLoading();
                    final YBPApi ybpApi = response.body();
                    callback.onSuccess(ybpApi);
                } else {
                    hideLoading();
                    String message = "" + response.code();
                    callback.onError(message);
                }
            }

            @Override
            public void onFailure(Call<YBPApi> call, Throwable t) {
                hideLoading();
                callback.onFailure(t);
            }
        });
    }

    /**
     * Closes the indicator before the status check, through the dialog copied at the start, and
     * then reports as the other methods do.
     */
    public void loginGuest(final RequestCallback<YBPApi> callback) {
        guestLoginDialog = loadingDialog;
        api.getNonCustomer().enqueue(new Callback<YBPApi>() {
            @Override
            public void onResponse(Call<YBPApi> call, Response<YBPApi> response) {
                dismissLoading(defaultHelper, guestLoginDialog);
                if (response.isSuccessful()) {
                    final YBPApi ybpApi = response.body();
                    callback.onSuccess(ybpApi);
                } else {
                    String message = "" + response.code();
                    callback.onError(message);
                }
            }

            @Override
            public void onFailure(Call<YBPApi> call, Throwable t) {
                dismissLoading(defaultHelper, guestLoginDialog);
                callback.onFailure(t);
            }
        });
    }

    /**
     * On success, the cart counts in AppState and on its main user are reset to 0 before onSuccess
     * runs, so the callback already sees an empty cart. On an error status or a failure the counts
     * stay as they were.
     */
    public void completeOrder(final RequestCallback<YBPApi> callback) {
        api.createOrder().enqueue(new Callback<YBPApi>() {
            @Override
            public void onResponse(Call<YBPApi> call, Response<YBPApi> response) {
                if (response.isSuccessful()) {
                    hideLoading();
                    AppState.getInstance().setCartCount(0);
                    AppState.getInstance().getMainUser().setCartCount(0);
                    final YBPApi ybpApi = response.body();
                    callback.onSuccess(ybpApi);
                } else {
                    hideLoading();
                    String message = "" + response.code();
                    callback.onError(message);
                }
            }

            @Override
            public void onFailure(Call<YBPApi> call, Throwable t) {
                hideLoading();
                callback.onFailure(t);
            }
        });
    }

    /**
     * Stores the call for cancelOrdersRequest and copies the indicator state. A cancelled call
     * reaches onFailure, so cancelling still closes the copied dialog and reports a failure to the
     * callback.
     */
    public void getOrders(String sessionId, final RequestCallback callback) {
        ordersHelper = defaultHelper;
        ordersDialog = loadingDialog;
        ordersCall = api.getOrders(sessionId, sessionUrl);
        ordersCall.enqueue(new Callback<YBPApi>() {
            @Override
            public void onResponse(Call<YBPApi> call, Response<YBPApi> response) {
                if (response.isSuccessful()) {
                    dismissLoading(ordersHelper, ordersDialog);
                    callback.onSuccess(response.body());
                } else {
                    dismissLoading(ordersHelper, ordersDialog);
                    final String message = "" + response.code();
                    callback.onError(message);
                }
            }

            @Override
            public void onFailure(Call<YBPApi> call, Throwable t) {
                dismissLoading(ordersHelper, ordersDialog);
                callback.onFailure(t);
            }
        });
    }

    public void registerDevice(final RequestCallback callback) {
        // Only the helper is copied. The dialog argument is read from loadingDialog when the
        // response arrives, so on API level 16 and below it closes whatever dialog is current at
        // that time.
        deviceHelper = defaultHelper;
        api.postNotification().enqueue(new Callback<YBPApi>() {
            @Override
            public void onResponse(Call<YBPApi> call, Response<YBPApi> response) {
                // The indicator is dismissed after the callback, unlike the other methods.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError("" + response.code());
                }
                dismissLoading(deviceHelper, loadingDialog);
            }

            @Override
            public void onFailure(Call<YBPApi> call, Throwable t) {
                callback.onFailure(t);
                dismissLoading(deviceHelper, loadingDialog);
            }
        });
    }

    /**
     * On success the cart count becomes the number of order items in the response; for example,
     * three remaining items set it to 3. If the order or its item list is missing, the count is
     * left unchanged. A successful response must carry a body here, because body() is
     * dereferenced.
     */
    public void deleteOrderItem(final RequestCallback callback) {
        api.deleteCart().enqueue(new Callback<YBPApi>() {
            @Override
            public void onResponse(Call<YBPApi> call, Response<YBPApi> response) {
                if (response.isSuccessful()) {
                    hideLoading();
                    if (response.body().getOrder() != null && response.body().getOrder().getOrderItems() != null) {
                        AppState.getInstance().setCartCount(response.body().getOrder().getOrderItems().size());
                    }
                    final YBPApi ybpApi = response.body();
                    callback.onSuccess(ybpApi);
                } else {
                    hideLoading();
                    String message = "" + response.code();
                    callback.onError(message);
                }
            }

            @Override
            public void onFailure(Call<YBPApi> call, Throwable t) {
                hideLoading();
                callback.onFailure(t);
            }
        });
    }

    /**
     * Same pattern as forgotPassword. The cart count in AppState is not touched here.
     */
    public void cancelOrder(final RequestCallback callback) {
        api.deleteOrders().enqueue(new Callback<YBPApi>() {
            @Override
            public void onResponse(Call<YBPApi> call, Response<YBPApi> response) {
                if (response.isSuccessful()) {
                    hideLoading();
                    final YBPApi ybpApi = response.body();
                    callback.onSuccess(ybpApi);
                } else {
                    hideLoading();
                    String message = "" + response.code();
                    callback.onError(message);
                }
            }

            @Override
            public void onFailure(Call<YBPApi> call, Throwable t) {
                hideLoading();
                callback.onFailure(t);
            }
        });
    }

    /**
     * Closes the indicator before the status check on every response; otherwise it reports like
     * forgotPassword.
     */
    public void selectCustomer(final RequestCallback callback) {
        api.selectCustomer().enqueue(new Callback<YBPApi>() {
            @Override
            public void onResponse(Call<YBPApi> call, Response<YBPApi> response) {
                hideLoading();
                if (response.isSuccessful()) {
                    final YBPApi ybpApi = response.body();
                    callback.onSuccess(ybpApi);
                } else {
                    String message = "" + response.code();
                    callback.onError(message);
                }
            }

            @Override
            public void onFailure(Call<YBPApi> call, Throwable t) {
                hideLoading();
                callback.onFailure(t);
            }
        });
    }

    /**
     * Calls the service's profile update. The new password travels in whatever body the client
     * supplies, such as the params map of createApiWithBody.
     */
    public void changePassword(final RequestCallback<YBPApi> callback) {
        api.updateProfile().enqueue(new Callback<YBPApi>() {
            @Override
            public void onResponse(Call<YBPApi> call, Response<YBPApi> response) {
                if (response.isSuccessful()) {
                    hideLoading();
                    final YBPApi ybpApi = response.body();
                    callback.onSuccess(ybpApi);
                } else {
                    hideLoading();
                    String message = "" + response.code();
                    callback.onError(message);
                }
            }

            @Override
            public void onFailure(Call<YBPApi> call, Throwable t) {
                hideLoading();
                callback.onFailure(t);
            }
        });
    }

    /**
     * Passes sessionId, deliveryDate and the shared sessionUrl. The cart count in AppState is not
     * updated from this response.
     */
    public void getCart(String sessionId, String deliveryDate, final RequestCallback callback) {
        api.getCart(sessionId, deliveryDate, sessionUrl).enqueue(new Callback<YBPApi>() {
            @Override
            public void onResponse(Call<YBPApi> call, Response<YBPApi> response) {
                if (response.isSuccessful()) {
                    hideLoading();
                    final YBPApi ybpApi = response.body();
                    callback.onSuccess(ybpApi);
                } else {
                    hideLoading();
                    String message = "" + response.code();
                    callback.onError(message);
                }
            }

            @Override
            public void onFailure(Call<YBPApi> call, Throwable t) {
                hideLoading();
                callback.onFailure(t);
            }
        });
    }

    /**
     * Reports like forgotPassword. Unlike addCombo and addToCart, it leaves the cart count
     * unchanged.
     */
    public void updateCartItem(final RequestCallback callback) {
        api.updateCartItem().enqueue(new Callback<YBPApi>() {
            @Override
            public void onResponse(Call<YBPApi> call, Response<YBPApi> response) {
                if (response.isSuccessful()) {
                    hideLoading();
                    final YBPApi ybpApi = response.body();
                    callback.onSuccess(ybpApi);
                } else {
                    hideLoading();
                    String message = "" + response.code();
                    callback.onError(message);
                }
            }

            @Override
            public void onFailure(Call<YBPApi> call, Throwable t) {
                hideLoading();
                callback.onFailure(t);
            }
        });
    }

    /**
     * Copies the indicator state at the start, as getPaidComboDetails does, and closes it before
     * the status check.
     */
    public void validateCombo(final RequestCallback callback) {
        comboValidationHelper = defaultHelper;
        comboValidationDialog = loadingDialog;
        api.validateCombo().enqueue(new Callback<YBPApi>() {
            @Override
            public void onResponse(Call<YBPApi> call, Response<YBPApi> response) {
                dismissLoading(comboValidationHelper, comboValidationDialog);
                if (response.isSuccessful()) {
                    final YBPApi ybpApi = response.body();
                    callback.onSuccess(ybpApi);
                } else {
                    String message = "" + response.code();
                    callback.onError(message);
                }
            }

            @Override
            public void onFailure(Call<YBPApi> call, Throwable t) {
                dismissLoading(comboValidationHelper, comboValidationDialog);
                callback.onFailure(t);
            }
        });
    }

    /**
     * On success the cart count is taken from the response before the indicator closes and before
     * onSuccess runs. body() must not be null on a successful response, because getCartCount is
     * called on it.
     */
    public void addCombo(final RequestCallback callback) {
        api.postCartItems().enqueue(new Callback<YBPApi>() {
            @Override
            public void onResponse(Call<YBPApi> call, Response<YBPApi> response) {
                if (response.isSuccessful()) {
                    AppState.getInstance().setCartCount(response.body().getCartCount());
                    hideLoading();
                    final YBPApi ybpApi = response.body();
                    callback.onSuccess(ybpApi);
                } else {
                    hideLoading();
                    String message = "" + response.code();
                    callback.onError(message);
                }
            }

            @Override
            public void onFailure(Call<YBPApi> call, Throwable t) {
                hideLoading();
                callback.onFailure(t);
            }
        });
    }

    /**
     * Updates the cart count only when the response carries no failure entry. For example, a 200
     * whose body reports a failure still reaches onSuccess but keeps the previous count, so the
     * callback must check the body for that failure itself.
     */
    public void addToCart(final RequestCallback callback) {
        api.postCart().enqueue(new Callback<YBPApi>() {
            @Override
            public void onResponse(Call<YBPApi> call, Response<YBPApi> response) {
                if (response.isSuccessful()) {
                    if (response.body().getFailure() == null) {
                        AppState.getInstance().setCartCount(response.body().getCartCount());
                    }
                    hideLoading();
                    final YBPApi ybpApi = response.body();
                    callback.onSuccess(ybpApi);
                } else {
                    hideLoading();
                    String message = "" + response.code();
                    callback.onError(message);
                }
            }

            @Override
            public void onFailure(Call<YBPApi> call, Throwable t) {
                hideLoading();
                callback.onFailure(t);
            }
        });
    }

    /**
     * Closes the shared indicator, then cancels the most recent profile call of this instance, if
     * there is one. A cancelled in-flight call still runs onFailure, which closes the copied
     * dialog and forwards the cancellation error. Cancelling a call that has already finished has
     * no effect.
     */
    public void cancelProfileRequest() {
        hideLoading();
        if (profileCall != null) profileCall.cancel();
    }

    /**
     * Same as cancelProfileRequest, for the last getActionPrices call; that call's onFailure runs
     * hideLoading once more.
     */
    public void cancelPricesRequest() {
        hideLoading();
        if (pricesCall != null) pricesCall.cancel();
    }

    /**
     * Cancels the order list request started by getOrders.
     */
    public void cancelOrdersRequest() {
        // Closes the indicator first, as the other cancel methods do. Before getOrders has run on
        // this instance, it does nothing more.
        hideLoading();
        if (ordersCall != null) ordersCall.cancel();
    }

    /**
     * Hands the raw ResponseBody to the callback without reading it, so the callback must consume
     * and close it. An error status reports only the code; the error body is not read here.
     */
    public void downloadCatalogPdf(final DocumentCallback<ResponseBody> callback) {
        api.getCatalogPdf().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    hideLoading();
                    final ResponseBody body = response.body();
                    callback.onSuccess(body);
                } else {
                    hideLoading();
                    String message = "" + response.code();
                    callback.onError(message);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideLoading();
                callback.onFailure(t);
            }
        });
    }

    /**
     * Same pattern as forgotPassword. Accepting the agreement changes no state in AppState here.
     */
    public void acceptAgreement(final RequestCallback<YBPApi> callback) {
        api.acceptAgreement().enqueue(new Callback<YBPApi>() {
            @Override
            public void onResponse(Call<YBPApi> call, Response<YBPApi> response) {
                if (response.isSuccessful()) {
                    hideLoading();
                    final YBPApi ybpApi = response.body();
                    callback.onSuccess(ybpApi);
                } else {
                    hideLoading();
                    String message = "" + response.code();
                    callback.onError(message);
                }
            }

            @Override
            public void onFailure(Call<YBPApi> call, Throwable t) {
                hideLoading();
                callback.onFailure(t);
            }
        });
    }

}
