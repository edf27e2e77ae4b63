package com.lorlatec.app.wuye_repair.utils;

import com.lorlatec.app.wuye_repair.api.RepairConstants;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signature of the repair server. CommonRequestParams passes the string parameters
 * sorted by key as "k1=v1&k2=v2..." (no URL encoding); the token is
 * md5(that string + RepairConstants.sessionKey) in lowercase hex (some callers upper-case it).
 */
public class SignUtils {

    private SignUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static String sign(String sortedParams) {
        String text = (sortedParams == null ? "" : sortedParams) + RepairConstants.sessionKey;
        return md5(text);
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes of text.
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
