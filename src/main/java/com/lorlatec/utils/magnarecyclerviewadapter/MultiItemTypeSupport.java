/*
 * Maps each item to a view type and each view type to a layout resource.
 */
package com.lorlatec.utils.magnarecyclerviewadapter;

public interface MultiItemTypeSupport<T> {
    int getLayoutId(int itemType);

    int getItemViewType(int position, T msg);
}
