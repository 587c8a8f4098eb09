package tr.com.ixtenia.ybpb2b.datawork;

import java.util.ArrayList;

/**
 * One material of a catalog. The hierarchy item and the definition are not read from the server:
 * the app sets them from the user's hierarchy list and the product list.
 */
public class CatalogMaterial {

    private String definition;
    private String description;
    /**
     * Stays null until setHierarchyItem is called, so getHierarchyItem can return null on a fresh
     * object.
     */
    private HierarchyItem hierarchyItem;
    private String id;
    /**
     * Both lists are returned as they are, not copied, so changes made by callers show in this
     * object.
     */
    private ArrayList<ProductImages> images;
    private ArrayList<ProductInfo> productInfo;

    public String getDescription() {
        return this.description;
    }

    public HierarchyItem getHierarchyItem() {
        return this.hierarchyItem;
    }

    public String getId() {
        return this.id;
    }

    public ArrayList<ProductImages> getImages() {
        return this.images;
    }

    public ArrayList<ProductInfo> getProductInfo() {
        return this.productInfo;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setHierarchyItem(HierarchyItem hierarchyItem) {
        this.hierarchyItem = hierarchyItem;
    }
}
