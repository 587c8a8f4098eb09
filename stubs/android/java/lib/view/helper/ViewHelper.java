package lib.view.helper;

import android.view.View;

/**
 * A stand-in for the outside view helper lib.view.helper.ViewHelper, which no package registry
 * serves. It leaves the view as its layout made it.
 */
public final class ViewHelper {
    private ViewHelper() {
    }

    public static View init(View view) {
        return view;
    }

    public static View initView(View view) {
        return view;
    }
}
