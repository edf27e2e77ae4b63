/*
 * Shows toasts from any thread. Every overload ends in show(Context, CharSequence, int): on the
 * main thread it toasts at once, and on any other thread it posts the toast to one shared Handler
 * bound to the main looper. Resource-id overloads first turn the id into text through
 * show(Context, int, int).
 */
package com.lorlatec.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 提示。
 * <p>
 * Text is a CharSequence or a string resource id. The duration, where given, is
 * Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). Calls from a background thread are posted to
 * the main thread. A null context shows nothing.
 */
public class ToastUtils {

    /**
     * Created on the first call from a background thread and reused after that; because it is
     * bound to the main looper, every posted toast runs on the main thread.
     */
    private static Handler mainHandler;

    private ToastUtils() {
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void show(final Context context, final CharSequence text, final int duration) {
        if (context == null) {
            return;
        }
        // Only the main thread toasts directly; any other thread goes through the Handler, even
        // one that has its own Looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
            return;
        }
        // The class lock stops two background threads from each creating a Handler at the same
        // moment, so only one instance is ever stored.
        synchronized (ToastUtils.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        // context, text and duration are final so the Runnable can capture them; the toast shows
        // once the main thread reaches the posted message, which can be later than the call.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }

    public static void show(Context context, int resId, int duration) {
        if (context == null) {
            return;
        }
        // The null check comes before getText because getText needs the context; the resolved
        // CharSequence keeps any styling from the string resource.
        show(context, context.getText(resId), duration);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToastText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showMessage(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showHint(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showShort(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /** Always long; the int argument is not used. */
    public static void showLong(Context context, CharSequence text, int unused) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showWithDuration(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showResource(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastWithDuration(Context context, int resId, int duration) {
        show(context, resId, duration);
    }
}
