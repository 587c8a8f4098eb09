package tr.com.ixtenia.ybpb2b.datawork;

/**
 * One line of a product's technical information.
 */
public class ProductInfo {

    /**
     * Both values are display text, with getters only and no setters.
     */
    private String header;
    private String title;

    public String getHeader() {
        return this.header;
    }

    public String getTitle() {
        return this.title;
    }
}
