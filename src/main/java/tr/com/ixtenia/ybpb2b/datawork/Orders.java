/*
 * Holds one entry of the order history. It has no setters, and each getter returns the stored
 * value as is, or null when it was never filled.
 */
package tr.com.ixtenia.ybpb2b.datawork;

/**
 * One order of the order history. total is a numeric String.
 */
public class Orders {

    /**
     * A primitive, so an absent value reads as false, and isCanCancel then reports that the order
     * cannot be cancelled.
     */
    private boolean canCancel;
    private String createDate;
    private String id;
    private String orderDate;
    private String status;
    private String statusAlias;
    private String total;

    public String getCreateDate() {
        return this.createDate;
    }

    public String getId() {
        return this.id;
    }

    public String getOrderDate() {
        return this.orderDate;
    }

    public String getStatus() {
        return this.status;
    }

    public String getStatusAlias() {
        return this.statusAlias;
    }

    public String getTotal() {
        return this.total;
    }

    public boolean isCanCancel() {
        return this.canCancel;
    }
}
