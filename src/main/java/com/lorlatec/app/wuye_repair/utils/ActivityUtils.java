package com.lorlatec.app.wuye_repair.utils;

import android.app.Activity;
import android.graphics.Color;

/**
 * Window set-up shared by the repair screens: a white status bar with dark icons, matching the
 * white toolbar that BaseActivity.initToolbar draws.
 */
public class ActivityUtils {

    private ActivityUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * White status bar with dark icons.
     */
    public static void setStatusBarColor(Activity activity) {
        if (activity == null) {
            return;
        }
        StatusBarUtil.setColor(activity, Color.WHITE, 0);
        StatusBarUtil.setLightMode(activity);
    }

    /**
     * Applies the repair screens' window style to activity (see setStatusBarColor).
     */
    public static void setupActivity(Activity activity) {
        setStatusBarColor(activity);
    }

    /**
     * Same as setupActivity, for a fragment's host activity.
     */
    public static void init(Activity activity) {
        setStatusBarColor(activity);
    }
}
