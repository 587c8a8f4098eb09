package tr.com.ixtenia.ybpb2b.datawork;

/**
 * One combo (campaign) of the product list. The type is the comboType sent with combo requests.
 */
public class ComboItem {

    private String description;
    private String id;
    /**
     * Kept as a String and passed on unchanged; this class checks no set of allowed values.
     */
    private String type;
    private String url;

    public String getDescription() {
        return this.description;
    }

    public String getId() {
        return this.id;
    }

    public String getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }
}
