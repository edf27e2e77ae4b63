// Stand-in for the Tencent Bugly crash-report SDK: a crash-report service is not rebuilt here, and
// the real SDK would send device data to Tencent's servers at start. init only records that it ran
// and the app it was given.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    private static boolean initialized;
    private static Context appContext;

    public static void init(Context context, String appId, boolean debug) {
        initialized = context != null;
        appContext = context == null ? null : context.getApplicationContext();
    }

    /** The app given to init (the upgrade stand-in shows its answer there), or null. */
    public static Context getContext() {
        return appContext;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
