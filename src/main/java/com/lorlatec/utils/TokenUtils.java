package com.lorlatec.utils;

/**
 * The token the smart-home (51ohh) device-list service checks: the MD5 of the device password
 * followed by the serial number (sid), as upper-case hex (callers lower-case it as they need).
 */
public class TokenUtils {

    public static String generateToken(String password, String sid) {
        return PasswordEncoder.encode((password == null ? "" : password) + (sid == null ? "" : sid)).toUpperCase();
    }
}
