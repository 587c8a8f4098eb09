package typeface.view.helper;

import android.app.Activity;
import android.view.View;

/**
 * A stand-in for the outside view helper typeface.view.helper.ViewHelper, which no package
 * registry serves. It leaves every view and activity as its layout made it.
 */
public final class ViewHelper {
    private ViewHelper() {
    }

    public static View prepareView(View view) {
        return view;
    }

    public static Activity prepareActivity(Activity activity) {
        return activity;
    }
}
