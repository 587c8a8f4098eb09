package tr.com.ixtenia.ybpb2b.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.orhanobut.hawk.Hawk;

/**
 * Keeps the push token it is started with (extra "token") in Hawk under "token", where
 * MenuActivity.finishLogin reads it for registerDevice.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        // The name only labels the worker thread.
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread, one intent at a time, so the stored token is
        // the last one handled.
        Hawk.put("token", intent.getStringExtra("token"));
    }
}
