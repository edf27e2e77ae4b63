package com.lorlatec.utils;

import java.util.regex.Pattern;

/**
 * 手机号校验：11 位数字，以 1 开头，第二位为 3-9。
 * Example: "13812345678" is valid; "12812345678", "1381234567" and null are not. Surrounding
 * whitespace is ignored.
 */
public class PhoneValidator {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9][0-9]{9}$");

    public boolean isValid(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    /**
     * Same as {@link #isValid(String)}.
     */
    public boolean isValidPhone(String phone) {
        return isValid(phone);
    }
}
