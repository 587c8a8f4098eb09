package tr.com.ixtenia.ybpb2b.datawork;

import java.io.Serializable;

/**
 * One support contact (name, e-mail, phone). It is held by User, so it is Serializable.
 */
public class SupportInfoList implements Serializable {

    /**
     * As part of a Serializable User, a renamed field reads back as null from data saved under the
     * old name.
     */
    private String adiSoyadi;
    private String email;
    private String telefon;

    public String getAdiSoyadi() {
        return this.adiSoyadi;
    }

    public String getEmail() {
        return this.email;
    }

    public String getTelefon() {
        return this.telefon;
    }
}
