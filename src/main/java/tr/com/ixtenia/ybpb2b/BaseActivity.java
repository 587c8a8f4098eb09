package tr.com.ixtenia.ybpb2b;

import androidx.appcompat.app.AppCompatActivity;

import tr.com.ixtenia.ybpb2b.helper.AlertHelper;
import tr.com.ixtenia.ybpb2b.network.callback.ApiCallback;
import tr.com.ixtenia.ybpb2b.network.callback.ProductCatalog;

/**
 * Base of the app's activities: each one keeps one AlertHelper for its dialogs, offers the
 * session's catalog data to its fragments and can take API results for them.
 */
public abstract class BaseActivity extends AppCompatActivity implements ProductCatalog, ApiCallback {
    /**
     * Created once per activity instance; every call to getAlertHelper returns this same helper.
     */
    private final AlertHelper alertHelper = new AlertHelper();

    public AlertHelper getAlertHelper() {
        return alertHelper;
    }
}
