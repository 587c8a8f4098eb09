package tr.com.ixtenia.ybpb2b.datawork;

import java.io.Serializable;

/**
 * Account master data of the user. It is held by User, so it is Serializable. agreementAccepted and
 * blockageOrder are the texts "true"/"false"; deliveryDate is "yyyy,M,d" with a zero-based month.
 */
public class MasterData implements Serializable {

    private String address;
    /**
     * These are texts, not booleans; Boolean.parseBoolean ignores case and gives false for null.
     */
    private String agreementAccepted;
    private String blockageOrder;
    private String companyName;
    /**
     * Months count from 0, as in java.util.Calendar: 0 is January and 11 is December.
     */
    private String deliveryDate;
    private String eMailAddress;
    private String mobilePhoneNo;
    private String name;
    /**
     * Unlike the text flags above, this is a real boolean and is false when absent.
     */
    private boolean onlyDistributionChannel;
    private String surname;

    public String getAddress() {
        return this.address;
    }

    public String getAgreementAccepted() {
        return this.agreementAccepted;
    }

    public String getBlockageOrder() {
        return this.blockageOrder;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public String getDeliveryDate() {
        return this.deliveryDate;
    }

    public String geteMailAddress() {
        return this.eMailAddress;
    }

    public String getMobilePhoneNo() {
        return this.mobilePhoneNo;
    }

    public String getName() {
        return this.name;
    }

    public boolean getOnlyDistributionChannel() {
        return this.onlyDistributionChannel;
    }

    public String getSurname() {
        return this.surname;
    }
}
