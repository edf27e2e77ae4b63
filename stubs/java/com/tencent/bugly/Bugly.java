// Stand-in for the Tencent Bugly crash-report SDK: a crash-report service is not rebuilt here, and
// the real SDK would send device data to Tencent's servers at start. init only records that it ran.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    private static boolean initialized;

    public static void init(Context context, String appId, boolean debug) {
        initialized = context != null;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
