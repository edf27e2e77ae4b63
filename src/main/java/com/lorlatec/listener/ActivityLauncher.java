package com.lorlatec.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorlatec.app.home.WelfareListActivity;

/**
 * Opens the screen of the home menu entry "99": the welfare list (the welfare push uses the same
 * id "99").
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, WelfareListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Same as launch. */
    public static void start(Context context) {
        launch(context);
    }
}
