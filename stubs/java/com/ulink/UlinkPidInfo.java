// Stand-in for the Ulink Wi-Fi provisioning device kit (not served by any registry): one device
// found by a scan, by its MAC and product id, each as two 32-bit halves, and its encryption type
// (0 none, 1 encrypted). The stand-in's scans find the devices UlinkNative.placeDevice put in range.
package com.ulink;

public class UlinkPidInfo {

    private int macHigh;
    private int macLow;
    private int pidHigh;
    private int pidLow;
    private int encryptType;

    UlinkPidInfo(String mac, int encryptType) {
        this.macHigh = (int) Long.parseLong(mac.substring(0, 8), 16);
        this.macLow = (int) Long.parseLong(mac.substring(8, 16), 16);
        this.pidHigh = 1;
        this.pidLow = macLow;
        this.encryptType = encryptType;
    }

    String mac() {
        return String.format("%08X%08X", macHigh, macLow);
    }

    public int getMacHigh() {
        return macHigh;
    }

    public int getMacLow() {
        return macLow;
    }

    public int getPidHigh() {
        return pidHigh;
    }

    public int getPidLow() {
        return pidLow;
    }

    public int getEncryptType() {
        return encryptType;
    }
}
