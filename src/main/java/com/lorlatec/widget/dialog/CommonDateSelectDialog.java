/*
 * Shows a bottom-anchored dialog with three wheels (day, hour, minute) for picking a booking slot
 * inside a daily start–end window. The earliest slot is pushed leadHours past the current GMT+8
 * time. initData builds the shared lists in a fixed order: dates with day labels, the full hour
 * list, today's available hours, then the minute list. initView, refresh and resetWheels load
 * these lists into the wheels, and picking a day or hour refills minuteItems and switches the hour
 * wheel between availableHours (today mode) and hourItems. Confirming, or resetWheels, formats the
 * slot as "yyyy-MM-dd HH:mm" with and without a weekday name and passes both strings to the
 * DateSelectListener.
 */
package com.lorlatec.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.widget.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Acts as its own click and wheel listener; only the day and hour wheels are registered, so moving
 * the minute wheel triggers no callback.
 */
public class CommonDateSelectDialog extends Dialog implements View.OnClickListener, WheelPicker.OnItemSelectedListener {
    @BindView(R.id.wheel_day)
    WheelPicker wheelday;
    @BindView(R.id.wheel_hour)
    WheelPicker wheelHour;
    @BindView(R.id.wheel_minute)
    WheelPicker wheelMinute;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    private Context context;
    private DateSelectListener listener;
    // 起始小时、分钟
    private int startHour, startMinute;
    //结束小时、分钟
    private int endHour, endMinute;
    //滚轮刻度物体
    private ArrayList<String> hourItems, minuteItems, dayLabels, weekdays,dates;
    /**
     * Hours offered for today, from the first hour reachable after leadHours up to endHour, or a
     * copy of hourItems when that hour lies outside the window.
     */
    private ArrayList<String> availableHours;
    // 小时，月，日，分钟单位
    private String hourUnit, monthUnit, dayUnit, minuteUnit;

    // 准备时间(当前时间后推2个小时,最近可预约时间)
    private int leadHours = 2;
    /**
     * True while the hour wheel holds availableHours and false while it holds hourItems;
     * handleDayChanged reloads the wheels only when a day change flips it.
     */
    private boolean todayMode = true;
    private boolean wrapsPastMidnight = false;
    /**
     * Scratch strings that only submitSelection and resetWheels write and read while building the
     * callback text.
     */
    private String selectedHour, selectedMinute;
    /**
     * Set by buildDays to whether the first day entry is today; resetWheels reads it to shift its
     * default day index and clears it in listener mode.
     */
    private boolean todayAvailable;
    /**
     * 弹窗构造函数
     *
     * @param context   上下文
     * @param startTime 时间滚轮刻度 起始时间 例如 9:00
     * @param endTime   滚轮刻度结束时间 例如 20:00
     * @param listener  监听
     */
    public CommonDateSelectDialog (Context context, final String startTime, String endTime, DateSelectListener listener, boolean isTodayAvailable) {
        super(context, R.style.myDialog);
        todayAvailable = isTodayAvailable;
        todayMode = isTodayAvailable;
        this.context = context;
        this.listener = listener;

        // Expects "H:MM". Any other number of parts falls back to 9:00 (20:00 for the end), while
        // non-numeric parts make Integer.parseInt throw NumberFormatException.
        String[] splitsStart = startTime.split(":");
        if (splitsStart.length == 2) {
            this.startHour = Integer.parseInt(splitsStart[0]);
            this.startMinute = Integer.parseInt(splitsStart[1]);
        } else {
            this.startHour = 9;
            this.startMinute = 0;
        }
        // An end hour below the start hour leaves hourItems empty, because buildHours counts
        // upward from startHour to endHour.
        String[] splitsEnd = endTime.split(":");
        if (splitsEnd.length == 2) {
            this.endHour = Integer.parseInt(splitsEnd[0]);
            this.endMinute = Integer.parseInt(splitsEnd[1]);
        } else {
            this.endHour = 20;
            this.endMinute = 0;
        }
        // These units are appended to every hour and minute label and stripped again when the
        // result is formatted, so labels and units must stay in step.
        this.hourUnit = context.getString(R.string.hour);
        this.monthUnit = context.getString(R.string.month);
        this.dayUnit = context.getString(R.string.day);
        this.minuteUnit = context.getString(R.string.minutes);
    }

