package com.lorlatec.widget.scrollableLayout;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Knows the scrolling list below a ScrollableLayout's header (the current page's list): whether
 * it is at its top, and how to hand it the rest of a fling.
 */
public class ScrollableHelper {

    /**
     * A page whose list scrolls under the header.
     */
    public interface ScrollableContainer {
        /**
         * The list; may be null while the page has no views.
         */
        View getScrollableView();
    }

    private ScrollableContainer currentContainer;

    public void setCurrentScroller(ScrollableContainer container) {
        currentContainer = container;
    }

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        currentContainer = container;
    }

    private View getScrollableView() {
        return currentContainer == null ? null : currentContainer.getScrollableView();
    }

    /**
     * True when the current list shows its first row at the top, or there is no list.
     */
    public boolean isTop() {
        View view = getScrollableView();
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return true;
        }
        return !ViewCompat.canScrollVertically(view, -1);
    }

    /**
     * Continues a fling in the current list with the given velocity (pixels per second, positive
     * moves the content up).
     */
    public void fling(int velocityY, int remainingDistance, int duration) {
        View view = getScrollableView();
        if (view == null) {
            return;
        }
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        } else if (view instanceof WebView) {
            ((WebView) view).flingScroll(0, velocityY);
        } else if (view instanceof AbsListView) {
            ((AbsListView) view).smoothScrollBy(remainingDistance, duration);
        }
    }
}
