package com.lorlatec.widget.loadingmorefooter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds one child view, which setView replaces (the load-more footer's progress view).
 */
public class SimpleViewSwithcer extends FrameLayout {

    public SimpleViewSwithcer(Context context) {
        super(context);
    }

    public SimpleViewSwithcer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setView(View view) {
        removeAllViews();
        if (view != null) {
            addView(view);
        }
    }
}
