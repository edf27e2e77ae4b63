/*
 * Finds this app's entry among the running processes by pid or process name, and counts any
 * importance other than foreground as background; with no system service, no process list or no
 * match, the answer is background.
 */
package com.lorlatec.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 判断应用是否在后台。
 * The app counts as in the background unless its process is the foreground process (a visible
 * activity).
 */
public class AppStateUtils {

    private AppStateUtils() {
    }

    public static boolean isBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        int pid = android.os.Process.myPid();
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid || packageName.equals(process.processName)) {
                // The first matching entry decides, so even IMPORTANCE_VISIBLE counts as
                // background here.
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /**
     * Same as isBackground.
     */
    public static boolean isAppInBackground(Context context) {
        return isBackground(context);
    }
}
