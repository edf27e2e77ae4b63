package com.lorlatec.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlatec.R;

/**
 * Builder of a dialog with a title, one text field and two buttons.
 * <p>
 * create() (or build()) makes a new Dialog from the current settings. A button click dismisses
 * the dialog and then hands the typed text to the listener with which = {@link #BUTTON_LEFT} or
 * {@link #BUTTON_RIGHT}.
 */
public class InputDialog {

    public static final int BUTTON_LEFT = 1;
    public static final int BUTTON_RIGHT = 2;

    private final Context context;
    private String title;
    private String inputText;
    private int inputType = -1;
    private int maxLength;
    private String leftText;
    private String rightText;
    private InputConfirmListener listener;

    public InputDialog(Context context) {
        this.context = context;
    }

    public InputDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /** Text the field starts with. */
    public InputDialog setInputText(String text) {
        this.inputText = text;
        return this;
    }

    /** An android.text.InputType value for the field; a variation without a class counts as text. */
    public InputDialog setInputType(int type) {
        this.inputType = type;
        return this;
    }

    /** At most this many characters; 0 or less means no limit. */
    public InputDialog setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public InputDialog setButtons(int leftRes, int rightRes, InputConfirmListener l) {
        this.leftText = context.getString(leftRes);
        this.rightText = context.getString(rightRes);
        this.listener = l;
        return this;
    }

    public Dialog create() {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
        TextView titleView = (TextView) view.findViewById(R.id.textView_input_title);
        final EditText editText = (EditText) view.findViewById(R.id.editText_input);
        Button leftButton = (Button) view.findViewById(R.id.button_input_left);
        Button rightButton = (Button) view.findViewById(R.id.button_input_right);

        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        if (inputType >= 0) {
            // A variation alone (e.g. 32, email address) is taken as a text variation.
            int type = inputType;
            if (type != InputType.TYPE_NULL && (type & InputType.TYPE_MASK_CLASS) == 0) {
                type |= InputType.TYPE_CLASS_TEXT;
            }
            editText.setInputType(type);
        }
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (inputText != null) {
            editText.setText(inputText);
            editText.setSelection(editText.getText().length());
        }
        leftButton.setText(leftText == null ? context.getString(R.string.cancel) : leftText);
        rightButton.setText(rightText == null ? context.getString(R.string.confirm) : rightText);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, BUTTON_LEFT, editText.getText().toString());
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, BUTTON_RIGHT, editText.getText().toString());
                }
            }
        });
        dialog.setContentView(view);
        return dialog;
    }

    public Dialog build() {
        return create();
    }

    public interface InputConfirmListener {
        /**
         * @param which BUTTON_LEFT or BUTTON_RIGHT
         * @param text  what the field holds
         */
        void onClick(Dialog dialog, int which, String text);
    }
}
