/*
 * Acts as one response envelope: a status code, success, failure and message texts, and optional
 * sections such as user, products, order, orders, customers and validation. Any section not
 * present stays null, so callers must null-check the one they expect. It only stores data; getters
 * and setters pass values and collections through by reference. Products and User nest further
 * maps of items, so this class is the outermost type of that nesting.
 */
package tr.com.ixtenia.ybpb2b.datawork;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YBPApi
{
    /**
     * Separate from the cartCount in User; nothing here keeps the two in step, and an absent value
     * reads as 0.
     */
    private int cartCount;
    private ArrayList<CatalogMaterial> catalogMaterials;
    /**
     * An int, so a missing code reads as 0, indistinguishable from an explicit 0.
     */
    private int code;
    private List<Customer> customers;
    /**
     * failure and success are independent strings; nothing here prevents both or neither from
     * being set.
     */
    private String failure;
    private FinancialInformation financialInformation;
    private String id;
    private String message;
    private Order order;
    @Expose
    @SerializedName("orderItems")
    private Map<String, OrderItems> orderItems;
    private List<Orders> orders;
    /**
     * Prices are strings keyed by string, like the price fields elsewhere, and must be parsed
     * before any arithmetic.
     */
    private Map<String, String> prices;
    /**
     * product holds a single Product while products holds the Products maps; the two are set
     * independently.
     */
    private Product product;
    private Products products;
    private String success;
    private User user;
    private Validation validation;

    public int getCartCount() {
        return this.cartCount;
    }

    public ArrayList<CatalogMaterial> getCatalogMaterials() {
        return this.catalogMaterials;
    }

    public int getCode() {
        return this.code;
    }

    public List<Customer> getCustomers() {
        return this.customers;
    }

    public String getFailure() {
        return this.failure;
    }

    public FinancialInformation getFinancialInformation() {
        return this.financialInformation;
    }

    public String getId() {
        return this.id;
    }

    public String getMessage() {
        return this.message;
    }

    public Order getOrder() {
        return this.order;
    }

    public Map<String, OrderItems> getOrderItems() {
        return this.orderItems;
    }

    public List<Orders> getOrders() {
        return this.orders;
    }

    public Map<String, String> getPrices() {
        return this.prices;
    }

    public Product getProduct() {
        return this.product;
    }

    public Products getProducts() {
        return this.products;
    }

    public String getSuccess() {
        return this.success;
    }

    public User getUser() {
        return this.user;
    }

    public Validation getValidation() {
        return this.validation;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    public void setCatalogMaterials(ArrayList<CatalogMaterial> catalogMaterials) {
        this.catalogMaterials = catalogMaterials;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCustomers(List<Customer> customers) {
        this.customers = customers;
    }

    public void setFailure(String failure) {
        this.failure = failure;
    }

    public void setFinancialInformation(FinancialInformation financialInformation) {
        this.financialInformation = financialInformation;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setOrderItems(Map<String, OrderItems> orderItems) {
        this.orderItems = orderItems;
    }

    public void setOrders(List<Orders> orders) {
        this.orders = orders;
    }

    public void setPrices(Map<String, String> prices) {
        this.prices = prices;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setProducts(Products products) {
        this.products = products;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setValidation(Validation validation) {
        this.validation = validation;
    }
}
