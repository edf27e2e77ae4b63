package com.lorlatec.adapter;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The post image grid: a GridView as tall as all its rows (see {@link com.lorlatec.widget.MyGridView}).
 */
public class MyGridView extends com.lorlatec.widget.MyGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
