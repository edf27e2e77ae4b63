/*
 * Covers registration through the two register screens. A phone registered with Journeys.register
 * becomes known to the test server and can log in. A wrong SMS code leaves the phone unknown,
 * keeps the second screen open and starts nothing. Each test uses its own phone, so the server's
 * registration state from one cannot affect the other.
 */
package com.lorlatec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lorlatec.R;

import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Screens;
import com.lorlatec.start.Journeys;
import com.lorlatec.stubserver.TestServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RegisterTest extends AppTest {

    @Test
    public void aPhoneRegisteredThroughTheAppCanLogInWithItsPassword() throws Exception {
        // The phone must be unknown beforehand, so the later check proves that this run registered
        // it.
        assertFalse(TestServer.isRegistered("13900000001"));
        Journeys.register("13900000001", "secret1");
        assertTrue(TestServer.isRegistered("13900000001"));

        Journeys.login("13900000001", "secret1");
        Intent next = AppDriver.nextStarted();
        assertEquals(FrameActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndThePhoneStaysUnregistered() throws Exception {
        Activity reg1 = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), Reg1Activity.class));
        Screens.show(reg1, "register_phone");
        assertEquals("请输入手机号码", ((EditText) Screens.seen(reg1, R.id.ed_reg1_phone)).getHint().toString());
        ((EditText) reg1.findViewById(R.id.ed_reg1_phone)).setText("13900000002");
        Screens.seen(reg1, R.id.btn_reg1_next).performClick();
        Activity reg2 = AppDriver.follow();
        reg2.findViewById(R.id.button_reg2_get_code).performClick();
        AppDriver.settle(3000);
        String code = TestServer.lastSmsCode("13900000002");
        // Picking between two values guarantees a mismatch: a real code of 0000 gives 1111, and
        // any other code gives 0000.
        String wrong = code.equals("0000") ? "1111" : "0000";
        ((EditText) reg2.findViewById(R.id.editText_reg2_code)).setText(wrong);
        ((EditText) reg2.findViewById(R.id.editText_reg2_password)).setText("secret2");
        reg2.findViewById(R.id.button_reg2_submit).performClick();
        AppDriver.settle(3000);

        assertFalse(TestServer.isRegistered("13900000002"));
        assertFalse(reg2.isFinishing());
        assertNull(AppDriver.nextStarted());
    }
}
