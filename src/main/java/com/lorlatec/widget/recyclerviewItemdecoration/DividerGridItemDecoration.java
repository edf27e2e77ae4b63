package com.lorlatec.widget.recyclerviewItemdecoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid divider: every cell gets the theme's list divider (android:listDivider) along its right
 * and bottom edges, so the cells of a GridLayoutManager are separated by thin lines.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;
    /**
     * Line thickness in pixels: the divider's intrinsic size, at least 1.
     */
    private final int thickness;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        if (divider == null) {
            divider = new ColorDrawable(0xFFDDDDDD);
        }
        int size = Math.max(divider.getIntrinsicHeight(), divider.getIntrinsicWidth());
        thickness = size > 0 ? size : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, thickness, thickness);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Bottom line, spanning the cell and the corner under its right line.
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin + thickness;
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + thickness);
            divider.draw(c);
            // Right line.
            int lineTop = child.getTop() - params.topMargin;
            int lineBottom = child.getBottom() + params.bottomMargin;
            int lineLeft = child.getRight() + params.rightMargin;
            divider.setBounds(lineLeft, lineTop, lineLeft + thickness, lineBottom);
            divider.draw(c);
        }
    }
}
