package com.lorlatec.tracker;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the item views that are in edit mode wiggling (a small endless rotation), the way a
 * home screen shows that its icons can be moved or deleted. Views that a RecyclerView detaches
 * lose their animation; tracking them again restarts it.
 */
public class ItemViewTracker {

    private static final float DEGREES = 2f;
    private static final long DURATION = 100;

    private final List<View> views = new ArrayList<View>();

    /** Starts the wiggle on view (again, if it had stopped). */
    public void track(View view) {
        if (view == null) {
            return;
        }
        if (!views.contains(view)) {
            views.add(view);
        }
        if (view.getAnimation() == null) {
            RotateAnimation wiggle = new RotateAnimation(-DEGREES, DEGREES,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            wiggle.setDuration(DURATION);
            wiggle.setRepeatCount(Animation.INFINITE);
            wiggle.setRepeatMode(Animation.REVERSE);
            view.startAnimation(wiggle);
        }
    }

    /** Stops the wiggle on view. */
    public void untrack(View view) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        views.remove(view);
    }

    /** Stops every wiggle. */
    public void clear() {
        for (View view : views) {
            view.clearAnimation();
        }
        views.clear();
    }
}
