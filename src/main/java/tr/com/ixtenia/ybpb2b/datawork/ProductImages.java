/*
 * Holds one image URL of a product, read through getUrl.
 */
package tr.com.ixtenia.ybpb2b.datawork;

public class ProductImages {

    private String url;

    public String getUrl() {
        return this.url;
    }
}
