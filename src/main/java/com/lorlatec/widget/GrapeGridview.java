/*
 * A GridView that swallows every move event, so touch never scrolls it.
 */
package com.lorlatec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class GrapeGridview extends GridView {

    public GrapeGridview(Context context) {
        super(context);
    }

    public GrapeGridview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GrapeGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Returning true without calling super claims the move but never delivers it to the
            // grid. Down and up still pass through, so items still receive taps.
            return true;//禁止Gridview进行滑动
        }
        return super.dispatchTouchEvent(ev);
    }


}
