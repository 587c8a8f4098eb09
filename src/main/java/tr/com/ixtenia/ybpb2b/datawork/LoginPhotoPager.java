package tr.com.ixtenia.ybpb2b.datawork;

/**
 * One photo of the login pager; photo holds its URL.
 */
public class LoginPhotoPager {

    /**
     * The URL text as received; nothing here checks it.
     */
    private String photo;

    public String getPhoto() {
        return this.photo;
    }
}
