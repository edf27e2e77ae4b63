/*
 * Registers a fresh member, logs in to the home screen and opens the red-packet dialog. It checks
 * the credit three ways: the result text, the member record in the stub server's state (balance
 * 5.00, one voucher), and that tapping the balance line starts MyBalanceActivity.
 */
package com.lorlatec.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorlatec.app.MyBalanceActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.stubserver.TestServer;

import org.junit.Test;

public class RedPacketTest extends AppTest {

    @Test
    public void theHomeRedPacketOpensAndCreditsTheMember() throws Exception {
        // Appends the first eight digits of nanoTime to "139", giving an eleven-digit number taken
        // from the clock, so a run is unlikely to reuse a login an earlier run registered.
        String phone = "139" + String.valueOf(System.nanoTime()).substring(0, 8);
        Journeys.register(phone, "packet1");
        Activity main = Home.open(phone, "packet1");
        assertTrue(Home.dialogText(), Home.dialogText().contains("拆红包") && Home.dialogText().contains("随便逛逛"));
        Home.tapDialog("拆红包");
        String result = Home.dialogText();
        assertTrue(result, result.contains("余额 5.00 元") && result.contains("10 元代金券"));
        // Reads the stored member rather than trusting the dialog, so the credit must have reached
        // the server.
        com.google.gson.JsonObject member = TestServer.get().getState().memberByLogin(phone);
        assertEquals("5.00", member.get("balance").getAsString());
        assertEquals("1", member.get("voucher_num").getAsString());
        Home.tapDialog("余额 5.00 元");
        assertEquals(MyBalanceActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }
}
