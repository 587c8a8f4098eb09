/*
 * Logs a "fragment_view" analytics event carrying the fragment name; context must be a
 * MenuActivity, or the cast throws ClassCastException.
 */
package tr.com.ixtenia.ybpb2b.helper;

import android.content.Context;
import android.os.Bundle;

import tr.com.ixtenia.ybpb2b.ui.MenuActivity;

public class FragmentViewLogger {

    public static void logFragmentView(Context context, String fragmentName) {
        Bundle logBundle = new Bundle();
        logBundle.putString("fragment_name", fragmentName);

        ((MenuActivity)context).getAnalytics().logEvent("fragment_view", logBundle);
    }

}
