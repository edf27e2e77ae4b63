/*
 * Keeps a confirm dialog's settings in fields through chained setters, and most alias names simply
 * forward to a handful of real setters. Nothing is built until create(), which inflates
 * dialog_confirm and applies the fields as they are at that moment, so settings may come in any
 * order and one builder can make several dialogs. setButtons and setPositiveButton overwrite each
 * other's fields, so whichever ran last decides the button layout and the listener.
 */
package com.lorlatec.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorlatec.R;

/**
 * Builder of a message dialog with a title, a message and one or two buttons.
 * <p>
 * The setters return this so calls can be chained; create() (or build(), getDialog(),
 * createDialog()) makes a new Dialog from the current settings each time it is called. A button
 * click dismisses the dialog and then calls the listener with {@link #BUTTON_LEFT} or
 * {@link #BUTTON_RIGHT}; a single button reports {@link #BUTTON_RIGHT}. Empty button texts fall
 * back to "cancel" / "confirm".
 */
public class ConfirmDialog {

    /** which of the left button of two. */
    public static final int BUTTON_LEFT = 1;
    /** which of the right button of two, and of a single button. */
    public static final int BUTTON_RIGHT = 2;

    private final Context context;
    /**
     * Style of every dialog create makes; R.style.CustomDialog when the one-argument constructor
     * is used.
     */
    private final int theme;

    /**
     * Shown only while titleVisible is true and this is non-empty.
     */
    private CharSequence title;
    private boolean titleVisible = true;
    /**
     * Null leaves whatever text the layout gives the message view.
     */
    private CharSequence message;
    private int messageGravity = Gravity.CENTER;
    private CharSequence leftText;
    private CharSequence rightText;
    /**
     * True hides the left button; set by setPositiveButton and cleared by setButtons.
     */
    private boolean singleButton;
    /**
     * Read when a button is clicked, not when create runs, so a listener set later also reaches
     * dialogs already made.
     */
    private DialogInterface.OnClickListener listener;
    private boolean cancelable = true;
    /**
     * Counts only while cancelable is also true, since create combines the two.
     */
    private boolean canceledOnTouchOutside = true;

    public ConfirmDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    public ConfirmDialog(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    // ------------------------------------------------------------------ title

    public ConfirmDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setTitle(int resId) {
        // The string is resolved now, so the id must exist when the setter is called or getString
        // throws.
        return setTitle(context.getString(resId));
    }

    /**
     * setTitleRes, setTitleText(int), title and withTitle all end in this same call.
     */
    public ConfirmDialog setTitleRes(int resId) {
        return setTitle(resId);
    }

    public ConfirmDialog setTitleText(int resId) {
        return setTitle(resId);
    }

    public ConfirmDialog setTitleText(CharSequence title) {
        return setTitle(title);
    }

    public ConfirmDialog title(int resId) {
        return setTitle(resId);
    }

    public ConfirmDialog withTitle(int resId) {
        return setTitle(resId);
    }

    /** A hidden title leaves only the message and the buttons. */
    public ConfirmDialog setTitleVisible(boolean visible) {
        // Only hides; a title set while this is false stays stored and shows if this is set back
        // to true before create.
        this.titleVisible = visible;
        return this;
    }

    // ------------------------------------------------------------------ message

    public ConfirmDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public ConfirmDialog setMessage(int resId) {
        return setMessage(context.getString(resId));
    }

    /**
     * setMessageRes, setMessageResource, setMessageText and message all resolve the resource
     * through setMessage(int).
     */
    public ConfirmDialog setMessageRes(int resId) {
        return setMessage(resId);
    }

    public ConfirmDialog setMessageResource(int resId) {
        return setMessage(resId);
    }

    public ConfirmDialog setMessageText(int resId) {
        return setMessage(resId);
    }

    public ConfirmDialog message(int resId) {
        return setMessage(resId);
    }

    public ConfirmDialog withMessage(CharSequence message) {
        return setMessage(message);
    }

    /** Gravity of the message text, Gravity.CENTER unless set. */
    public ConfirmDialog setMessageGravity(int gravity) {
        // Applied to the message view on every create, even when no message was set.
        this.messageGravity = gravity;
        return this;
    }

    public ConfirmDialog setContentGravity(int gravity) {
        return setMessageGravity(gravity);
    }

    // ------------------------------------------------------------------ buttons

    /** Two buttons; the listener gets BUTTON_LEFT or BUTTON_RIGHT. */
    public ConfirmDialog setButtons(CharSequence left, CharSequence right, DialogInterface.OnClickListener l) {
        this.leftText = left;
        this.rightText = right;
        // Clearing singleButton brings the left button back after an earlier setPositiveButton
        // call.
        this.singleButton = false;
        this.listener = l;
        return this;
    }

    public ConfirmDialog setButtons(int leftRes, int rightRes, DialogInterface.OnClickListener l) {
        // Both ids are resolved here; the text fallbacks in create apply only to null or empty
        // text, so an id of 0 or an unknown id throws instead.
        return setButtons(context.getString(leftRes), context.getString(rightRes), l);
    }

    public ConfirmDialog buttons(int leftRes, int rightRes, DialogInterface.OnClickListener l) {
        return setButtons(leftRes, rightRes, l);
    }

    public ConfirmDialog withButtons(CharSequence left, CharSequence right, DialogInterface.OnClickListener l) {
        return setButtons(left, right, l);
    }

    public ConfirmDialog setTwoButtons(CharSequence left, CharSequence right, DialogInterface.OnClickListener l) {
        return setButtons(left, right, l);
    }

    /** One button; the listener gets BUTTON_RIGHT. */
    public ConfirmDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener l) {
        // create hides the left button whenever singleButton is true, so its old text is dropped.
        this.leftText = null;
        this.rightText = text;
        this.singleButton = true;
        this.listener = l;
        return this;
    }

