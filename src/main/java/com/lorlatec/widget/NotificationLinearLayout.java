package com.lorlatec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The home notice ticker: shows one child at a time, the first one added; showNext() moves to the
 * next child, after the last back to the first.
 */
public class NotificationLinearLayout extends LinearLayout {

    private int current;

    public NotificationLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public NotificationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        current = Math.min(current, getChildCount() - 1);
        showOnly(current);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        current = 0;
    }

    public void showNext() {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        current = (current + 1) % count;
        showOnly(current);
    }

    private void showOnly(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
    }
}
