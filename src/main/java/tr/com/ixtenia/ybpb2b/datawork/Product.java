package tr.com.ixtenia.ybpb2b.datawork;

import java.util.Map;

/**
 * Details of one combo: its conditions and the amounts of its free and paid products, keyed by
 * product id.
 */
public class Product {

    private Map<String, Conditions> conditions;
    /**
     * Values are boxed, so a product id missing from the map gives null, and unboxing that throws.
     */
    private Map<String, Integer> focProducts;
    private Map<String, Integer> paidProducts;

    public Map<String, Conditions> getConditions() {
        return this.conditions;
    }

    public Map<String, Integer> getFocProducts() {
        return this.focProducts;
    }

    public Map<String, Integer> getPaidProducts() {
        return this.paidProducts;
    }
}
