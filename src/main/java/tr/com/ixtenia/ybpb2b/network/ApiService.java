/*
 * Declares the backend's REST endpoints for Retrofit, which generates the implementation. Each
 * method returns a Call that the caller must execute or enqueue. Most secured reads pass a session
 * id, and often a service URL, as query parameters. Responses are parsed into YBPApi, except the
 * catalog PDF, which comes back as a raw body.
 */
package tr.com.ixtenia.ybpb2b.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import tr.com.ixtenia.ybpb2b.datawork.YBPApi;

public interface ApiService {

    /**
     * Retrofit leaves out any query parameter whose argument is null, so callers can pass null for
     * hierarchyId or action.
     */
    @GET("B2B-Web/rest/secured/products")
    Call<YBPApi> getProducts(@Query("sessionId") String sessionId,
                             @Query("deliveryDate") String deliveryDate,
                             @Query("hierarchyId") String hierarchyId,
                             @Query("action") String action,
                             @Query("serviceUrl") String serviceUrl);

    @GET("B2B-Web/rest/secured/catalog")
    Call<YBPApi> getCatalog(@Query("sessionId") String sessionId, @Query("catalogId") String catalogId);

    @GET("B2B-Web/rest/secured/order")
    Call<YBPApi> getOrder(@Query("sessionId") String sessionId, @Query("orderId") String orderId, @Query("serviceUrl") String serviceUrl);

    @GET("B2B-Web/rest/secured/orders")
    Call<YBPApi> getOrders(@Query("sessionId") String sessionId, @Query("serviceUrl") String serviceUrl);

    @GET("B2B-Web/rest/secured/profile")
    Call<YBPApi> getProfile(@Query("sessionId") String sessionId,@Query("serviceUrl") String serviceUrl);

    @GET("B2B-Web/rest/secured/customer")
    Call<YBPApi> searchCustomers(@Query("sessionId") String sessionId,@Query("searchText") String searchText);

    @GET("B2B-Web/rest/secured/combo")
    Call<YBPApi> getCombo(@Query("sessionId") String sessionId,
                          @Query("comboId") String comboId,
                          @Query("comboType") String comboType,
                          @Query("serviceUrl") String serviceUrl);

    /**
     * Builds exactly the same request as getCombo.
     */
    @GET("B2B-Web/rest/secured/combo")
    Call<YBPApi> getComboDetails(@Query("sessionId") String sessionId,
                                 @Query("comboId") String comboId,
                                 @Query("comboType") String comboType,
                                 @Query("serviceUrl") String serviceUrl);

    /**
     * No session id is sent for this endpoint, nor for getNonCustomer.
     */
    @GET("B2B-Web/rest/materials")
    Call<YBPApi> getMaterials();

    @GET("B2B-Web/rest/secured/products")
    Call<YBPApi> getProductsByAction(@Query("sessionId") String sessionId,@Query("deliveryDate") String deliveryDate,@Query("action") String action,@Query("serviceUrl") String serviceUrl);

    @GET("B2B-Web/rest/secured/nonCustomer")
    Call<YBPApi> getNonCustomer();

    @GET("B2B-Web/rest/secured/cart")
    Call<YBPApi> getCart(@Query("sessionId") String sessionId,@Query("deliveryDate") String deliveryDate,@Query("serviceUrl") String serviceUrl);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * part of the base URL. All the other paths here are resolved relative to the base URL.
     */
    @POST("/B2B-Web/rest/secured/profile")
    Call<YBPApi> updateProfile();

    /**
     * None of the POST or DELETE methods declares parameters, so the method adds no query or body
     * of its own. postCart, postCartItems and updateCartItem build identical requests, and so do
     * registerUser and forgotPassword.
     */
    @POST("B2B-Web/rest/secured/cart")
    Call<YBPApi> postCart();

    @DELETE("B2B-Web/rest/secured/orders")
    Call<YBPApi> deleteOrders();

    @DELETE("B2B-Web/rest/secured/cart")
    Call<YBPApi> deleteCart();

    @POST("B2B-Web/rest/secured/cart")
    Call<YBPApi> postCartItems();

    @POST("B2B-Web/rest/secured/customer")
    Call<YBPApi> selectCustomer();

    @POST("B2B-Web/rest/secured/product")
    Call<YBPApi> makeComment();

    @POST("B2B-Web/rest/secured/profile")
    Call<YBPApi> acceptAgreement();

    @POST("B2B-Web/rest/user")
    Call<YBPApi> registerUser();

    @POST("B2B-Web/rest/secured/cart")
    Call<YBPApi> updateCartItem();

    @POST("B2B-Web/rest/user")
    Call<YBPApi> forgotPassword();

    @POST("B2B-Web/rest/secured/combo")
    Call<YBPApi> validateCombo();

    @POST("B2B-Web/rest/secured/orders")
    Call<YBPApi> createOrder();

    /**
     * The response body is left unparsed, and the caller must close it after reading it.
     */
    @POST("B2B-Web/rest/catalog-pdf")
    Call<ResponseBody> getCatalogPdf();

    @POST("B2B-Web/rest/login")
    Call<YBPApi> login();

    @POST("B2B-Web/rest/secured/notification")
    Call<YBPApi> postNotification();

}
