package com.lorlatec.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorlatec.swipe.SwipeLayout;

/**
 * A list adapter whose rows hold a {@link SwipeLayout}: newView makes a row, bindView fills it
 * (each time it is shown), getSwipeLayoutId names the SwipeLayout inside it. A recycled row is
 * closed before it is filled again.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {

    public abstract int getSwipeLayoutId(int position);

    public abstract View newView(int position, ViewGroup parent);

    public abstract void bindView(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = newView(position, parent);
        } else {
            View sl = v.findViewById(getSwipeLayoutId(position));
            if (sl instanceof SwipeLayout) {
                ((SwipeLayout) sl).close();
            }
        }
        bindView(position, v);
        return v;
    }
}
