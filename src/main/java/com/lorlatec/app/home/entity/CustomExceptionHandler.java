package com.lorlatec.app.home.entity;

import android.content.Context;
import android.util.Log;

/**
 * Uncaught-exception handler installed while the camera SDK runs: logs the crash and hands it on
 * to the handler that was the default before it.
 */
public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CustomExceptionHandler";

    private final Thread.UncaughtExceptionHandler previous;
    private final Context context;

    public CustomExceptionHandler(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Installing twice must not chain the handler to itself.
        while (current instanceof CustomExceptionHandler) {
            current = ((CustomExceptionHandler) current).previous;
        }
        this.previous = current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
