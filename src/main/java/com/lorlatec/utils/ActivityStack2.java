package com.lorlatec.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of activities opened for one flow (such as picking pictures) that finish together.
 */
public class ActivityStack2 {

    private static final ActivityStack2 INSTANCE = new ActivityStack2();

    private final List<Activity> activities = new ArrayList<Activity>();

    private ActivityStack2() {
    }

    public static ActivityStack2 getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every added activity and empties the group. */
    public synchronized void finishAll() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
