/*
 * GridView that caps its own height when laid out as wrap_content and swallows move gestures.
 */
package com.lorlatec.widget.selectimagehelper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * Des:gridview 最大高度控制
 */

public class LimitMaxHeightGridView extends GridView {
    private int maxHeight;/*最大高度，当wrap_content的时候才需要设置,如果是match的话请写match_parent，而不是精确的值*/
    /**
     * A value of 0 means no cap; onMeasure then replaces it with Integer.MAX_VALUE.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
    public LimitMaxHeightGridView(Context context) {
        super(context);
    }

    public LimitMaxHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitMaxHeightGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a wrap_content height is rewritten; match_parent or exact heights keep the parent's
        // spec. With maxHeight 600 the spec becomes AT_MOST 600, so the grid grows with its rows
        // up to 600 pixels.
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            if(maxHeight==0){
                // The replacement is stored, so later measure passes see the field as already set.
                maxHeight= Integer.MAX_VALUE;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight == 0 ? Integer.MAX_VALUE : maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // move events are consumed so the grid itself does not scroll
        switch (ev.getAction()) {
            // Move events never reach super, so neither the grid nor its children see them; down,
            // up and every other action are dispatched normally.
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                return super.dispatchTouchEvent(ev);
        }
        return true;
    }
}
