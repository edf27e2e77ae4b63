package com.lorlatec.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 服务器返回内容解码。
 * Some endpoints answer with the Base64 of their UTF-8 JSON; decode(s) gives that JSON back.
 */
public class ResponseDecoder {

    private ResponseDecoder() {
    }

    /**
     * Returns the UTF-8 text of Base64-decoding s (line breaks and spaces in s are ignored). Null
     * gives null. Text that is not Base64, such as a plain JSON error reply, is returned as it is.
     */
    public static String decode(String s) {
        if (s == null) {
            return null;
        }
        String trimmed = s.trim();
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            return s;
        }
        try {
            return new String(Base64.decode(trimmed, Base64.DEFAULT), Charset.forName("UTF-8"));
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}
