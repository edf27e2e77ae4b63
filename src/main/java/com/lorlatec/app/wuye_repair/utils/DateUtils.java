package com.lorlatec.app.wuye_repair.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date helpers for the repair screens.
 */
public class DateUtils {

    private DateUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Parses time with pattern in the device time zone and returns epoch milliseconds, e.g.
     * toMillis("2020-01-02 08:30", "yyyy-MM-dd HH:mm"). Text that does not parse gives 0.
     */
    public static long toMillis(String time, String pattern) {
        if (time == null || pattern == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
