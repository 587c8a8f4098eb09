/*
 * Holds the result data for a combo: its id, a map of named conditions, a price string, a warning
 * text, and the paidDone and readyToCart flags. It has no logic, and the conditions map is stored
 * and returned by reference.
 */
package tr.com.ixtenia.ybpb2b.datawork;

import java.util.Map;

public class Validation {

    private String comboId;
    private Map<String, Conditions> conditions;
    /**
     * Both flags default to false, so a Validation whose flags were never set reads as false for
     * each.
     */
    private boolean paidDone;
    private String price;
    private boolean readyToCart;
    private String warning;

    public String getComboId() {
        return this.comboId;
    }

    public Map<String, Conditions> getConditions() {
        return this.conditions;
    }

    public String getPrice() {
        return this.price;
    }

    public String getWarning() {
        return this.warning;
    }

    public boolean isPaidDone() {
        return this.paidDone;
    }

    public boolean isReadyToCart() {
        return this.readyToCart;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public void setConditions(Map<String, Conditions> conditions) {
        this.conditions = conditions;
    }

    public void setPaidDone(boolean paidDone) {
        this.paidDone = paidDone;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReadyToCart(boolean readyToCart) {
        this.readyToCart = readyToCart;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }
}
