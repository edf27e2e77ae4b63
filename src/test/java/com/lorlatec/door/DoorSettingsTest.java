/*
 * Runs the seeded owner through the door settings and the super pass screens, and after each
 * action asks the stub server, through StandIn.ask, what it stored. Before each test
 * DoorController clears its recorded connections and sets up Bluetooth, an accelerometer and the
 * two seeded controllers. Each test starts on DoorOpenTest's home screen. The first renames a key
 * and switches a door's auto-open, and the second turns shake-to-open and the open sound off. The
 * third grants a person two doors, then edits the grant down to one.
 */
package com.lorlatec.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorlatec.R;
import com.lorlatec.app.home.SmartHomeKeyEditActivity;
import com.lorlatec.app.home.SmartHomeKingRootAddPersonActvity;
import com.lorlatec.device.door.util.DoorDataManager;
import com.lorlatec.entity.UrlData;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Screens;
import com.lorlatec.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 设置 › 智能设备 (keys, per-door auto-open) and 超级通行 (super pass) as the seeded owner. */
public class DoorSettingsTest extends AppTest {

    /**
     * Runs before every test, so each starts with an empty connection list and both controllers
     * answering.
     */
    @Before
    public void doors() {
        DoorController.install();
    }

    /**
     * Path: the mine tab, the settings row, then the smart device row; the returned screen is the
     * door settings screen.
     */
    private static Activity doorSettings(Activity main) throws Exception {
        AppDriver.tap(main, R.id.textView_tab_mine);
        main.findViewById(R.id.relativeLayout_setting).performClick();
        Activity settings = AppDriver.follow();
        settings.findViewById(R.id.linearLayout_intelligent_device).performClick();
        return AppDriver.follow();
    }

    /** The lobby door, by the name the owner may have given its key. */
    private static boolean tapLobby(Activity screen) {
        // Each tapLabel waits up to 30 times 500 ms for its label, so when the key already carries
        // the new name the fallback runs only after up to 15 s.
        return DoorController.tapLabel(screen, "1栋大堂") || DoorController.tapLabel(screen, "大堂门");
    }

    @Test
    public void theOwnerRenamesAKeyAndSwitchesADoorsAutoOpen() throws Exception {
        Activity door = doorSettings(DoorOpenTest.home());
        door.findViewById(R.id.relativeLayout_key_manage).performClick();
        Activity keys = AppDriver.follow();
        assertTrue(DoorController.tapLabel(keys, "1栋大堂"));
        Activity edit = AppDriver.follow();
        assertEquals(SmartHomeKeyEditActivity.class, edit.getClass());
        EditText name = (EditText) Screens.seen(edit, R.id.editText_name);
        assertEquals("1栋大堂", name.getText().toString());
        name.setText("大堂门");
        // Counting the shown dialogs before going back lets the check below look only at dialogs
        // shown after the back press.
        int dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        edit.findViewById(R.id.imageButton_titleBarLeft).performClick();
        AppDriver.settle(1500);
        // The save on back runs after the screen has finished: it shows no dialog on it.
        assertFalse(org.robolectric.shadows.ShadowDialog.getShownDialogs().subList(dialogs,
                org.robolectric.shadows.ShadowDialog.getShownDialogs().size())
                .contains(org.robolectric.util.ReflectionHelpers.getField(edit, "loadingDialog")));
        // The key is looked up by the lobby controller's name G1000102, the same name
        // DoorController gives it.
        JsonObject key = StandIn.ask(UrlData.GET_EDIT_DOOR_SET, "mid", "1", "gcid", "G1000102");
        assertEquals("大堂门", key.getAsJsonObject("result").get("name_show").getAsString());

        door.findViewById(R.id.relativeLayout_doorList).performClick();
        Activity autoOpen = AppDriver.follow();
        Screens.layout(autoOpen);
        assertTrue(Screens.text(autoOpen), Screens.text(autoOpen).contains("大堂门"));
        ListView list = (ListView) autoOpen.findViewById(R.id.listView_door_settings);
        // Tapping the second row flips that door's auto-open; the server's auto_info entry at
        // index 1 must then read 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        AppDriver.settle(1500);
        JsonArray doors = StandIn.ask(UrlData.NEW_URL_SMART_DOOR, "userid", "13800138000").getAsJsonArray("auto_info");
        assertEquals("1", doors.get(1).getAsJsonObject().get("auto").getAsString());
    }

