package com.lorlatec;

/**
 * Resource tables the widgets read that aapt generates (see res/values/attrs_root.xml).
 */
public final class AppResources {

    private AppResources() {
    }

    /** Attribute sets of the custom views. */
    public static final class Styleable {

        private Styleable() {
        }

        /** DisplayTimerFrame: 0 display type, 1 first label, 2 second label. */
        public static final int[] DisplayTime = R.styleable.DisplayTime;
    }
}
