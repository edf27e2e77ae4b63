/*
 * Builds a bottom dialog of NumberPicker columns the first time show() is called and keeps it for
 * later shows. Labels, the onlyTwo choice and the initial selection are read only during that
 * build. The selected indexes and the column lists are shared by the wheel listeners, the refresh
 * methods and the OK button. Moving a wheel resets the selection of every column to its right to 0
 * and reloads those columns from the provider, working left to right. An empty column shows a
 * single blank item and reports null.
 */
package com.lorlatec.app.wuye_repair.utils.pickers.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorlatec.app.wuye_repair.utils.pickers.listeners.PickerResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom dialog with two or three linked wheels: the second column's items depend on the first
 * choice, the third's on the first two. Data comes from an OptionProvider; the confirm button
 * reports the chosen texts to the PickerResultListener.
 */
public class OptionPicker {

    /**
     * Supplies the items of each column.
     */
    public interface OptionProvider {
        /** True to show only the first two columns. */
        boolean isOnlyTwo();

        List<String> provideFirstData();

        List<String> provideSecondData(int firstIndex);

        List<String> provideThirdData(int firstIndex, int secondIndex);
    }

    private final Activity activity;
    private final OptionProvider provider;
    /**
     * fill reads this on every refresh, so a change also applies to any wheel that is filled again
     * later.
     */
    private boolean cycleDisable;
    /**
     * An empty array instead of null lets addColumn check the length without a null test.
     */
    private String[] labels = new String[0];
    /**
     * Before the first show these hold the requested start selection; after that, the wheel
     * listeners keep them equal to what each wheel shows.
     */
    private int firstIndex;
    private int secondIndex;
    private int thirdIndex;
    private PickerResultListener<String> listener;
    private Dialog dialog;
    private NumberPicker firstWheel;
    private NumberPicker secondWheel;
    private NumberPicker thirdWheel;
    /**
     * These hold the items the wheels currently show, and the OK button looks values up in them by
     * wheel position.
     */
    private List<String> firstData = new ArrayList<>();
    private List<String> secondData = new ArrayList<>();
    private List<String> thirdData = new ArrayList<>();

    public OptionPicker(Activity activity, OptionProvider provider) {
        this.activity = activity;
        this.provider = provider;
    }

    /**
     * True stops the wheels from wrapping around from the last item to the first.
     */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    /**
     * Column titles, in column order.
     */
    public void setLabels(String... labels) {
        // Passing null, explicitly or as the whole varargs array, leaves the columns without
        // titles.
        this.labels = labels == null ? new String[0] : labels;
    }

    /**
     * Initially selected items; indexes beyond a column's end select its last item.
     */
    public void setSelectedIndex(int firstIndex, int secondIndex) {
        setSelectedIndex(firstIndex, secondIndex, 0);
    }

    public void setSelectedIndex(int firstIndex, int secondIndex, int thirdIndex) {
        // Only negatives are clamped here; fill clamps the upper end once the column size is
        // known.
        this.firstIndex = Math.max(0, firstIndex);
        this.secondIndex = Math.max(0, secondIndex);
        this.thirdIndex = Math.max(0, thirdIndex);
    }

    public void setOnPickListener(PickerResultListener<String> listener) {
        this.listener = listener;
    }

