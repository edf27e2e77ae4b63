package com.lorlatec.utils;

/**
 * Times shown in the post and review lists (see {@link DateUtils}).
 */
public class TimeUtils {

    private TimeUtils() {
    }

    /** A date as "MM-dd HH:mm"; same as {@link DateUtils#formatTime(long)}. */
    public static String formatTime(long time) {
        return DateUtils.formatTime(time);
    }

    /**
     * "刚刚", "N分钟前" or "N小时前" within a day of now, else the time in the pattern; same as
     * {@link DateUtils#format(long, long, String)}.
     */
    public static String formatRelative(long time, long now, String pattern) {
        return DateUtils.format(time, now, pattern);
    }
}
