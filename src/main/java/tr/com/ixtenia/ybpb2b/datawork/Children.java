package tr.com.ixtenia.ybpb2b.datawork;

import java.io.Serializable;

/**
 * A second-level category under a HierarchyItem. It is reachable from User, so it is Serializable.
 */
public class Children implements Serializable {

    /**
     * There are no setters, so both values come only from deserialization.
     */
    private String description;
    private String id;

    public String getDescription() {
        return this.description;
    }

    public String getId() {
        return this.id;
    }
}
