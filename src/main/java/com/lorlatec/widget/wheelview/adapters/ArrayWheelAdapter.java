/*
 * Serves a possibly null array to a wheel as text: a null array counts as zero items, an index
 * outside 0 to count−1 gives null, and a null element gives an empty string rather than the word
 * null.
 */
package com.lorlatec.widget.wheelview.adapters;

import android.content.Context;

/**
 * Wheel items from an array; each item is shown by its toString().
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private final Context context;
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items[index];
        return item == null ? "" : item.toString();
    }
}
