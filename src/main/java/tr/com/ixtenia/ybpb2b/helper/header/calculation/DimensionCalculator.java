/*
 * Reads a view's margins into a new Rect for HeaderItemDecoration's offset and measurement
 * arithmetic.
 */
package tr.com.ixtenia.ybpb2b.helper.header.calculation;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class DimensionCalculator {

    /**
     * The view's layout margins, or an empty rect when its layout params carry none.
     */
    public Rect getMargins(View view) {
        // A fresh Rect on each call, so callers may change it. It stays 0,0,0,0 for views with
        // plain LayoutParams.
        Rect margins = new Rect();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
            margins.set(marginParams.leftMargin, marginParams.topMargin,
                    marginParams.rightMargin, marginParams.bottomMargin);
        }
        return margins;
    }
}
