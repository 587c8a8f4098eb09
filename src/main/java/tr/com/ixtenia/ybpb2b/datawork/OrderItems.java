package tr.com.ixtenia.ybpb2b.datawork;

import java.util.List;

/**
 * One cart or order line. A combo line has subOrderItemsList; its sub lines get the combo's
 * comboType from the app. Lines are sent back to the server as they are when an order is placed.
 */
public class OrderItems {

    /**
     * The app sets this on the sub lines of a combo line before they are sent; on other lines it
     * holds only what was received.
     */
    private String comboType;
    private String description;
    /**
     * A primitive, so a missing value reads as false.
     */
    private boolean isFoc;
    private String positionNumber;
    private String price;
    private String productId;
    /**
     * Boxed, so a missing quantity is null and unboxing it throws.
     */
    private Double quantity;
    /**
     * Nested lines of the same type; only combo lines are expected to have them.
     */
    private List<OrderItems> subOrderItemsList;
    private String unit;

    public String getComboType() {
        return this.comboType;
    }

    public String getDescription() {
        return this.description;
    }

    public boolean getIsFoc() {
        return this.isFoc;
    }

    public String getPositionNumber() {
        return this.positionNumber;
    }

    public String getPrice() {
        return this.price;
    }

    public String getProductId() {
        return this.productId;
    }

    public Double getQuantity() {
        return this.quantity;
    }

    public List<OrderItems> getSubOrderItemsList() {
        return this.subOrderItemsList;
    }

    public String getUnit() {
        return this.unit;
    }

    public void setComboType(String comboType) {
        this.comboType = comboType;
    }
}
