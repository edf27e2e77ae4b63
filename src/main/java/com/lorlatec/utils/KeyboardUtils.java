package com.lorlatec.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorlatec.R;

/**
 * 软键盘显示/隐藏，以及支付请求的 token。
 */
public class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * Shows the soft keyboard for editText (focusing it), or hides it when visible is false.
     */
    public static void setSoftInputVisible(Context context, EditText editText, boolean visible) {
        if (context == null || editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (visible) {
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void setSoftInput(Context context, EditText editText, boolean visible) {
        setSoftInputVisible(context, editText, visible);
    }

    public static void showSoftInput(Context context, EditText editText, boolean visible) {
        setSoftInputVisible(context, editText, visible);
    }

    public static void showKeyboard(Context context, EditText editText, boolean visible) {
        setSoftInputVisible(context, editText, visible);
    }

    /**
     * Shows or hides the soft keyboard for the activity's focused view.
     */
    public static void showKeyboard(Activity activity, boolean visible) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().peekDecorView();
        }
        if (imm == null || view == null) {
            return;
        }
        if (visible) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The "token" of a request whose "data" is data: the RSA encryption (res string
     * rsa_public_key) of the MD5 of data, percent-encoded.
     */
    public static String createToken(Context context, String data) {
        String encrypted = RsaUtil.encrypt(context.getString(R.string.rsa_public_key), PasswordEncoder.encode(data));
        return Uri.encode(encrypted);
    }
}
