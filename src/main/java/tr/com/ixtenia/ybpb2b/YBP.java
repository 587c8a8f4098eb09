package tr.com.ixtenia.ybpb2b;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.orhanobut.hawk.Hawk;

/**
 * The application: sets up Hawk storage and Firebase, and gives code without a context of its own
 * access to the application context.
 */
public class YBP extends Application {
    /**
     * Null until onCreate runs, so getInstance returns null before that.
     */
    private static YBP instance = null;

    public static YBP getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Hawk.init(this).build();
        // Initializing the default Firebase app twice throws, so it is only done when none exists
        // yet.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this);
        }
    }
}
