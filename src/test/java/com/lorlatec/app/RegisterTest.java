package com.lorlatec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.stubserver.TestServer;

import org.junit.Test;

public class RegisterTest extends AppTest {

    @Test
    public void aPhoneRegisteredThroughTheAppCanLogInWithItsPassword() throws Exception {
        assertFalse(TestServer.isRegistered("13900000001"));
        Journeys.register("13900000001", "secret1");
        assertTrue(TestServer.isRegistered("13900000001"));

        Journeys.login("13900000001", "secret1");
        Intent next = AppDriver.nextStarted();
        assertEquals(FrameActivity.class.getName(), next.getComponent().getClassName());
    }
}
