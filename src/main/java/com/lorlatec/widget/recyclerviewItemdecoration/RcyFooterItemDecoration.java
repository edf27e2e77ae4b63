/*
 * Draws a footer view below the last row of each group of a StickyHeaderAdapter and reserves that
 * footer's height as the row's bottom offset. getItemOffsets and onDraw both ask hasFooter whether
 * a row ends its group. They then get the view from getFooterView, which takes a holder cached per
 * group id, binds it with that row and measures it with the sticky header decoration's measure.
 * The holder cache is shared by the offset and draw passes, and it is emptied when the adapter
 * given to setAdapter reports onChanged.
 */
package com.lorlatec.widget.recyclerviewItemdecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.widget.recyclerviewstickyheaders.StickyHeaderAdapter;
import com.lorlatec.widget.recyclerviewstickyheaders.StickyRecyclerViewHeaderItemDecoration;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a StickyHeaderAdapter's view below the last row of each group (rows of one group share
 * getHeaderId) and makes room for it: a group footer.
 */
public class RcyFooterItemDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeaderAdapter footerAdapter;
    private RecyclerView.Adapter adapter;
    /**
     * One holder per group id, bound again each time that group's footer is needed.
     */
    private final Map<Long, RcyBaseHolder> holders = new HashMap<Long, RcyBaseHolder>();

    /**
     * A full data change empties the cache, so the next pass creates fresh holders.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            holders.clear();
        }
    };

    public RcyFooterItemDecoration(RecyclerView recyclerView, StickyHeaderAdapter footerAdapter) {
        this.footerAdapter = footerAdapter;
    }

    /** Follows the list's adapter so that changed data rebuilds the footers. */
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Unregisters from the previous adapter first, so the observer is never left on two
        // adapters; passing null just detaches it.
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
    }

    /**
     * A row ends its group when it is the footer adapter's last item or the next row has a
     * different id. A row whose id is NO_HEADER never gets a footer. Example: ids 1,1,2 give
     * footers at positions 1 and 2.
     */
    private boolean hasFooter(int position) {
        int count = footerAdapter.getItemCount();
        // Positions outside the footer adapter's items get no footer.
        if (position < 0 || position >= count) {
            return false;
        }
        long id = headerId(position);
        return id != StickyRecyclerViewHeaderItemDecoration.NO_HEADER
                && (position == count - 1 || id != headerId(position + 1));
    }

    private long headerId(int position) {
        return StickyRecyclerViewHeaderItemDecoration.headerId(footerAdapter, position);
    }

    @SuppressWarnings("unchecked")
    private View getFooterView(RecyclerView parent, int position) {
        long id = headerId(position);
        RcyBaseHolder holder = holders.get(id);
        if (holder == null) {
            holder = footerAdapter.createHolder(parent);
            holders.put(id, holder);
        }
        // Bound with the group's last row, since hasFooter only lets such positions through.
        footerAdapter.bindHeader(holder, footerAdapter.getItem(position), position);
        View view = holder.getItemView();
        // The view has no parent, so it is measured and laid out here; getHeight depends on this.
        StickyRecyclerViewHeaderItemDecoration.measure(parent, view);
        return view;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int bottom = 0;
        if (position != RecyclerView.NO_POSITION && hasFooter(position)) {
            // The footer's height becomes the row's bottom offset, and onDraw paints the footer
            // into that gap.
            bottom = getFooterView(parent, position).getHeight();
        }
        outRect.set(0, 0, 0, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !hasFooter(position)) {
                continue;
            }
            View footer = getFooterView(parent, position);
            c.save();
            // Placed right under the row and follows its translationY, so it moves with item
            // animations; x starts at the left padding, matching the width measure gives the view.
            c.translate(left, child.getBottom() + child.getTranslationY());
            footer.draw(c);
            c.restore();
        }
    }
}
