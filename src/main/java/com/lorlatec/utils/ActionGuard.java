package com.lorlatec.utils;

import android.content.Context;

/**
 * Guards the actions that need a logged-in member.
 */
public class ActionGuard {

    private ActionGuard() {
    }

    /**
     * True when nobody is logged in; the login screen is then opened and the action must not go
     * on. Same as {@link LoginUtil#needLogin(Context)}.
     */
    public static boolean isBlocked(Context context) {
        return LoginUtil.needLogin(context);
    }
}
