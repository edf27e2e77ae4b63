package com.lorlatec.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lorlatec.app.EstateApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the app's open activities through the application's lifecycle callbacks, to find the
 * one on screen (for dialogs raised by push messages).
 * <p>
 * Tracking starts with the first getInstance() once EstateApplication exists, so calling
 * getInstance() early (in the application's onCreate) lets it see every activity.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static ActivityStack instance;

    /** Created and not yet destroyed, oldest first. */
    private final List<Activity> activities = new ArrayList<Activity>();
    private Activity resumed;
    private Application application;

    private ActivityStack() {
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        Application app = EstateApplication.getInstance();
        if (app != null && instance.application != app) {
            if (instance.application != null) {
                instance.application.unregisterActivityLifecycleCallbacks(instance);
            }
            instance.activities.clear();
            instance.resumed = null;
            instance.application = app;
            app.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * The activity on screen: the last resumed one while it is not finishing, else the newest open
     * activity; null when none is known.
     */
    public synchronized Activity currentActivity() {
        if (resumed != null && !resumed.isFinishing()) {
            return resumed;
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** Same as currentActivity. */
    public Activity getTopActivity() {
        return currentActivity();
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        resumed = activity;
        // An activity created before tracking began joins on its first resume.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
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
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        if (resumed == activity) {
            resumed = null;
        }
    }
}
