/*
 * Holds a customer's id and name; neither has a setter here.
 */
package tr.com.ixtenia.ybpb2b.datawork;

public class Customer {

    private String id;
    private String name;

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }
}
