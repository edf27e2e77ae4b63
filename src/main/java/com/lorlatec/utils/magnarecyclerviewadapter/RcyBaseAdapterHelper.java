/*
 * An adapter where every row is inflated from one layout and filled by the subclass's convert with
 * the item at that position. It owns the item list and changes it in place, calling
 * notifyDataSetChanged after each change so the whole list is rebound.
 */
package com.lorlatec.utils.magnarecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RcyBaseAdapterHelper<T> extends RecyclerView.Adapter {

    private List<T> items;

    private int layoutId;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RcyBaseHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    /**
     * Starts with an empty ArrayList and layoutId left at 0.
     */
    public RcyBaseAdapterHelper(){
        this.items = new ArrayList<T>();
    }

    public RcyBaseAdapterHelper(int layoutId, List<T> items) {
        this.items = items;
        this.layoutId = layoutId;
    }

    public RcyBaseHolder createHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every holder uses layoutId.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new RcyBaseHolder(itemView);
    }

    public void bindHolder(RcyBaseHolder holder, int position) {
        convert(holder, getItem(position), position);
    }


    public abstract void convert(RcyBaseHolder holder, T t, int position);


    @Override
    public int getItemCount() {
        return items.size();
    }


    public T getItem(int position) {

        // Positions past the end give null rather than throwing; negative positions still reach
        // List.get.
        if (position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public void addItem(T item) {

        items.add(item);
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {

        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void replaceItem(T itemOriginal, T itemNew) {

        // indexOf finds the first equal element; when there is none it gives -1, which List.set
        // rejects with IndexOutOfBoundsException.
        setItem(items.indexOf(itemOriginal), itemNew);
    }

    public void setItem(int index, T itemReplenish) {

        items.set(index, itemReplenish);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {

        // Removes the first equal element; the adapter is notified even when nothing was removed.
        items.remove(item);
        notifyDataSetChanged();
    }

    public void removeItemAt(int postion) {

        // The argument is an int, so this removes by index, not by value.
        items.remove(postion);
        notifyDataSetChanged();
    }

    public void resetItems(List<T> items) {

        // Copying first lets a caller pass this adapter's own list: without the copy, clear()
        // would empty the argument before addAll.
        List<T> reset = new ArrayList<T>(items);
        this.items.clear();
        this.items.addAll(reset);
        notifyDataSetChanged();
    }

    public boolean containsItem(T item) {

        return items.contains(item);
    }

    public void clearItems() {

        items.clear();
        notifyDataSetChanged();
    }
}
