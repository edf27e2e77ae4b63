package com.lorlatec.jpush;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The push notifications this app has shown. clearPush (at logout) removes them from the
 * notification bar.
 */
public class PushManager {

    private static PushManager instance;

    private final Context context;

    private PushManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager(context);
        }
        return instance;
    }

    /** Removes every notification of this app. */
    public void clearPush() {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
