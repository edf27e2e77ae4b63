/*
 * Owns a single LoadingDialog and changes it only from the main looper, so any thread can send
 * SHOW_LOADING or DISMISS_LOADING and the dialog is touched on the UI thread. The dialog is built
 * on the first show, reused while it exists, and discarded on dismiss, so each show after a
 * dismiss builds a fresh one with the constructor's settings.
 */
package com.lorlatec.app.wuye_repair.network;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.StringRes;

import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;

/**
 * Shows and hides a LoadingDialog on the main thread: message 1 shows it, message 2 dismisses it.
 */
public class LoadingHandler extends Handler {

    public static final int SHOW_LOADING = 1;
    public static final int DISMISS_LOADING = 2;

    private final Context context;
    private final LoadingCallback callback;
    private final boolean cancelable;
    private final boolean canceledOnTouchOutside;
    private final boolean showMessage;
    private final int messageRes;
    private LoadingDialog dialog;

    public LoadingHandler(Context context, LoadingCallback callback, boolean cancelable,
                          boolean canceledOnTouchOutside, boolean showMessage, @StringRes int messageRes) {
        // Binds to the main looper rather than the caller's, so handleMessage runs on the UI
        // thread whichever thread sent the message.
        super(Looper.getMainLooper());
        this.context = context;
        this.callback = callback;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.showMessage = showMessage;
        this.messageRes = messageRes;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_LOADING:
                showDialog();
                break;
            case DISMISS_LOADING:
                dismissDialog();
                break;
            // Other message codes go to the base Handler, which does nothing with them.
            default:
                super.handleMessage(msg);
        }
    }

    private void showDialog() {
        if (dialog == null) {
            dialog = new LoadingDialog(context);
            // A messageRes of 0 means no text, even with showMessage set.
            if (showMessage && messageRes != 0) {
                dialog.withMessage(context.getString(messageRes));
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // The cancel listener is attached only for cancelable dialogs, since others cannot be
            // cancelled by the user.
            if (cancelable) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                });
            }
        }
        // A repeated SHOW while the dialog is visible does nothing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even if the dialog was not showing, so the next show starts from a new dialog.
        dialog = null;
    }
}
