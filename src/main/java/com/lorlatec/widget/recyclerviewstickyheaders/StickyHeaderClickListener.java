package com.lorlatec.widget.recyclerviewstickyheaders;

import android.view.View;

/**
 * Told of a tap on a header drawn by StickyRecyclerViewHeaderItemDecoration; x and y are relative
 * to the header's own top left corner.
 */
public interface StickyHeaderClickListener {
    void onHeaderClick(View headerView, long headerId, float x, float y);
}
