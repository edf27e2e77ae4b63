package com.lorlatec.widget.scrollableLayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A vertical layout whose first child is a header that scrolls away before the list below it
 * (the rest of the children, e.g. tabs and a pager of lists) scrolls. Pushing up first moves the
 * header out until it is gone (currentY == maxY); pulling down brings it back only once the
 * current list (see {@link #getHelper()}) is at its top. A fling is handed on to the list when the
 * header is gone.
 * <p>
 * The layout makes itself maxY taller than the space it gets, so the children below the header
 * fill that space exactly when the header is scrolled away.
 */
public class ScrollableLayout extends LinearLayout {

    /**
     * Told on every scroll of the header: currentY from 0 (header shown) to maxY (header gone).
     */
    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final Scroller scroller;
    private final ScrollableHelper helper = new ScrollableHelper();
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private VelocityTracker velocityTracker;
    private OnScrollListener onScrollListener;

    private View headView;
    /** How far the header may scroll: the header's height, or what setMaxY fixed. */
    private int maxY;
    /** setMaxY's value; -1 means the header's height. */
    private int fixedMaxY = -1;
    private int currentY;

    private float downX;
    private float downY;
    private float lastY;
    private boolean directionDecided;
    private boolean verticalDrag;
    /** This touch is moving the header (the children were sent a cancel). */
    private boolean headerDragging;
    private boolean childCancelled;
    private boolean flingUp;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Fixes how far the header may scroll: 0 keeps it in place, -1 (or any negative value) goes
     * back to the header's own height.
     */
    public void setMaxY(int maxY) {
        fixedMaxY = maxY < 0 ? -1 : maxY;
        if (fixedMaxY == 0) {
            scrollTo(0, 0);
        }
        requestLayout();
    }

    /**
     * The header is shown completely and the current list is at its top.
     */
    public boolean isAtTop() {
        return currentY == 0 && helper.isTop();
    }

    /**
     * Whether a pull-to-refresh around this layout may start: the same as {@link #isAtTop()}.
     */
    public boolean canPullToRefresh() {
        return isAtTop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            headView = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (headView == null && getChildCount() > 0) {
            headView = getChildAt(0);
        }
        if (headView == null || getChildCount() < 2
                || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxY = 0;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int headHeight = 0;
        if (headView.getVisibility() != GONE) {
            measureChildWithMargins(headView, widthMeasureSpec, 0,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            LayoutParams lp = (LayoutParams) headView.getLayoutParams();
            headHeight = headView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        maxY = fixedMaxY >= 0 ? Math.min(fixedMaxY, headHeight) : headHeight;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
        if (currentY > maxY) {
            currentY = maxY;
            super.scrollTo(0, currentY);
        }
    }

    /**
     * Scrolls the header; y is kept within 0..maxY and x is ignored.
     */
    @Override
    public void scrollTo(int x, int y) {
        int target = Math.max(0, Math.min(y, maxY));
        currentY = target;
        super.scrollTo(0, target);
        if (onScrollListener != null && maxY > 0) {
            onScrollListener.onScroll(target, maxY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastY = y;
                directionDecided = false;
                verticalDrag = false;
                headerDragging = false;
                childCancelled = false;
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!directionDecided) {
                    float dx = Math.abs(x - downX);
                    float dy = Math.abs(y - downY);
                    if (dx > touchSlop || dy > touchSlop) {
                        directionDecided = true;
                        verticalDrag = dy > dx;
                        lastY = y;
                    }
                }
                if (directionDecided && verticalDrag && maxY > 0) {
                    int delta = Math.round(lastY - y);
                    lastY -= delta;
                    boolean collapse = delta > 0 && currentY < maxY;
                    boolean expand = delta < 0 && currentY > 0 && helper.isTop();
                    if (collapse || expand) {
                        scrollBy(0, delta);
                        headerDragging = true;
                        if (!childCancelled) {
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                            childCancelled = true;
                        }
                        return true;
                    } else if (childCancelled) {
                        // The header reached its end: the list gets the rest of the drag as a new
                        // touch.
                        MotionEvent down = MotionEvent.obtain(ev);
                        down.setAction(MotionEvent.ACTION_DOWN);
                        super.dispatchTouchEvent(down);
                        down.recycle();
                        childCancelled = false;
                        headerDragging = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (headerDragging) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocity = (int) -velocityTracker.getYVelocity();
                    recycleVelocityTracker();
                    if (Math.abs(velocity) > minimumVelocity) {
                        flingUp = velocity > 0;
                        scroller.fling(0, currentY, 0, velocity, 0, 0,
                                -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                        ViewCompat.postInvalidateOnAnimation(this);
                    }
                    headerDragging = false;
                    // The children already had their cancel.
                    return true;
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                headerDragging = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        if (flingUp) {
            if (currentY < maxY) {
                scrollTo(0, y);
            }
            if (currentY >= maxY) {
                // The header is gone: the list goes on with the rest of the fling.
                int remaining = scroller.getFinalY() - y;
                int duration = Math.max(0, scroller.getDuration() - scroller.timePassed());
                helper.fling((int) scroller.getCurrVelocity(), remaining, duration);
                scroller.forceFinished(true);
                return;
            }
        } else {
            if (helper.isTop()) {
                scrollTo(0, y);
            }
            if (currentY <= 0) {
                scroller.forceFinished(true);
                return;
            }
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        scroller.forceFinished(true);
        recycleVelocityTracker();
        super.onDetachedFromWindow();
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
