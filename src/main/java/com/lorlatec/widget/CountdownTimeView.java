/*
 * Shows a minutes-and-seconds countdown in two two-digit frames and reports each tick to a
 * listener. startCountdown stores and draws the start time, then schedules a one-thread executor
 * that posts an empty message to tickHandler every second. The handler changes minutes and seconds
 * on the thread that built the view, redraws, and calls the listener. The executor and the handler
 * share the minutes, seconds and listener fields. stopCountdown, or reaching zero, shuts the
 * executor down, which ends the periodic posts.
 */
package com.lorlatec.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorlatec.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CountdownTimeView extends FrameLayout {

    /**
     * Remaining time, set by startCountdown and afterwards changed only inside tickHandler.
     */
    private int minutes;
    private int seconds;

    private ScheduledExecutorService executor;
    private CountdownListener listener;
    private DisplayTimerFrame minuteFrame;
    private DisplayTimerFrame secondFrame;

    private TextView minuteText;
    private TextView secondText;

    public CountdownTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_countdown_time, this);
        bindViews(view);
    }

    /**
     * Bind views.
     */
    private void bindViews(View view) {
        minuteFrame = ViewFinder.find(view, R.id.displaytime_minute);
        secondFrame = ViewFinder.find(view, R.id.displaytime_second);
        minuteText = ViewFinder.find(view, R.id.textView_minute);
        secondText = ViewFinder.find(view, R.id.textView_second);
    }

    /**
     * 开始倒数
     */
    public void startCountdown(int minutes, int seconds, CountdownListener listener) {
        this.minutes = minutes;
        this.seconds = seconds;
        this.listener = listener;

        showTime(minuteFrame, minutes);
        showTime(secondFrame, seconds);

        // Shuts down any earlier executor and drops its already-queued tick messages, so an old
        // countdown cannot change the freshly set fields.
        stopCountdown();
        tickHandler.removeMessages(0);
        executor = Executors.newScheduledThreadPool(1);
        TickThread tickThread = new TickThread();

        if (!executor.isShutdown()) {
            // The first tick comes one second after the start, so the starting value stays on
            // screen for a full second.
            executor.scheduleAtFixedRate(tickThread, 1, 1, TimeUnit.SECONDS);
        }
    }

    /**
     * 显示时间：若时间是个位数，那么十位数显示0，个位数显示数字
     */
    private void showTime(DisplayTimerFrame frame, int time) {
        // Splits into tens and units digits: 45 becomes "4" and "5", and 7 becomes "0" and "7".
        if (time > 9) {
            int text1 = time / 10;
            int text2 = time % 10;
            frame.setTexts(String.valueOf(text1), String.valueOf(text2));
        } else {
            frame.setTexts("0", String.valueOf(time % 10));
        }
    }


    /**
     * 停止倒数
     */
    public void stopCountdown() {
        if (executor != null) {
            executor.shutdown();
        }
    }

    private Handler tickHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Trace from 1:00: seconds is 0, so a minute is borrowed to give 0:59 and the minute
            // frame is redrawn. From 0:01 the seconds reach 0, the executor is shut down, and
            // onFinish runs before the final onTick(0, 0).
            if (seconds > 0) {
                seconds--;

                // 倒数结束
                if (seconds == 0 && minutes == 0) {
                    executor.shutdown();

                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            } else {
                if (minutes > 0) {
                    seconds = 59;
                    minutes--;
                    showTime(minuteFrame, minutes);
                } else {
                    executor.shutdown();

                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            }

            if (listener != null) {
                listener.onTick(minutes, seconds);
            }

            showTime(secondFrame, seconds);
        }
    };


    /**
     * Run by the executor as a plain task; it only posts message 0, so all countdown work happens
     * on the handler's thread.
     */
    public class TickThread extends Thread {

        @Override
        public void run() {
            tickHandler.sendEmptyMessage(0);
        }
    }

    public interface CountdownListener {

        void onTick(int minutes, int seconds);

        void onFinish();
    }

    /**
     * 设置文本颜色
     */
    public void setColorTextView(int colorId) {
        // colorId is a color resource id, resolved here to a color value.
        minuteText.setTextColor(getResources().getColor(colorId));
        secondText.setTextColor(getResources().getColor(colorId));
    }
}
