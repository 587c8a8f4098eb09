package tr.com.ixtenia.ybpb2b.datawork;

/**
 * One condition of a combo with its state. The two booleans default to false when absent.
 */
public class Conditions {

    /**
     * condition may be null; only the two flags have a defined default.
     */
    private String condition;
    private boolean fulfill;
    private boolean paidDone;

    public String getCondition() {
        return this.condition;
    }

    public boolean getFulfill() {
        return this.fulfill;
    }

    public boolean isPaidDone() {
        return this.paidDone;
    }
}
