package com.lorlatec.home;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.FrameActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;
import com.lorlatec.stubserver.TestServer;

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
        View root = screen.getWindow().getDecorView();
        // Text that the server's reply brings is waited for up to 15 seconds, as a user waits.
        for (int wait = 0; wait < 30 && scrollTo(screen, root, text) == null; wait++) {
            AppDriver.settle(500);
        }
        tap(root, text);
    }

    /** A row further down a list, or one the window's bottom edge cuts, is scrolled to first, as a user does. */
    private static View scrollTo(Activity screen, View root, String text) {
        Screens.layout(screen);
        ListView list = firstList(root);
        for (int row = 0; !inWindow(find(root, text)) && list != null && row < list.getCount(); row++) {
            list.setSelection(row);
            Screens.layout(screen);
        }
        return find(root, text);
    }

    private static boolean inWindow(View view) {
        int[] at = new int[2];
        if (view != null) {
            view.getLocationInWindow(at);
        }
        return view != null && at[1] >= 0 && at[1] + view.getHeight() <= 1280;
    }

    private static ListView firstList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + Screens.visibleText(root));
        }
        Screens.seen(view, text);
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

    /** The text of the dialogs showing now, or "" when none is. */
    static String dialogText() {
        StringBuilder text = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                text.append(String.join("\n", Screens.visibleText(dialog.getWindow().getDecorView()))).append('\n');
            }
        }
        return text.toString();
    }

    /** Taps the view that holds the shown text on one of the dialogs showing now. */
    static void tapDialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                tap(dialog.getWindow().getDecorView(), text);
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" on " + dialogText());
    }

    /** Waits until a dialog shows this text, as a user waits for it; fails after 15 seconds. */
    static void awaitDialog(String text) {
        for (int i = 0; i < 30 && !dialogText().contains(text); i++) {
            AppDriver.settle(500);
        }
        if (!dialogText().contains(text)) {
            throw new AssertionError("no dialog with \"" + text + "\"");
        }
    }

    /** Taps the right-hand (confirm) button of the latest ConfirmDialog. */
    static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm_right).performClick();
        AppDriver.settle(1000);
    }

    /** What the stand-in server answers to a GET of this path (as the app's data lies there now). */
    static String server(String path) throws java.io.IOException {
        try (java.io.InputStream in = new java.net.URL(TestServer.baseUrl() + path).openStream()) {
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
