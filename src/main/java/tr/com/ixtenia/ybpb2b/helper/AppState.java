/*
 * Holds the app's shared session state in one lazily created instance: the main and active users,
 * the selected customer, customer and catalog lists, the product list, the cart count, a price
 * cache and loose extras. It extends Observable, and setProducts, setCartCount and setMainUser
 * each notify observers after changing state. Products are filtered of zero-priced items before
 * they are published, and the price cache is dropped with them. Only the product list and cart
 * count are read and written under the instance lock; the other fields are plain. reset discards
 * the instance, so the next getInstance call starts from empty state.
 */
package tr.com.ixtenia.ybpb2b.helper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import tr.com.ixtenia.ybpb2b.datawork.CatalogItem;
import tr.com.ixtenia.ybpb2b.datawork.CatalogMaterial;
import tr.com.ixtenia.ybpb2b.datawork.Customer;
import tr.com.ixtenia.ybpb2b.datawork.ProductItem;
import tr.com.ixtenia.ybpb2b.datawork.Products;
import tr.com.ixtenia.ybpb2b.datawork.User;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

public class AppState extends Observable {
    /**
     * Cleared by reset and rebuilt on the next getInstance call.
     */
    private static AppState instance = null;
    private User mainUser = null;
    private Products products = null;
    private String activeFilter = null;
    private int cartCount = 0;
    private boolean guest = true;
    private Customer selectedCustomer = null;
    private User activeUser = null;
    private List<Customer> customers = null;
    private List<CatalogMaterial> materials = null;
    private CatalogItem catalogItem = null;
    private String firstHierarchyId = null;
    private String secondHierarchyId = null;
    /**
     * Nested string maps. Created empty on first getPriceCache call and set to null whenever a new
     * product set arrives.
     */
    private Map<String, Map<String, String>> priceCache;
    private HashMap<String, String> extras;

    private AppState() {
    }

    public static void reset() {
        instance = null;
    }

    public static AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    /**
     * Builds a new map holding only entries whose list price string is not exactly "0.0", then
     * writes it back into the given Products. The match is on text, so a price of "0" or "0.00" is
     * kept. A null Products is left alone.
     */
    private void filterProducts(Products products) {
        if (products != null) {
            Map<String, ProductItem> pricedProducts = new HashMap<>();
            for (Map.Entry<String, ProductItem> entry : products.getProductList().entrySet()) {
                if (!entry.getValue().getListPrice().equals("0.0"))
                    pricedProducts.put(entry.getKey(), entry.getValue());
            }
            products.setProductList(pricedProducts);
        }
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public void setProducts(Products products) {
        // Filtering runs before publishing, so readers of getProducts never see zero-priced items.
        // Cached prices are cleared because they belong to the old product set.
        filterProducts(products);
        // Locks on the instance so the write pairs with the synchronized getProducts.
        synchronized (this) {
            this.products = products;
        }
        // Dropping the cache makes the next getPriceCache call return a fresh empty map.
        setPriceCache(null);
        setChanged();
        notifyObservers();
    }

    public void setActiveUser(User user) {
        this.activeUser = user;
    }

    public void setSelectedCustomer(Customer customer) {
        this.selectedCustomer = customer;
    }

    public void setFirstHierarchyId(String firstHierarchyId) {
        this.firstHierarchyId = firstHierarchyId;
    }

    public void setSecondHierarchyId(String secondHierarchyId) {
        this.secondHierarchyId = secondHierarchyId;
    }

    public void setPriceCache(Map<String, Map<String, String>> priceCache) {
        this.priceCache = priceCache;
    }

    public synchronized int getCartCount() {
        return cartCount;
    }

    public List<CatalogMaterial> getMaterials() {
        return this.materials;
    }

    public String getActiveFilter() {
        return activeFilter;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public List<Customer> getCustomers() {
        return this.customers;
    }

    public User getMainUser() {
        return mainUser;
    }

    public synchronized Products getProducts() {
        return products;
    }

    public User getActiveUser() {
        return activeUser;
    }

    /**
     * Prefers the active user's session. When there is no active user, a main user must already be
     * set.
     */
    public String getSessionId() {
        return getActiveUser() != null ? getActiveUser().getSessionId() : getMainUser().getSessionId();
    }

    public CatalogItem getCatalogItem() {
        return this.catalogItem;
    }

    public Customer getSelectedCustomer() {
        return selectedCustomer;
    }

    public String getFirstHierarchyId() {
        return firstHierarchyId;
    }

    public String getSecondHierarchyId() {
        return secondHierarchyId;
    }

    /**
     * Creates the cache lazily, so callers never receive null, even right after setProducts.
     */
    public Map<String, Map<String, String>> getPriceCache() {
        if (priceCache == null)
            priceCache = new HashMap<>();
        return priceCache;
    }

    public boolean isGuest() {
        return guest;
    }

    /**
     * Reads the main user's customer flag, so a main user must already be set whenever
     * isCustomerSelectable returns true.
     */
    public boolean isStaffMode() {
        return getInstance().isCustomerSelectable() && !getInstance().getMainUser().getIsCustomer();
    }

    /**
     * True only outside guest mode, when either user is a non-customer allowed to pick
     * customers.
     */
    public boolean isCustomerSelectable() {
        return !isGuest() && ((getMainUser() != null && !getMainUser().getIsCustomer() && getMainUser().getIsCustomerSelectable()) || (getActiveUser() != null && !getActiveUser().getIsCustomer() && getActiveUser().getIsCustomerSelectable()));
    }

    /**
     * Writes back the same count, which copies it onto the main user again and fires another
     * observer notification.
     */
    public void refreshCartCount() {
        setCartCount(getCartCount());
    }

    /**
     * Stores the count under the lock, copies it onto the main user and then notifies observers
     * with no argument. A main user must already be set.
     */
    public void setCartCount(int count) {
        synchronized (this) {
            this.cartCount = count;
        }
        getInstance().getMainUser().setCartCount(count);
        setChanged();
        notifyObservers();
    }

    public void setMaterials(List<CatalogMaterial> materials) {
        this.materials = materials;
    }

    public void setActiveFilter(String activeFilter) {
        this.activeFilter = activeFilter;
        // Clearing the filter also resets the delivery-loaded flag on MenuActivity.
        if (activeFilter == null)
            MenuActivity.deliveryLoaded = false;
    }

    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }

    public void setCustomers(List<Customer> customers) {
        this.customers = customers;
    }

    /**
     * A customer user, a user who cannot select customers, or any user when no active user exists
     * becomes the main user, and observers receive that user. Otherwise the user replaces the
     * active user, the main user is left unchanged, and observers hear only if a customer is
     * selected.
     */
    public void setMainUser(User user) {
        if (user.getIsCustomer() || !user.getIsCustomerSelectable() || getActiveUser() == null) {
            this.mainUser = user;
            setChanged();
            notifyObservers(user);
        } else {
            setActiveUser(user);
            if (getSelectedCustomer() != null) {
                setChanged();
                notifyObservers(getSelectedCustomer());
            }
        }
        // Always resyncs the cart count from the main user, so this path needs a main user to be
        // set.
        getInstance().setCartCount(getInstance().getMainUser().getCartCount());
    }

}
