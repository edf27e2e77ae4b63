package com.lorlatec.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 字符串及金额格式工具。
 * The DecimalFormats use '.' as the decimal point whatever the device locale, since the formatted
 * prices are also sent to the server.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, "" and text of only whitespace.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    /**
     * True when the text is non-empty and all ASCII digits: "12" is numeric, "-1", "1.5" and "--"
     * are not.
     */
    public static boolean isNumeric(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * Parses a decimal int, ignoring surrounding whitespace. Null, empty or non-numeric text gives
     * 0; "5.0" gives 5.
     */
    public static int toInt(String text) {
        if (isEmpty(text)) {
            return 0;
        }
        String trimmed = text.trim();
        try {
            return Integer.parseInt(trimmed);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(trimmed);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /**
     * Keeps only the digits and a leading '+' of a phone number, for a "tel:" URI:
     * "0755-1234 5678" gives "075512345678". Null gives "".
     */
    public static String normalizePhone(String phone) {
        if (phone == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        String trimmed = phone.trim();
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if ((c >= '0' && c <= '9') || (c == '+' && builder.length() == 0)) {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * 价格格式：两位小数，如 12 显示为 "12.00"，12.5 显示为 "12.50"。
     */
    public static DecimalFormat getPriceFormat() {
        return getPriceFormat(true);
    }

    /**
     * @param fixedDecimals true always shows two decimals ("12.50"); false drops trailing zeros
     *                      ("12.5", "12")
     */
    public static DecimalFormat getPriceFormat(boolean fixedDecimals) {
        return newFormat(fixedDecimals ? "0.00" : "0.##");
    }

    /**
     * 金额格式：两位小数，如 "0.50"。
     */
    public static DecimalFormat getMoneyFormat() {
        return newFormat("0.00");
    }

    /**
     * 小数格式：两位小数，如 120.5 显示为 "120.50"。
     */
    public static DecimalFormat getDecimalFormat() {
        return getDecimalFormat(true);
    }

    /**
     * @param fixedDecimals true always shows two decimals ("120.50"); false drops trailing zeros
     *                      ("120.5", "120")
     */
    public static DecimalFormat getDecimalFormat(boolean fixedDecimals) {
        return newFormat(fixedDecimals ? "0.00" : "0.##");
    }

    private static DecimalFormat newFormat(String pattern) {
        // A new instance per call: DecimalFormat is not thread-safe.
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    }
}
