package tr.com.ixtenia.ybpb2b.network;

import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.YBP;

/**
 * Reads the server certificate bundled in res/raw. A missing or unreadable certificate is thrown
 * as a RuntimeException, since callers build their clients outside any try block.
 */
public class CertificateLoader {

    public static Certificate load() {
        try {
            InputStream in = YBP.getInstance().getResources().openRawResource(R.raw.server_certificate);
            try {
                return CertificateFactory.getInstance("X.509").generateCertificate(in);
            } finally {
                // Closed whether parsing succeeds or fails; a failure to close is wrapped below as
                // well.
                in.close();
            }
        } catch (Exception e) {
            // Wraps checked I/O and certificate errors, so load() declares no exceptions.
            throw new RuntimeException(e);
        }
    }
}
