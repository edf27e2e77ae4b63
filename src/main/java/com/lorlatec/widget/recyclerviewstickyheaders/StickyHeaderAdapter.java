package com.lorlatec.widget.recyclerviewstickyheaders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;

import java.util.List;

/**
 * Supplies the group headers (or footers) that the sticky decorations draw over a RecyclerView.
 * Rows whose getHeaderId is equal belong to one group; a group's header is the layout given here,
 * bound with the group's first row (a footer: its last row).
 * Subclasses override getHeaderId and one of bindHeader / convert.
 */
public abstract class StickyHeaderAdapter<T> {

    private List<T> items;
    private int layoutId;

    public StickyHeaderAdapter(List<T> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }

    /** The group of the row at position; rows of one group share one header. */
    public abstract long getHeaderId(int position);

    /** Binds the header of the group whose first row is item at position. */
    public void bindHeader(RcyBaseHolder holder, T item, int position) {
        convert(holder, item, position);
    }

    /** The same as bindHeader, for subclasses that override this name. */
    public void convert(RcyBaseHolder holder, T item, int position) {
    }

    public RcyBaseHolder createHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new RcyBaseHolder(view);
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
