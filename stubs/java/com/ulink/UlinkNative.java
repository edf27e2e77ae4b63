// Stand-in for the Ulink Wi-Fi provisioning device kit (native library; not served by any
// registry). No radio is used: a scan finds no device, and configuring a device fails.
package com.ulink;

import java.util.ArrayList;

public class UlinkNative {

    /** What ulinkOnlyKeyConfig returns: not 0, the code of success. */
    private static final int RESULT_FAILED = -1;

    /** Does nothing. */
    public static void ulinkInit(String initKey, String macAddress) {
    }

    /** Does nothing: no scan is started. */
    public static void readPidListInit(String ssid, String password) {
    }

    /** Returns an empty list: no device is ever found. */
    public static ArrayList<UlinkPidInfo> readPidList(int maxCount) {
        return new ArrayList<UlinkPidInfo>();
    }

    /** Does nothing: there is no scan to stop. */
    public static void readPidListFinish() {
    }

    /** Fails: returns a non-zero code, since no device can be reached. */
    public static int ulinkOnlyKeyConfig(String deviceMac, String key) {
        return RESULT_FAILED;
    }
}
