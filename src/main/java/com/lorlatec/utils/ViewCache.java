package com.lorlatec.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 在 convertView 的 tag 中缓存子 View，减少 findViewById。
 * The cache is a SparseArray kept as the view's tag. A view whose tag already holds something
 * else is left alone and searched with findViewById every time.
 */
public class ViewCache {

    private ViewCache() {
    }

    /**
     * Returns the child with the id (or null), cast to the type the caller expects.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findCachedView(View view, int id) {
        Object tag = view.getTag();
        SparseArray<View> cache;
        if (tag instanceof SparseArray) {
            cache = (SparseArray<View>) tag;
        } else if (tag == null) {
            cache = new SparseArray<View>();
            view.setTag(cache);
        } else {
            return (T) view.findViewById(id);
        }
        View child = cache.get(id);
        if (child == null) {
            child = view.findViewById(id);
            if (child != null) {
                cache.put(id, child);
            }
        }
        return (T) child;
    }
}
