/*
 * Base for single-layout adapters. Every row inflates layoutResId into an RcyBaseHolder, and
 * subclasses fill it in convert. Payload binds go to onBindPayloads, which does nothing unless
 * overridden. The list methods change data in place and then redraw every row through
 * notifyDataSetChanged.
 */
package com.lorlatec.app.wuye_repair.utils.recyclerview.magnarecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 *
 * @param <T> 泛型来避免类型转化
 *
 */
public abstract class RcyBaseAdapterHelper<T> extends RecyclerView.Adapter {
    private boolean stableIds;
    private int layoutResId;
    private int pendingChanges;

    /**
     * The caller's list is stored, not copied, so the adapter and the caller see the same
     * contents.
     */
    protected List<T> data;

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

    public RcyBaseAdapterHelper(int layoutResId, List<T> data) {
        this.stableIds = true;
        this.layoutResId = layoutResId;
        this.data = data;
    }

    public RcyBaseHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new RcyBaseHolder(view);
    }

    public void bindHolder(RcyBaseHolder holder, int position) {
        convert(holder, getItem(position), position);
    }

    public void bindHolderWithPayloads(RcyBaseHolder holder, int position, List<Object> payloads) {
        // RecyclerView passes an empty payload list when no partial change was given, so that case
        // gets a full rebind.
        if (payloads == null || payloads.isEmpty()) {
            bindHolder(holder, position);
        } else {
            onBindPayloads(holder, getItem(position), position, payloads);
        }
    }

    public abstract void convert(RcyBaseHolder holder, T item, int position);

    public void onBindPayloads(RcyBaseHolder holder, T item, int position, List<Object> payloads) {
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public T getItem(int position) {
        // Positions at or past the end yield null instead of throwing. A negative position still
        // throws from List.get.
        return position >= data.size() ? null : data.get(position);
    }

    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void replace(T old, T item) {
        // If old is not in the list, indexOf returns -1 and setItem throws
        // IndexOutOfBoundsException.
        int position = data.indexOf(old);
        setItem(position, item);
    }

    public void setItem(int position, T item) {
        data.set(position, item);
        notifyDataSetChanged();
    }

    public void remove(T old) {
        // Removes only the first element equal to old. If none matches, nothing changes, but every
        // row is still redrawn.
        data.remove(old);
        notifyDataSetChanged();
    }

    public void removeAt(int position){
        data.remove(position);
        notifyDataSetChanged();
    }

    public void replaceAll( List<T> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    public boolean contains(T item) {
        return data.contains(item);
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
