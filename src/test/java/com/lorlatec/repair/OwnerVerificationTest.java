/*
 * Drives the app under Robolectric as a newly registered member who is not yet a verified owner.
 * Tapping 物业报修 raises a refusal dialog, and its right button opens IdentityAuthenticationActivity,
 * where the building and the room are chosen through list pickers. The first test submits the
 * form, then asks the stub server over HTTP (PropertyRepairTest.post) what it recorded. The second
 * test checks the last rows of the room picker. Both tests use PropertyRepairTest's static helpers
 * and call pick for the building before the room.
 */
package com.lorlatec.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.lorlatec.R;
import com.lorlatec.app.wuye_repair.IdentityAuthenticationActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A visitor (registered, not a verified owner) who taps 物业报修 is led to owner verification. */
public class OwnerVerificationTest extends AppTest {

    @Test
    public void aVisitorWhoTapsRepairSubmitsOwnerVerification() throws Exception {
        // Builds an 11-digit number from the clock, so runs made at different times use different
        // numbers. For example, at 5000000042 ms the remainder modulo 100000000 is 42, %08d pads
        // it to 00000042, and the number is 13900000042.
        String phone = "139" + String.format("%08d", System.currentTimeMillis() % 100000000L);
        Journeys.register(phone, "pass1234");
        Journeys.login(phone, "pass1234");
        Activity main = AppDriver.follow();
        PropertyRepairTest.tapText(main, "物业报修");
        // The refusal dialog is the latest dialog shown after the tap, and its right-hand confirm
        // button leads on to verification.
        Dialog ask = ShadowDialog.getLatestDialog();
        Screens.show(ask, "dialog_visitor_refusal");
        ask.findViewById(R.id.button_confirm_right).performClick();
        Activity verify = AppDriver.follow();
        assertEquals(IdentityAuthenticationActivity.class, verify.getClass());
        pick(verify, R.id.et_build, 0);
        pick(verify, R.id.et_home, 1);
        ((EditText) verify.findViewById(R.id.et_username)).setText("刘洋");
        verify.findViewById(R.id.rb_tenant).performClick();
        verify.findViewById(R.id.btn_commit).performClick();
        // Waits 3000 ms for the server's answer to the submit before the toast and the finishing
        // screen are checked.
        AppDriver.settle(3000);
        assertEquals("提交成功，请等待物业审核", PropertyRepairTest.toast());
        assertTrue(verify.isFinishing());
        // Calls the stub server's login directly, sending the password's MD5 digest, and reads the
        // member record it returns.
        String member = PropertyRepairTest.post("api/DO_LOG", "userid=" + phone + "&password="
                + com.lorlatec.stubserver.Crypto.md5("pass1234"));
        // After the submit, the member record must carry is_yezhu "2".
        assertTrue(member, member.contains("\"is_yezhu\":\"2\""));
        // A second verification for the same member is answered with the waiting message. The
        // regex keeps only the value of the "msg" field; if no such field exists, the whole answer
        // comes back unchanged and the assertion fails.
        assertEquals("您已提交认证，请等待物业审核",
                PropertyRepairTest.post("api/VERIFY_PROPRIETOR", "userid=" + phone + "&balcony=1栋&address=2单元302&name=刘洋")
                        .replaceAll(".*\"msg\":\"([^\"]*)\".*", "$1"));
    }

    @Test
    public void theLastRoomOfABuildingCanBePicked() throws Exception {
        // Same clock-based number as the first test, but with a different prefix, so the two
        // tests' members differ even within the same millisecond.
        String phone = "137" + String.format("%08d", System.currentTimeMillis() % 100000000L);
        Journeys.register(phone, "pass1234");
        Journeys.login(phone, "pass1234");
        PropertyRepairTest.tapText(AppDriver.follow(), "物业报修");
        // Passes through the refusal dialog without taking its screenshot.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm_right).performClick();
        Activity verify = AppDriver.follow();
        pick(verify, R.id.et_build, 1);
        pick(verify, R.id.et_home, 1);
        // Building row 1 with room row 1 must fill the room field with 1单元102.
        assertEquals("1单元102", ((EditText) Screens.seen(verify, R.id.et_home)).getText().toString());
        Screens.seen(verify, R.id.tv_estate_name);
        Screens.show(verify, "owner_verification");
        // 其他, after the building's rooms, asks for the room number.
        pick(verify, R.id.et_home, 2);
        Screens.show(ShadowDialog.getLatestDialog(), "dialog_input_room");
    }

    /** Taps the field, then the row at this position of the list picker that opens. */
    private static void pick(Activity screen, int field, int row) throws Exception {
        // Settles 1100 ms so the picker dialog is up before it is read. The screenshot name comes
        // from the field's resource entry name, e.g. et_build gives dialog_picker_et_build.
        screen.findViewById(field).performClick();
        AppDriver.settle(1100);
        Screens.show(ShadowDialog.getLatestDialog(), "dialog_picker_" + screen.getResources().getResourceEntryName(field));
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView_list_picker);
        // Builds the row's view from the adapter instead of reading a laid-out child, and passes
        // the row both as position and as id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Waits 500 ms so the choice reaches the field before the caller reads it or opens the
        // next picker.
        AppDriver.settle(500);
    }
}
