package com.lorlatec.app.wuye_repair.utils;

import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Logging for the repair module. Debug output (d, isDebug) follows the app's debuggable flag;
 * errors are always logged.
 */
public class LogUtils {

    private static final String TAG = "repair";

    private static Boolean debug;

    private LogUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    /**
     * True when the installed app is debuggable; false before AppUtils.init.
     */
    public static boolean isDebug() {
        if (debug == null) {
            try {
                ApplicationInfo info = AppUtils.getContext().getApplicationInfo();
                debug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } catch (RuntimeException e) {
                return false;
            }
        }
        return debug;
    }

    public static void d(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        e(TAG, msg);
    }
}
