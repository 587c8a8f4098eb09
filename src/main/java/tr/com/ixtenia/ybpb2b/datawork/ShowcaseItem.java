package tr.com.ixtenia.ybpb2b.datawork;

import java.io.Serializable;

/**
 * One product of the showcase. It is held by User, so it is Serializable. The prices are Strings.
 */
public class ShowcaseItem implements Serializable {

    private String description;
    private String id;
    private String imageUrl;
    /**
     * listPrice and price are separate Strings; neither is parsed or compared here, so a caller
     * picking one must handle null.
     */
    private String listPrice;
    private String price;

    public String getDescription() {
        return this.description;
    }

    public String getId() {
        return this.id;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getListPrice() {
        return this.listPrice;
    }

    public String getPrice() {
        return this.price;
    }
}
