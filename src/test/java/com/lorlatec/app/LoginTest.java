/*
 * Exercises password login against the test server. A correct password starts the main frame,
 * finishes the login screen and stores the user's id and estate name. A wrong one starts nothing,
 * keeps login open, shows a toast and leaves the stored id empty. The third test registers a fresh
 * phone, resets its password through the forgot-password screen using the SMS code the server
 * recorded, and logs in with the new password.
 */
package com.lorlatec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;
import com.lorlatec.stubserver.TestServer;
import com.lorlatec.R;
import com.lorlatec.utils.MyPreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void theSeededResidentLogsInWithTheRightPasswordAndReachesTheMainScreen() throws Exception {
        Activity login = Journeys.login("13800138000", "123456");
        // The intent the login screen started must name the main frame.
        Intent next = AppDriver.nextStarted();
        assertEquals(FrameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        MyPreference pref = MyPreference.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("13800138000", pref.getUserId());
        assertEquals("翠湖花园", pref.getEstateName());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessageAndNothingIsStored() throws Exception {
        Activity login = Journeys.login("13800138000", "654321");
        assertNull(AppDriver.nextStarted());
        assertFalse(login.isFinishing());
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), ShadowToast.getTextOfLatestToast().length() > 0);
        assertEquals("", MyPreference.getInstance(RuntimeEnvironment.getApplication()).getUserId());
    }

    @Test
    public void forgotPasswordOnTheLoginScreenSetsANewPasswordThatLogsIn() throws Exception {
        // A phone unique to each run: 139 followed by the first eight digits of nanoTime, eleven
        // digits in all; for example, nanoTime 123456789012345 gives 13912345678.
        String phone = "139" + String.valueOf(System.nanoTime()).substring(0, 8);
        Journeys.register(phone, "before1");
        Activity login = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Screens.show(login, "login");
        Screens.seen(login, R.id.textViewRegister);
        Screens.seen(login, R.id.tv_rapid_login);
        Screens.seen(login, R.id.textView_forgetPwd).performClick();
        Activity reset = AppDriver.followForResult(login);
        assertEquals(Reg2Activity.class, reset.getClass());
        ((EditText) reset.findViewById(R.id.editText_reg2_phone)).setText(phone);
        reset.findViewById(R.id.button_reg2_get_code).performClick();
        // The code request is given time to reach the server before the code is read back with
        // lastSmsCode.
        AppDriver.settle(3000);
        ((EditText) reset.findViewById(R.id.editText_reg2_code)).setText(TestServer.lastSmsCode(phone));
        ((EditText) reset.findViewById(R.id.editText_reg2_password)).setText("after22");
        reset.findViewById(R.id.button_reg2_submit).performClick();
        AppDriver.settle(4000);
        // Returning the reset screen's result to login is what must fill the username field with
        // the phone.
        AppDriver.returnResult(login, reset);
        assertEquals(phone, ((EditText) login.findViewById(R.id.editText_username)).getText().toString());
        // Called only for its effect, so the next nextStarted check sees the intent from the
        // second login.
        AppDriver.nextStarted();
        Journeys.login(phone, "after22");
        assertEquals(FrameActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }
}
