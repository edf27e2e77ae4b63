package com.lorlatec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.utils.MyPreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void theSeededResidentLogsInWithTheRightPasswordAndReachesTheMainScreen() throws Exception {
        Activity login = Journeys.login("13800138000", "123456");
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
}