    /**
     * Uses a 9:00–20:00 window and starts outside today mode; buildDays later decides whether
     * today is listed at all.
     */
    public CommonDateSelectDialog (Context context, DateSelectListener listener) {
        this(context, "9:00", "20:00", listener , false);
    }

    /**
     * 设置"多久前可预约"
     *
     * @param leadHours 可预约小时(>=当前时间+leadHours小时)
     */
    public void setLeadHours (int leadHours) {
        // Takes effect only at the next initData, which runs in onCreate, refresh or reload.
        this.leadHours = leadHours;
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_date_select);
        // Binding must come before initView, which dereferences the wheel and button fields.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 视图初始化
     */
    private void initView () {
        btCancel.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
        wheelday.setOnItemSelectedListener(this);
        wheelHour.setOnItemSelectedListener(this);
        // Sets full width and content height on the window's layout attributes and anchors the
        // dialog to the bottom edge.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        // Data is built here only once; refresh and reload rebuild it explicitly.
        if (dayLabels == null || dayLabels.isEmpty()) {
            initData();
        }
        wheelday.setData(dayLabels);
        // When today's hours wrap into the next day, the first day entry stands in for today, so
        // the hour wheel must start on availableHours.
        if (wrapsPastMidnight){
            this.todayMode = true;
        }
        // In today mode the wheels start at their first items; otherwise resetWheels picks
        // defaults from the clock and leaves todayMode false.
        if (todayMode) {
            //从可预约时间开始到最后一个时间点
            wheelHour.setData(availableHours);
            wheelMinute.setData(minuteItems);
        } else {
            resetWheels(false, true);
        }
    }

    /**
     * 数据初始化
     * 创建小时和分钟滚轮刻度物体
     */
    private void initData () {
        // Order matters: buildAvailableHours may copy hourItems, so buildHours runs first, and
        // buildMinutes reads the wrapsPastMidnight flag that buildAvailableHours sets.
        buildDays();
        buildHours();
        buildAvailableHours();
        buildMinutes();
    }

    @Override
    public void onClick (View v) {
        // Confirm reports the selection before dismissing; cancel dismisses without calling the
        // listener.
        switch (v.getId()) {
            case R.id.bt_cancel:
                dismiss();
                break;
            case R.id.bt_confirm:
                submitSelection();
                dismiss();
                break;
        }
    }

    /**
     * The day position indexes dates, which buildDays keeps aligned with dayLabels at seven
     * entries each. The hour label "09"+hourUnit becomes "09:" and the minute label
     * "30"+minuteUnit becomes "30", so the time reads "09:30".
     */
    private void submitSelection () {
        int indexDay, indexhour, indexMinute;
        indexDay = wheelday.getCurrentItemPosition();
        indexhour = wheelHour.getCurrentItemPosition();
        indexMinute = wheelMinute.getCurrentItemPosition();
        String selectedDay = dates.get(indexDay);
        selectedHour = (String) wheelHour.getData().get(indexhour);
        selectedHour = selectedHour.replace(hourUnit, ":");
        selectedMinute = (String) wheelMinute.getData().get(indexMinute);
        selectedMinute = selectedMinute.replace(minuteUnit, "");
        String weekday = weekdays.get(indexDay);
        String displayWithWeekDay =  selectedDay + " " + getWeekdayString(""+weekday)+  " " + selectedHour + selectedMinute;
        String displayWithoutWeekDay = selectedDay + " " + selectedHour + selectedMinute;
        // The first string puts the weekday name between the date and the time; the second holds
        // only the date and the time.
        listener.onSelected(displayWithWeekDay, displayWithoutWeekDay);
        return;
    }

