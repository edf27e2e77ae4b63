// Stand-in for the Android-PullToRefresh library (package com.handmark.pulltorefresh.library; not
// served by any registry). A vertical LinearLayout that holds a one-line header above the
// scrolling view returned by getRefreshableView(). Dragging down while that view is scrolled to
// its top reveals the header; letting go once the header is fully shown starts a refresh, which
// calls the OnRefreshListener and lasts until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which edge a pull starts from; this stand-in pulls from the top only. */
    public enum Mode {
        PULL_FROM_START
    }

    /** What the header shows: hidden, pulling, far enough to refresh, or refreshing. */
    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    /** The header moves half as far as the finger. */
    private static final float FRICTION = 2f;

    private final TextView header;
    private final T refreshableView;
    private final int touchSlop;
    private final int headerHeight;

    private Mode mode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private CharSequence pullLabel = "下拉刷新";
    private CharSequence releaseLabel = "松开刷新";
    private CharSequence refreshingLabel = "正在刷新...";
    private OnRefreshListener<T> onRefreshListener;
    private OnPullEventListener<T> onPullEventListener;
    private float downY;
    private boolean dragging;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (48 * context.getResources().getDisplayMetrics().density + 0.5f);

        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        refreshableView = createRefreshableView(context);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Makes the scrolling view this wrapper holds. Called once, from the constructor. */
    protected abstract T createRefreshableView(Context context);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    /**
     * Pulling here comes from touch drags only; there is no pull through over-scrolling to turn
     * on or off, so this does nothing.
     */
    public void setPullToRefreshOverScrollEnabled(boolean enabled) {
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /**
     * Shows the refreshing header and calls the OnRefreshListener, if one is set, as a release
     * after a pull does. Does nothing while already refreshing. The header is shown at once
     * whether or not doScroll is set.
     */
    public void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            startRefreshing();
        }
    }

    /** Ends a refresh: the header is hidden again. Does nothing when not refreshing. */
    public void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    /**
     * Sets the texts of the top header. includeEnd is not used: the stand-in has no footer
     * header, since it pulls from the top only.
     */
    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                if (includeStart) {
                    pullLabel = label;
                    showLabel();
                }
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (includeStart) {
                    releaseLabel = label;
                    showLabel();
                }
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) {
                    refreshingLabel = label;
                    showLabel();
                }
            }
        };
    }

    /**
     * Children added to the wrapper (for example written inside it in a layout) go into the
     * scrolling view when that is a plain container such as a ScrollView; a list or grid takes
     * its rows from an adapter instead, so there they stay in the wrapper.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup && !(refreshableView instanceof AdapterView)) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isEnabled() || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulledDown(event);
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Kept, so that a list with no rows under the finger can still be pulled.
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulledDown(event);
                if (dragging) {
                    showPull((event.getY() - downY) / FRICTION);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && state == State.RELEASE_TO_REFRESH) {
                        startRefreshing();
                    } else {
                        setState(State.RESET);
                    }
                }
                return true;
            default:
                return false;
        }
    }

    private void startDragIfPulledDown(MotionEvent event) {
        if (!dragging && event.getY() - downY > touchSlop && !refreshableView.canScrollVertically(-1)) {
            dragging = true;
        }
    }

    private void showPull(float distance) {
        int height = Math.max(0, (int) distance);
        header.setHeight(height);
        header.setVisibility(VISIBLE);
        setState(height >= headerHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
    }

    private void startRefreshing() {
        setState(State.REFRESHING);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private void setState(State newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (newState == State.RESET) {
            header.setVisibility(GONE);
        } else if (newState == State.REFRESHING) {
            header.setHeight(headerHeight);
            header.setVisibility(VISIBLE);
        }
        showLabel();
        if (onPullEventListener != null) {
            onPullEventListener.onPullEvent(this, newState, mode);
        }
    }

    private void showLabel() {
        switch (state) {
            case PULL_TO_REFRESH:
                header.setText(pullLabel);
                break;
            case RELEASE_TO_REFRESH:
                header.setText(releaseLabel);
                break;
            case REFRESHING:
                header.setText(refreshingLabel);
                break;
            default:
                break;
        }
    }
}
