/*
 * Wraps a single-layout list adapter so that header views come before the data rows and footer
 * views come after them, in one position space. Positions are split by the header count and the
 * list size. getItemViewType and bindHolder map a data position back to its list index, while
 * header and footer positions map to view-type keys. createHolder then hands the View stored under
 * that key straight to a holder. onAttachedToRecyclerView and onViewAttachedToWindow make those
 * extra rows span the full width in grid and staggered layouts, and the notify helpers shift list
 * positions by the header count.
 */
package com.lorlatec.utils.magnarecyclerviewadapter;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class HeaderAndFooterAdapter<T> extends RcyBaseAdapterHelper<T> {

    /**
     * Header types are 1000 plus their insertion index and footer types are 1500 plus theirs, so
     * the first header is type 1000 and the second footer is type 1501; createHolder looks up
     * these keys.
     */
    private static final int HEADER_VIEW_TYPE_BASE = 1000;
    private static final int FOOTER_VIEW_TYPE_BASE = 1500;

    /**
     * Keys are added in increasing order, so keyAt(i) is the type of the i-th header or footer.
     */
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();

    /**
     * This is the same list object the superclass holds, and the superclass mutators change it in
     * place, so the counts here follow them.
     */
    private List<T> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RcyBaseHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The superclass hook is run inside setFullSpanIfHeaderOrFooter before the span check.
        setFullSpanIfHeaderOrFooter((RcyBaseHolder) holder);
    }

    public HeaderAndFooterAdapter(int layoutId, List items) {
        super(layoutId, items);
        this.items = items;
    }


    @Override
    public RcyBaseHolder createHolder(ViewGroup parent, int viewType) {
        // A header or footer type yields a holder around the stored View itself, with no
        // inflation; any other type inflates the item layout in the superclass.
        if (headerViews.get(viewType) != null) {
            return new RcyBaseHolder(headerViews.get(viewType));
        } else if (footerViews.get(viewType) != null) {
            return new RcyBaseHolder(footerViews.get(viewType));
        }
        return super.createHolder(parent, viewType);
    }

    @Override
    public void bindHolder(RcyBaseHolder holder, int position) {
        // Header and footer views are shown as added and get no binding.
        if (isHeader(position)) {
            return;
        }

        if (isFooter(position)) {
            return;
        }
        // Shifts to a list index: with 2 headers, adapter position 2 binds items.get(0).
        super.bindHolder(holder, position - headerViews.size());
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + items.size() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers, 3 items and 1 footer (count 6), positions 0 and 1 give 1000 and 1001,
        // and positions 2 to 4 give the superclass type for indices 0 to 2. Position 5 gives
        // keyAt(5 - 2 - 3) = keyAt(0) = 1500.
        if (isHeader(position)) {
            return headerViews.keyAt(position);
        }
        if (isFooter(position)) {
            int newPosition = position - headerViews.size() - items.size();
            return footerViews.keyAt(newPosition);
        }
        // The superclass does not override getItemViewType, so data rows get the Adapter default
        // type 0, which is not a header or footer key.
        return super.getItemViewType(position - headerViews.size());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;

            final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();

            // Header and footer rows take the whole row, for example 3 of 3 columns. Other rows
            // keep the span the previous lookup gave, or 1 if there was none.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (headerViews.get(type) != null) {
                        return gridLayoutManager.getSpanCount();
                    }
                    if (footerViews.get(type) != null) {
                        return gridLayoutManager.getSpanCount();
                    }
                    if (originalLookup != null) {
                        return originalLookup.getSpanSize(position);
                    }
                    return 1;
                }
            });

            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }


    public void setFullSpanIfHeaderOrFooter(RcyBaseHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (isHeader(position) || isFooter(position)) {

            // Only StaggeredGridLayoutManager params have setFullSpan; grid spans are handled by
            // the lookup set in onAttachedToRecyclerView.
            ViewGroup.LayoutParams slp = holder.itemView.getLayoutParams();
            if (slp != null && slp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams sslp = (StaggeredGridLayoutManager.LayoutParams) slp;
                sslp.setFullSpan(true);
            }
        }
    }

    /**
     * Positions below the header count are headers, for example 0 and 1 with two headers.
     */
    private boolean isHeader(int position) {
        return position < headerViews.size();
    }

    /**
     * Positions at or past the header count plus the list size are footers; with 2 headers and 3
     * items that is position 5 onward.
     */
    private boolean isFooter(int position) {
        return position >= headerViews.size() + items.size();
    }


    /**
     * 通知数据变化，位置加上头结点的数量
     */
    public void notifyRemoved(int position) {
        // For example, with 2 headers, list index 0 is reported as adapter position 2; the other
        // notify helpers shift the same way.
        this.notifyItemRemoved(getHeaderCount() + position);
    }

    public void notifyRangeRemoved(int positionStart, int itemCount) {
        this.notifyItemRangeRemoved(getHeaderCount() + positionStart, itemCount);
    }

    public void notifyRangeChanged(int positionStart, int itemCount) {
        this.notifyItemRangeChanged(getHeaderCount() + positionStart, itemCount);
    }

    public void notifyChanged(int position) {
        this.notifyItemChanged(getHeaderCount() + position);
    }

    /**
     * 添加头布局
     */
    public void addHeader(View view) {
        // The key is the current header count plus the base, so headers get consecutive keys from
        // 1000; adding one does not notify the adapter of the new row.
        headerViews.put(headerViews.size() + HEADER_VIEW_TYPE_BASE, view);
    }

    /**
     * 添加底部布局
     */
    public void addFooter(View view) {
        // Footers use the same scheme, counting from 1500.
        footerViews.put(footerViews.size() + FOOTER_VIEW_TYPE_BASE, view);
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }
}