    /**
     * 构建时间数组
     */
    private void buildDays () {
        // 以下部分是创建可执行日期的数组，共7天
        Calendar calendar = Calendar.getInstance();
        // Fills dates (yyyy-MM-dd), weekdays (day numbers, 0 or 7 meaning Sunday) and dayLabels
        // for seven days in a row. The list starts today when the lead-adjusted time is still
        // inside the window, otherwise tomorrow or later, and the three lists stay index-aligned.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        int dayMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH); //当月最大天数
        int month = calendar.get(Calendar.MONTH)+1;// 获取当前月。
        int day = calendar.get(Calendar.DAY_OF_MONTH);// 获取当前日期是几日
        // DAY_OF_WEEK minus one makes Sunday 0 and Saturday 6.
        int week = calendar.get(Calendar.DAY_OF_WEEK)-1;// 获取当前日期是周几
        int hour = calendar.get(Calendar.HOUR_OF_DAY);// 获取当前几点
        int minute = calendar.get(Calendar.MINUTE);// 获取当前几分
        int year = calendar.get(Calendar.YEAR); //获取年份

        // At 30 minutes or more the earliest time rounds up to the next whole hour; below 30 the
        // minute is kept. Example: lead 2 at 18:40 gives 21:00, while 18:10 gives 20:10.
        int beforeHour = leadHours;
        int nowTimeHours = hour + beforeHour;
        if (minute >= 30) {
            nowTimeHours += 1;
            minute = 0;
        }
        // 为true时不添加"今天"/"明天"标签，所有日期都显示为月日
        boolean monday = false;
        // Outside the window the list moves to tomorrow. Example: end 20:00, lead 2, now 21:40
        // gives 24:00, which is outside, so day and week advance by one and the first label is
        // "tomorrow".
        if ( isWithinRange(nowTimeHours,minute)) {
            todayAvailable = true;
        } else {
            todayAvailable = false;
            // When the lead time passes midnight and also tomorrow's end hour, tomorrow is skipped
            // as well and every label is dated. Example: lead 30, window 9:00–20:00, now 15:00
            // gives 45, i.e. 21 tomorrow, which is at least 20, so the list starts the day after
            // tomorrow.
            if (nowTimeHours > 24 && nowTimeHours - 24 > startHour && nowTimeHours - 24 - startHour + startHour >= endHour){
                monday = true;
                day += 1;
                week += 1;
            }
            //从明天开始算
            day += 1;
            week += 1;
        }

        // The lists are reused across rebuilds, and each rebuild appends exactly seven entries to
        // each of them.
        if (dayLabels == null) {
            dayLabels = new ArrayList<>();
        } else {
            dayLabels.clear();
        }

        if (weekdays == null) {
            weekdays = new ArrayList<>();
        } else {
            weekdays.clear();
        }

        if (dates == null) {
            dates = new ArrayList<>();
        } else {
            dates.clear();
        }

        for (int i = 0; i < 7; i++) {
            String dayname;
            // 以下一部分是把数字转换成周几的名字
            if (i + week > 7) {
                dayname = (i + week - 7) + "";
            } else {
                dayname = (i + week) + "";
            }
            weekdays.add(dayname);
            // Relative labels take the place of the dated label at the same index: "today" at 0
            // and "tomorrow" at 1, or only "tomorrow" at 0. The dated branches below skip those
            // indices, so dayLabels keeps seven entries.
            if (i == 0 && !monday){
                if (isWithinRange(nowTimeHours, minute)) {
                    dayLabels.add(context.getString(R.string.today));
                    todayAvailable = true;
                } else {
                    dayLabels.add(context.getString(R.string.tomorrow));
                }
            }
            if (i == 1 && !monday && isWithinRange(nowTimeHours,minute)){
                dayLabels.add(context.getString(R.string.tomorrow));
            }
            // Past the month's last day the date rolls into the next month, and from December into
            // January of the next year. Example: in a 30-day month with day 29 and i = 3, 32 - 30
            // gives day 02 of the next month.
            if (day + i > dayMax) {
                if (month == 12) {
                    //年份+1，月份置1
                    dates.add(""+(year+1)+"-"+twoDigit(1)+"-"+twoDigit(day+i-dayMax));
                    if (!monday){
                        if (i != 0 && !(i == 1 && isWithinRange(nowTimeHours, minute))) {
                            dayLabels.add(twoDigit(1) + monthUnit + twoDigit(day + i - dayMax ) + dayUnit + " " + getWeekdayString(dayname));
                        }
                    }else {
                        dayLabels.add(twoDigit(1) + monthUnit + twoDigit(day + i - dayMax ) + dayUnit + " " + getWeekdayString(dayname));
                    }
                } else {
                    dates.add(""+year+"-"+twoDigit(month+1)+"-"+twoDigit(day+i-dayMax));
                    if (!monday) {
                        if (i != 0 && !(i == 1 && isWithinRange(nowTimeHours, minute))) {
                            dayLabels.add(twoDigit(month + 1) + monthUnit + twoDigit(day + i - dayMax) + dayUnit + " " + getWeekdayString(dayname));
                        }
                    }else {
                        dayLabels.add(twoDigit(month  + 1) + monthUnit + twoDigit(day + i - dayMax) + dayUnit + " " + getWeekdayString(dayname));
                    }
                }
            } else {
                dates.add(""+year+"-"+twoDigit(month)+"-"+twoDigit(day+i));
                if (!monday) {
                    if (i != 0 && !(i == 1 && isWithinRange(nowTimeHours, minute))) {
                        dayLabels.add(twoDigit(month) + monthUnit + twoDigit(day + i) + dayUnit + " " + getWeekdayString(dayname));
                    }
                }else {
                    dayLabels.add(twoDigit(month) + monthUnit + twoDigit(day + i) + dayUnit + " " + getWeekdayString(dayname));
                }
            }
        }
    }

