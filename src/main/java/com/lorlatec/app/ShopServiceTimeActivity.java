/*
 * Lets the user pick a service start time and end time of day on two 24-hour pickers and returns
 * both as HH:mm strings. The incoming serviceTime extra, such as 8:30-17:30, is split into hour
 * and minute parts that preset both pickers and the four zero-padded labels. Moving a picker only
 * rewrites its labels. The finish button reads the labels back, rejects a range whose end is not
 * after its start, and returns startTime and overTime with result code 0, while the back button
 * closes without a result.
 */
package com.lorlatec.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Locale;

import com.lorlatec.R;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;

public class ShopServiceTimeActivity extends Activity {

    // 返回按钮
    private ImageButton backButton;
    private TextView titleText;
    private TextView startHourText;
    private TextView startMinuteText;
    private TextView overHourText;
    private TextView overMinuteText;
    private TextView rightText;
    private TimePicker startTimePicker;
    private TimePicker overTimePicker;

    // 算是客户端自己定义的键值对
    public static final String START_TIME_KEY = "startTime";
    /**
     * Both values are returned as hour label text followed by minute label text, for example
     * 08:30.
     */
    public static final String OVER_TIME_KEY = "overTime";

    /**
     * Set by parseServiceTime. Both stay null if the extra is missing, and overTimeParts stays
     * null if the string has no dash, which sends bindData to the 00:00 defaults.
     */
    private String[] startTimeParts;
    private String[] overTimeParts;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_service_time);
        StatusBarUtils.setStatusBar(ShopServiceTimeActivity.this);
        initViews();
        bindData();
        bindListeners();
    }

    /**
     * 初始化界面元素
     */
    public void initViews() {
        titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
        rightText = (TextView) findViewById(R.id.textView_titleBarRight);
        backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        startHourText = (TextView) findViewById(R.id.textView_startimeHour);
        startMinuteText = (TextView) findViewById(R.id.textView_startimeMinute);
        overHourText = (TextView) findViewById(R.id.textView_overtimeHour);
        overMinuteText = (TextView) findViewById(R.id.textView_overtimeMinute);
        startTimePicker = (TimePicker) findViewById(R.id.tp_shop_service_time_start);
        overTimePicker = (TimePicker) findViewById(R.id.tp_shop_service_time_over);
    }

    /**
     * 获取前一个Activity传递过来的数据
     */
    public void bindData() {
        String orderTime = this.getIntent().getStringExtra("serviceTime");

        // 数据处理
        parseServiceTime(orderTime);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.complete);
        titleText.setText("服务时间");
        startTimePicker.setIs24HourView(true);
        overTimePicker.setIs24HourView(true);
        // 服务时间
        if ((startTimeParts != null) && (overTimeParts != null)) {
            try {
                // The labels are set here by hand because the change listeners are attached only
                // after bindData, so these setCurrent calls do not reach them. For example,
                // 8:30-17:30 shows 08, :30, 17 and :30.
                startTimePicker.setCurrentHour(Integer.valueOf(startTimeParts[0]));
                startTimePicker.setCurrentMinute(Integer.valueOf(startTimeParts[1]));
                overTimePicker.setCurrentHour(Integer.valueOf(overTimeParts[0]));
                overTimePicker.setCurrentMinute(Integer.valueOf(overTimeParts[1]));
                startHourText.setText(String.format(Locale.US, "%02d", Integer.valueOf(startTimeParts[0])));
                startMinuteText.setText(":" + String.format(Locale.US, "%02d", Integer.valueOf(startTimeParts[1])));
                overHourText.setText(String.format(Locale.US, "%02d", Integer.valueOf(overTimeParts[0])));
                overMinuteText.setText(":" + String.format(Locale.US, "%02d", Integer.valueOf(overTimeParts[1])));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no usable input, both pickers and all four labels start at 00:00.
            startTimePicker.setCurrentHour(0);
            startTimePicker.setCurrentMinute(0);
            overTimePicker.setCurrentHour(0);
            overTimePicker.setCurrentMinute(0);
            startHourText.setText("00");
            startMinuteText.setText(":00");
            overHourText.setText("00");
            overMinuteText.setText(":00");
        }
    }

    /**
     * 绑定控件事件
     */
    public void bindListeners() {
        // 选择开始时间之后的处理
        startTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Hours and minutes from 0 to 9 get a leading zero: hour 7 becomes 07 and minute 5
                // becomes :05, while 14 stays 14. Each minute label starts with a colon, which the
                // finish button strips off.
                if (hourOfDay == 1 || hourOfDay == 2 || hourOfDay == 3 || hourOfDay == 4 || hourOfDay == 5 || hourOfDay == 6
                        || hourOfDay == 7 || hourOfDay == 8 || hourOfDay == 9 || hourOfDay == 0) {
                    startHourText.setText("0" + hourOfDay);// 时
                } else {
                    startHourText.setText("" + hourOfDay);// 时
                }

                if (minute == 1 || minute == 2 || minute == 3 || minute == 4 || minute == 5 || minute == 6 || minute == 7 || minute == 8
                        || minute == 9 || minute == 0) {
                    startMinuteText.setText(":0" + minute);// 分
                } else {
                    startMinuteText.setText(":" + minute);// 分
                }
            }
        });

        // 选择结束时间之后的处理
        overTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Same padding as the start picker, written to the end-time labels.
                if (hourOfDay == 1 || hourOfDay == 2 || hourOfDay == 3 || hourOfDay == 4 || hourOfDay == 5 || hourOfDay == 6
                        || hourOfDay == 7 || hourOfDay == 8 || hourOfDay == 9 || hourOfDay == 0) {
                    overHourText.setText("0" + hourOfDay);// 时
                } else {
                    overHourText.setText("" + hourOfDay);// 时
                }

                if (minute == 1 || minute == 2 || minute == 3 || minute == 4 || minute == 5 || minute == 6 || minute == 7 || minute == 8
                        || minute == 9 || minute == 0) {
                    overMinuteText.setText(":0" + minute);// 分
                } else {
                    overMinuteText.setText(":" + minute);// 分
                }
            }
        });

        // 右侧按钮完成事件的处理
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The times are read back from the labels rather than from the pickers, so the
                // label format matters here: substring(1) drops the leading colon before the
                // minutes are parsed.
                String shour = startHourText.getText().toString();
                int hour1 = Integer.valueOf(shour);
                String smin = startMinuteText.getText().toString();
                int min1 = Integer.valueOf(smin.substring(1));
                String ohour = overHourText.getText().toString();
                int hour2 = Integer.valueOf(ohour);
                String omin = overMinuteText.getText().toString();
                int min2 = Integer.valueOf(omin.substring(1));
                // Equal times and ranges that cross midnight are both rejected. 22:00 to 06:00
                // fails the hour check, 09:00 to 09:00 fails the minute check, and 08:30 to 17:30
                // passes.
                if ((hour1 > hour2)) {
                    ToastUtils.showMessage(ShopServiceTimeActivity.this, "您选择的时间范围不正确", Toast.LENGTH_LONG);
                } else if ((hour1 == hour2) && (min1 >= min2)) {
                    ToastUtils.showMessage(ShopServiceTimeActivity.this, "您选择的时间范围不正确", Toast.LENGTH_LONG);
                } else {
                    Intent intent = new Intent();
                    // Each returned string joins the hour label and the minute label, so 08 and
                    // :30 give 08:30.
                    intent.putExtra(START_TIME_KEY, shour + smin);
                    intent.putExtra(OVER_TIME_KEY, ohour + omin);
                    setResult(0, intent);
                    finish();
                }
            }
        });

        // 左侧按钮点击事件的处理，直接跳转回上级页面。
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 解析时间字符串
     */
    private void parseServiceTime(String serviceTime) {
        // A null extra leaves both part arrays null, and bindData then falls back to zeros.
        if (serviceTime != null) {
            try {
                //服务时间格式 8:30-17:30
                String[] parts = serviceTime.trim().split("-");
                // 8:30-17:30 is trimmed and split at the dash, then each side is split at the
                // colon, giving [8, 30] and [17, 30]. If there is no dash, parts[1] throws after
                // startTimeParts is already set, and the exception is only printed.
                startTimeParts = parts[0].split(":");
                overTimeParts = parts[1].split(":");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
