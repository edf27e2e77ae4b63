package com.lorlatec.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间格式化工具。
 * <p>
 * Timestamps from the server may be Unix seconds or milliseconds: a value below 10^11 is taken as
 * seconds (10^11 ms is 1973, 10^11 s is far in the future), anything else as milliseconds. Dates
 * are shown in the device's default time zone.
 */
public class DateUtils {

    /** Below this a timestamp is in seconds, at or above it in milliseconds. */
    private static final long SECONDS_LIMIT = 100000000000L;

    /**
     * formatTime(long) takes a value below this for a countdown in milliseconds (about 27.7
     * hours), not a date: seconds timestamps since March 1973 are all larger.
     */
    private static final long DURATION_LIMIT = 100000000L;

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private DateUtils() {
    }

    /**
     * Returns the timestamp in milliseconds, whether it was given in seconds or milliseconds.
     */
    public static long toMillis(long timestamp) {
        return Math.abs(timestamp) < SECONDS_LIMIT ? timestamp * 1000 : timestamp;
    }

    /**
     * Formats a timestamp (seconds or milliseconds) with a SimpleDateFormat pattern.
     */
    public static String format(long timestamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(toMillis(timestamp)));
    }

    /**
     * 日期，如 "2024-03-07"。
     */
    public static String format(long timestamp) {
        return format(timestamp, "yyyy-MM-dd");
    }

    /**
     * Relative time for lists: under a minute "刚刚", under an hour "N分钟前", under a day
     * "N小时前", otherwise the timestamp formatted with the pattern. A time after now also uses
     * the pattern.
     */
    public static String format(long timestamp, long now, String pattern) {
        long time = toMillis(timestamp);
        long current = toMillis(now);
        long diff = current - time;
        if (diff < 0 || diff >= DAY) {
            return format(time, pattern);
        }
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return (diff / MINUTE) + "分钟前";
        }
        return (diff / HOUR) + "小时前";
    }

    /**
     * Same as {@link #format(long, long, String)}.
     */
    public static String formatTime(long timestamp, long now, String pattern) {
        return format(timestamp, now, pattern);
    }

    /**
     * A date as "MM-dd HH:mm" (e.g. "03-07 14:05"), or, for a value below 100,000,000, a
     * countdown in milliseconds as "HH:mm:ss" like {@link #formatDuration(long)}.
     */
    public static String formatTime(long time) {
        if (time >= 0 && time < DURATION_LIMIT) {
            return formatDuration(time);
        }
        return format(time, "MM-dd HH:mm");
    }

    /**
     * 日期，如 "2024-03-07"。
     */
    public static String formatDate(long timestamp) {
        return format(timestamp, "yyyy-MM-dd");
    }

    /**
     * 日期时间，如 "2024-03-07 14:05"。
     */
    public static String formatDateTime(long timestamp) {
        return format(timestamp, "yyyy-MM-dd HH:mm");
    }

    /**
     * 到期日期，如 "2024-03-07"。
     */
    public static String formatExpireTime(long timestamp) {
        return format(timestamp, "yyyy-MM-dd");
    }

    /**
     * 支付时间，如 "2024-03-07 14:05:09"。
     */
    public static String formatPayTime(long timestamp) {
        return format(timestamp, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 日期时间，如 "2024-03-07 14:05:09"。
     */
    public static String formatMillis(long timestamp) {
        return format(timestamp, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * A duration in milliseconds as "HH:mm:ss", always three parts: 3,723,000 gives "01:02:03".
     * Hours are not wrapped at 24 (90,000,000 gives "25:00:00"); a negative value gives
     * "00:00:00".
     */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        return pad(hours) + ":" + pad(minutes) + ":" + pad(secs);
    }

    /**
     * Same as {@link #formatDuration(long)}.
     */
    public static String formatCountDown(long millis) {
        return formatDuration(millis);
    }

    /**
     * Same as {@link #formatDuration(long)}.
     */
    public static String formatCountdown(long millis) {
        return formatDuration(millis);
    }

    private static String pad(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
