package com.lorlatec.mine;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.lorlatec.R;
import com.lorlatec.app.FrameActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;

import org.robolectric.shadows.ShadowDialog;

/** The Me tab as a user reaches it: log in, the main screen, the 我的 tab. */
final class Mine {
    private Mine() {
    }

    static final String OWNER = "13800138000";
    static final String PASSWORD = "123456";

    /** Logs in and returns the main screen showing the Me tab. */
    static FrameActivity open(String phone, String password) throws Exception {
        Journeys.login(phone, password);
        FrameActivity main = (FrameActivity) AppDriver.follow();
        AppDriver.tap(main, R.id.textView_tab_mine);
        AppDriver.settle(2000);
        Screens.layout(main);
        return main;
    }

    static FrameActivity open() throws Exception {
        return open(OWNER, PASSWORD);
    }

    /** Taps a Me-tab row (or button) and opens the screen it started. */
    static Activity row(FrameActivity main, int id) throws Exception {
        Screens.layout(main);
        View row = Screens.seen(main.tabMineFragment.getView().findViewById(id), main.getResources().getResourceEntryName(id));
        row.performClick();
        return AppDriver.follow();
    }

    /** Taps the shown view whose text is this (a button added in code, a list row). */
    static void tapText(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + Screens.text(screen));
        }
        Screens.seen(view, text).performClick();
        AppDriver.settle(1500);
    }

    /** Taps the view whose text is this in a shown dialog (the home tab's red packet). */
    static void tapDialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
            if (view != null) {
                view.performClick();
                AppDriver.settle(2000);
                return;
            }
        }
        throw new AssertionError("no dialog shows \"" + text + "\"");
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the right (confirm) button of the dialog shown last. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_confirm_right).performClick();
        AppDriver.settle(1500);
    }
}
