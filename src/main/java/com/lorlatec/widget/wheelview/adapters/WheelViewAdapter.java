package com.lorlatec.widget.wheelview.adapters;

/**
 * The items of a {@link com.lorlatec.widget.wheelview.WheelView}, as text.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    CharSequence getItemText(int index);
}
