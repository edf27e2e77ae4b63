package com.lorlatec.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout for the smart-home button grids that sit inside an outer scrolling list: the grid
 * never scrolls by itself, so it measures to its full height and the outer list scrolls.
 */
public class OhhGridview extends GridLayoutManager {

    public OhhGridview(Context context, int spanCount) {
        super(context, spanCount);
    }

    public OhhGridview(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
