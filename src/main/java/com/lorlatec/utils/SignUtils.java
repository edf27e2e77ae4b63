package com.lorlatec.utils;

/**
 * Signature of the bill-payment page's query: sign(text) = lowercase hex MD5 of text's UTF-8
 * bytes (the caller appends the time and the salt itself).
 */
public class SignUtils {

    private SignUtils() {
    }

    public static String sign(String text) {
        return PasswordEncoder.encode(text == null ? "" : text);
    }
}
