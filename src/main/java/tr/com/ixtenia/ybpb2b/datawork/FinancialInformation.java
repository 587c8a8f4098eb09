/*
 * Holds the user's account summary. It has no setters, so each getter returns the stored field as
 * it is, or null when the field was never filled.
 */
package tr.com.ixtenia.ybpb2b.datawork;

import java.util.List;

/**
 * Account summary of the user. The amounts are kept as Strings; the balance must be numeric
 * because callers parse it.
 */
public class FinancialInformation {

    /**
     * Returned as stored, so a caller that parses it gets an exception when it is null or not a
     * number.
     */
    private String balance;
    private String creditLimit;
    private String delayedDebt;
    private String delayedDue;
    /**
     * Statement lines; this can be null as well as empty, so check both before iterating.
     */
    private List<FinancialInformationDetail> financialDetails;
    private String limitDay;
    private String limitDebt;
    private String remainingLimit;
    private String riskCategory;
    private String termsOfPayment;

    public String getBalance() {
        return this.balance;
    }

    public String getCreditLimit() {
        return this.creditLimit;
    }

    public String getDelayedDebt() {
        return this.delayedDebt;
    }

    public String getDelayedDue() {
        return this.delayedDue;
    }

    public List<FinancialInformationDetail> getFinancialDetails() {
        return this.financialDetails;
    }

    public String getLimitDay() {
        return this.limitDay;
    }

    public String getLimitDebt() {
        return this.limitDebt;
    }

    public String getRemainingLimit() {
        return this.remainingLimit;
    }

    public String getRiskCategory() {
        return this.riskCategory;
    }

    public String getTermsOfPayment() {
        return this.termsOfPayment;
    }
}
