/*
 * Draws a header view onto a RecyclerView canvas at a given offset, optionally clipped to the
 * parent's padded area. The public constructor supplies a new DimensionCalculator, and the
 * HeaderProvider's orientation decides whether the header's right or bottom margin is cut from the
 * clip. drawHeader saves the canvas, clips, translates, draws and restores in that order.
 */
package tr.com.ixtenia.ybpb2b.helper.header.draw;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tr.com.ixtenia.ybpb2b.helper.header.calculation.DimensionCalculator;
import tr.com.ixtenia.ybpb2b.helper.header.provider.HeaderProvider;

public class StickyHeaderDrawer {

    private final HeaderProvider headerProvider;
    private final DimensionCalculator measurer;

    public StickyHeaderDrawer(HeaderProvider headerProvider) {
        this(headerProvider, new DimensionCalculator());
    }

    private StickyHeaderDrawer(HeaderProvider headerProvider, DimensionCalculator measurer) {
        this.headerProvider = headerProvider;
        this.measurer = measurer;
    }

    private Rect computeClipBounds(RecyclerView parent, View header) {

        // Clip to the parent's padded area, leaving out the header's right or bottom margin
        Rect margins = measurer.getMargins(header);

        // Example: in a vertical list 1080 wide with 16 right padding and a 24 right header
        // margin, the clip ends at x = 1040.
        return headerProvider.getOrientation(parent) == LinearLayoutManager.VERTICAL ?
                new Rect(parent.getPaddingLeft(), parent.getPaddingTop(),
                        parent.getWidth() - parent.getPaddingRight() - margins.right,
                        parent.getHeight() - parent.getPaddingBottom()) :
                new Rect(parent.getPaddingLeft(), parent.getPaddingTop(),
                        parent.getWidth() - parent.getPaddingRight(),
                        parent.getHeight() - parent.getPaddingBottom() - margins.bottom);
    }

    public void drawHeader(RecyclerView parent, Canvas canvas, View headerView, Rect offset) {
        canvas.save();
        // Clipping happens only when the layout manager clips to padding, so the header cannot
        // paint over the padding in that case.
        if (parent.getLayoutManager().getClipToPadding()) {
            canvas.clipRect(computeClipBounds(parent, headerView));
        }
        canvas.translate(offset.left, offset.top);
        headerView.draw(canvas);
        // Restoring undoes both the clip and the translation, so anything drawn after the header
        // sees the canvas unchanged.
        canvas.restore();
    }
}
