package style.view.util;

import android.view.View;

/**
 * A stand-in for the outside view helper style.view.util.ViewStyler, which no package registry serves. It
 * leaves the view as its layout made it.
 */
public final class ViewStyler {
    private ViewStyler() {
    }

    public static View apply(View view) {
        return view;
    }
}
