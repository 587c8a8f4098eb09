/*
 * Works with a StickyHeaders.HeaderAdapter that supplies header ids and header view holders.
 * getItemOffsets reserves space before the first row of each section, and onDrawOver draws headers
 * into that space, with the first child's header moved toward the start edge by pinToStart. Header
 * views are cached by id, measured once against the layout manager's size and reused on every
 * later frame; nothing in this class clears the cache. Orientation comes from
 * LinearLayoutHeaderProvider and margins from DimensionCalculator.
 */
package tr.com.ixtenia.ybpb2b.helper.header;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tr.com.ixtenia.ybpb2b.helper.StickyHeaders;
import tr.com.ixtenia.ybpb2b.helper.header.calculation.DimensionCalculator;
import tr.com.ixtenia.ybpb2b.helper.header.draw.StickyHeaderDrawer;
import tr.com.ixtenia.ybpb2b.helper.header.provider.HeaderProvider;
import tr.com.ixtenia.ybpb2b.helper.header.provider.LinearLayoutHeaderProvider;

/**
 * Makes room for a section header before the first row of each section and draws it there; the
 * header of the first visible row stays pinned to the list's start edge until the next section's
 * header pushes it out. Header views are made once per header id and kept.
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    private static final long NO_HEADER = -1;

    private final StickyHeaders.HeaderAdapter adapter;
    private final HeaderProvider headerProvider;
    private final StickyHeaderDrawer drawer;
    private final DimensionCalculator dimensionCalculator = new DimensionCalculator();
    /**
     * Entries are added only by getHeader and never removed here, so each header id is bound only
     * for the first row that requested it.
     */
    private final LongSparseArray<View> headerViews = new LongSparseArray<>();

    public HeaderItemDecoration(StickyHeaders.HeaderAdapter adapter) {
        this.adapter = adapter;
        this.headerProvider = new LinearLayoutHeaderProvider();
        this.drawer = new StickyHeaderDrawer(headerProvider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Detached children (NO_POSITION) and rows that continue the previous row's section get no
        // extra space.
        if (position == RecyclerView.NO_POSITION || !hasNewHeader(position)) {
            return;
        }
        View header = getHeader(parent, position);
        Rect margins = dimensionCalculator.getMargins(header);
        if (isVertical(parent)) {
            // The space is the header's height plus its vertical margins; for example, a 48px
            // header with 8px top and bottom margins pushes the row down 64px.
            outRect.top = header.getHeight() + margins.top + margins.bottom;
        } else {
            outRect.left = header.getWidth() + margins.left + margins.right;
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        // With no items there are no headers to draw.
        if (adapter.getItemCount() == 0) {
            return;
        }
        boolean vertical = isVertical(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || adapter.getHeaderId(position) == NO_HEADER) {
                continue;
            }
            // the first visible row always shows its section's header
            boolean sticky = i == 0;
            // Other children draw a header only when they start a section. If the first child has
            // no header id, the continue above skips it, and no header is pinned in this pass.
            if (sticky || hasNewHeader(position)) {
                View header = getHeader(parent, position);
                Rect offset = getHeaderOffset(child, header, vertical);
                if (sticky) {
                    pinToStart(parent, offset, header, i, vertical);
                }
                drawer.drawHeader(parent, canvas, header, offset);
            }
        }
    }

    private boolean isVertical(RecyclerView parent) {
        return headerProvider.getOrientation(parent) == LinearLayoutManager.VERTICAL;
    }

    /**
     * True for row 0 or when the id differs from the previous row's; ids 5,5,7 give true, false,
     * true, and a row with id -1 always gives false.
     */
    private boolean hasNewHeader(int position) {
        long headerId = adapter.getHeaderId(position);
        if (headerId == NO_HEADER) {
            return false;
        }
        return position == 0 || headerId != adapter.getHeaderId(position - 1);
    }

    private View getHeader(RecyclerView parent, int position) {
        long headerId = adapter.getHeaderId(position);
        View header = headerViews.get(headerId);
        // The first request for an id creates a holder and binds it with the current position, so
        // the cached view reflects that row.
        if (header == null) {
            RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            header = holder.itemView;
            // Holders without layout params get match-width, wrap-height ones, so measureHeader
            // can read params.width and params.height.
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            measureHeader(parent, header);
            headerViews.put(headerId, header);
        }
        return header;
    }

    /**
     * Measured against the layout manager's size, which is already set while the list measures
     * itself for the first time.
     */
    private void measureHeader(RecyclerView parent, View header) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        boolean vertical = isVertical(parent);
        // Vertical lists fix the header's width to the layout manager's width and leave its height
        // free; horizontal lists do the reverse.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(layoutManager.getWidth(),
                vertical ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(layoutManager.getHeight(),
                vertical ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY);
        Rect margins = dimensionCalculator.getMargins(header);
        ViewGroup.LayoutParams params = header.getLayoutParams();
        // getChildMeasureSpec subtracts the list's padding and the header's margins; for example,
        // a 1080px list with 16px side paddings and no margins gives a 1048px MATCH_PARENT header.
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight() + margins.left + margins.right, params.width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom() + margins.top + margins.bottom, params.height);
        header.measure(childWidth, childHeight);
        // Laying out at 0,0 only gives the view its size; its on-screen place is computed on each
        // draw and passed to the drawer as offset.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    /**
     * Where the header sits when it is not pinned: just before its row, in the room that
     * getItemOffsets made.
     */
    private Rect getHeaderOffset(View child, View header, boolean vertical) {
        Rect margins = dimensionCalculator.getMargins(header);
        int left;
        int top;
        if (vertical) {
            left = child.getLeft() + margins.left;
            // In a vertical list, the header's bottom edge sits one bottom margin above the row's
            // top.
            top = child.getTop() - margins.bottom - header.getHeight();
        } else {
            // In a horizontal list, the header's right edge sits one right margin before the row's
            // left.
            left = child.getLeft() - margins.right - header.getWidth();
            top = child.getTop() + margins.top;
        }
        return new Rect(left, top, left + header.getWidth(), top + header.getHeight());
    }

    private void pinToStart(RecyclerView parent, Rect offset, View header, int index, boolean vertical) {
        Rect margins = dimensionCalculator.getMargins(header);
        // current is the unpinned start coordinate. target raises it to the padding plus the start
        // margin, so a header whose row has scrolled past the edge stays at the edge.
        int current = vertical ? offset.top : offset.left;
        int target = Math.max(current, vertical ? parent.getPaddingTop() + margins.top
                : parent.getPaddingLeft() + margins.left);

        // the next section's header pushes the pinned one out
        for (int j = index + 1; j < parent.getChildCount(); j++) {
            View next = parent.getChildAt(j);
            int nextPosition = parent.getChildAdapterPosition(next);
            if (nextPosition != RecyclerView.NO_POSITION && hasNewHeader(nextPosition)) {
                View nextHeader = getHeader(parent, nextPosition);
                Rect nextOffset = getHeaderOffset(next, nextHeader, vertical);
                Rect nextMargins = dimensionCalculator.getMargins(nextHeader);
                // limit is where the pinned header must stop so that its end margin meets the next
                // header's start margin. For example, a next top of 200, a next top margin of 4,
                // an own bottom margin of 4 and a height of 60 give 132, so target cannot exceed
                // 132.
                int limit = vertical
                        ? nextOffset.top - nextMargins.top - margins.bottom - header.getHeight()
                        : nextOffset.left - nextMargins.left - margins.right - header.getWidth();
                target = Math.min(target, limit);
                // Only the nearest following section start can push the pinned header.
                break;
            }
        }

        if (vertical) {
            // Shifts the rect by the difference and keeps its size.
            offset.offset(0, target - current);
        } else {
            offset.offset(target - current, 0);
        }
    }
}