    @Test
    public void theShakeSwitchTurnsShakeToOpenOffAndTheSoundSwitchTheOpenSound() throws Exception {
        Activity door = doorSettings(DoorOpenTest.home());
        // Both switches start on. The shake is then sent, and an empty connection list proves that
        // no door was contacted.
        Screens.seen(door, R.id.switch_open_door).performClick();
        Screens.seen(door, R.id.switch_open_door_sound).performClick();
        assertFalse(DoorDataManager.getInstance(door).isOpenDoorSoundOn());
        DoorController.shake();
        AppDriver.settle(2000);
        assertTrue(DoorController.connections.isEmpty());
    }

    @Test
    public void theOwnerGrantsAPersonTwoDoorsUntilTheShownEndEditsTheGrantAndSeesItListed() throws Exception {
        Activity main = DoorOpenTest.home();
        assertTrue(DoorController.tapLabel(main, "超级通行"));
        Activity grants = AppDriver.follow();
        grants.findViewById(R.id.smart_home_key_add_btn).performClick();
        Activity add = AppDriver.follow();
        AppDriver.settle(1500);
        assertEquals(SmartHomeKingRootAddPersonActvity.class, add.getClass());
        ((EditText) add.findViewById(R.id.smart_key_you_name)).setText("王小明");
        ((EditText) add.findViewById(R.id.smart_keyr_phone_number)).setText("13912345678");
        add.findViewById(R.id.textView_choose_key_person).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        ListView typeList = (ListView) types.findViewById(R.id.listView_list_picker);
        // Position 1 in the person type list is the type stored as 租客, as checked below.
        typeList.performItemClick(null, 1, 1);
        AppDriver.settle(500);
        assertTrue(DoorController.tapLabel(add, "东门"));
        assertTrue(tapLobby(add));
        AppDriver.settle(500);
        // The end time is read from the screen so the server's stored end_time can be compared
        // after the same formatting.
        String end = ((TextView) Screens.seen(add, R.id.textView_choose_end_time)).getText().toString();
        Screens.seen(add, R.id.smart_home_key_confirm_btn).performClick();
        AppDriver.settle(1500);
        assertEquals(add.getString(R.string.smart_king_root_success), ShadowToast.getTextOfLatestToast());

        JsonArray listed = StandIn.ask(UrlData.URL_GET_DOOR_LIST, "mid", "1").getAsJsonArray("result");
        // The newest grant is the last entry in the list.
        JsonObject grant = listed.get(listed.size() - 1).getAsJsonObject();
        assertEquals("王小明", grant.get("name").getAsString());
        assertEquals("租客", grant.get("type").getAsString());
        String id = grant.get("id").getAsString();
        JsonObject sent = StandIn.ask(UrlData.URL_GET_DOOR_DETAIL, "mid", "1", "gaid", id).getAsJsonObject("result");
        // snids holds each chosen door's name followed by a comma, in the order the doors were
        // tapped: 东门 then the lobby.
        assertEquals("G1000101,G1000102,", sent.get("snids").getAsString());
        assertEquals(end, DateUtils.formatTime(sent.get("end_time").getAsLong()));

        // Back on the list, the grant opens for editing: one door less, and the list shows it.
        add.finish();
        AppDriver.settle(1000);
        // A list row shows the name and phone joined by two spaces, so the label must match that
        // text exactly.
        assertTrue(Screens.text(grants), DoorController.tapLabel(grants, "王小明  13912345678"));
        Activity edit = AppDriver.follow();
        AppDriver.settle(1500);
        assertEquals("王小明", ((EditText) edit.findViewById(R.id.smart_key_you_name)).getText().toString());
        // Tapping the lobby again clears it, leaving only G1000101 in snids.
        assertTrue(tapLobby(edit));
        ((EditText) edit.findViewById(R.id.smart_key_you_name)).setText("王晓明");
        AppDriver.settle(500);
        edit.findViewById(R.id.smart_home_key_confirm_btn).performClick();
        AppDriver.settle(1500);
        JsonObject detail = StandIn.ask(UrlData.URL_GET_DOOR_DETAIL, "mid", "1", "gaid", id).getAsJsonObject("result");
        assertEquals("王晓明", detail.get("name").getAsString());
        assertEquals("G1000101,", detail.get("snids").getAsString());
        // The list size is unchanged, so the edit updated the grant rather than adding a second
        // one.
        assertEquals(listed.size(), StandIn.ask(UrlData.URL_GET_DOOR_LIST, "mid", "1").getAsJsonArray("result").size());
        Screens.layout(grants);
        assertTrue(Screens.text(grants), Screens.text(grants).contains("王晓明  13912345678"));
    }
}
