package com.lorlatec.utils;

import android.util.Log;

/**
 * 简单日志：写入 android.util.Log，标签固定为 "Estate"。
 * The methods are static, so both Logger.debug(...) and a logger field from LoggerFactory work.
 */
public class Logger {

    private static final String TAG = "Estate";

    Logger() {
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
