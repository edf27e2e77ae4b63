package com.lorlatec.home;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.FrameActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;

import org.robolectric.shadows.ShadowDialog;

/** The home tab as a member reaches it: log in, the main screen, a cell tapped by its name. */
final class Home {
    private Home() {
    }

    /** Logs in on the login screen and opens the main screen the app starts next. */
    static Activity open(String phone, String password) throws Exception {
        Journeys.login(phone, password);
        Activity main = AppDriver.follow();
        if (!(main instanceof FrameActivity)) {
            throw new IllegalStateException("login led to " + main);
        }
        AppDriver.settle(2000);
        Screens.layout(main);
        return main;
    }

    /** Taps the view that holds the shown text: a cell or button, or a list's row as an item click. */
    static void tap(Activity screen, String text) {
        Screens.layout(screen);
        View view = find(screen.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + Screens.text(screen));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                AppDriver.settle(1500);
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        AppDriver.settle(1500);
    }

    static View find(View view, String text) {
        if (view == null || !view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the dialog shown last, or "" when none is showing. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : String.join("\n", Screens.visibleText(dialog.getWindow().getDecorView()));
    }

    /** Taps the right-hand (confirm) button of the latest ConfirmDialog. */
    static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm_right).performClick();
        AppDriver.settle(1000);
    }
}
