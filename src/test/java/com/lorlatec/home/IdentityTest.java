/*
 * Checks how the home tab treats an owner compared with a newly registered member. For the seeded
 * owner, the bill and visitor cells start their screens directly. For a new member, the visitor
 * cell shows a dialog that the feature is open only to verified owners. Confirming that dialog
 * leads to the identity verification form with the member's phone already filled in.
 */
package com.lorlatec.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.lorlatec.R;

import com.lorlatec.app.BillRoomListActivity;
import com.lorlatec.app.FangKeTongXingActivity;
import com.lorlatec.app.wuye_repair.IdentityAuthenticationActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;

import org.junit.Test;

public class IdentityTest extends AppTest {

    @Test
    public void anOwnerCountsAsResidentAndAVisitorIsLedToOwnerVerification() throws Exception {
        Activity main = Home.open("13800138000", "123456");
        Home.tap(main, "账单查询");
        // Only the started intent is checked, and the next tap goes to main again.
        assertEquals(BillRoomListActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        Home.tap(main, "访客通行");
        assertEquals(FangKeTongXingActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        // A fresh number built as "139" plus 8 digits of nanoTime gives an unregistered member,
        // not the seeded owner.
        String phone = "139" + String.valueOf(System.nanoTime()).substring(0, 8);
        Journeys.register(phone, "visit1");
        main = Home.open(phone, "visit1");
        // A new member's red packet comes up once the home tab has loaded: the user puts it aside.
        Home.awaitDialog("随便逛逛");
        Home.tapDialog("随便逛逛");
        Home.tap(main, "访客通行");
        // For this member the tap starts no screen; the refusal is read from the dialog text
        // instead.
        assertTrue(Home.dialogText(), Home.dialogText().contains("该功能仅对认证业主开放"));
        // Confirming is the step that leads on to the verification screen followed next.
        Home.confirmDialog();
        Activity verify = AppDriver.follow();
        assertEquals(IdentityAuthenticationActivity.class, verify.getClass());
        // The login stored the phone typed on the login screen: the form offers it.
        assertEquals(phone, ((EditText) verify.findViewById(R.id.et_phone_nub)).getText().toString());
    }
}
