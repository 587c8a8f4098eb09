/*
 * Carries one labelled item: a header, item text, a count and a flag, with no validation or logic.
 */
package tr.com.ixtenia.ybpb2b.datawork;

public class StringItems {

    /**
     * Unset primitives read as 0 and false, so an item never given an amount cannot be told apart
     * from one set to zero.
     */
    private int amount;
    private boolean boolitem;
    private String header;
    private String item;

    public int getAmount() {
        return this.amount;
    }

    public boolean getBoolitem() {
        return this.boolitem;
    }

    public String getHeader() {
        return this.header;
    }

    public String getItem() {
        return this.item;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBoolitem(boolean bool) {
        this.boolitem = bool;
    }

    public void setHeader(String input) {
        this.header = input;
    }

    public void setItem(String item) {
        this.item = item;
    }
}
