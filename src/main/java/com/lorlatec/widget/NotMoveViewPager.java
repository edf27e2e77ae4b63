package com.lorlatec.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off, so pages change only through setCurrentItem (tab
 * buttons). Swiping is on until setPagerMoving(false).
 */
public class NotMoveViewPager extends ViewPager {

    private boolean pagerMoving = true;

    public NotMoveViewPager(Context context) {
        super(context);
    }

    public NotMoveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** false: drags are left to the pages' children and never turn the page. */
    public void setPagerMoving(boolean pagerMoving) {
        this.pagerMoving = pagerMoving;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagerMoving && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagerMoving && super.onTouchEvent(ev);
    }
}
