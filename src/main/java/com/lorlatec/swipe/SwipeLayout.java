/*
 * Touch and animation both run through one ViewDragHelper, which captures only the surface and
 * keeps it between the closed and fully open positions. Each move stores the surface's offset,
 * notifies listeners with onUpdate and then reports any change of Status. onLayout applies the
 * stored offset again, and open, close and the release decision animate through smoothSlideViewTo
 * with computeScroll driving each frame.
 */
package com.lorlatec.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row that slides sideways to uncover actions. The last child is the surface (the row itself);
 * the first child is the bottom view (e.g. a delete button), laid out against the right edge under
 * the surface. Dragging the surface left by the bottom view's width opens the row; letting go
 * past half the width (or flinging left) opens it, otherwise it closes. With fewer than two
 * children nothing slides.
 */
public class SwipeLayout extends FrameLayout {

    /** Told as the row opens and closes. */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        /** The surface moved; leftOffset is its offset from the closed position (0 or less). */
        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    /**
     * CLOSE is offset 0, OPEN is an offset at or past minus the bottom view's width, and MIDDLE is
     * anything between; listeners hear only a change from one to another.
     */
    private enum Status { CLOSE, MIDDLE, OPEN }

    private final List<SwipeListener> swipeListeners = new ArrayList<SwipeListener>();
    private ViewDragHelper dragHelper;
    private boolean swipeEnabled = true;
    private Status status = Status.CLOSE;
    /** The surface's current offset from its closed position, kept across layouts. */
    private int surfaceOffset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void addSwipeListener(SwipeListener listener) {
        // A null or repeated listener is ignored, so each listener is told once per event.
        if (listener != null && !swipeListeners.contains(listener)) {
            swipeListeners.add(listener);
        }
    }

    public void removeSwipeListener(SwipeListener listener) {
        swipeListeners.remove(listener);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    /** Slides the row open. */
    public void open() {
        // The target is the bottom view's width to the left of closed; e.g. a width of 120 slides
        // the surface to left paddingLeft - 120. With fewer than two children slideTo finds no
        // surface and returns.
        slideTo(-getDragDistance());
    }

    /** Slides the row closed. */
    public void close() {
        slideTo(0);
    }

    private void slideTo(int offset) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // smoothSlideViewTo returns true while the surface still has to move; the invalidation
        // leads to computeScroll, which carries the slide on.
        if (dragHelper.smoothSlideViewTo(surface, getPaddingLeft() + offset, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private View getSurfaceView() {
        // The surface is the last child, so FrameLayout draws it above the bottom view.
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int getDragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        View surface = getSurfaceView();
        if (bottomView == null || surface == null) {
            return;
        }
        int r = getWidth() - getPaddingRight();
        // The bottom view keeps the top and bottom FrameLayout gave it and is pinned to the right
        // padding edge.
        bottomView.layout(r - bottomView.getMeasuredWidth(), bottomView.getTop(), r, bottomView.getBottom());
        // super.onLayout has put the surface back at its closed position, so the stored offset is
        // applied again; without it an open row would snap shut on any relayout.
        surface.offsetLeftAndRight(surfaceOffset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getSurfaceView() == null) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || getSurfaceView() == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the gesture's later move and up events coming here for the helper.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each call moves the surface one step and returns true until it arrives, so another frame
        // is requested.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void updateStatus(int offset) {
        // With a drag distance of 120: offset 0 gives CLOSE, -60 gives MIDDLE and -120 gives OPEN.
        Status now = offset == 0 ? Status.CLOSE : (offset <= -getDragDistance() ? Status.OPEN : Status.MIDDLE);
        if (now == status) {
            return;
        }
        Status before = status;
        status = now;
        // The list is copied so a listener may add or remove listeners while being called. A jump
        // from CLOSE straight to OPEN gives onStartOpen then onOpen in one pass.
        for (SwipeListener l : new ArrayList<SwipeListener>(swipeListeners)) {
            if (before == Status.CLOSE) {
                l.onStartOpen(this);
            } else if (before == Status.OPEN) {
                l.onStartClose(this);
            }
            if (now == Status.OPEN) {
                l.onOpen(this);
            } else if (now == Status.CLOSE) {
                l.onClose(this);
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return swipeEnabled && child == getSurfaceView();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // The list around the row must not scroll while the row is dragged.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getDragDistance();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // E.g. padding 10 and width 120 clamp left to -110..10, so the surface never moves
            // right of closed or past fully open.
            int min = getPaddingLeft() - getDragDistance();
            int max = getPaddingLeft();
            return Math.max(min, Math.min(max, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Returning the current top keeps the surface from moving vertically.
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // The offset is measured from closed, so it runs from 0 down to minus the drag
            // distance.
            surfaceOffset = left - getPaddingLeft();
            for (SwipeListener l : new ArrayList<SwipeListener>(swipeListeners)) {
                l.onUpdate(SwipeLayout.this, surfaceOffset, 0);
            }
            updateStatus(surfaceOffset);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SwipeListener l : new ArrayList<SwipeListener>(swipeListeners)) {
                l.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
            float minFling = dragHelper.getMinVelocity();
            // A left fling faster than the helper's minimum velocity opens the row. A release that
            // is not a right fling opens only past half the width: with width 120, -70 opens and
            // -50 closes.
            if (xvel < -minFling || (xvel <= minFling && surfaceOffset < -getDragDistance() / 2)) {
                open();
            } else {
                close();
            }
        }
    }
}
