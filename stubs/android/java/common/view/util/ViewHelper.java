package common.view.util;

import android.view.View;

/**
 * A stand-in for the outside view helper common.view.util.ViewHelper, which no package registry serves. It
 * leaves the view as its layout made it.
 */
public final class ViewHelper {
    private ViewHelper() {
    }

    public static View prepare(View view) {
        return view;
    }
}
