/*
 * Static helpers that find a child view by id and cast it to the type the caller expects. findView
 * and findViewById both call find.
 */
package com.lorlatec.widget;

import android.view.View;

/**
 * findViewById on a view, typed by the receiving variable.
 */
public class ViewFinder {

    private ViewFinder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public static <T extends View> T findView(View parent, int id) {
        return find(parent, id);
    }

    public static <T extends View> T findViewById(View parent, int id) {
        return find(parent, id);
    }
}
