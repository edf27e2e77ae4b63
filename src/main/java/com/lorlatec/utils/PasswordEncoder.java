package com.lorlatec.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码加密：MD5。
 * encode(s) is the lowercase hex MD5 of s's UTF-8 bytes, 32 characters; the server stores and
 * compares passwords in this form. Example: encode("123456") is
 * "e10adc3949ba59abbe56e057f20f883e".
 */
public class PasswordEncoder {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private PasswordEncoder() {
    }

    /**
     * A null input is encoded as the empty string.
     */
    public static String encode(String text) {
        byte[] input = (text == null ? "" : text).getBytes(Charset.forName("UTF-8"));
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(input);
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5.
            throw new IllegalStateException(e);
        }
    }
}
