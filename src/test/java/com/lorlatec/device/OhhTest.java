/*
 * Drives the ohh gateway feature end to end through its screens against the stub server, in one
 * test whose steps build on each other. Binding stores the gateway password and device list, and
 * the edit screen then adds a group, a button and a scene. The home screen runs the scene, and the
 * edit screen renames it, deletes the button and unbinds. Each tap that sends a request is
 * followed by a settle so the reply lands before the next check, and screens are laid out again
 * before their recycler children are read. pick chooses a row in a list dialog and status sends a
 * raw request.
 */
package com.lorlatec.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lorlatec.R;
import com.lorlatec.app.ohh.OhhBoundOhhDeviceActivity;
import com.lorlatec.app.ohh.OhhControlButtonSettingActivity;
import com.lorlatec.app.ohh.OhhSceneModeSettingActivity;
import com.lorlatec.app.ohh.OhhSmartHomeActivity;
import com.lorlatec.app.ohh.OhhSortEditSettingActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Screens;
import com.lorlatec.stubserver.TestServer;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.PasswordEncoder;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

public class OhhTest extends AppTest {

    @Test
    @Config(qualifiers = "w720dp-h1280dp") // the window a held finger's frames lay out: the 720x1280 of the screenshots
    public void theOwnerBindsAGatewayBuildsAndRunsASceneAndUnbinds() throws Exception {
        // openRow returns the screen the device menu row starts; with no gateway bound yet, that
        // is the bind screen.
        Activity bind = DeviceJourney.openRow(R.string.menu_home_device_ohh);
        assertEquals(OhhBoundOhhDeviceActivity.class, bind.getClass());
        MyPreference pref = MyPreference.getInstance(RuntimeEnvironment.getApplication());
        // Read before binding, so the later check can prove that binding did not overwrite the
        // member's own password.
        String memberPassword = pref.getPassword();
        ((EditText) Screens.seen(bind, R.id.input_buind_serial_number)).setText("OHH2026A");
        ((EditText) Screens.seen(bind, R.id.input_buind_serial_password)).setText("gw-pass");
        Screens.show(bind, "ohh_bind");
        AppDriver.tap(bind, R.id.btn_commit_bind);
        // The bind request is answered asynchronously, so the test waits before following the
        // screen it starts.
        AppDriver.settle(2000);
        Activity home = AppDriver.follow();
        assertEquals(OhhSmartHomeActivity.class, home.getClass());
        AppDriver.settle(2000);
        // The gateway's password has its own key; the member's stays.
        assertEquals("gw-pass", pref.getOhhPassword());
        assertEquals(memberPassword, pref.getPassword());
        // The device list came with the token; the button screen reads it.
        assertTrue(pref.getCommandJson(), pref.getCommandJson().contains("客厅灯"));
        // A wrong token is refused.
        assertEquals(403, status("ohh/getxml.jsp?act=f&uid=OHH2026A&token="
                + PasswordEncoder.encode("wrong" + "OHH2026A").toLowerCase()));

        // The title bar's right button opens the sort and edit screen, which the rest of the test
        // keeps using.
        AppDriver.tap(home, R.id.imageButton_titleBarRight);
        Activity edit = AppDriver.follow();
        assertEquals(OhhSortEditSettingActivity.class, edit.getClass());
        AppDriver.tap(edit, R.id.activity_button_add_control_device);
        Dialog input = DeviceJourney.dialogWith(R.id.editText_input);
        ((EditText) input.findViewById(R.id.editText_input)).setText("客厅");
        input.findViewById(R.id.button_input_right).performClick();
        AppDriver.settle(2000);
        // The new group only appears as a recycler child after a layout pass, so the screen is
        // laid out before its text is read.
        Screens.layout(edit);
        assertTrue(Screens.text(edit), Screens.text(edit).contains("客厅"));

        // The group's add cell: a button running the living-room light.
        RecyclerView grid = (RecyclerView) ((RecyclerView) edit.findViewById(R.id.recycle_view))
                .getChildAt(1).findViewById(R.id.recycler_view);
        // The outer recycler holds the scene section at child 0 and the new group at child 1; the
        // last cell of a grid is its add cell.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Activity button = AppDriver.follow();
        assertEquals(OhhControlButtonSettingActivity.class, button.getClass());
        ((EditText) button.findViewById(R.id.input_textView_button_name)).setText("开灯");
        // Both choosers open list dialogs, and the operation list is only meaningful once a device
        // is picked, so the order matters.
        pick(button, R.id.textView_choose_dervice_name, "客厅灯");
        pick(button, R.id.textView_choose_dervice_operation, "开");
        AppDriver.tap(button, R.id.textView_titleBarRight);
        AppDriver.settle(2000);
        Screens.layout(edit);
        assertTrue(Screens.text(edit), Screens.text(edit).contains("开灯"));

        // A scene of that button, then run from the home screen.
        RecyclerView scenes = (RecyclerView) ((RecyclerView) edit.findViewById(R.id.recycle_view))
                .getChildAt(0).findViewById(R.id.recycler_view);
        // The click goes to the cell's text view, which holds the listener rather than the cell
        // itself.
        scenes.getChildAt(scenes.getChildCount() - 1).findViewById(R.id.text).performClick();
        Activity scene = AppDriver.follow();
        assertEquals(OhhSceneModeSettingActivity.class, scene.getClass());
        Screens.layout(scene);
        // find returns the label's text view and clickable climbs to the ancestor that takes the
        // tap, selecting the button into the scene.
        DeviceJourney.clickable(DeviceJourney.find(scene.getWindow().getDecorView(), "开灯")).performClick();
        ((EditText) scene.findViewById(R.id.tv_modle_edittext)).setText("回家");
        AppDriver.tap(scene, R.id.textView_titleBarRight);
        AppDriver.settle(2000);
        // The scene screen finishes only after its save succeeds, so isFinishing stands for the
        // server's acceptance.
        assertTrue(scene.isFinishing());
        Screens.layout(home);
        DeviceJourney.clickable(DeviceJourney.find(home.getWindow().getDecorView(), "回家")).performClick();
        AppDriver.settle(2000);
        // Running the scene sends its command, and the app reports the reply as the toast 发送成功.
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        // The scene renamed, the gateway unbound.
        Screens.layout(edit);
        // The recycler may rebuild its children after the save, so the grid is looked up again
        // rather than reused; child 0 is now the saved scene.
        scenes = (RecyclerView) ((RecyclerView) edit.findViewById(R.id.recycle_view))
                .getChildAt(0).findViewById(R.id.recycler_view);
        scenes.getChildAt(0).findViewById(R.id.text).performClick();
        Activity rename = AppDriver.follow();
        assertEquals(OhhSceneModeSettingActivity.class, rename.getClass());
        // The rename screen must open prefilled with the saved name, which proves the scene came
        // back from the server.
        assertEquals("回家", ((EditText) rename.findViewById(R.id.tv_modle_edittext)).getText().toString());
        ((EditText) rename.findViewById(R.id.tv_modle_edittext)).setText("离家");
        AppDriver.tap(rename, R.id.textView_titleBarRight);
        AppDriver.settle(2000);
        Screens.layout(home);
        // The empty-list text 暂无设备 must still be absent, because the button is not deleted yet.
        assertTrue(Screens.text(home), Screens.text(home).contains("离家") && !Screens.text(home).contains("暂无设备"));

        // The button deleted: a long press shows its delete handle; the group is empty again.
        Screens.layout(edit);
        grid = (RecyclerView) ((RecyclerView) edit.findViewById(R.id.recycle_view)).getChildAt(1).findViewById(R.id.recycler_view);
        View cell = grid.getChildAt(0);
        // Coordinates are the cell's centre in the grid's own frame, since the event goes to the
        // grid and getLeft and getTop are relative to it.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        // Both events share this down time, so the grid treats them as one gesture that lasts the
        // settle between them.
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The 1500 ms hold is longer than the long-press timeout, so the grid sees a long press
        // rather than a tap.
        AppDriver.settle(1500);
        grid.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Screens.layout(edit);
        // The delete handle is only shown after the long press, and the grid is laid out again so
        // that it is found.
        Screens.seen(grid.getChildAt(0).findViewById(R.id.linear_handle_delect), "delete").performClick();
        AppDriver.settle(3000);
        Screens.layout(home);
        // With the only button gone, the home screen falls back to the 暂无设备 text.
        assertTrue(Screens.text(home), !Screens.text(home).contains("开灯") && Screens.text(home).contains("暂无设备"));
        AppDriver.tap(edit, R.id.imageButton_lock);
        // The lock button asks for confirmation first; confirming it opens the bind screen again
        // for unbinding.
        DeviceJourney.dialogWith(R.id.button_confirm_right).findViewById(R.id.button_confirm_right).performClick();
        Activity unbind = AppDriver.follow();
        assertEquals(OhhBoundOhhDeviceActivity.class, unbind.getClass());
        ((EditText) unbind.findViewById(R.id.input_buind_serial_password)).setText("gw-pass");
        AppDriver.tap(unbind, R.id.btn_commit_bind);
        AppDriver.settle(2000);
        // A successful unbind clears the session id and the gateway password to empty strings.
        assertEquals("", pref.getSid());
        assertEquals("", pref.getOhhPassword());
    }

    /** Taps the chooser and picks the row with this text in the list dialog it opens. */
    private static void pick(Activity screen, int chooser, String row) {
        AppDriver.tap(screen, chooser);
        Dialog dialog = DeviceJourney.dialogWith(R.id.listView_list_picker);
        ListView list = (ListView) dialog.findViewById(R.id.listView_list_picker);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (row.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no " + row);
    }

    private static int status(String path) throws Exception {
        // getResponseCode sends the default GET and returns the status without reading the body,
        // which is all the token check needs.
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.baseUrl() + path).openConnection();
        return c.getResponseCode();
    }
}
