package com.lorlatec.widget.recyclerviewItemdecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.widget.recyclerviewstickyheaders.StickyHeaderAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a StickyHeaderAdapter's view below the last row of each group (rows of one group share
 * getHeaderId) and makes room for it: a group footer.
 */
public class RcyFooterItemDecoration extends RecyclerView.ItemDecoration {

    private final RecyclerView recyclerView;
    private final StickyHeaderAdapter footerAdapter;
    private RecyclerView.Adapter adapter;
    private final Map<Long, RcyBaseHolder> holders = new HashMap<Long, RcyBaseHolder>();

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            holders.clear();
        }
    };

    public RcyFooterItemDecoration(RecyclerView recyclerView, StickyHeaderAdapter footerAdapter) {
        this.recyclerView = recyclerView;
        this.footerAdapter = footerAdapter;
    }

    /** Follows the list's adapter so that changed data rebuilds the footers. */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
    }

    private boolean hasFooter(int position) {
        int count = footerAdapter.getItemCount();
        if (position < 0 || position >= count) {
            return false;
        }
        return position == count - 1 || footerAdapter.getHeaderId(position) != footerAdapter.getHeaderId(position + 1);
    }

    @SuppressWarnings("unchecked")
    private View getFooterView(RecyclerView parent, int position) {
        long id = footerAdapter.getHeaderId(position);
        RcyBaseHolder holder = holders.get(id);
        if (holder == null) {
            holder = footerAdapter.createHolder(parent);
            holders.put(id, holder);
        }
        footerAdapter.bindHeader(holder, footerAdapter.getItem(position), position);
        View view = holder.getItemView();
        int width = parent.getWidth() > 0 ? parent.getWidth() : parent.getMeasuredWidth();
        width = Math.max(0, width - parent.getPaddingLeft() - parent.getPaddingRight());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                lp != null && lp.height > 0
                        ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int bottom = 0;
        if (position != RecyclerView.NO_POSITION && hasFooter(position)) {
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
            c.translate(left, child.getBottom() + child.getTranslationY());
            footer.draw(c);
            c.restore();
        }
    }
}
