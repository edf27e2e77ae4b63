/*
 * Draws a StickyHeaderAdapter's header above the first row of each group and reserves its height
 * as that row's top offset. getItemOffsets and onDrawOver use hasHeader to find where groups
 * start. They use getHeaderView to take a holder cached per group id, bind it with the group's
 * first row and measure it. In sticky mode, onDrawOver keeps the header of the first visible row's
 * group at the top padding, and the next group's header pushes it up. Each draw records its
 * headers in drawnHeaders, which findHeaderAt searches for StickyHeadersTouchListener.
 */
package com.lorlatec.widget.recyclerviewstickyheaders;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws a StickyHeaderAdapter's header above the first row of each group and makes room for it.
 * When sticky, the header of the group at the top of the list stays pinned to the top until the
 * next group's header pushes it out. Rows before the header offset get no header.
 */
public class StickyRecyclerViewHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeaderAdapter headerAdapter;
    private final boolean sticky;
    /**
     * Rows before this position get no header, and the row at this position always starts a group.
     */
    private int headerOffset;
    private RecyclerView.Adapter adapter;
    /** Header holders by group id, bound again on every draw. */
    private final Map<Long, RcyBaseHolder> holders = new HashMap<Long, RcyBaseHolder>();
    /** What the last draw put on screen, for the touch listener. */
    private final List<DrawnHeader> drawnHeaders = new ArrayList<DrawnHeader>();

    /**
     * Full changes, insertions and removals empty the holder cache; holders are created again on
     * the next pass.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            holders.clear();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            holders.clear();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            holders.clear();
        }
    };

    public StickyRecyclerViewHeaderItemDecoration(RecyclerView recyclerView, StickyHeaderAdapter headerAdapter,
                                                  boolean sticky) {
        this.headerAdapter = headerAdapter;
        this.sticky = sticky;
    }

    public StickyRecyclerViewHeaderItemDecoration(RecyclerView recyclerView, StickyHeaderAdapter headerAdapter,
                                                  boolean sticky, RecyclerView.Adapter adapter) {
        this(recyclerView, headerAdapter, sticky);
        setAdapter(adapter);
    }

    /** Follows the list's adapter so that changed data rebuilds the headers. */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
    }

    /** Rows before this position get no header. */
    public void setHeaderOffset(int headerOffset) {
        this.headerOffset = headerOffset;
    }

    /** What the touch listener asks where the headers are. */
    public StickyRecyclerViewHeaderItemDecoration getHeaderProvider() {
        return this;
    }

    /** A row whose group the header adapter cannot tell (it throws) has no header. */
    public static final long NO_HEADER = Long.MIN_VALUE;

    /** The row's group, or NO_HEADER. */
    public static long headerId(StickyHeaderAdapter adapter, int position) {
        // Any RuntimeException from getHeaderId becomes NO_HEADER, so the row is drawn without a
        // header instead of the pass failing.
        try {
            return adapter.getHeaderId(position);
        } catch (RuntimeException e) {
            return NO_HEADER;
        }
    }

    private boolean hasHeader(int position) {
        // Only positions from headerOffset up to the adapter's last item can have a header.
        if (position < headerOffset || position >= headerAdapter.getItemCount()) {
            return false;
        }
        long id = headerId(headerAdapter, position);
        // A group starts at headerOffset or where the id differs from the row before. Example:
        // with offset 0, ids 1,1,2 give headers at positions 0 and 2.
        return id != NO_HEADER && (position == headerOffset || id != headerId(headerAdapter, position - 1));
    }

    @SuppressWarnings("unchecked")
    private View getHeaderView(RecyclerView parent, int position) {
        long id = headerId(headerAdapter, position);
        RcyBaseHolder holder = holders.get(id);
        if (holder == null) {
            holder = headerAdapter.createHolder(parent);
            holders.put(id, holder);
        }
        // Bound with the item at position; callers pass a group's first row.
        headerAdapter.bindHeader(holder, headerAdapter.getItem(position), position);
        View view = holder.getItemView();
        measure(parent, view);
        return view;
    }

    /** Lays a header (or footer) view out across the list's width, at its own height. */
    public static void measure(RecyclerView parent, View view) {
        // Before the list's first layout getWidth is 0, so the measured width is used instead. The
        // padding is then taken off and the result kept at 0 or above.
        int width = parent.getWidth() > 0 ? parent.getWidth() : parent.getMeasuredWidth();
        width = Math.max(0, width - parent.getPaddingLeft() - parent.getPaddingRight());
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A positive fixed layout height is applied exactly; otherwise the view takes the height
        // its content asks for.
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        // Laid out at the origin so that draw, getWidth and getHeight work, although the view has
        // no parent.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int top = 0;
        if (position != RecyclerView.NO_POSITION && hasHeader(position)) {
            top = getHeaderView(parent, position).getHeight();
        }
        outRect.set(0, top, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Cleared first, so findHeaderAt only sees this frame's headers.
        drawnHeaders.clear();
        int left = parent.getPaddingLeft();
        int count = parent.getChildCount();
        boolean first = true;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position < headerOffset
                    || position >= headerAdapter.getItemCount()) {
                continue;
            }
            // Only the first child with a usable position can be pinned, and only when its group
            // id is known.
            boolean pinned = sticky && first && headerId(headerAdapter, position) != NO_HEADER;
            first = false;
            if (!pinned && !hasHeader(position)) {
                continue;
            }
            int start = position;
            if (pinned) {
                long id = headerId(headerAdapter, position);
                // Walks back to the group's first row, stopping at headerOffset, so the pinned
                // header is bound like the unpinned one. Example: ids 3,3,3 at positions 5 to 7, a
                // different id at 4, and first visible row 7 give start 5.
                while (start > headerOffset && headerId(headerAdapter, start - 1) == id) {
                    start--;
                }
            }
            View header = getHeaderView(parent, start);
            int height = header.getHeight();
            int top = child.getTop() - height;
            if (pinned) {
                // If the group starts at the visible row, the header sits above that row but not
                // above the top padding; otherwise it sits at the top padding. Example: padding 0,
                // child top 40 and height 60 give max(0, -20) = 0.
                top = Math.max(parent.getPaddingTop(), start == position ? top : parent.getPaddingTop());
                long id = headerId(headerAdapter, position);
                // Finds the next visible group start. If that header would overlap the pinned one,
                // the pinned header moves up until its bottom meets it. Example: top 0, height 60
                // and next header top 45 give top -15.
                for (int j = i + 1; j < count; j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition != RecyclerView.NO_POSITION && hasHeader(nextPosition)
                            && headerId(headerAdapter, nextPosition) != id) {
                        int nextTop = next.getTop() - getHeaderView(parent, nextPosition).getHeight();
                        if (nextTop < top + height) {
                            top = nextTop - height;
                        }
                        // Fetched again, which binds the pinned holder with its group's first row
                        // before it is drawn.
                        header = getHeaderView(parent, start);
                        break;
                    }
                }
            }
            c.save();
            c.translate(left, top);
            header.draw(c);
            c.restore();
            DrawnHeader drawn = new DrawnHeader();
            drawn.view = header;
            drawn.id = headerId(headerAdapter, start);
            // Bounds are in list coordinates and use the height read before the next-header check.
            drawn.bounds = new Rect(left, top, left + header.getWidth(), top + height);
            drawnHeaders.add(drawn);
        }
    }

    /** The header drawn at (x, y) by the last draw, the top most first; null if none. */
    DrawnHeader findHeaderAt(float x, float y) {
        // Searched from last to first, so where headers overlap, the one drawn last, on top, wins.
        for (int i = drawnHeaders.size() - 1; i >= 0; i--) {
            DrawnHeader drawn = drawnHeaders.get(i);
            if (drawn.bounds.contains((int) x, (int) y)) {
                return drawn;
            }
        }
        return null;
    }

    /**
     * One header from the last draw: its view, its group id and where it was drawn.
     */
    static class DrawnHeader {
        View view;
        long id;
        Rect bounds;
    }
}
