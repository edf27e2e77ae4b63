/*
 * Builds a bottom time picker from three wheel pickers: onCreate fills the day wheel with the
 * seven days starting today, the hour wheel with 00 to 23 and the minute wheel with 00 to 50. The
 * date and weekday of each day row go into two lists kept in step with the wheel's labels. A
 * confirm click maps the wheels' current positions back through those lists and the wheel data to
 * strings for the listener, and any click then dismisses.
 */
package com.lorlatec.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lorlatec.R;
import com.lorlatec.widget.wheelpicker.WheelPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A time picker at the bottom of the screen: a day of the coming week, an hour and a minute (in
 * steps of ten). Confirm tells the listener the weekday ("周一"), the date ("yyyy-MM-dd"), the
 * hour and the minute (two digits each) and closes.
 */
public class BottomDialog extends Dialog implements View.OnClickListener {

    /** Told the picked time. */
    public interface OnTimeSelectListener {
        void onTimeSelected(String week, String date, String hour, String minute);
    }

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Calendar numbers Sunday as 1 through
     * Saturday as 7.
     */
    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final int DAYS = 7;

    private final OnTimeSelectListener listener;
    private final int width;
    /**
     * Share indexes with the day wheel's labels, so row i of that wheel is dates.get(i) and
     * weeks.get(i).
     */
    private final List<String> dates = new ArrayList<String>();
    private final List<String> weeks = new ArrayList<String>();
    private WheelPicker dayWheel;
    private WheelPicker hourWheel;
    private WheelPicker minuteWheel;

    public BottomDialog(Context context, OnTimeSelectListener listener, int width, int height) {
        super(context);
        this.listener = listener;
        this.width = width;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because a window feature can't be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_time);
        Window window = getWindow();
        if (window != null) {
            // A width of 0 or less falls back to the full screen width.
            window.setLayout(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dayWheel = (WheelPicker) findViewById(R.id.wheel_bottomDay);
        hourWheel = (WheelPicker) findViewById(R.id.wheel_bottomHour);
        minuteWheel = (WheelPicker) findViewById(R.id.wheel_bottomMinute);
        findViewById(R.id.button_bottomCancel).setOnClickListener(this);
        findViewById(R.id.button_bottomConfirm).setOnClickListener(this);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar day = Calendar.getInstance();
        List<String> dayLabels = new ArrayList<String>();
        for (int i = 0; i < DAYS; i++) {
            String date = format.format(day.getTime());
            // Example: a Monday gives DAY_OF_WEEK 2, so index 1, "周一".
            String week = WEEKDAYS[day.get(Calendar.DAY_OF_WEEK) - 1];
            dates.add(date);
            weeks.add(week);
            // substring(5) drops the four-digit year and its dash, so a label reads MM-dd followed
            // by the weekday.
            dayLabels.add(date.substring(5) + " " + week);
            // add rolls over month and year ends, so the seven rows stay consecutive days.
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        List<String> hours = new ArrayList<String>();
        for (int h = 0; h < 24; h++) {
            hours.add(twoDigits(h));
        }
        List<String> minutes = new ArrayList<String>();
        // Steps of ten give six entries: 00, 10, 20, 30, 40, 50.
        for (int m = 0; m < 60; m += 10) {
            minutes.add(twoDigits(m));
        }
        dayWheel.setData(dayLabels);
        hourWheel.setData(hours);
        minuteWheel.setData(minutes);
        // The hour list starts at 00, so position equals the hour and the wheel opens on the
        // current hour; no position is set here for the day and minute wheels.
        hourWheel.setSelectedItemPosition(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_bottomConfirm && listener != null) {
            // The day position indexes weeks and dates directly because both were built in the
            // same loop as the wheel's labels.
            int dayIndex = dayWheel.getCurrentItemPosition();
            listener.onTimeSelected(weeks.get(dayIndex), dates.get(dayIndex),
                    (String) hourWheel.getData().get(hourWheel.getCurrentItemPosition()),
                    (String) minuteWheel.getData().get(minuteWheel.getCurrentItemPosition()));
        }
        // Reached for both buttons, after the listener has run on confirm.
        dismiss();
    }

    /**
     * Used only for 0 to 59: 7 gives "07", 10 gives "10".
     */
    private static String twoDigits(int value) {
        return value > 9 ? "" + value : "0" + value;
    }
}
