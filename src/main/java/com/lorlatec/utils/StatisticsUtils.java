package com.lorlatec.utils;

import android.content.Context;
import android.util.Log;

import com.umeng.update.UmengUpdateAgent;

/**
 * 统计与版本更新入口。
 * Events and page resume/pause are written to the log (tag "Statistics"); no analytics service
 * is contacted. requestUpdate asks the update agent for a new version, whose answer goes to the
 * listener the caller set.
 */
public class StatisticsUtils {

    private static final String TAG = "Statistics";

    private StatisticsUtils() {
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "event " + eventId + " (" + label + ")");
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + name(context));
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + name(context));
    }

    public static void requestUpdate(Context context) {
        UmengUpdateAgent.forceUpdate(context);
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }
}
