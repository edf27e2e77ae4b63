/*
 * Drives a JPush-style message-received broadcast through the app after login and checks that it
 * leads to ServiceOrderDetailActivity showing the order named in the payload. The test logs in,
 * follows the screen started by login, settles and takes one more started intent before sending
 * the push. The push may start a screen directly or post a notification. The test handles both
 * cases: it ends with the detail screen's intent, starts it, lays it out and checks its text
 * against the order from the payload.
 */
package com.lorlatec.lifesteward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorlatec.app.order.ServiceOrderDetailActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A service-order push (tag 101) about one of the member's orders opens ServiceOrderDetailActivity on it. */
public class ServiceOrderPushTest extends AppTest {

    @Test
    public void aServiceOrderPushOpensThatOrdersDetails() throws Exception {
        Journeys.login(LifeStewardBookingTest.OWNER, "123456");
        AppDriver.follow();
        AppDriver.settle(1500);
        // Takes the intent left queued by the login flow, so the nextStarted call after the
        // broadcast sees what the push caused.
        AppDriver.nextStarted();
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        push.addCategory(app.getPackageName());
        push.setPackage(app.getPackageName());
        push.putExtra("cn.jpush.android.TITLE", "服务订单");
        push.putExtra("cn.jpush.android.MESSAGE", "服务商已接单");
        // The EXTRA value is a JSON object whose pjson field holds a second JSON object serialized
        // as a string, so the payload is encoded twice. Its tag is 101, and str5 carries LS90001,
        // which the detail screen must show.
        push.putExtra("cn.jpush.android.EXTRA", new JSONObject().put("pjson",
                new JSONObject("{tag:'101',str2:'1',str5:'LS90001'}").toString()).toString());
        app.sendBroadcast(push);
        AppDriver.settle(500);
        Intent open = AppDriver.nextStarted();
        if (open == null) {
            // Shown as a notification: the user taps it, the dispatcher names the screen.
            List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
            // Takes the newest notification (index all.size() - 1) and starts the intent saved in
            // its PendingIntent, as a tap would. An empty list throws here and fails the test.
            AppDriver.start(shadowOf(all.get(all.size() - 1).contentIntent).getSavedIntent());
            open = AppDriver.nextStarted();
        }
        // Only the target class is compared here; the content is checked once the screen is
        // started and laid out.
        assertEquals(ServiceOrderDetailActivity.class.getName(), open.getComponent().getClassName());
        Activity detail = AppDriver.start(open);
        AppDriver.settle(1500);
        Screens.layout(detail);
        String text = Screens.text(detail);
        // The whole screen text is the failure message, so a failing run prints what was rendered.
        assertTrue(text, text.contains("服务订单详情") && text.contains("LS90001") && text.contains("日常保洁(2小时)"));
    }
}
