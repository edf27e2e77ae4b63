package com.lorlatec.device.door.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.ToastUtils;

/**
 * Checks before a door is opened from the phone: a logged-in user and a Bluetooth adapter.
 */
public class DoorOpenChecker {

    private DoorOpenChecker() {
    }

    /**
     * Shows why a door cannot be opened and returns false, or returns true.
     */
    public static boolean canOpen(Context context) {
        String userId = MyPreference.getInstance(context).getUserId();
        if (userId == null || userId.trim().length() == 0) {
            ToastUtils.show(context, "请先登录");
            return false;
        }
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            ToastUtils.show(context, "该设备不支持蓝牙功能");
            return false;
        }
        return true;
    }
}
