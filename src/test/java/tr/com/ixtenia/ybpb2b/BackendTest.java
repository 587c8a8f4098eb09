package tr.com.ixtenia.ybpb2b;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tr.com.ixtenia.ybpb2b.backend.BackendServer;
import tr.com.ixtenia.ybpb2b.helper.AppState;

/**
 * Base of the tests that run the app against the backend's stand-in, listening on 127.0.0.1:443
 * where stubs/hosts points shop.portal.example.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(443);
    }

    /** The app keeps its state in statics that outlive one test's activity: each test starts as a new process would. */
    @Before
    public void freshAppState() {
        AppState.getInstance().setActiveFilter(null);
        AppState.getInstance().setProducts(null);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }
}
