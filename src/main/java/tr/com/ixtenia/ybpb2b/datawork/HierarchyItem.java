package tr.com.ixtenia.ybpb2b.datawork;

import java.io.Serializable;
import java.util.Map;

/**
 * A first-level category with its subcategories. It is held by User, so it is Serializable.
 */
public class HierarchyItem implements Serializable {

    /**
     * Declared as Map, but the actual map must be Serializable too, or serializing the User fails.
     */
    private Map<String, Children> children;
    private String description;
    private String id;
    private String url;

    public Map<String, Children> getChildren() {
        return this.children;
    }

    public String getDescription() {
        return this.description;
    }

    public String getId() {
        return this.id;
    }

    public String getUrl() {
        return this.url;
    }
}
