/*
 * Image view that always measures itself as a square, using its measured width as its height too.
 */
package com.lorlatec.widget.selectimagehelper.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SelectImageView extends AppCompatImageView {
    public SelectImageView(Context context) {
        super(context);
    }

    public SelectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width comes from normal spec handling; reusing it as height turns a 240-wide result into
        // 240 by 240, whatever the height spec asked.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
