/*
 * Checks SMS-code login for the seeded resident. After a code is requested, the login button stays
 * disabled until the code the test server recorded for that phone is typed. Logging in then starts
 * the main frame and stores the phone as the user id.
 */
package com.lorlatec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lorlatec.R;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Screens;
import com.lorlatec.stubserver.TestServer;
import com.lorlatec.utils.MyPreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class QuickLoginTest extends AppTest {

    @Test
    public void theSeededResidentLogsInWithTheSmsCode() throws Exception {
        Activity quick = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), LoginFastActivity.class));
        ((EditText) quick.findViewById(R.id.editText_phone)).setText("13800138000");
        assertEquals("获取验证码", ((android.widget.Button) Screens.seen(quick, R.id.button_get_authcode)).getText().toString());
        quick.findViewById(R.id.button_get_authcode).performClick();
        AppDriver.settle(3000);
        // 登录 stays grey until the code is typed.
        assertFalse(quick.findViewById(R.id.button_login).isEnabled());
        Screens.show(quick, "quick_login_without_code");
        ((EditText) quick.findViewById(R.id.editText_authcode)).setText(TestServer.lastSmsCode("13800138000"));
        assertTrue(quick.findViewById(R.id.button_login).isEnabled());
        Screens.show(quick, "quick_login");
        Screens.seen(quick, R.id.button_login).performClick();
        // The login request gets time to answer before the started intent and stored id are
        // checked.
        AppDriver.settle(4000);

        Intent next = AppDriver.nextStarted();
        assertEquals(FrameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800138000", MyPreference.getInstance(RuntimeEnvironment.getApplication()).getUserId());
    }
}
