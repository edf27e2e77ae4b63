/*
 * Records each activity created after register in creation order and drops it when it is
 * destroyed, so the second entry from the top is the screen behind the current one. The static
 * helpers use that entry to slide the previous screen's window during a swipe-back and to return
 * it to place afterwards. Nothing is tracked until register has been called with the Application.
 */
package com.lorlatec.app.wuye_repair.swipebacklayout;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.View;

import java.util.Stack;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static final ActivityTracker instance = new ActivityTracker();

    private Stack<Activity> activityStack = new Stack<>();

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return instance;
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityStack.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityStack.remove(activity);
    }

    @Nullable
    public Activity getPreviousActivity() {
        Activity activity = null;
        try {
            // Needs at least two tracked activities; with [A, B, C] this returns B at index size -
            // 2, and with one or none it returns null.
            activity = activityStack.size() > 1 ? activityStack.get(activityStack.size() - 2) : null;
        } catch (Exception ignore) {
        }
        return activity;
    }

    public static void translateDecorView(float slideOffset) {
        try {
            Activity previousActivity = getInstance().getPreviousActivity();
            if (previousActivity != null) {
                View decorView = previousActivity.getWindow().getDecorView();
                // Shifts the previous window left by a third of its width, scaled by what remains
                // of the slide. Example: width 900 and slideOffset 0.4 give -(300) * 0.6 = -180;
                // at offset 1 the shift is 0.
                ViewCompat.setTranslationX(decorView, -(decorView.getMeasuredWidth() / 3.0f) * (1 - slideOffset));
            }
        } catch (Exception ignore) {
        }
    }

    public static void resetDecorView() {
        try {
            Activity previousActivity = getInstance().getPreviousActivity();
            if (previousActivity != null) {
                ViewCompat.setTranslationX(previousActivity.getWindow().getDecorView(), 0);
            }
        } catch (Exception ignore) {
        }
    }
}
