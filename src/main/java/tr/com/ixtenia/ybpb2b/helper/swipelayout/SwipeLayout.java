/*
 * Dragging is handled by a ViewDragHelper whose callback captures only the surface, clamps it
 * between the left padding and one bottom-view width further left, and keeps its top fixed.
 * surfaceOffset is the shared state: drags, open/close and onLayout all update or reapply it, and
 * dispatchSwipeEvent derives the Close, Middle or Open status from it to notify listeners. A
 * layout with fewer than two children does not drag and passes touches to FrameLayout.
 */
package tr.com.ixtenia.ybpb2b.helper.swipelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A row whose last child (the surface) can be dragged to the left to reveal its first child (the
 * bottom view) at the right edge. In PullOut mode the bottom view slides in beside the surface, in
 * LayDown mode it lies still under it.
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown, PullOut
    }

    /**
     * Listeners get onStartOpen or onStartClose on the first movement of a swipe and onUpdate on
     * every movement. They get onOpen or onClose when the surface reaches an end, and
     * onHandRelease when the finger lifts.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private enum Status {
        Middle, Open, Close
    }

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private ShowMode showMode = ShowMode.PullOut;
    // surface position relative to its closed place, kept across layouts
    private int surfaceOffset = 0;
    /**
     * Counts movements since the surface last reached Open or Close. The value 1 marks the first
     * movement, which fires the start callbacks.
     */
    private int eventCounter = 0;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, dragCallback);
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    /**
     * Replaces every listener added before.
     */
    public void setSwipeListener(SwipeListener listener) {
        swipeListeners.clear();
        swipeListeners.add(listener);
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void open() {
        open(true);
    }

    public void open(boolean smooth) {
        // Open means the surface has moved left by the bottom view's full width.
        slideTo(-getDragDistance(), smooth);
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        slideTo(0, smooth);
    }

    private View getSurfaceView() {
        // The last child is the surface, so it draws above the bottom view.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        // With a single child there is no bottom view, and every drag and slide is disabled.
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int getDragDistance() {
        View bottom = getBottomView();
        // This is 0 until the bottom view has been measured.
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    private Status getOpenStatus() {
        if (surfaceOffset == 0) {
            return Status.Close;
        }
        // Any offset strictly between 0 and the full distance is Middle; with a 200px bottom view,
        // -200 is Open and -80 is Middle.
        return surfaceOffset == -getDragDistance() ? Status.Open : Status.Middle;
    }

    private void slideTo(int offset, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null || getBottomView() == null) {
            return;
        }
        // Animation is used only after the first layout; before that the offset is applied at
        // once, and onLayout reapplies it.
        if (smooth && ViewCompat.isLaidOut(this)) {
            // smoothSlideViewTo returns true while movement remains. computeScroll then continues
            // the settle frame by frame, and each step arrives in onViewPositionChanged.
            if (dragHelper.smoothSlideViewTo(surface, getPaddingLeft() + offset, surface.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // An immediate move shifts by the difference from the stored offset; going from -200
            // to 0 gives a dx of 200.
            int dx = offset - surfaceOffset;
            surface.offsetLeftAndRight(dx);
            if (showMode == ShowMode.PullOut) {
                // In PullOut the bottom view travels with the surface; in LayDown it stays where
                // onLayout put it.
                getBottomView().offsetLeftAndRight(dx);
            }
            surfaceOffset = offset;
            dispatchSwipeEvent(dx);
            invalidate();
        }
    }

    private void dispatchSwipeEvent(int dx) {
        // A zero move reports nothing, so an immediate slide to the current offset fires no
        // callbacks.
        if (swipeListeners.isEmpty() || dx == 0) {
            return;
        }
        Status status = getOpenStatus();
        View surface = getSurfaceView();
        eventCounter++;
        for (SwipeListener listener : swipeListeners) {
            // The start callback depends only on the direction of the first move, and a leftward
            // move means opening.
            if (eventCounter == 1) {
                if (dx < 0) {
                    listener.onStartOpen(this);
                } else {
                    listener.onStartClose(this);
                }
            }
            listener.onUpdate(this, surface.getLeft() - getPaddingLeft(), surface.getTop() - getPaddingTop());
        }
        // Reaching either end resets the counter, so the next move starts a new swipe.
        if (status == Status.Close) {
            eventCounter = 0;
            for (SwipeListener listener : swipeListeners) {
                listener.onClose(this);
            }
        } else if (status == Status.Open) {
            eventCounter = 0;
            for (SwipeListener listener : swipeListeners) {
                listener.onOpen(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        View bottomView = getBottomView();
        if (bottomView == null) {
            return;
        }
        int distance = getDragDistance();
        // The stored offset is clamped into the current drag range, since the bottom view's width
        // may have changed. It is then reapplied because FrameLayout's layout put the surface back
        // at its closed place.
        surfaceOffset = Math.max(-distance, Math.min(0, surfaceOffset));
        surface.offsetLeftAndRight(surfaceOffset);
        // PullOut places the bottom view just right of the surface, while LayDown fixes it against
        // the right padding. With a width of 1000, no padding and a distance of 200, LayDown spans
        // 800 to 1000 and a closed PullOut spans 1000 to 1200.
        int bottomLeft = showMode == ShowMode.PullOut
                ? surface.getRight() : getWidth() - getPaddingRight() - distance;
        bottomView.layout(bottomLeft, bottomView.getTop(), bottomLeft + distance, bottomView.getBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getBottomView() == null) {
            return super.onInterceptTouchEvent(ev);
        }
        // Once a bottom view exists, the drag helper decides when to take the gesture away from
        // the children.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getBottomView() == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the surface can be grabbed, and only when something is behind it.
            return child == getSurfaceView() && getBottomView() != null;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getDragDistance();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps left within paddingLeft - distance to paddingLeft. With no padding and a
            // distance of 200, a requested -350 becomes -200 and +30 becomes 0.
            return Math.max(getPaddingLeft() - getDragDistance(), Math.min(getPaddingLeft(), left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Returning the current top blocks vertical movement.
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (showMode == ShowMode.PullOut) {
                getBottomView().offsetLeftAndRight(dx);
            }
            // The surface's left, measured from the padding, becomes the new stored offset.
            surfaceOffset = left - getPaddingLeft();
            // once the row really moves sideways, the list must not take the gesture for a scroll
            if (Math.abs(surfaceOffset) > dragHelper.getTouchSlop() && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            dispatchSwipeEvent(dx);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SwipeListener listener : swipeListeners) {
                listener.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
            float minVelocity = dragHelper.getMinVelocity();
            // A fast leftward fling opens and a fast rightward one closes; otherwise the surface
            // opens past half the distance. With a distance of 200, a slow release at -120 opens
            // and one at -80 closes.
            boolean open = xvel < -minVelocity
                    || (xvel <= minVelocity && surfaceOffset < -getDragDistance() / 2);
            if (open) {
                open();
            } else {
                close();
            }
        }
    };
}
