/*
 * Holds the data returned for a signed-in user: session id, cart count, catalogues, hierarchy and
 * showcase maps, payment types, delivery dates, and support and warning texts. It has no logic;
 * each field is read and written through a plain getter and setter, and collections and arrays are
 * stored and returned by reference, not copied. The class is Serializable, so Java serialization
 * succeeds only if every referenced object, such as the MasterData or each CatalogItem, is itself
 * serializable.
 */
package tr.com.ixtenia.ybpb2b.datawork;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape and any field
 * change makes previously serialized instances unreadable.
 */
public class User implements Serializable
{
    private int cartCount;
    private List<CatalogItem> catalogs;
    private String[] deliveryDates;
    private GeneralDefinitions generalDefinitions;
    @Expose
    @SerializedName("hierarchyList")
    private Map<String, HierarchyItem> hierarchyList;
    /**
     * Boxed Booleans stay null when absent, and unboxing a null one in an if condition throws
     * NullPointerException, so check for null first.
     */
    private Boolean isCustomer;
    private Boolean isCustomerSelectable;
    private String loginAddress;
    private MasterData masterData;
    /**
     * Kept as a string, not a boolean, so callers must compare its text rather than test it
     * directly.
     */
    private String passwordShouldChange;
    private String[] paymentTypes;
    private String sessionId;
    /**
     * Declared as LinkedHashMap, so iteration follows insertion order, which for deserialized data
     * is the order the entries were read.
     */
    @Expose
    @SerializedName("showcaseList")
    private LinkedHashMap<String, ShowcaseItem> showcaseList;
    private List<SupportInfoList> supportInfoList;
    private String warningMessage;

    public int getCartCount() {
        return this.cartCount;
    }

    public List<CatalogItem> getCatalogs() {
        return this.catalogs;
    }

    public String[] getDeliveryDates() {
        return this.deliveryDates;
    }

    public GeneralDefinitions getGeneralDefinitions() {
        return this.generalDefinitions;
    }

    public Map<String, HierarchyItem> getHierarchyList() {
        return this.hierarchyList;
    }

    public Boolean getIsCustomer() {
        return this.isCustomer;
    }

    public Boolean getIsCustomerSelectable() {
        return this.isCustomerSelectable;
    }

    public String getLoginAddress() {
        return this.loginAddress;
    }

    public MasterData getMasterData() {
        return this.masterData;
    }

    public String getPasswordShouldChange() {
        return this.passwordShouldChange;
    }

    public String[] getPaymentTypes() {
        return this.paymentTypes;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public LinkedHashMap<String, ShowcaseItem> getShowcaseList() {
        return this.showcaseList;
    }

    public List<SupportInfoList> getSupportInfoList() {
        return this.supportInfoList;
    }

    public String getWarningMessage() {
        return this.warningMessage;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    public void setCatalogs(List<CatalogItem> catalogs) {
        this.catalogs = catalogs;
    }

    public void setDeliveryDates(String[] deliveryDates) {
        this.deliveryDates = deliveryDates;
    }

    public void setGeneralDefinitions(GeneralDefinitions generalDefinitions) {
        this.generalDefinitions = generalDefinitions;
    }

    public void setHierarchyList(Map<String, HierarchyItem> hierarchyList) {
        this.hierarchyList = hierarchyList;
    }

    public void setIsCustomer(Boolean isCustomer) {
        this.isCustomer = isCustomer;
    }

    public void setIsCustomerSelectable(Boolean isCustomerSelectable) {
        this.isCustomerSelectable = isCustomerSelectable;
    }

    public void setLoginAddress(String loginAddress) {
        this.loginAddress = loginAddress;
    }

    public void setMasterData(MasterData masterData) {
        this.masterData = masterData;
    }

    public void setPasswordShouldChange(String passwordShouldChange) {
        this.passwordShouldChange = passwordShouldChange;
    }

    public void setPaymentTypes(String[] paymentTypes) {
        this.paymentTypes = paymentTypes;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setShowcaseList(LinkedHashMap<String, ShowcaseItem> showcaseList) {
        this.showcaseList = showcaseList;
    }

    public void setSupportInfoList(List<SupportInfoList> supportInfoList) {
        this.supportInfoList = supportInfoList;
    }

    public void setWarningMessage(String warningMessage) {
        this.warningMessage = warningMessage;
    }
}