    /**
     * 返回周几的名称
     */
    private String getWeekdayString (String dayName) {
        // Maps the weekday numbers built in buildDays to localized names; "0" and "7" both mean
        // Sunday, and anything else yields an empty string.
        return (dayName.equals("1")) ? context.getString(R.string.monday) :
                (dayName.equals("2")) ? context.getString(R.string.tuesday) :
                        (dayName.equals("3")) ? context.getString(R.string.wednesday) :
                                (dayName.equals("4")) ? context.getString(R.string.thursday) :
                                        (dayName.equals("5")) ? context.getString(R.string.friday) :
                                                (dayName.equals("6")) ? context.getString(R.string.saturday) :
                                                        (dayName.equals("7") || dayName.equals("0")) ? context.getString(R.string.sunday) : "";
    }

    /**
     * Lists every hour from startHour to endHour inclusive as a zero-padded label; 9:00–20:00
     * gives 12 entries, "09"+hourUnit through "20"+hourUnit.
     */
    private void buildHours () {
        if (hourItems == null) {
            hourItems = new ArrayList<>();
        } else {
            hourItems.clear();
        }
        for (int i = startHour; i <= endHour; i++) {
            if (i > 9) {
                hourItems.add(i + hourUnit);
            } else {
                hourItems.add("0" + i + hourUnit);
            }
        }
    }

