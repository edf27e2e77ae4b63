/*
 * Static helpers for the soft keyboard and the clipboard: hiding the keyboard for an activity or
 * dialog window, showing it on an EditText after a delay, toggling it, and hiding it when a touch
 * lands outside a given EditText. The touch helper picks the Dialog or Activity variant of
 * hideKeyboard from the runtime type of its context argument, so one call site serves both kinds
 * of window.
 */
package com.lorlatec.app.wuye_repair.swipebacklayout;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {
    private KeyboardUtils() {
    }

    /**
     * Hide soft keyboard.
     *
     * @param activity the activity
     */
    public static void hideKeyboard(Activity activity) {
        // peekDecorView returns null when the window has no decor view yet; then there is no
        // window token to hide the keyboard from, and nothing happens.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hide soft keyboard.
     *
     * @param dialog the dialog
     */
    public static void hideKeyboard(Dialog dialog) {
        View view = dialog.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Show soft keyboard after a short delay.
     */
    public static void showKeyboard(final Context context, final EditText editText) {
        // The Runnable runs 300 ms later on the looper of the calling thread, so callers need a
        // looper thread such as the main thread. Inside it the cursor moves to the end of the
        // existing text before the keyboard is forced up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //请求焦点
                editText.requestFocus();
                //设置光标位置于EditText末尾
                editText.setSelection(editText.getText().toString().length());
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            }
        }, 300);
    }

    /**
     * Copy to clipboard.
     *
     * @param context the context
     * @param content the content
     */
    public static void copyToClipboard(Context context, String content) {
        // Below Honeycomb only the older text-only clipboard API is used; from Honeycomb on, the
        // text is stored as a plain-text ClipData labelled "content".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(content);
        } else {
            android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText("content", content));
        }
    }

    /**
     * Toggle soft keyboard.
     *
     * @param activity the activity
     */
    public static void toggleKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The toggle shows or hides the keyboard depending on its current state, and it runs only
        // when some view is active in the input method.
        if (inputMethodManager.isActive()) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Hide soft keyboard on touch outside.
     *
     * @param hideKeyboardOnTouchOutside the hide keyboard on touch outside
     * @param view                       the view
     * @param ev                         the ev
     * @param context                    the context
     */
    public static void hideKeyboardOnTouchOutside(boolean hideKeyboardOnTouchOutside, View view, MotionEvent ev, Object context) {
        if (hideKeyboardOnTouchOutside && ev.getAction() == MotionEvent.ACTION_DOWN && view != null && view instanceof EditText && context != null) {
            int[] location = new int[]{0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // A touch counts as outside unless it lies strictly inside the view's rectangle in
            // window coordinates, so the edges themselves count as outside. Example: left 100 and
            // width 200 give right 300, so x = 300 is outside and x = 299 is inside.
            if (!(ev.getX() > (float) left) || !(ev.getX() < (float) right) || !(ev.getY() > (float) top) || !(ev.getY() < (float) bottom)) {
                if (context instanceof Dialog) {
                    hideKeyboard((Dialog) context);
                } else if (context instanceof Activity) {
                    hideKeyboard((Activity) context);
                }
            }
        }
    }
}
