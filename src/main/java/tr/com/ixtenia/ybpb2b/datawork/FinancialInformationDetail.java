package tr.com.ixtenia.ybpb2b.datawork;

/**
 * One line of the account statement. The document date is in epoch milliseconds; the amounts are
 * numeric Strings.
 */
public class FinancialInformationDetail {

    private String amount;
    private String balance;
    private String debt;
    /**
     * A long, so millisecond values beyond the int range fit; it is 0 when absent.
     */
    private long documentDate;

    public String getAmount() {
        return this.amount;
    }

    public String getBalance() {
        return this.balance;
    }

    public String getDebt() {
        return this.debt;
    }

    public long getDocumentDate() {
        return this.documentDate;
    }
}
