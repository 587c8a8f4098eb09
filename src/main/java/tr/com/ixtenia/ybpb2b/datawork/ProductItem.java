/*
 * Holds one product's catalogue data as plain fields with matching getters and setters and no
 * logic. Prices, quantities and shelf life are kept as text, so any arithmetic or comparison needs
 * parsing by the caller. Instances are the values in the string-keyed map that Products returns
 * from getProductList.
 */
package tr.com.ixtenia.ybpb2b.datawork;

import java.util.ArrayList;

public class ProductItem {

    private String definition;
    private String description;
    private String ean;
    private String firstHierarchyId;
    private String id;
    private ArrayList<ProductImages> images;
    /**
     * Both prices are strings as received; an empty or non-numeric value is not rejected here, and
     * nothing ties specialPrice to listPrice.
     */
    private String listPrice;
    private String parcelQuantity;
    private ArrayList<ProductInfo> productInfo;
    private String secondHierarchyId;
    private String shelfLife;
    private String specialPrice;
    private String storageCondition;
    private String unit;
    /**
     * Stays null until set, since no default array is created, so callers iterating it must check
     * for null first.
     */
    private String[] unitOfMeasurementList;

    public String getDefinition() {
        return this.definition;
    }

    public String getDescription() {
        return this.description;
    }

    public String getEan() {
        return this.ean;
    }

    public String getFirstHierarchyId() {
        return this.firstHierarchyId;
    }

    public String getId() {
        return this.id;
    }

    public ArrayList<ProductImages> getImages() {
        return this.images;
    }

    public String getListPrice() {
        return this.listPrice;
    }

    public String getParcelQuantity() {
        return this.parcelQuantity;
    }

    public ArrayList<ProductInfo> getProductInfo() {
        return this.productInfo;
    }

    public String getSecondHierarchyId() {
        return this.secondHierarchyId;
    }

    public String getShelfLife() {
        return this.shelfLife;
    }

    public String getSpecialPrice() {
        return this.specialPrice;
    }

    public String getStorageCondition() {
        return this.storageCondition;
    }

    public String getUnit() {
        return this.unit;
    }

    public String[] getUnitOfMeasurementList() {
        return this.unitOfMeasurementList;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }

    /**
     * The parameter name differs from the field, but the value goes straight into
     * firstHierarchyId; setSecondHierarchyId does the same for secondHierarchyId.
     */
    public void setFirstHierarchyId(String firstClass) {
        this.firstHierarchyId = firstClass;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the caller's list itself, not a copy, and getImages returns that same list, so adding
     * or removing through either changes this item; setProductInfo behaves the same way.
     */
    public void setImages(ArrayList<ProductImages> productImage) {
        this.images = productImage;
    }

    public void setListPrice(String listPrice) {
        this.listPrice = listPrice;
    }

    public void setParcelQuantity(String parcelQuantity) {
        this.parcelQuantity = parcelQuantity;
    }

    public void setProductInfo(ArrayList<ProductInfo> productInfoList) {
        this.productInfo = productInfoList;
    }

    public void setSecondHierarchyId(String secondClass) {
        this.secondHierarchyId = secondClass;
    }

    public void setShelfLife(String shelfLife) {
        this.shelfLife = shelfLife;
    }

    public void setSpecialPrice(String specialPrice) {
        this.specialPrice = specialPrice;
    }

    public void setStorageCondition(String storageCondition) {
        this.storageCondition = storageCondition;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUnitOfMeasurementList(String[] unitOfMeasurementList) {
        this.unitOfMeasurementList = unitOfMeasurementList;
    }
}
