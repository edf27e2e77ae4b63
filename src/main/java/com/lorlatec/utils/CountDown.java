package com.lorlatec.utils;

import android.os.CountDownTimer;

/**
 * 倒计时。
 * A CountDownTimer: onTick every countDownInterval ms with the time left, then onFinish. It must
 * be created on a thread with a Looper (the main thread); start() returns the timer.
 */
public abstract class CountDown extends CountDownTimer {

    /**
     * @param millisInFuture    total time in milliseconds
     * @param countDownInterval time between ticks in milliseconds
     */
    public CountDown(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
