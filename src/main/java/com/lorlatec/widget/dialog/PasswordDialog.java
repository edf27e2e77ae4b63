package com.lorlatec.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.widget.SecurityPasswordEditText;

/**
 * Builder of the pay password dialog: a title, a hint, the six-digit password field and two
 * buttons.
 * <p>
 * create() makes a new Dialog each time; getPasswordEditText() is the field of the last one made.
 * A button click dismisses the dialog and then hands the typed password to the listener with
 * which = {@link #BUTTON_LEFT} or {@link #BUTTON_RIGHT}.
 */
public class PasswordDialog {

    public static final int BUTTON_LEFT = 1;
    public static final int BUTTON_RIGHT = 2;

    private final Context context;
    private String title;
    private String hint;
    private String leftText;
    private String rightText;
    private PasswordDialogListener listener;
    private SecurityPasswordEditText passwordEditText;

    public PasswordDialog(Context context) {
        this.context = context;
    }

    public PasswordDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /** Line shown above the field. */
    public PasswordDialog setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public PasswordDialog setButtons(int leftRes, int rightRes, PasswordDialogListener l) {
        this.leftText = context.getString(leftRes);
        this.rightText = context.getString(rightRes);
        this.listener = l;
        return this;
    }

    public Dialog create() {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_password, null);
        TextView titleView = (TextView) view.findViewById(R.id.textView_password_title);
        TextView hintView = (TextView) view.findViewById(R.id.textView_password_hint);
        final SecurityPasswordEditText editText =
                (SecurityPasswordEditText) view.findViewById(R.id.securityPasswordEditText_password);
        Button leftButton = (Button) view.findViewById(R.id.button_password_left);
        Button rightButton = (Button) view.findViewById(R.id.button_password_right);

        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        if (TextUtils.isEmpty(hint)) {
            hintView.setVisibility(View.GONE);
        } else {
            hintView.setText(hint);
        }
        leftButton.setText(leftText == null ? context.getString(R.string.cancel) : leftText);
        rightButton.setText(rightText == null ? context.getString(R.string.confirm) : rightText);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, BUTTON_LEFT, editText.editText.getText().toString());
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, BUTTON_RIGHT, editText.editText.getText().toString());
                }
            }
        });
        passwordEditText = editText;
        dialog.setContentView(view);
        return dialog;
    }

    /** The password field of the dialog last made by create(); null before. */
    public SecurityPasswordEditText getPasswordEditText() {
        return passwordEditText;
    }

    public interface PasswordDialogListener {
        /**
         * @param which    BUTTON_LEFT or BUTTON_RIGHT
         * @param password the digits typed
         */
        void onClick(Dialog dialog, int which, String password);
    }
}
