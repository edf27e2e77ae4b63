package com.lorlatec.widget.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A scroll wheel over a list of items, shown by their toString(), on the platform NumberPicker.
 * The listener hears each item the wheel stops on.
 */
public class WheelPicker extends NumberPicker {

    /** Told the item the wheel now shows and its position. */
    public interface OnItemSelectedListener {
        void onWheelItemSelected(WheelPicker picker, Object data, int position);
    }

    private List data = new ArrayList();
    private OnItemSelectedListener listener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null && newVal < data.size()) {
                    listener.onWheelItemSelected(WheelPicker.this, data.get(newVal), newVal);
                }
            }
        });
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Shows a copy of the items, from the first; later changes to the caller's list don't reach it. A null list shows nothing. */
    public void setData(List data) {
        this.data = data == null ? new ArrayList() : new ArrayList(data);
        // The displayed values must be cleared before the range shrinks below their count.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, this.data.size() - 1));
        setWrapSelectorWheel(false);
        if (this.data.isEmpty()) {
            setDisplayedValues(new String[]{""});
        } else {
            String[] labels = new String[this.data.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = String.valueOf(this.data.get(i));
            }
            setDisplayedValues(labels);
        }
        setValue(0);
    }

    /** The items shown; never null. */
    public List getData() {
        return data;
    }

    public int getCurrentItemPosition() {
        return getValue();
    }

    public void setSelectedItemPosition(int position) {
        if (position >= 0 && position < data.size()) {
            setValue(position);
        }
    }
}
