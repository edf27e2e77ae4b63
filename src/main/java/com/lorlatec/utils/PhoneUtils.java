package com.lorlatec.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 电话相关：拨号、号码显示格式、手机号校验。
 */
public class PhoneUtils {

    private PhoneUtils() {
    }

    /**
     * Opens the dialer with the number filled in (the user still presses call, so no CALL_PHONE
     * permission is needed). An empty number or a device without a dialer does nothing.
     */
    public static void call(Context context, String phone) {
        String number = StringUtils.normalizePhone(phone);
        if (context == null || number.length() == 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No dialer on this device.
        }
    }

    /**
     * Groups an 11-digit mobile number for display: "13812345678" gives "138 1234 5678". Any
     * other number is returned trimmed; null gives "".
     */
    public static String formatPhone(String phone) {
        if (phone == null) {
            return "";
        }
        String trimmed = phone.trim();
        if (trimmed.length() == 11 && StringUtils.isNumeric(trimmed)) {
            return trimmed.substring(0, 3) + " " + trimmed.substring(3, 7) + " " + trimmed.substring(7);
        }
        return trimmed;
    }

    /**
     * Same rule as {@link PhoneValidator}.
     */
    public static boolean isValidPhone(String phone) {
        return new PhoneValidator().isValid(phone);
    }
}
