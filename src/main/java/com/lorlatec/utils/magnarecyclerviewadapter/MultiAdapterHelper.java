/*
 * An adapter for lists whose rows use different layouts. MultiItemTypeSupport picks a view type
 * for each item and a layout for each type. createHolder inflates that layout, and bindHolder
 * passes the item at the position to the subclass's convert.
 */
package com.lorlatec.utils.magnarecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class MultiAdapterHelper<T> extends RecyclerView.Adapter {

    private List<T> items;
    private MultiItemTypeSupport<T> itemTypeSupport;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RcyBaseHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MultiAdapterHelper(List<T> items, MultiItemTypeSupport<T> itemTypeSupport) {
        this.items = items;
        this.itemTypeSupport = itemTypeSupport;
    }

    public RcyBaseHolder createHolder(ViewGroup parent, int viewType) {
        // -1 is kept only when no MultiItemTypeSupport was given.
        int layoutId = -1;
        if (itemTypeSupport != null) {
            layoutId = itemTypeSupport.getLayoutId(viewType);
        }
        // Inflated with attachToRoot false so that RecyclerView adds the view itself while the
        // parent's layout params still apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        RcyBaseHolder holder = new RcyBaseHolder(itemView);
        return holder;
    }

    public void bindHolder(RcyBaseHolder holder, int position) {
        convert(holder, items.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        // Without a type support, every row gets the Adapter default type.
        return itemTypeSupport != null ? itemTypeSupport.getItemViewType(position, items.get(position)) : super.getItemViewType(position);
    }

    public abstract void convert(RcyBaseHolder holder, T t, int position);


    @Override
    public int getItemCount() {
        return items.size();
    }
}
