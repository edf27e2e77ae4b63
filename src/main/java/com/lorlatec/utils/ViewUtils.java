package com.lorlatec.utils;

import android.app.Activity;
import android.view.View;

/**
 * Helpers for common views of the layouts.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Shows the full-screen loading view; it takes the touches meant for the views under it
     * until the caller hides it.
     */
    public static void setupLoading(Activity activity, View loadingView) {
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setClickable(true);
    }
}
