package com.lorlatec.app.wuye_repair.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.lorlatec.R;

/**
 * Toast
 * 可通过ToastUtils.setCancelPrevious(true)来缩短显示时间,即通过setCancelPrevious(true)后，如果在上一条消息还没显示完毕时显示下一条消息，它就会被取消显示。
 */
public class ToastUtils {
    /**
     * One view, text view and Toast are shared by every call. The show* methods touch them on the
     * caller's thread, so call those only from the main thread; the post* methods move the work
     * there.
     */
    private static View toastView;
    private static AppCompatTextView toastTextView;
    private static Toast toast;
    //是否可以取消上一次Toast
    private static boolean cancelPrevious;
    /**
     * Bound to the main looper, so post* runnables always run on the UI thread, whichever thread
     * posts them.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Static-only helper; instantiating it throws.
     */
    private ToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Global switch: it affects every later call from any caller until it is set again.
     */
    public static void setCancelPrevious(boolean newValue) {
        cancelPrevious = newValue;
    }

    /**
     * 在主线程中执行的，可以直接在子线程中调用
     *
     * @param text A {@link CharSequence} to set as the toast text
     */
    public static void postShort(final CharSequence text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showText(text, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 在主线程中执行的，可以直接在子线程中调用
     *
     * @param resId The res id of the text resource to set as the toast text
     */
    public static void postShort(@StringRes final int resId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showResText(resId, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 在主线程中执行的，可以直接在子线程中调用
     *
     * @param resId    The res id of the text resource to set as the toast text
     * @param formatId 格式化参数
     */
    public static void postShort(@StringRes final int resId, final Object... formatId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showResFormatted(resId, Toast.LENGTH_SHORT, formatId);
            }
        });
    }

    /**
     * 在主线程中执行的，可以直接在子线程中调用
     *
     * @param formatInput 格式,如"name:%d"
     * @param args        格式化参数
     */
    public static void postShort(final String formatInput, final Object... args) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showFormatted(formatInput, Toast.LENGTH_SHORT, args);
            }
        });
    }

    /**
     * 在主线程中执行的，可以直接在子线程中调用
     *
     * @param text A {@link CharSequence} to set as the toast text
     */
    public static void postLong(final CharSequence text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showText(text, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 在主线程中执行的，可以直接在子线程中调用
     *
     * @param resId The res id of the text resource to set as the toast text
     */
    public static void postLong(@StringRes final int resId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showResText(resId, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 在主线程中执行的，可以直接在子线程中调用
     *
     * @param formatId    The res id of the text resource to set as the toast text
     * @param formatInput 格式化参数
     */
    public static void postLong(@StringRes final int formatId, final Object... formatInput) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showResFormatted(formatId, Toast.LENGTH_LONG, formatInput);
            }
        });
    }

    /**
     * 在主线程中执行的，可以直接在子线程中调用
     *
     * @param formatInput 格式,如"name:%d"
     * @param args        格式化参数
     */
    public static void postLong(final String formatInput, final Object... args) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showFormatted(formatInput, Toast.LENGTH_LONG, args);
            }
        });
    }

    /**
     * 显示Toast
     *
     * @param text A {@link CharSequence} to set as the toast text
     */
    public static void showShort(CharSequence text) {
        showText(text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示Toast
     *
     * @param resId The res id of the text resource to set as the toast text
     */
    public static void showShort(@StringRes int resId) {
        showResText(resId, Toast.LENGTH_SHORT);
    }

    /**
     * 显示Toast
     *
     * @param formatId    The res id of the text resource to set as the toast text
     * @param formatInput 格式化参数
     */
    public static void showShort(@StringRes int formatId, Object... formatInput) {
        showResFormatted(formatId, Toast.LENGTH_SHORT, formatInput);
    }

    /**
     * 显示Toast
     *
     * @param formatInput 格式,如"name:%d"
     * @param args        格式化参数
     */
    public static void showShort(String formatInput, Object... args) {
        showFormatted(formatInput, Toast.LENGTH_SHORT, args);
    }

    /**
     * 显示LongToast
     *
     * @param text A {@link CharSequence} to set as the toast text
     */
    public static void showLong(CharSequence text) {
        showText(text, Toast.LENGTH_LONG);
    }

    /**
     * 显示LongToast
     *
     * @param resId The res id of the text resource to set as the toast text
     */
    public static void showLong(@StringRes int resId) {
        showResText(resId, Toast.LENGTH_LONG);
    }

    /**
     * 显示LongToast
     *
     * @param formatId    The res id of the text resource to set as the toast text
     * @param formatInput 格式化参数
     */
    public static void showLong(@StringRes int formatId, Object... formatInput) {
        showResFormatted(formatId, Toast.LENGTH_LONG, formatInput);
    }

    /**
     * 显示LongToast
     *
     * @param formatInput 格式,如"name:%d"
     * @param args        格式化参数
     */
    public static void showLong(String formatInput, Object... args) {
        showFormatted(formatInput, Toast.LENGTH_LONG, args);
    }

    private static void showResText(@StringRes int resId, int duration) {
        // getText may return styled text; toString keeps only the characters, so any spans in the
        // resource are dropped.
        showText(AppUtils.getContext().getResources().getText(resId).toString(), duration);
    }

    private static void showResFormatted(@StringRes int formatId, int duration, Object... formatInput) {
        showFormatted(AppUtils.getContext().getResources().getString(formatId), duration, formatInput);
    }

    private static void showFormatted(String formatInput, int duration, Object... args) {
        // Uses the default locale. A format that does not match args throws
        // IllegalFormatException; with post* it is thrown on the main thread, not at the call
        // site.
        showText(String.format(formatInput, args), duration);
    }

    private static void showText(CharSequence text, int duration) {
        // cancel() also clears toast, so a new Toast is built below while the inflated view is
        // reused.
        if (cancelPrevious) {
            cancel();
        }
        if (toast == null) {
            // The layout is inflated once, with the application context and no parent, and kept
            // for the life of the process.
            if (toastView == null) {
                toastView = ((LayoutInflater) AppUtils.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.layout_common_toast, null);
                toastTextView = (AppCompatTextView) toastView.findViewById(R.id.text_view);
            }
            toast = new Toast(AppUtils.getContext());

            toastTextView.setText(text);
            toast.setView(toastView);
            toast.setDuration(duration);
        } else {
            // Without cancelPrevious the same Toast is reused: only its text and duration change,
            // and a message still on screen has its text overwritten.
            toastTextView.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }

    /**
     * 取消当前的Toast
     */
    public static void cancel() {
        // Clearing the reference makes the next showText build a fresh Toast instead of reusing
        // the cancelled one.
        if (toast != null) {
            toast.cancel();

            toast = null;
        }
    }
}
