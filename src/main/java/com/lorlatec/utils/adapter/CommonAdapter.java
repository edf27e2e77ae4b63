/*
 * Backs a ListView with a List. getView gets a row from ViewHolder.get, reusing convertView when
 * it carries a holder and inflating layoutId otherwise. It then passes that row and the item at
 * the position to the subclass's convert(), and returns the row view.
 */
package com.lorlatec.utils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one row layout: subclasses fill a row in convert().
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected List<T> data;
    private final int layoutId;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        // A null list becomes an empty ArrayList so getCount never reads null. A given list is
        // kept, not copied, so changes made to it elsewhere show up after notifyDataSetChanged.
        this.data = data == null ? new ArrayList<T>() : data;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder viewHolder, T item);

    /**
     * Replaces the rows; null means none.
     */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions and are not stable across
        // setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}
