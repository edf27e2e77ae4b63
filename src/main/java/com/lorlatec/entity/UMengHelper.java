package com.lorlatec.entity;

import android.content.Context;

import com.lorlatec.utils.LogUtils;

import java.util.Map;

/**
 * 友盟统计的入口：the app's counted events (an event id and its attributes). The stand-in UMeng
 * SDK on the class path records nothing, so the events go to the log ("UMeng" tag).
 */
public class UMengHelper {

    private static final String TAG = "UMeng";

    private UMengHelper() {
    }

    /**
     * Counts one event with its attributes, e.g. "advise feedback" with {estate: ...}.
     */
    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        if (context == null || eventId == null) {
            return;
        }
        LogUtils.debug(TAG, eventId + (attributes == null ? "" : " " + attributes));
    }
}