    public ConfirmDialog setPositiveButton(int resId, DialogInterface.OnClickListener l) {
        // setButtonRes, setSingleButton and setConfirmButton reach here too.
        return setPositiveButton(context.getString(resId), l);
    }

    public ConfirmDialog setPositiveButtonText(CharSequence text, DialogInterface.OnClickListener l) {
        return setPositiveButton(text, l);
    }

    public ConfirmDialog setButton(CharSequence text, DialogInterface.OnClickListener l) {
        return setPositiveButton(text, l);
    }

    public ConfirmDialog setOneButton(CharSequence text, DialogInterface.OnClickListener l) {
        return setPositiveButton(text, l);
    }

    public ConfirmDialog setButtonRes(int resId, DialogInterface.OnClickListener l) {
        return setPositiveButton(resId, l);
    }

    public ConfirmDialog setSingleButton(int resId, DialogInterface.OnClickListener l) {
        return setPositiveButton(resId, l);
    }

    public ConfirmDialog setConfirmButton(int resId, DialogInterface.OnClickListener l) {
        return setPositiveButton(resId, l);
    }

    // ------------------------------------------------------------------ cancelling

    /** Whether Back closes the dialog; true unless set. */
    public ConfirmDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        // Turning Back off also turns touch-outside off, but turning it on does not restore it:
        // after setCancelable(false) then setCancelable(true), a touch outside still won't close
        // the dialog until setCanceledOnTouchOutside(true).
        if (!cancelable) {
            this.canceledOnTouchOutside = false;
        }
        return this;
    }

    public ConfirmDialog setBackCancelable(boolean cancelable) {
        // Unlike setCancelable, leaves canceledOnTouchOutside alone; still, false here also blocks
        // touch-outside closing, because create requires both flags.
        this.cancelable = cancelable;
        return this;
    }

    public ConfirmDialog setDialogCancelable(boolean cancelable) {
        return setCancelable(cancelable);
    }

    /** Whether a touch outside closes the dialog; true unless set. */
    public ConfirmDialog setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        return this;
    }

    public ConfirmDialog setOutsideCancelable(boolean cancel) {
        return setCanceledOnTouchOutside(cancel);
    }

    // ------------------------------------------------------------------ creating

    /** A new dialog from the current settings, not yet shown. */
    public Dialog create() {
        // Each call gives a separate Dialog with its own inflated view; setter calls made
        // afterwards don't change it, except for the listener field read on click.
        final Dialog dialog = new Dialog(context, theme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        TextView titleView = (TextView) view.findViewById(R.id.textView_confirm_title);
        TextView messageView = (TextView) view.findViewById(R.id.textView_confirm_message);
        Button leftButton = (Button) view.findViewById(R.id.button_confirm_left);
        Button rightButton = (Button) view.findViewById(R.id.button_confirm_right);

        // TextUtils.isEmpty covers null and "", so an empty title hides the view just as
        // titleVisible false does.
        if (titleVisible && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
            // Set explicitly so the title shows whatever visibility the layout declares.
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (message != null) {
            messageView.setText(message);
        }
        messageView.setGravity(messageGravity);

        if (singleButton) {
            leftButton.setVisibility(View.GONE);
        } else {
            // Likewise set explicitly, so the left button's visibility never depends on the layout
            // default.
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(TextUtils.isEmpty(leftText) ? context.getString(R.string.cancel) : leftText);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed first, so the listener runs with the dialog already closing and
                    // may open another one.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(dialog, BUTTON_LEFT);
                    }
                }
            });
        }
        // The right button is shown in both modes; only the left one is ever hidden.
        rightButton.setText(TextUtils.isEmpty(rightText) ? context.getString(R.string.confirm) : rightText);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, BUTTON_RIGHT);
                }
            }
        });

        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        // Example: cancelable false with canceledOnTouchOutside true gives false, so a touch
        // outside closes only when both flags hold.
        dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
        return dialog;
    }

    public Dialog build() {
        // build, getDialog and createDialog each make a fresh dialog rather than returning an
        // earlier one.
        return create();
    }

    public Dialog getDialog() {
        return create();
    }

    public Dialog createDialog() {
        return create();
    }
}
