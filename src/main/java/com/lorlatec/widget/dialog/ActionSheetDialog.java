package com.lorlatec.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.lorlatec.R;

/**
 * Builder of a sheet at the bottom of the screen with two choices and a cancel button (the photo
 * source picker). create() (or getDialog()) makes a new Dialog from the current settings. Any
 * button closes the sheet and then tells the listener which: ITEM_FIRST / ITEM_TAKE_PHOTO,
 * ITEM_SECOND / ITEM_GALLERY or ITEM_CANCEL.
 */
public class ActionSheetDialog {

    public static final int ITEM_CANCEL = 0;
    public static final int ITEM_FIRST = 1;
    public static final int ITEM_SECOND = 2;
    public static final int ITEM_TAKE_PHOTO = ITEM_FIRST;
    public static final int ITEM_GALLERY = ITEM_SECOND;

    private final Context context;
    private int firstRes;
    private int secondRes;
    private int cancelRes;
    private int cancelColorRes;
    private boolean cancelable = true;
    private DialogInterface.OnClickListener listener;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /** The texts of the two choices and of the cancel button. */
    public ActionSheetDialog setItems(int firstRes, int secondRes, int cancelRes, DialogInterface.OnClickListener l) {
        this.firstRes = firstRes;
        this.secondRes = secondRes;
        this.cancelRes = cancelRes;
        this.listener = l;
        return this;
    }

    public ActionSheetDialog setOptions(int firstRes, int secondRes, int cancelRes, DialogInterface.OnClickListener l) {
        return setItems(firstRes, secondRes, cancelRes, l);
    }

    /** A color resource for the cancel text. */
    public ActionSheetDialog setCancelColor(int colorRes) {
        this.cancelColorRes = colorRes;
        return this;
    }

    /** Whether Back and a touch outside close the sheet; true unless set. */
    public ActionSheetDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public Dialog create() {
        final Dialog dialog = new Dialog(context, R.style.ActionSheet);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_action_sheet, null);
        bind(dialog, (Button) view.findViewById(R.id.button_action_sheet_first), firstRes, ITEM_FIRST);
        bind(dialog, (Button) view.findViewById(R.id.button_action_sheet_second), secondRes, ITEM_SECOND);
        Button cancelButton = (Button) view.findViewById(R.id.button_action_sheet_cancel);
        bind(dialog, cancelButton, cancelRes, ITEM_CANCEL);
        if (cancelColorRes != 0) {
            cancelButton.setTextColor(ContextCompat.getColor(context, cancelColorRes));
        }
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }
        return dialog;
    }

    public Dialog getDialog() {
        return create();
    }

    private void bind(final Dialog dialog, Button button, int textRes, final int which) {
        if (textRes != 0) {
            button.setText(textRes);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        });
    }
}