    // 可预约时间段,即当天可预约时间段
    private void buildAvailableHours () {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);// 获得当前是几点
        int nowMinute = calendar.get(Calendar.MINUTE);//获取现在是几分
        // Before the window opens, the time is clamped to startHour - leadHours so that the first
        // hour offered is startHour. Example: lead 2, start 9:00, now 05:00 becomes 07:00 and then
        // 9:00.
        if (nowHour < startHour - leadHours) {
            nowHour = startHour - leadHours ;
            nowMinute = startMinute;
        }
        int nowTimeHours = nowHour + leadHours;// 换算成准备时间之后是几点
        if (nowMinute >= 30) {
            nowTimeHours += 1;
            nowMinute = 0;
        }
        if (availableHours == null) {
            availableHours = new ArrayList<>();
        } else {
            availableHours.clear();
        }
        wrapsPastMidnight = false;
        // Inside the window the list runs from the rounded hour to endHour inclusive. Example:
        // window 9:00–20:00, lead 2, now 14:40 gives 17, so 17 through 20 (four entries).
        if ( isWithinRange(nowTimeHours, nowMinute)) {//在开始时间和结束时间以内
            int length = endHour - nowTimeHours + 1;
            for (int i = 0; i < length; i++) {
                availableHours.add(twoDigit(nowTimeHours + i) + hourUnit);
            }
        } else {
            //当前时间已经过了本日的预约时间，说明新添加的时间段已经是第二天了
            int hours = nowTimeHours - 24;
            // When the lead time passes midnight and lands inside tomorrow's window, hours run
            // from that point to endHour. Example: lead 24, window 9:00–20:00, now 12:10 gives 36,
            // i.e. 12 tomorrow, so 12 through 20.
            if (nowTimeHours > 24 && hours > startHour){
                int temp = hours - startHour;
                if (startHour + temp <= endHour ){
                    int flag = 0;
                    int offset = 0;
                    // Cleared at the start of each build. While set, it forces today
                    // mode and makes "tomorrow" behave like "today".
                    wrapsPastMidnight = true;
                    // startHour + temp is the shifted hour, so the loop adds that hour first and
                    // stops right after adding endHour.
                    while (endHour > flag){
                        flag = startHour + temp + offset;
                        availableHours.add(twoDigit(flag) + hourUnit);
                        offset ++;
                    }
                }else {
                    //不在可预约时间范围内，直接使用全部小时刻度
                    availableHours = new ArrayList<>(hourItems);
                }
            }else {
                //不在可预约时间范围内，直接使用全部小时刻度
                availableHours = new ArrayList<>(hourItems);
            }
        }
    }

    /**
     * Works out which minutes the first offered hour allows. It repeats the clamping and rounding
     * of buildAvailableHours so that both agree on that hour.
     */
    private void buildMinutes () {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);// 获得当前是几点
        int nowMinute = calendar.get(Calendar.MINUTE);//获取现在是几分
        if (nowHour < startHour - leadHours ) {
            nowHour = startHour - leadHours ;
            nowMinute = startMinute;
        }
        int nowTimeHours = nowHour + leadHours;// 换算成准备时间之后是几点
        if (minuteItems == null) {
            minuteItems = new ArrayList<>();
        } else {
            minuteItems.clear();
        }
        if (nowMinute >= 30) {
            nowTimeHours += 1;
            nowMinute = 0;
        }
        // wrapsPastMidnight forces the in-window rules, even though the rounded hour is then above
        // 24 and falls into the general branch.
        if (isWithinRange(nowTimeHours,nowMinute) || wrapsPastMidnight) {
            // At the start hour, ":00" is offered only when both the rounded time and startMinute
            // are on the hour.
            if (nowTimeHours == startHour) {
                if (nowMinute == 0) {
                    //准备时间之后，分钟还是零分
                    if (startMinute == 0) {
                        fillAllMinutes();
                    } else {
                        //起始时间不是整点，因此只显示30分
                        fillHalfMinute();
                    }
                } else {
                    //准备时间之后，分钟在0分以后，因此只显示30分
                    fillHalfMinute();
                }
            } else {
                // At the end hour with endMinute 0 only ":00" fits; with a later endMinute both
                // halves are offered.
                if (nowTimeHours == endHour && nowMinute == 0) {
                    //准备时间之后的时间正好为结束时间
                    if (endMinute == 0) {
                        fillZeroMinute();
                    } else {
                        fillAllMinutes();
                    }
                } else {
                    // A minute kept under 30 by rounding leaves only ":30". Example: lead 2 at
                    // 10:15 gives 12:15, so hour 12 offers only ":30".
                    if (nowMinute > 0 && nowMinute < 30) {
                        fillHalfMinute();
                    } else {
                        //当前处于预约时间区间内
                        fillAllMinutes();
                    }
                }
            }
        } else {
            //当前时间已经过了本日的预约时间，按起始时间的分钟显示
            if (startMinute == 0) {
                fillAllMinutes();
            } else {
                fillHalfMinute();
            }
        }
        return;
    }

    private boolean isWithinRange(int nowTimeHours, int nowMinute) {
        // True when the hour is before endHour, or is endHour with minute 0. When endMinute >
        // 0, any minute in endHour also counts. With end 20:00: 19:30 → true, 20:00 → true, 21:00 → false.
        return nowTimeHours < endHour || (nowTimeHours == endHour && (nowMinute == 0 || endMinute > 0));
    }

    //格式化字符串：当数字小于10时，自动补零
    private String twoDigit (int value) {
        return value>9? ""+value : "0"+value;
    }

    @Override
    public void onWheelItemSelected (WheelPicker picker, Object data, int position) {
        // The day handler receives the label text and the hour handler receives the position.
        switch (picker.getId()) {
            case R.id.wheel_day:
                String day = data +"";
                handleDayChanged(day);
                break;
            case R.id.wheel_hour:
                handleHourChanged(position);
                break;
        }
    }

    private void handleDayChanged(String day) {
        // Matching is on label text, so only "today", or "tomorrow" while hours wrap past
        // midnight, selects today mode; every dated label selects the full hour list.
        if (day.equals(context.getString(R.string.today)) || (day.equals(context.getString(R.string.tomorrow)) && wrapsPastMidnight)) {
            // Wheels are reloaded only on a mode change, so moving between two dated days leaves
            // the hour and minute wheels as they are.
            if (!todayMode) {
                // availableHours is recomputed from the current time, so the list follows the
                // clock while the dialog stays open.
                buildAvailableHours();
                wheelHour.setData(availableHours);
                wheelHour.setSelectedItemPosition(0);
                todayAvailable = true;
                todayMode = true;
                buildMinutes();
                updateMinuteWheel();
            }
        }else {
            if (todayMode) {
                todayMode = false;
                wheelHour.setData(hourItems);
                wheelHour.setSelectedItemPosition(0);
                //选到了其他日期，因此直接按起始时间设置分钟刻度
                if (startMinute == 0) {
                    fillAllMinutes();
                } else {
                    fillHalfMinute();
                }
                updateMinuteWheel();
            }
        }
    }

    /**
     * The first hour may be partial (today's earliest slot or startMinute), the last hour is
     * limited by endMinute, and each middle hour offers ":00" and ":30". A one-item list takes the
     * first-hour branch.
     */
    private void handleHourChanged(int position) {
        if (position == 0) {
            if (todayMode) {
                // Recomputes minutes from the clock so that they match the first entry of
                // availableHours.
                buildMinutes();
            }else {
                if (startMinute == 0) {
                    fillAllMinutes();
                } else {
                    fillHalfMinute();
                }
            }
            updateMinuteWheel();
        } else if (position == wheelHour.getData().size() - 1) {
            if (endMinute == 0) {
                fillZeroMinute();
            } else {
                fillAllMinutes();
            }
            updateMinuteWheel();
        } else {
            fillAllMinutes();
            updateMinuteWheel();
        }
    }

    /**
     * The minute data is replaced only when it differs, and the first minute is then always
     * selected, so an earlier position is never carried over.
     */
    private void updateMinuteWheel() {
        if (hasMinuteChanged()) {
            wheelMinute.setData(minuteItems);
        }
        wheelMinute.setSelectedItemPosition(0);
    }

    /**
     * Lists count as equal when their sizes match and the first wheel entry ends with the first
     * new entry. This tells apart every list the fill methods build: ":00", ":30", or both.
     */
    private boolean hasMinuteChanged() {
        List currMinuteItems = wheelMinute.getData();
        return currMinuteItems.size() != minuteItems.size() || !((String) currMinuteItems.get(0)).endsWith(minuteItems.get(0));
    }

    /**
     * Each fill method rewrites the shared minuteItems in place (":00" only here, ":30" only, or
     * both). The wheel shows the change only after updateMinuteWheel or setData.
     */
    private void fillZeroMinute() {
        minuteItems.clear();
        minuteItems.add("00" + minuteUnit);
    }

    private void fillHalfMinute() {
        minuteItems.clear();
        minuteItems.add("30" + minuteUnit);
    }

    private void fillAllMinutes() {
        minuteItems.clear();
        minuteItems.add("00" + context.getString(R.string.minutes));
        minuteItems.add("30" + context.getString(R.string.minutes));
    }

    /**
     * 按当前时间重置滚轮的默认选中项
     *
     * @param submit       为true时重置后直接回调选中结果
     * @param listenerMode 为true时更新滚轮，为false时只回调默认时间
     */
    public void resetWheels(boolean submit, boolean listenerMode) {
        // Defaults come from the raw clock, without leadHours. dayIndex points into dates and
        // dayLabels, where with today listed 0 is today, 1 tomorrow and 2 the day after;
        // minuteIndex 0 is the first minute entry.
        int dayIndex = 2;
        int hourIndex;
        int minuteIndex = 1;
        // Like the builders, this reads the time as GMT+8.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        ArrayList<String> targetHourList = hourItems;
        // When hours wrap past midnight, the first day and the first available hour are chosen,
        // and a startHour missing from availableHours falls back to index 0.
        if (wrapsPastMidnight){
            hour = startHour;
            dayIndex = 0;
            minuteIndex = 0;
            targetHourList = availableHours;
        }else {
            // At or before the start hour the default is day index 1 at the start time. Example:
            // start 9:00 at 08:20 selects hour 09 and, with startMinute 0, minute 00.
            if (hour <= startHour) {
                if (hour == startHour) {
                    // Exactly at the start hour, a minute past :00 selects the second minute
                    // entry, while a startMinute of 30 or more leaves only ":30".
                    minuteIndex = minute == 0 ? 0 : 1;
                    //判断预约时分是整点还是半点
                    if (startMinute < 30) {
                        fillAllMinutes();
                        dayIndex = 1;
                    } else {
                        fillHalfMinute();
                        minuteIndex = 0;
                        dayIndex = 1;
                    }
                } else {
                    hour = startHour;//重置预约时间
                    //判断预约时分是整点还是半点
                    if (startMinute > 0) {
                        fillHalfMinute();
                        minuteIndex = 0;
                        dayIndex = 1;
                    } else {
                        fillAllMinutes();
                        minuteIndex = 0;
                        dayIndex = 1;
                    }
                }
            } else {
                // After the end hour the default is day index 2 at the start time.
                if (hour > endHour) {
                    hour = startHour;//重置预约时间
                    //判断预约时分是整点还是半点
                    if (startMinute > 0) {
                        fillHalfMinute();
                        dayIndex = 2;
                        minuteIndex = 0;
                    } else {
                        fillAllMinutes();
                        dayIndex = 2;
                        minuteIndex = 0;
                    }
                } else {
                    // In the end hour: exactly on the hour picks the end slot on day 1. Past :30,
                    // or with endMinute 0, it picks the start time on day index 2, and otherwise
                    // ":30" on day 1.
                    if (hour == endHour) {
                        if (minute == 0) {//0分钟
                            //判断结束时分是整点还是半点
                            if (endMinute == 0) {
                                fillZeroMinute();
                            } else {
                                fillAllMinutes();
                            }
                            dayIndex = 1;
                            minuteIndex = 0;
                        } else {
                            if (endMinute == 0 || minute > 30 ) {
                                hour = startHour;//重置预约时间
                                //判断预约时分是整点还是半点
                                if (startMinute > 0) {
                                    fillHalfMinute();
                                } else {
                                    fillAllMinutes();
                                }
                                minuteIndex = 0;
                            } else {
                                fillAllMinutes();
                                dayIndex = 1;
                            }
                        }
                    } else {
                        //当前时间在营业时间范围内
                        if (minute <= 30) {
                            minuteIndex = minute == 0 ? 0 : 1;
                        } else {
                            //超过半点时小时数加1，分钟从整点开始
                            hour +=1;
                            minuteIndex = 0;
                        }
                        fillAllMinutes();
                        dayIndex = 1;
                    }
                    // 没有"今天"一项时，日期下标前移一位
                    if (!todayAvailable) {
                        dayIndex--;
                    }
                }
            }
        }
        // An hour missing from the chosen list, such as one before the first entry of
        // availableHours, selects index 0.
        String hourStr = twoDigit(hour) + hourUnit;
        if (targetHourList.contains(hourStr)) {
            hourIndex = targetHourList.indexOf(hourStr);
        } else {
            hourIndex = 0; //列表中不存在该小时，默认选中第一项
        }
        // Listener mode pushes the defaults into the wheels and clears todayMode and
        // todayAvailable; it calls the listener only when submit is true.
        if (listenerMode) {
            wheelday.setSelectedItemPosition(dayIndex);
            wheelHour.setData(targetHourList);
            wheelHour.setSelectedItemPosition(hourIndex);
            wheelMinute.setData(minuteItems);
            wheelMinute.setSelectedItemPosition(minuteIndex);
            todayMode = false;
            todayAvailable = false;
            if (submit){
                submitSelection();
            }
        }else {
            // Without listener mode no wheel is touched, and the same strings submitSelection
            // would produce are built straight from the lists.
            String selectedDay = dates.get(dayIndex);
            selectedHour = targetHourList.get(hourIndex);
            selectedHour = selectedHour.replace(hourUnit, ":");
            selectedMinute = minuteItems.get(minuteIndex);
            selectedMinute = selectedMinute.replace(minuteUnit, "");
            String weekday = weekdays.get(dayIndex);
            String displayWithWeekDay =  selectedDay + " " + getWeekdayString(""+weekday)+  " " + selectedHour + selectedMinute;
            String displayWithoutWeekDay = selectedDay + " " + selectedHour + selectedMinute;
            listener.onSelected(displayWithWeekDay, displayWithoutWeekDay);
        }
    }

    /**
     * 时间选择后回调接口
     */
    public interface DateSelectListener {
        /**
         * @param displayDate 带周几的日期时间
         * @param storeDate   不带周几的日期时间
         */
        void onSelected(String displayDate, String storeDate);
    }

    /**
     * 刷新时间滚轮的可选数据
     */
    public void refresh() {
        // Needs the views bound in onCreate, because it reloads the day wheel and resetWheels
        // writes to all three wheels.
        initData();
        wheelday.setData(dayLabels);
        resetWheels(false, true);
    }

    /**
     * 重新计算可选数据，并回调默认时间
     */
    public void reload() {
        // Rebuilds the lists and reports the default slot without touching any wheel view.
        initData();
        resetWheels(false, false);
    }
}
