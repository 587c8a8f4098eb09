package tr.com.ixtenia.ybpb2b.datawork;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Labels for unit ids and payment type ids. It is held by User, so it is Serializable.
 */
public class GeneralDefinitions implements Serializable {

    private HashMap<String, String> paymentTypes;
    /**
     * Keyed by unit code; a code that is missing gives null from get, not an error.
     */
    private HashMap<String, String> units;

    public HashMap<String, String> getPaymentTypes() {
        return this.paymentTypes;
    }

    public HashMap<String, String> getUnits() {
        return this.units;
    }
}
