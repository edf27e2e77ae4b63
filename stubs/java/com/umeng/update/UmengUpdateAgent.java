// Stand-in for the Umeng update SDK (not served by any registry). A check never contacts a
// server: forceUpdate reports "no update" to the listener at once. No dialog is ever shown.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    /** The status onUpdateReturned receives when there is no newer version. */
    private static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener updateListener;

    private UmengUpdateAgent() {
    }

    /** Does nothing: the stand-in never has an update dialog to pop up. */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    /** Reports status 1, "no update", with no response, to the listener set last, if any. */
    public static void forceUpdate(Context context) {
        UmengUpdateListener listener = updateListener;
        if (listener != null) {
            listener.onUpdateReturned(STATUS_NO_UPDATE, null);
        }
    }

    /** Does nothing: with no update found there is nothing to show. */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }
}
