/*
 * A modal two-button dialog that closes itself when either button is pressed and reports which
 * side was tapped. The constructor inflates the layout, makes this dialog the click listener of
 * both buttons and gives them one shared text colour. The fluent setters fill the title, message
 * and button labels and return the same instance, so calls can be chained before show(). Clicks
 * are handled only when a listener was supplied. With a null listener, pressing a button neither
 * dismisses the dialog nor reports anything.
 */
package com.lorlatec.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorlatec.R;

public class TipDialog extends Dialog implements View.OnClickListener {

    public static final int BUTTON_LEFT = 0;
    public static final int BUTTON_RIGHT = 1;
    private OnDialogButtonClickListener listener;
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    private TextView messageView;

    public TipDialog(Context context, OnDialogButtonClickListener l) {
        super(context, R.style.TipDialog);
        setContentView(R.layout.tip_dialog);
        listener = l;
        ColorStateList textColor = context.getResources().getColorStateList(R.color.tip_dialog_btn_text);
        leftButton = findView(R.id.btn_left);
        rightButton = findView(R.id.btn_right);
        leftButton.setOnClickListener(this);
        leftButton.setTextColor(textColor);
        rightButton.setOnClickListener(this);
        rightButton.setTextColor(textColor);
        titleView = findView(R.id.title);
        messageView = findView(R.id.textView_message);
    }

    /**
     * The unchecked cast lets the caller assign the result to any View subtype. A mismatched type
     * fails with ClassCastException at the caller's assignment.
     */
    private <V extends View> V findView(int id) {
        return (V) findViewById(id);
    }

    public Button getLeftButton() {
        return this.leftButton;
    }

    public Button getRightButton() {
        return this.rightButton;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The dialog is dismissed before the callback runs. A view id that matches neither
            // button still dismisses the dialog but reports nothing.
            dismiss();
            switch (v.getId()) {
                case R.id.btn_left:
                    listener.onClick(BUTTON_LEFT);
                    break;
                case R.id.btn_right:
                    listener.onClick(BUTTON_RIGHT);
                    break;
            }
        }
    }

    public TipDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public TipDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public TipDialog setLeftText(String text) {
        leftButton.setText(text);
        return this;
    }

    public TipDialog setRightText(String text) {
        rightButton.setText(text);
        return this;
    }

    public interface OnDialogButtonClickListener {
        /**
         * @param position either BUTTON_LEFT or BUTTON_RIGHT
         */
        void onClick(int position);
    }

}
