package com.lorlatec.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lorlatec.app.FrameActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;
import com.lorlatec.stubserver.TestServer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeLoadTest extends AppTest {

    @Test
    public void theHomeTabFillsOnItsFirstReplyEvenWhenAGarbageCollectionRunsBeforeTheLooper() throws Exception {
        Journeys.login("13800138000", "123456");
        Intent main = AppDriver.nextStarted();
        Activity frame;
        // The server answers only once the screen is up (its endpoints wait for its state), so the
        // replies arrive while the main looper does not run; a collection comes first.
        synchronized (TestServer.get().getState()) {
            frame = Robolectric.buildActivity(FrameActivity.class, main).setup().get();
        }
        Thread.sleep(2500);
        System.gc();
        System.runFinalization();
        System.gc();
        AppDriver.settle(3000);
        Screens.layout(frame);
        String text = Screens.text(frame);
        // The modules come from requestHome's onSuccess, the notices only after its onFinish.
        assertTrue(text, text.contains("物业报修") && text.matches("(?s).*\\[(物业通知|业主通知|平台公告)].*"));
    }
}
