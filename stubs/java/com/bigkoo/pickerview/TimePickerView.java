// Stand-in for the Android-PickerView library's TimePickerView (package com.bigkoo.pickerview;
// not served by any registry). Built on the platform's DatePickerDialog and TimePickerDialog:
// show() asks for a date, then for a time of day, and hands the chosen moment to the
// OnTimeSelectListener. Cancelling either dialog selects nothing.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    /** Which fields are picked: ALL is the date followed by the hour and minute. */
    public enum Type {
        ALL
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Calendar selected = Calendar.getInstance();
    private boolean cancelable = true;
    private OnTimeSelectListener listener;
    /** The dialog shown last; it may have been closed since. */
    private Dialog dialog;

    public TimePickerView(Context context, Type type) {
        this.context = context;
    }

    /** The moment the dialogs start at. */
    public void setTime(Date date) {
        selected.setTime(date != null ? date : new Date());
    }

    /**
     * Whether the picker wheels wrap around from their last value to their first. The platform
     * dialogs have no such choice, so this does nothing.
     */
    public void setCyclic(boolean cyclic) {
    }

    /** Whether the back key or a touch outside closes the picker. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        present(new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                selected.set(year, month, dayOfMonth);
                showTimeDialog();
            }
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH)));
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void showTimeDialog() {
        present(new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                selected.set(Calendar.HOUR_OF_DAY, hourOfDay);
                selected.set(Calendar.MINUTE, minute);
                selected.set(Calendar.SECOND, 0);
                selected.set(Calendar.MILLISECOND, 0);
                if (listener != null) {
                    listener.onTimeSelect(selected.getTime());
                }
            }
        }, selected.get(Calendar.HOUR_OF_DAY), selected.get(Calendar.MINUTE), true));
    }

    private void present(Dialog next) {
        next.setCancelable(cancelable);
        next.setCanceledOnTouchOutside(cancelable);
        dialog = next;
        next.show();
    }
}
