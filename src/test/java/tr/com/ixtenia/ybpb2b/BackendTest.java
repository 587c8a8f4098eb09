package tr.com.ixtenia.ybpb2b;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;
import tr.com.ixtenia.ybpb2b.backend.BackendServer;
import tr.com.ixtenia.ybpb2b.helper.AlertHelper;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.OrderSession;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;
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
        // A fresh server is started for every test and stopped in @After; the app's requests
        // arrive on port 443.
        backend = BackendServer.start(443);
        // The state is cleared before any test builds an activity.
        clearAppState();
    }

    /** Clears the app's process-wide state as logout does, as a new process would have it. */
    protected static void clearAppState() {
        // Set through reflection, which reaches these statics whatever their access.
        setStatic(AlertHelper.class, "dateSelected", false);
        setStatic(AlertHelper.class, "selectedDate", null);
        // ButterKnife's click debouncer re-enables clicks from a posted task that an earlier test may have left
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        // Without this reset a delivery loaded in an earlier test would carry over into the next.
        MenuActivity.deliveryLoaded = false;
        MenuActivity.deliveryTime = UiUtils.getTodayMillis();
        AppState.reset();
        OrderSession.clearInstance();
    }

    /**
     * A missing field or a failed access fails the test instead of leaving stale state behind.
     */
    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void stopBackend() {
        backend.stop();
    }
}
