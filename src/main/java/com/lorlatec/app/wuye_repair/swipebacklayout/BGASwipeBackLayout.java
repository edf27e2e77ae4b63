/*
 * Reparents the activity's content view under this FrameLayout and lets a ViewDragHelper move it
 * horizontally between 0 and the layout width. Touches reach the helper through
 * onInterceptTouchEvent and onTouchEvent; its callbacks update contentLeft and slideOffset, report
 * progress to the listener and redraw. On release the helper settles the content at 0 or at the
 * full width, driven frame by frame by computeScroll, and the idle state decides between
 * onPanelOpened and onPanelClosed. contentLeft is replayed in onLayout so a relayout keeps the
 * dragged position, and slideOffset fades the shadow.
 */
package com.lorlatec.app.wuye_repair.swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Swipe-back container used by SwipeBackHelper: it wraps an activity's window content, and
 * dragging the content to the right (from the left edge only, if so set) past the threshold
 * slides it away and reports onPanelOpened, upon which the activity finishes; released earlier it
 * springs back and reports onPanelClosed. A shadow drawable is drawn left of the sliding content.
 */
public class BGASwipeBackLayout extends FrameLayout {

    /**
     * Progress of a swipe: onPanelSlide from 0 (in place) to 1 (slid away); onPanelOpened when the
     * content has slid away (swipe back executed); onPanelClosed when it has returned (cancelled).
     */
    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelOpened(View panel);

