/*
 * Lets the user pick a calendar day no earlier than today. On confirm it normalises the picked day
 * to local midnight, returns it as a millisecond timestamp and closes.
 */
package com.lorlatec.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;

import java.util.Calendar;

/**
 * 选择日期：picks a day from today on (the visitor pass's expiry). Started for a result; on confirm
 * returns RESULT_OK with the long extra "date_to_long", the picked day's 00:00 local time in
 * milliseconds. Back returns RESULT_CANCELED.
 */
public class DateSelectActivity extends BaseActivity {

    public static final String EXTRA_DATE_TO_LONG = "date_to_long";

    private DatePicker datePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_select);
        StatusBarUtils.setStatusBar(this);
        initTitleBar();
        setTitleText(R.string.menu_date_title);

        datePicker = findView(R.id.datePicker_select);
        // The lower bound is today's 00:00, not the current moment. Every earlier day is blocked
        // while today itself stays pickable.
        Calendar today = startOfDay(Calendar.getInstance());
        datePicker.setMinDate(today.getTimeInMillis());
        findView(R.id.button_dateConfirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_dateConfirm) {
            Calendar picked = Calendar.getInstance();
            // set(year, month, day) keeps the current hour, minute and second, so the value is
            // passed through startOfDay before it is returned. DatePicker's months are 0-based,
            // like Calendar's.
            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            Intent data = new Intent();
            data.putExtra(EXTRA_DATE_TO_LONG, startOfDay(picked).getTimeInMillis());
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            // Other views, such as the title bar's, keep BaseActivity's click handling.
            super.onClick(v);
        }
    }

    /**
     * Mutates the given Calendar in place and returns that same instance.
     */
    private static Calendar startOfDay(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
