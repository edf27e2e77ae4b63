/*
 * Adapter that places header views before, and footer views after, the data rows of
 * RcyBaseAdapterHelper. Adapter positions run headers first, then data, then footers, and
 * isHeaderPosition and isFooterPosition split these ranges. getItemViewType returns a header's or
 * footer's map key as its view type, and createHolder turns that key back into a holder around the
 * stored view. Data positions are shifted down by the header count before they reach the base
 * class, and the notify*At methods shift them back up. In grid and staggered layouts, headers and
 * footers span the full width.
 */
package com.lorlatec.app.wuye_repair.utils.recyclerview.magnarecyclerviewadapter;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class HeaderAndFooterAdapter<T> extends RcyBaseAdapterHelper<T> {
    /**
     * Header view types are 1000, 1001, ... and footer types are 1500, 1501, ... in the order the
     * views are added. Data rows keep the base type, which is 0 because RcyBaseAdapterHelper does
     * not override getItemViewType.
     */
    private static final int HEADER_TYPE_BASE = 1000;
    private static final int FOOTER_TYPE_BASE = 1500;

    private SparseArrayCompat<View> headerViews = new SparseArrayCompat();
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RcyBaseHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHolderWithPayloads((RcyBaseHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onHolderAttached((RcyBaseHolder) holder);
    }

    public HeaderAndFooterAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    public RcyBaseHolder createHolder(ViewGroup parent, int viewType) {
        // A view type that is a header or footer key gets a holder around that exact stored view
        // instead of a newly inflated one.
        if(headerViews.get(viewType) != null){
            return new RcyBaseHolder(headerViews.get(viewType));
        }else if(footerViews.get(viewType) != null){
            return new RcyBaseHolder(footerViews.get(viewType));
        }
        return super.createHolder(parent,viewType);
    }

    @Override
    public void bindHolderWithPayloads(RcyBaseHolder holder, int position, List payloads) {
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return;
        }
        super.bindHolderWithPayloads(holder, position, payloads);
    }

    @Override
    public void bindHolder(RcyBaseHolder holder, int position) {
        // Header and footer views are shown as added and never bound. Data rows are bound with the
        // header count subtracted, so with 2 headers, position 5 binds data item 3.
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return;
        }
        super.bindHolder(holder, position - headerViews.size());
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + data.size() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        if (isHeaderPosition(position)) {
            // keyAt works here because header keys are added in order, so the n-th header sits at
            // index n.
            type = headerViews.keyAt(position);
        }else if (isFooterPosition(position)) {
            // Example with 1 header, 5 data rows and 1 footer: position 6 gives footer index 6 - 1
            // - 5 = 0, which is type 1500.
            int footerPosition = position - headerViews.size() - data.size();
            type =  footerViews.keyAt(footerPosition);
        }else {
            type = super.getItemViewType(position - headerViews.size());
        }
        return type;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only if a layout manager is already set on the RecyclerView
        // when the adapter attaches. Set the GridLayoutManager before the adapter.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // The existing lookup is kept and used for data rows, so custom span sizes still apply
            // there. Headers and footers take the full span count.
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (headerViews.get(type) != null) {
                        return gridLayoutManager.getSpanCount();
                    } else if (footerViews.get(type) != null) {
                        return gridLayoutManager.getSpanCount();
                    }
                    if (spanSizeLookup != null) {
                        return spanSizeLookup.getSpanSize(position);
                    }
                    return 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    public void onHolderAttached(RcyBaseHolder holder) {
        // Runs the base attach behaviour first, because this method is called in place of
        // onViewAttachedToWindow.
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            //占满一行  设置参数
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Only StaggeredGridLayoutManager params support full span. Grid layouts get the full
            // width from the span lookup above.
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p =
                        (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    private boolean isHeaderPosition(int position) {
        return position < headerViews.size();
    }

    private boolean isFooterPosition(int position) {
        return position >= headerViews.size() + data.size();
    }

    public void notifyItemRemovedAt(int position) {
        // Takes a data index. With 2 headers, notifyItemRemovedAt(3) announces adapter position 5.
        super.notifyItemRemoved(position + getHeaderCount());
    }

    public void notifyItemRangeRemovedAt(int position, int itemCount) {
        super.notifyItemRangeRemoved(position + getHeaderCount(), itemCount);
    }

    public void notifyItemRangeChangedAt(int position, int itemCount) {
        super.notifyItemRangeChanged(position + getHeaderCount(), itemCount);
    }

    public void notifyItemChangedAt(int position) {
        super.notifyItemChanged(position + getHeaderCount());
    }

    public void addHeaderView(View view) {
        // The key is the current count plus the base, so each new view gets the next key. No
        // change is announced here, so add views before setting the adapter or send a notify call
        // yourself.
        headerViews.put(headerViews.size() + HEADER_TYPE_BASE, view);
    }

    public void addFooterView(View view) {
        footerViews.put(footerViews.size() + FOOTER_TYPE_BASE, view);
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }
}