        void onPanelClosed(View panel);
    }

    private final ViewDragHelper dragHelper;
    private PanelSlideListener panelSlideListener;
    private View contentView;
    private Drawable shadow;
    private boolean swipeBackEnable = true;
    private boolean onlyTrackingLeftEdge = true;
    private boolean weChatStyle = true;
    private boolean needShowShadow = true;
    private boolean shadowAlphaGradient = true;
    /**
     * By default a release beyond 30% of the width completes the swipe.
     */
    private float swipeBackThreshold = 0.3f;
    /**
     * Latest content left divided by the width, from 0 to 1; it drives the shadow alpha and the
     * release decision.
     */
    private float slideOffset;
    /**
     * Last left position reported by the drag helper, reapplied after each layout.
     */
    private int contentLeft;

    public BGASwipeBackLayout(Context context) {
        super(context);
        // Sensitivity 1.0 keeps the helper's default touch slop; left edge tracking makes
        // onEdgeDragStarted fire for drags that start at the left edge.
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * Wraps the activity's window content in this layout. When the window has no content yet
     * (called before setContentView), the wrapping waits until the main thread is idle.
     */
    public void attachToActivity(final Activity activity) {
        // peekDecorView returns null while the window has no decor, so no decor is created here.
        final View decor = activity.getWindow().peekDecorView();
        if (decor instanceof ViewGroup && ((ViewGroup) decor).getChildCount() > 0) {
            wrap((ViewGroup) decor);
            return;
        }
        // Deferred only once: if the content is still missing when the posted task runs, the
        // layout is never attached.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                View d = activity.getWindow().peekDecorView();
                if (d instanceof ViewGroup && ((ViewGroup) d).getChildCount() > 0) {
                    wrap((ViewGroup) d);
                }
            }
        });
    }

    private void wrap(ViewGroup decor) {
        // Guards against wrapping twice, for example when attachToActivity is called again.
        if (contentView != null || getParent() != null) {
            return;
        }
        // The decor's first child is the window's content root; it is moved under this layout, and
        // this layout takes its place at index 0.
        contentView = decor.getChildAt(0);
        decor.removeView(contentView);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.panelSlideListener = listener;
    }

    public void setSwipeBackEnable(boolean swipeBackEnable) {
        this.swipeBackEnable = swipeBackEnable;
    }

    public void setIsOnlyTrackingLeftEdge(boolean isOnlyTrackingLeftEdge) {
        this.onlyTrackingLeftEdge = isOnlyTrackingLeftEdge;
    }

    /**
     * Kept for the helper's API; the previous screen is not drawn behind the sliding content.
     */
    public void setIsWeChatStyle(boolean isWeChatStyle) {
        this.weChatStyle = isWeChatStyle;
    }

    public void setShadowResId(@DrawableRes int shadowResId) {
        // 0 clears the shadow, which turns off shadow drawing in drawChild.
        this.shadow = shadowResId == 0 ? null : ContextCompat.getDrawable(getContext(), shadowResId);
    }

    public void setIsNeedShowShadow(boolean isNeedShowShadow) {
        this.needShowShadow = isNeedShowShadow;
    }

    public void setIsShadowAlphaGradient(boolean isShadowAlphaGradient) {
        this.shadowAlphaGradient = isShadowAlphaGradient;
    }

    /**
     * Share of the width (0..1) beyond which a release completes the swipe back.
     */
    public void setSwipeBackThreshold(@FloatRange(from = 0.0f, to = 1.0f) float threshold) {
        // The value is stored as given; the annotation is the only range check.
        this.swipeBackThreshold = threshold;
    }

    /**
     * True while the content is being dragged or is still settling.
     */
    public boolean isSliding() {
        return dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeBackEnable || contentView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        // Any runtime exception from the helper is caught, and the event is then neither
        // intercepted nor consumed.
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeBackEnable || contentView == null) {
            return super.onTouchEvent(ev);
        }
        try {
            dragHelper.processTouchEvent(ev);
        } catch (RuntimeException e) {
            return false;
        }
        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A layout pass puts the child back at left 0; offsetting by the difference restores the
        // dragged place, e.g. with left 0 and contentLeft 300 the content shifts right by 300.
        if (contentView != null && contentLeft != 0) {
            contentView.offsetLeftAndRight(contentLeft - contentView.getLeft());
        }
    }

    @Override
    public void computeScroll() {
        // Advances the settle animation one step and asks for another frame until the content
        // reaches its target.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == contentView && needShowShadow && shadow != null && child.getLeft() > 0) {
            // Falls back to 20 px when the drawable has no intrinsic width; the shadow spans that
            // width up to the content's left edge.
            int width = shadow.getIntrinsicWidth() > 0 ? shadow.getIntrinsicWidth() : 20;
            shadow.setBounds(child.getLeft() - width, child.getTop(), child.getLeft(), child.getBottom());
            // Example: slideOffset 0.25 gives alpha 191, fading towards 0 as the content leaves
            // the screen.
            shadow.setAlpha(shadowAlphaGradient ? (int) (255 * (1 - slideOffset)) : 255);
            shadow.draw(canvas);
        }
        return result;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (child != contentView) {
                return false;
            }
            // With left-edge tracking on, only a pointer that first touched the left edge may grab
            // the content.
            return !onlyTrackingLeftEdge || dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (contentView != null) {
                // Captures without going through tryCaptureView, so an edge drag always takes the
                // content.
                dragHelper.captureChildView(contentView, pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper treat a horizontal move past the touch slop as a
            // drag.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between 0 and the full width, so it cannot be dragged left of its
            // place.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Returning the current top locks vertical movement.
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // Example: left 270 in a 1080-wide layout gives 0.25; a zero width gives 0 instead of
            // dividing by zero.
            slideOffset = getWidth() == 0 ? 0 : (float) left / getWidth();
            if (panelSlideListener != null) {
                panelSlideListener.onPanelSlide(changedView, slideOffset);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // && binds before ||: the content leaves if it is moving right and past 5%, or past
            // the threshold whatever its speed. With width 1080 and threshold 0.3, a release at
            // 200 px (0.19) with no speed springs back, with rightward speed it leaves, and at 400
            // px (0.37) it leaves even when moving left.
            boolean away = xvel > 0 && slideOffset > 0.05f || slideOffset > swipeBackThreshold;
            dragHelper.settleCapturedViewAt(away ? getWidth() : 0, releasedChild.getTop());
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Only the return to idle counts; dragging and settling states are ignored.
            if (state != ViewDragHelper.STATE_IDLE || contentView == null || panelSlideListener == null) {
                return;
            }
            // Content that stops anywhere strictly between 0 and the width reports neither event.
            if (contentView.getLeft() >= getWidth() && getWidth() > 0) {
                panelSlideListener.onPanelOpened(contentView);
            } else if (contentView.getLeft() == 0) {
                panelSlideListener.onPanelClosed(contentView);
            }
        }
    }
}
