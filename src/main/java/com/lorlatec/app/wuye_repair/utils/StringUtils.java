package com.lorlatec.app.wuye_repair.utils;

/**
 * String helpers for the repair screens.
 */
public class StringUtils {

    private StringUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * True for null or a zero-length sequence; spaces count as content.
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
