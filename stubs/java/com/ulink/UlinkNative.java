// Stand-in for the Ulink Wi-Fi provisioning device kit (native library; not served by any
// registry). No radio is used: the devices in range that wait for a one-key configuration are
// the ones placed with placeDevice (as a test plays a device). A scan started with
// readPidListInit finds them; configuring one with a 16-character key takes it out of waiting.
package com.ulink;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class UlinkNative {

    /** ulinkOnlyKeyConfig's codes: success, key error, no such device waiting. */
    private static final int RESULT_OK = 0;
    private static final int RESULT_KEY_ERROR = 6;
    private static final int RESULT_NO_DEVICE = 7;

    /** Devices waiting for configuration, by their 16-hex-digit MAC ("0000" + the 12 of the label). */
    private static final Map<String, UlinkPidInfo> waiting = new LinkedHashMap<String, UlinkPidInfo>();
    /** The key each configured device was given. */
    private static final Map<String, String> configured = new LinkedHashMap<String, String>();
    private static boolean scanning;

    /** Puts a device in range, waiting for configuration; mac is the 12 hex digits on its label. */
    public static synchronized void placeDevice(String mac) {
        UlinkPidInfo info = new UlinkPidInfo(("0000" + mac).toUpperCase(), 0);
        waiting.put(info.mac(), info);
    }

    /** The key a device (16-digit MAC) was configured with, or null. */
    public static synchronized String configuredKey(String deviceMac) {
        return configured.get(deviceMac.toUpperCase());
    }

    /** Does nothing. */
    public static void ulinkInit(String initKey, String macAddress) {
    }

    /** Starts a scan of the devices in range. */
    public static synchronized void readPidListInit(String ssid, String password) {
        scanning = true;
    }

    /** The waiting devices (at most maxCount) while a scan runs; none otherwise. */
    public static synchronized ArrayList<UlinkPidInfo> readPidList(int maxCount) {
        ArrayList<UlinkPidInfo> found = new ArrayList<UlinkPidInfo>();
        if (scanning) {
            for (UlinkPidInfo info : waiting.values()) {
                if (found.size() < maxCount) {
                    found.add(info);
                }
            }
        }
        return found;
    }

    /** Stops the scan. */
    public static synchronized void readPidListFinish() {
        scanning = false;
    }

    /** Gives a waiting device its key: 0 on success. */
    public static synchronized int ulinkOnlyKeyConfig(String deviceMac, String key) {
        if (deviceMac == null || !waiting.containsKey(deviceMac.toUpperCase())) {
            return RESULT_NO_DEVICE;
        }
        if (key == null || key.length() != 16) {
            return RESULT_KEY_ERROR;
        }
        waiting.remove(deviceMac.toUpperCase());
        configured.put(deviceMac.toUpperCase(), key);
        return RESULT_OK;
    }
}
