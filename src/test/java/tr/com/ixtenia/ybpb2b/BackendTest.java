package tr.com.ixtenia.ybpb2b;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tr.com.ixtenia.ybpb2b.backend.BackendServer;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

/**
 * Base of the tests that run the app against the backend's stand-in, listening on 127.0.0.1:443
 * where stubs/hosts points shop.portal.example.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // the app keeps its session in statics, which outlive a test in the same sandbox
        AppState.reset();
        MenuActivity.deliveryLoaded = false;
        backend = BackendServer.start(443);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }
}
