package com.lorlatec.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳与日期字符串之间的转换。
 * Timestamps produced here are Unix seconds as decimal strings; timestamps read here may be in
 * seconds or milliseconds (see {@link DateUtils#toMillis(long)}).
 */
public class TimeFormatUtils {

    private TimeFormatUtils() {
    }

    /**
     * Formats a numeric timestamp string with the pattern: "1709791509" with "yyyy-MM-dd" gives
     * "2024-03-07" (in UTC+8). Null, empty or non-numeric input gives "".
     */
    public static String formatTimestamp(String timestamp, String pattern) {
        if (timestamp == null) {
            return "";
        }
        try {
            long value = Long.parseLong(timestamp.trim());
            return DateUtils.format(value, pattern);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Parses a date string with the pattern and returns Unix seconds as a string: "2024-03-07
     * 14:05" with "yyyy-MM-dd HH:mm" gives "1709791500" (in UTC+8). Text that does not match
     * gives "".
     */
    public static String toTimestamp(String date, String pattern) {
        if (date == null) {
            return "";
        }
        try {
            Date parsed = new SimpleDateFormat(pattern, Locale.getDefault()).parse(date.trim());
            return String.valueOf(parsed.getTime() / 1000);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Same as {@link #toTimestamp(String, String)}.
     */
    public static String parseToTimestamp(String date, String pattern) {
        return toTimestamp(date, pattern);
    }

    /**
     * The current time as "yyyyMMddHHmmss", e.g. "20240307140509", for file names.
     */
    public static String currentDateString() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
    }
}
