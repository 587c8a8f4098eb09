package tr.com.ixtenia.ybpb2b.datawork;

import java.util.LinkedHashMap;

/**
 * The cart. The totals are numeric Strings; errorMessage is "" when the cart can be ordered.
 */
public class Order {

    /**
     * Totals are Strings kept as received; parse them before any arithmetic.
     */
    private String discount;
    /**
     * A null errorMessage is not equal to "", so it needs its own check.
     */
    private String errorMessage;
    private String gross;
    private String net;
    /**
     * LinkedHashMap so the items keep the order of the JSON keys.
     */
    private LinkedHashMap<String, OrderItems> orderItems;
    private String total;
    private String totalVat;

    public String getDiscount() {
        return this.discount;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getGross() {
        return this.gross;
    }

    public String getNet() {
        return this.net;
    }

    public LinkedHashMap<String, OrderItems> getOrderItems() {
        return this.orderItems;
    }

    public String getTotal() {
        return this.total;
    }

    public String getTotalVat() {
        return this.totalVat;
    }
}
