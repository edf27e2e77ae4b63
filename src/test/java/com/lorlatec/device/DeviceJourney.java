package com.lorlatec.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;
import com.lorlatec.app.FrameActivity;
import com.lorlatec.app.home.MyIntelligentDeviceActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;

/** From the app's start to 我的智能设备 and one of its rows, as the seeded owner. */
final class DeviceJourney {
    private DeviceJourney() {
    }

    /** Logs the seeded owner in, taps the home tab's 智能设备 cell; returns 我的智能设备. */
    static Activity myDevices() throws Exception {
        return myDevices("13800138000");
    }

    /** The same for this seeded member (password 123456). */
    static Activity myDevices(String phone) throws Exception {
        Journeys.login(phone, "123456");
        Activity main = AppDriver.follow();
        assertEquals(FrameActivity.class, main.getClass());
        AppDriver.settle(3000);
        // The row is the home tab's last: scrolled to.
        Screens.layout(main);
        ListView home = ((PullToRefreshListView) main.findViewById(R.id.refreshListView_home)).getRefreshableView();
        home.setSelection(home.getCount() - 1);
        Screens.layout(main);
        View cell = clickable(find(main.getWindow().getDecorView(), "智能设备"));
        assertNotNull(Screens.text(main), cell);
        Screens.seen(cell, "智能设备").performClick();
        Activity devices = AppDriver.follow();
        assertEquals(MyIntelligentDeviceActivity.class, devices.getClass());
        return devices;
    }

    /** Opens 我的智能设备's row with this label; returns the screen it starts. */
    static Activity openRow(int label) throws Exception {
        return tapRow(myDevices(), label);
    }

    /** Taps the row with this label on 我的智能设备; returns the screen it starts. */
    static Activity tapRow(Activity devices, int label) throws Exception {
        ListView list = (ListView) devices.findViewById(R.id.listView_menuHome);
        String text = devices.getString(label);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return AppDriver.follow();
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The first shown view whose text is exactly this, or null. */
    static View find(View view, String text) {
        if (view == null || !view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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

    /** The view or its nearest ancestor that takes clicks. */
    static View clickable(View view) {
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** The newest shown dialog holding this view. */
    static android.app.Dialog dialogWith(int id) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog");
    }
}
