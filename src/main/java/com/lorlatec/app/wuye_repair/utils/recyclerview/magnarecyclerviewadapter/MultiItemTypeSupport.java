/*
 * Maps each item to a view type, and each view type to a layout id.
 */
package com.lorlatec.app.wuye_repair.utils.recyclerview.magnarecyclerviewadapter;

/**
 * 多Item样式 支持
 */
public interface MultiItemTypeSupport<T> {

    int getLayoutId(int itemType);

    int getItemViewType(int position, T t);

}
