/*
 * Keeps title, message, button texts, listener and the cancelable flag in fields that the setters
 * change and return this, so calls can be chained. Nothing is built until show(), which dismisses
 * any dialog still open and creates a fresh AlertDialog from the fields. Each button is wrapped so
 * that it closes the dialog and then passes the listener this class's own button code instead of
 * the platform's value. setConfirmButton clears the cancel text, so it undoes an earlier
 * setButtons.
 */
package com.lorlatec.app.wuye_repair.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;

/**
 * A reusable tip dialog: title, message and up to two buttons. Settings may be changed between
 * shows; each show() builds the dialog from the current settings. The button listener gets
 * which = BUTTON_CANCEL (1) or BUTTON_CONFIRM (2).
 */
public class CommonDialog {

    /**
     * These codes reach the listener in place of the platform's negative and positive button
     * values.
     */
    public static final int BUTTON_CANCEL = 1;
    public static final int BUTTON_CONFIRM = 2;

    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private CharSequence cancelText;
    private CharSequence confirmText;
    private DialogInterface.OnClickListener listener;
    private boolean cancelable = true;
    /**
     * The dialog from the latest show(); it is null until the first show, and each later show
     * replaces it.
     */
    private AlertDialog dialog;

    public CommonDialog(Context context) {
        this.context = context;
    }

    public CommonDialog setTitle(@StringRes int titleRes) {
        return setTitle(context.getString(titleRes));
    }

    public CommonDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public CommonDialog setMessage(@StringRes int messageRes) {
        return setMessage(context.getString(messageRes));
    }

    public CommonDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public CommonDialog setMessageRes(@StringRes int messageRes) {
        return setMessage(messageRes);
    }

    public CommonDialog setMessageText(CharSequence message) {
        return setMessage(message);
    }

    /**
     * A single confirm button; the listener gets BUTTON_CONFIRM.
     */
    public CommonDialog setConfirmButton(@StringRes int confirmRes, DialogInterface.OnClickListener listener) {
        // Clearing this drops a cancel button left by an earlier setButtons, so only the confirm
        // button is built.
        this.cancelText = null;
        this.confirmText = context.getString(confirmRes);
        this.listener = listener;
        return this;
    }

    /**
     * A cancel and a confirm button; the listener gets BUTTON_CANCEL or BUTTON_CONFIRM.
     */
    public CommonDialog setButtons(@StringRes int cancelRes, @StringRes int confirmRes, DialogInterface.OnClickListener listener) {
        this.cancelText = context.getString(cancelRes);
        this.confirmText = context.getString(confirmRes);
        this.listener = listener;
        return this;
    }

    public CommonDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void show() {
        // Closing the previous dialog first keeps repeated show() calls from stacking dialogs,
        // because the field is overwritten below.
        dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        // A null text means that button is left out; with both texts null the dialog has no
        // buttons and closes only through cancelling, when cancelable allows it.
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // The dialog is closed before the listener runs, so the listener can call
                    // show() again to open a new one.
                    d.dismiss();
                    if (listener != null) {
                        listener.onClick(d, BUTTON_CANCEL);
                    }
                }
            });
        }
        if (confirmText != null) {
            builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    d.dismiss();
                    if (listener != null) {
                        listener.onClick(d, BUTTON_CONFIRM);
                    }
                }
            });
        }
        dialog = builder.create();
        dialog.show();
    }

    /**
     * False before the first show and after any dismissal.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