    public void show() {
        // Because the dialog is reused, calling setLabels or setSelectedIndex after the first show
        // changes nothing on screen.
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private Dialog createDialog() {
        // Read once; the OK listener captures it, so the provider is not asked again.
        final boolean onlyTwo = provider.isOnlyTwo();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(activity);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        View space = new View(activity);
        Button ok = new Button(activity);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values come from the wheels and not from the index fields; the two match
                // because the listeners update the fields.
                String first = pick(firstData, firstWheel);
                String second = pick(secondData, secondWheel);
                // In two-column mode there is no third wheel, so the listener gets null for the
                // third value.
                String third = onlyTwo ? null : pick(thirdData, thirdWheel);
                if (listener != null) {
                    listener.onPicked(first, second, third);
                }
                // The listener runs before the dialog closes.
                dismiss();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A zero-width spacer with weight 1 pushes OK to the right edge.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar);

        LinearLayout columns = new LinearLayout(activity);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        // The wheels must exist before fill and the refresh methods run below.
        firstWheel = addColumn(columns, 0);
        secondWheel = addColumn(columns, 1);
        if (!onlyTwo) {
            thirdWheel = addColumn(columns, 2);
        }
        root.addView(columns);

        firstData = nonNull(provider.provideFirstData());
        // The clamped index is stored back, so the provider is asked with a valid position; for
        // example, 3 items with index 5 select 2.
        firstIndex = fill(firstWheel, firstData, firstIndex);
        // Loads the second column for the chosen first item, and through it the third.
        refreshSecond();
        firstWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                firstIndex = newVal;
                // The selections to the right start at their first item for the new parent choice.
                secondIndex = 0;
                thirdIndex = 0;
                refreshSecond();
            }
        });
        secondWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                secondIndex = newVal;
                // Only the third column depends on the second, so only it is reloaded.
                thirdIndex = 0;
                refreshThird();
            }
        });
        // thirdWheel is null in two-column mode.
        if (thirdWheel != null) {
            thirdWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    thirdIndex = newVal;
                }
            });
        }

        Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(root);
        d.setCanceledOnTouchOutside(true);
        Window window = d.getWindow();
        if (window != null) {
            // With a transparent window background and bottom gravity, the white root spans the
            // screen width along the bottom edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }

    private NumberPicker addColumn(LinearLayout columns, int index) {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        // A title is shown only when labels has a non-null entry for this column.
        if (index < labels.length && labels[index] != null) {
            TextView label = new TextView(activity);
            label.setText(labels[index]);
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            column.addView(label);
        }
        NumberPicker wheel = new NumberPicker(activity);
        // Blocking descendant focus keeps the wheel's text field from taking focus and opening the
        // keyboard.
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        column.addView(wheel);
        // Columns are 0 wide with weight 1, so they share the width equally.
        columns.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private void refreshSecond() {
        // The provider is not asked when the first column is empty; a null answer becomes an empty
        // list.
        secondData = nonNull(firstData.isEmpty() ? null : provider.provideSecondData(firstIndex));
        secondIndex = fill(secondWheel, secondData, secondIndex);
        refreshThird();
    }

    private void refreshThird() {
        // In two-column mode there is nothing to load.
        if (thirdWheel == null) {
            return;
        }
        thirdData = nonNull(secondData.isEmpty() ? null : provider.provideThirdData(firstIndex, secondIndex));
        thirdIndex = fill(thirdWheel, thirdData, thirdIndex);
    }

    /**
     * Puts data on the wheel and selects index (clamped); returns the selected index.
     */
    private int fill(NumberPicker wheel, List<String> data, int index) {
        // A NumberPicker needs at least one value, so an empty list shows one blank entry; pick
        // reports null for it because the list is empty.
        String[] values = data.isEmpty() ? new String[]{""} : data.toArray(new String[0]);
        // Clearing the old labels before changing the range keeps the previous, shorter array from
        // clashing with a larger new range.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setWrapSelectorWheel(!cycleDisable);
        // For example, index 4 with 3 values selects 2, which the caller stores as the column's
        // index.
        int selected = Math.min(index, values.length - 1);
        wheel.setValue(selected);
        return selected;
    }

    private static String pick(List<String> data, NumberPicker wheel) {
        // The wheel is null for a missing third column; empty data means the blank placeholder is
        // showing.
        if (wheel == null || data.isEmpty()) {
            return null;
        }
        int index = wheel.getValue();
        // An out-of-range wheel value gives null instead of throwing.
        return index >= 0 && index < data.size() ? data.get(index) : null;
    }

    private static List<String> nonNull(List<String> data) {
        // A null list from the provider is replaced by a new empty list, so callers never need a
        // null check.
        return data == null ? new ArrayList<String>() : data;
    }
}
