/*
 * Checks the login gate on the settings screen: for a visitor, needLogin answers true and asks for
 * the login screen; after a login through the app's own screens, it answers false and asks for no
 * screen.
 */
package com.lorlatec.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lorlatec.app.LoginActivity;
import com.lorlatec.app.SettingActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginGateTest extends AppTest {

    @Test
    public void aVisitorIsSentToLoginAndALoggedInResidentPassesTheGate() throws Exception {
        Activity screen = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        // Discards the screen the settings screen asked for on opening, so the next check sees
        // only what needLogin asked for.
        AppDriver.nextStarted();
        assertTrue(LoginUtil.needLogin(screen));
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        Journeys.login("13800138000", "123456");
        // Discards any screen the login opened, so the null check below can only fail if needLogin
        // itself started a screen.
        AppDriver.nextStarted();
        assertFalse(LoginUtil.needLogin(screen));
        assertNull(AppDriver.nextStarted());
    }
}
