/*
 * Shows a quantity editor whose field text is its only state: minus and plus parse the text, step
 * it and write it back, and confirm parses it once more before notifying. Both listener kinds can
 * be set at once, each in its own field, and confirm calls the OnNumberConfirmListener before the
 * OnNumberConfinrmListener.
 */
package com.lorlatec.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.lorlatec.R;

/**
 * Dialog to type a quantity: a number field between "-" and "+" and two buttons. It shows itself
 * when created; the caller then sets the current number and a listener. Confirm hands the number
 * (at least 1) to the listener and closes the dialog; an empty field closes it without a call.
 */
public class NumberInputDialog extends Dialog implements View.OnClickListener {

    private final EditText numberEdit;
    private OnNumberConfirmListener confirmListener;
    private OnNumberConfinrmListener numberListener;

    public NumberInputDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_number_input);
        numberEdit = (EditText) findViewById(R.id.editText_number_input);
        findViewById(R.id.button_number_minus).setOnClickListener(this);
        findViewById(R.id.button_number_plus).setOnClickListener(this);
        findViewById(R.id.button_number_cancel).setOnClickListener(this);
        findViewById(R.id.button_number_confirm).setOnClickListener(this);
        show();
    }

    /** The number the field starts with. */
    public NumberInputDialog setNumber(String number) {
        numberEdit.setText(number);
        // Puts the cursor after the last character so typing continues the number; it must follow
        // setText because the length read is the new text's.
        numberEdit.setSelection(numberEdit.getText().length());
        return this;
    }

    public NumberInputDialog setDefaultValue(String number) {
        return setNumber(number);
    }

    public NumberInputDialog setOnNumberConfirmListener(OnNumberConfirmListener l) {
        this.confirmListener = l;
        return this;
    }

    /**
     * This overload is chosen by the listener's type and fills only numberListener, so it does not
     * replace a listener set through the other overload.
     */
    public NumberInputDialog setOnNumberConfirmListener(OnNumberConfinrmListener l) {
        this.numberListener = l;
        return this;
    }

    private int currentNumber() {
        try {
            // Trimmed text as an int; anything that does not parse, such as "abc" or a value
            // beyond int range, counts as 0.
            return Integer.parseInt(numberEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_number_minus) {
            // Never goes below 1: from "1", or from text that does not parse (0), the field
            // becomes "1".
            setNumber(String.valueOf(Math.max(1, currentNumber() - 1)));
        } else if (id == R.id.button_number_plus) {
            setNumber(String.valueOf(currentNumber() + 1));
        } else if (id == R.id.button_number_cancel) {
            dismiss();
        } else if (id == R.id.button_number_confirm) {
            // Read before dismiss; whitespace-only text counts as empty after the trim.
            String text = numberEdit.getText().toString().trim();
            dismiss();
            if (text.length() == 0) {
                return;
            }
            // Floors at 1 again, because typed text can be "0", "-5" or letters, and each of these
            // reports 1.
            int number = Math.max(1, currentNumber());
            if (confirmListener != null) {
                confirmListener.onConfirm(number);
            }
            if (numberListener != null) {
                numberListener.onNumberConfirm(number);
            }
        }
    }

    public interface OnNumberConfirmListener {
        void onConfirm(int number);
    }

    public interface OnNumberConfinrmListener {
        void onNumberConfirm(int number);
    }
}
