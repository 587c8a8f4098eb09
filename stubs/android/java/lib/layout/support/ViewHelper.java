package lib.layout.support;

import android.view.View;

/**
 * A stand-in for the outside view helper lib.layout.support.ViewHelper, which no package registry serves. It
 * leaves the view as its layout made it.
 */
public final class ViewHelper {
    private ViewHelper() {
    }

    public static View adjustView(View view) {
        return view;
    }
}
