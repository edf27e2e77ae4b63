package com.lorlatec.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;

/** Runs screens the way the app chains them: starts an Activity from an Intent and waits for the server's answers. */
public final class AppDriver {
    private AppDriver() {
    }

    /** Lets the main looper run (posted work, delays, HTTP callbacks) for about the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        settle(1500);
        return controller.get();
    }

    private static final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.WeakHashMap<>();

    /**
     * The user leaves a screen that start() opened: it is paused, stopped and destroyed, as a
     * device does (Robolectric leaves a screen alive, with its timers running into later tests).
     */
    public static void leave(Activity screen) {
        controllers.remove(screen).pause().stop().destroy();
        settle(500);
    }

    /**
     * Taps the view with this id on the screen, if the screen shows one; it fails unless the view
     * has a size inside the window, where a user can tap it.
     */
    public static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        if (view != null && view.isShown()) {
            Screens.seen(screen, id).performClick();
        }
    }

    /** Taps the first row of the list with this id on the screen, if it has one with rows. */
    public static void tapFirstItem(Activity screen, int id) {
        View view = screen.findViewById(id);
        if (view instanceof ListView && ((ListView) view).getAdapter() != null
                && ((ListView) view).getAdapter().getCount() > 0) {
            ListView list = (ListView) view;
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        }
    }

    /**
     * Starts the screen that `parent` asked for with startActivityForResult, as its caller; null
     * when it asked for none. {@link #returnResult} hands its result back when it finishes.
     */
    public static Activity followForResult(Activity parent) throws ClassNotFoundException {
        ShadowActivity.IntentForResult next = shadowOf(parent).getNextStartedActivityForResult();
        if (next == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next.intent);
        shadowOf(controller.get()).setCallingActivity(parent.getComponentName());
        controller.setup();
        settle(1500);
        requests.put(controller.get(), next.intent);
        return controller.get();
    }

    /** Delivers what `child` set with setResult to `parent`'s onActivityResult. */
    public static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(requests.get(child), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        settle(2000);
    }

    /** The permission screen the app opened for a result: the user allows all it asks; its answer goes back. */
    public static void allowAsked(Activity parent) throws ClassNotFoundException {
        Activity ask = followForResult(parent);
        org.junit.Assert.assertEquals(com.lorlatec.permissions.PermissionsApplyActivity.class, ask.getClass());
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        returnResult(parent, ask);
    }

    private static final java.util.Map<Activity, Intent> requests = new java.util.WeakHashMap<>();

    /** The Intent of the next Activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the next Activity the app asked for; null when it asked for none. */
    public static Activity follow() throws ClassNotFoundException {
        Intent next = nextStarted();
        return next == null || next.getComponent() == null ? null : start(next);
    }
}
