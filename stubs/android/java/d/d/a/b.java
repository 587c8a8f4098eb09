package d.d.a;

import android.view.View;

/**
 * A stand-in for the outside view helper d.d.a.b, which no package registry serves. It
 * leaves the view as its layout made it.
 */
public final class b {
    private b() {
    }

    public static View e(View view) {
        return view;
    }
}
