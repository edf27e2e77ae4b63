/*
 * A ViewPager that decides when its parent may intercept touches. On pages other than the first,
 * it always blocks the parent. On the first page, it blocks the parent only during a mostly
 * horizontal drag to the left, that is, toward the next page, and lets it intercept again when the
 * finger lifts. The event is always dispatched normally afterwards.
 */
package com.lorlatec.app.wuye_repair.widget;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 自定义滑动页面
 */
public class SwipeBackViewPager extends ViewPager {

    /**
     * Coordinates of the previous event, updated only while the first page is showing.
     */
    float lastX,lastY;
    private int touchSlop;
    public SwipeBackViewPager(Context context) {
        super(context);
        initTouchSlop();
    }

    public SwipeBackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    private void initTouchSlop(){
        ViewConfiguration configuration=ViewConfiguration.get(getContext());
        // The paging slop from ViewConfiguration, scaled for screen density.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(getCurrentItem()==0){
            float ex = event.getX();
            float ey = event.getY();
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    float offX= Math.abs(ex-lastX);
                    float offY= Math.abs(ey-lastY);
                    // A leftward move more than twice as wide as it is tall keeps the gesture: dx
                    // −10, dy 4 gives 5 > 4 and blocks the parent, while dy 6 gives 5 > 6, which
                    // is false.
                    if(offX>0&&ex-lastX<0&&offX*0.5F>offY)
                        getParent().requestDisallowInterceptTouchEvent(true);
                    else if(offY>touchSlop&&offX<touchSlop){

                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Lifting the finger lets the parent intercept the next gesture.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
            }
            lastX = ex;
            lastY = ey;
        }else{
            // Beyond the first page, the pager keeps every gesture to itself.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }
}
