package tr.com.ixtenia.ybpb2b.datawork;

import java.io.Serializable;

/**
 * One catalog of the user. It is held by User, so it is Serializable too. The whole object is sent
 * back to the server in the catalog PDF request.
 */
public class CatalogItem implements Serializable {

    private String description;
    /**
     * There are no setters, so both fields are filled only by reflection-based deserialization.
     */
    private String id;

    public String getDescription() {
        return this.description;
    }

    public String getId() {
        return this.id;
    }

    /**
     * The catalog spinner's ArrayAdapter shows each item through toString.
     */
    @Override
    public String toString() {
        return this.description;
    }
}
