package com.lorlatec.widget.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorlatec.R;

/**
 * Wheel dialog that picks one of a list of option strings and writes it into a TextView.
 * <p>
 * The wheel starts at the TextView's current text when that is one of the options, otherwise at
 * the default index given to setOptions. Confirm writes the picked option; cancel leaves the text.
 */
public class NumberPickerDialog {

    private final Context context;
    private final TextView target;
    private String[] options = new String[0];
    private int defaultIndex;

    public NumberPickerDialog(Context context, TextView target) {
        this.context = context;
        this.target = target;
    }

    public NumberPickerDialog setOptions(String[] options, int defaultIndex) {
        this.options = options == null ? new String[0] : options;
        this.defaultIndex = defaultIndex;
        return this;
    }

    private int startIndex() {
        String current = target == null ? "" : target.getText().toString().trim();
        for (int i = 0; i < options.length; i++) {
            if (options[i] != null && options[i].equals(current)) {
                return i;
            }
        }
        return Math.max(0, Math.min(defaultIndex, options.length - 1));
    }

    /** Shows the dialog; nothing happens when there are no options. */
    public AlertDialog show() {
        if (options.length == 0) {
            return null;
        }
        final NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(options.length - 1);
        picker.setDisplayedValues(options);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setValue(startIndex());

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(picker)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (target != null) {
                            target.setText(options[picker.getValue()]);
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
