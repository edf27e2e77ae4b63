package com.lorlatec.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 输入框字数限制：最多可输入 maxLength 个字符，并在 countView 中显示还可以输入的字数。
 * Example: with a cap of 24 and 10 characters typed, countView shows "14".
 */
public class EditTextLimiter implements TextWatcher {

    private EditText editText;
    private TextView countView;
    private int maxLength;

    /**
     * Caps the EditText at maxLength characters (added to its existing input filters) and keeps
     * countView showing the characters left. The count shows straight away.
     */
    public void bind(EditText editText, int maxLength, TextView countView) {
        if (this.editText != null) {
            this.editText.removeTextChangedListener(this);
        }
        this.editText = editText;
        this.maxLength = maxLength;
        this.countView = countView;
        if (editText == null) {
            return;
        }
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter.LengthFilter(maxLength);
        editText.setFilters(filters);
        editText.addTextChangedListener(this);
        Editable text = editText.getText();
        updateRemaining(maxLength - (text == null ? 0 : text.length()));
    }

    /**
     * Shows the number in countView; a negative number shows as 0.
     */
    public void updateRemaining(int remaining) {
        if (countView != null) {
            countView.setText(String.valueOf(Math.max(0, remaining)));
        }
    }

    /**
     * Same as {@link #updateRemaining(int)}.
     */
    public void setRemaining(int remaining) {
        updateRemaining(remaining);
    }

    /**
     * Binds a new limiter and returns it.
     */
    public static EditTextLimiter limitInput(EditText editText, int maxLength, TextView countView) {
        EditTextLimiter limiter = new EditTextLimiter();
        limiter.bind(editText, maxLength, countView);
        return limiter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateRemaining(maxLength - (s == null ? 0 : s.length()));
    }
}
