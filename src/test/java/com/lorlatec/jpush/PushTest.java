/*
 * Broadcasts JPush intents to the app's own receiver and checks where tapping the resulting
 * notification leads. deliver wraps a pjson object as the SDK's extra and hands it to send, which
 * builds and broadcasts the intent. tap takes the newest posted notification, checks that it
 * targets MessageDispatchActivity, starts that dispatcher and returns the intent it starts next.
 * AppDriver.nextStarted is read as a queue, so tests drain it before a push and then read only
 * what that push started. appNotRunning clears EstateApplication's static flags, so a push is
 * handled as though no main screen existed.
 */
package com.lorlatec.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorlatec.R;
import com.lorlatec.app.ConversationListActivity;
import com.lorlatec.app.EstateApplication;
import com.lorlatec.app.FrameActivity;
import com.lorlatec.app.GuideActivity;
import com.lorlatec.app.MessageDispatchActivity;
import com.lorlatec.app.NotiFicationDetailNewActivity;
import com.lorlatec.app.PostDetailActivity;
import com.lorlatec.app.WelcomeActivity;
import com.lorlatec.app.home.WelfareListActivity;
import com.lorlatec.app.mine.MessageCenterActivity;
import com.lorlatec.app.neighbor.ActivityDetailActivity;
import com.lorlatec.entity.WebIntentEntity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Pushes as the JPush SDK broadcasts them to the receiver the manifest registers, and their taps. */
public class PushTest extends AppTest {

    @Test
    public void tappedNotificationsOpenTheirScreensWithTheirDataWhileTheAppRuns() throws Exception {
        Activity main = loggedInMain();
        // Each row holds the pjson payload (lenient JSON with single quotes), the screen class it
        // must start, and a text that screen must show once laid out; the loop adds type "2" to
        // every payload.
        Object[][] routes = {
                {"{tag:'18',str1:'n1'}", NotiFicationDetailNewActivity.class, "停水通知"},
                {"{tag:'97',str2:'p1'}", PostDetailActivity.class, "出一辆儿童自行车"},
                {"{tag:'23',str1:'a1',str2:'1'}", ActivityDetailActivity.class, "六一亲子运动会"},
                {"{tag:'99'}", WelfareListActivity.class, "翠湖洗衣店"},
                {"{tag:'4',str1:'1',dic1:{}}", ConversationListActivity.class, "李阿姨"},
                {"{tag:'19'}", FrameActivity.class, "九成新"},
                {"{tag:'98',str1:'官方',str2:'p2'}", FrameActivity.class, "周六上午9点"},
        };
        for (Object[] route : routes) {
            // Drops one pending started intent, left from the login or the previous round, so the
            // intent read after delivery is the one this push started.
            AppDriver.nextStarted();
            JSONObject pjson = new JSONObject((String) route[0]);
            pjson.put("type", "2");
            deliver("cn.jpush.android.intent.NOTIFICATION_OPENED", pjson);
            Intent next = AppDriver.nextStarted();
            assertEquals(((Class<?>) route[1]).getName(), next.getComponent().getClassName());
            // FrameActivity is the main screen already running, so its intent goes to that
            // instance through reopen instead of starting a second one; every other screen is
            // started fresh.
            Activity screen = next.getComponent().getClassName().equals(FrameActivity.class.getName())
                    ? reopen(main, next) : AppDriver.start(next);
            Screens.layout(screen);
            assertTrue(route[0] + "\n" + Screens.text(screen), Screens.text(screen).contains((String) route[2]));
        }
        // The official post the last push names opens over the feed, its time in the estate's (UTC+8).
        Activity post = AppDriver.follow();
        // The last route's push makes the running main screen open the post itself, which is why
        // follow picks it up here.
        assertEquals(PostDetailActivity.class, post.getClass());
        Screens.layout(post);
        assertTrue(Screens.text(post), Screens.text(post).contains("周末一起打羽毛球") && Screens.text(post).contains("11:46"));
    }

    @Test
    public void aPrivateChatPushTappedOpensPrivateMessagesWithTheMessage() throws Exception {
        loggedInMain();
        // A private-chat message carries type, f_id and unread directly in the SDK extras, so send
        // is used; deliver would nest them under pjson.
        send("cn.jpush.android.intent.MESSAGE_RECEIVED", new JSONObject("{type:'7',f_id:'2',unread:'1',pjson:''}"));
        Intent next = tap();
        assertEquals(ConversationListActivity.class.getName(), next.getComponent().getClassName());
        Activity list = AppDriver.start(next);
        Screens.layout(list);
        assertTrue(Screens.text(list), Screens.text(list).startsWith("私信") && Screens.text(list).contains("李阿姨"));
    }

    @Test
    public void aMessagePushTappedWhileTheAppIsNotRunningOpensTheMessageCentreOnceTheAppHasStarted() throws Exception {
        Journeys.login("13800138000", "123456");
        // The empty body drains every intent the login started.
        while (AppDriver.nextStarted() != null) {
        }
        // Cleared after the login, so the push below is handled as though no main screen were
        // running even though this JVM has started screens.
        appNotRunning();
        deliver("cn.jpush.android.intent.MESSAGE_RECEIVED", new JSONObject("{tag:'310'}"));
        // The intent tap returns is started, and follow then picks up each screen it leads to in
        // order: an optional guide, FrameActivity, the dispatcher and finally the message centre.
        AppDriver.start(tap());
        Activity main = AppDriver.follow();
        // The guide screen may or may not appear here; when it does, its skip button leads on to
        // the main screen.
        if (main instanceof GuideActivity) {
            AppDriver.tap(main, R.id.textView_guide_skip);
            main = AppDriver.follow();
        }
        assertEquals(FrameActivity.class, main.getClass());
        Activity dispatcher = AppDriver.follow();
        assertEquals(MessageDispatchActivity.class, dispatcher.getClass());
        Activity centre = AppDriver.follow();
        assertEquals(MessageCenterActivity.class, centre.getClass());
        Screens.layout(centre);
        assertTrue(Screens.text(centre), Screens.text(centre).contains("系统消息"));
    }

    @Test
    public void neighbourhoodPushesTappedWhileTheAppIsNotRunningStartItOnTheNeighbourhoodTab() throws Exception {
        Journeys.login("13800138000", "123456");
        Intent next = null;
        // Each tag runs with an empty start queue and the not-running state. All three must start
        // WelcomeActivity with the extra tag "tab_neighbor", and only the last of these intents is
        // then started.
        for (String tag : new String[] {"11", "19", "20"}) {
            while (AppDriver.nextStarted() != null) {
            }
            appNotRunning();
            deliver("cn.jpush.android.intent.NOTIFICATION_OPENED", new JSONObject("{type:'2',tag:'" + tag + "'}"));
            next = AppDriver.nextStarted();
            // The tag is the assertion message, so a failure names the push that went wrong.
            assertEquals(tag, WelcomeActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(tag, "tab_neighbor", next.getStringExtra("tag"));
        }
        AppDriver.start(next);
        Activity main = AppDriver.follow();
        if (main instanceof GuideActivity) {
            AppDriver.tap(main, R.id.textView_guide_skip);
            main = AppDriver.follow();
        }
        assertEquals(FrameActivity.class, main.getClass());
        // Settles before reading the pager, so the main screen has applied the tab extra.
        AppDriver.settle(2000);
        assertEquals(FrameActivity.TAB_NEIGHBOR, ((FrameActivity) main).viewPager.getCurrentItem());
        Screens.layout(main);
        assertTrue(Screens.text(main), Screens.text(main).contains("九成新"));
    }

    @Test
    public void aCustomMessagesNotificationLeadsThroughTheDispatcherToItsScreenOnceTheMainScreenRuns() throws Exception {
        Journeys.login("13800138000", "123456");
        // Drops one intent the login started before the app is marked as not running.
        AppDriver.nextStarted();
        appNotRunning();
        deliver("cn.jpush.android.intent.MESSAGE_RECEIVED", new JSONObject("{tag:'310'}"));
        // With no main screen, tag 310 leads to WelcomeActivity. After loggedInMain, the same tag
        // leads straight to MessageCenterActivity, and tag 203 leads to FrameActivity with the
        // extra "tab_legou".
        assertEquals(WelcomeActivity.class.getName(), tap().getComponent().getClassName());

        loggedInMain();
        deliver("cn.jpush.android.intent.MESSAGE_RECEIVED", new JSONObject("{tag:'310'}"));
        assertEquals(MessageCenterActivity.class.getName(), tap().getComponent().getClassName());
        deliver("cn.jpush.android.intent.MESSAGE_RECEIVED", new JSONObject("{tag:'203',str:'s1'}"));
        Intent topic = tap();
        assertEquals(FrameActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("tab_legou", topic.getStringExtra("tag"));
    }

    @Test
    public void webRoutesOpenTheirPagesOnTheServersAddresses() throws Exception {
        loggedInMain();
        // Each push's type and tag choose a web route. str1 or url give an id or a relative path,
        // and the app must build from it an address on the stub server.
        String[] pushes = {
                "{type:'1',tag:'202',str1:'1001'}",
                "{type:'1',tag:'203',str1:'501',str2:'special'}",
                "{type:'4',tag:'201',str1:'wap/tesco/today_rob.php'}",
                "{type:'5',tag:'301',url:'wap/vegetable/order.php'}",
        };
        for (String push : pushes) {
            AppDriver.nextStarted();
            deliver("cn.jpush.android.intent.NOTIFICATION_OPENED", new JSONObject(push));
            Intent next = AppDriver.nextStarted();
            // Skips any FrameActivity intents the push started first, leaving the web screen's
            // intent, or null when none followed.
            while (next != null && next.getComponent().getClassName().equals(FrameActivity.class.getName())) {
                next = AppDriver.nextStarted();
            }
            assertNotNull(push, next);
            String url = ((WebIntentEntity) next.getSerializableExtra("webIntentEntity")).getUrl();
            assertTrue(url, url.startsWith(com.lorlatec.stubserver.TestServer.baseUrl()));
            // toASCIIString percent-encodes any non-ASCII characters before the URL is opened.
            // Each page must answer 200 with an HTML content type.
            java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(new java.net.URI(url).toASCIIString()).openConnection();
            assertEquals(push + " " + url, 200, page.getResponseCode());
            assertTrue(url, page.getContentType().startsWith("text/html"));
        }
    }

    @Test
    public void pushesCarryingAFullAddressOpenTheirScreenOnThatPageOfTheServer() throws Exception {
        loggedInMain();
        String base = com.lorlatec.stubserver.TestServer.baseUrl();
        // Each row holds the push, the heading its served page must contain, and the simple class
        // name of the screen expected. The third push's url puts a dash-separated prefix before
        // the full address.
        String[][] pushes = {
                {"{type:'3',url:'" + base + "wap/topic/summer.php?id=7'}", "夏日专题", "CommonWebViewActivity2"},
                {"{type:'1',tag:'112',url:'" + base + "wap/community/notice.php?id=5_from=push'}", "社区公告", "CommunityStewardWebViewActivity"},
                {"{type:'1',url:'ad-1-0-春季活动-" + base + "wap/ad/spring.php'}", "春季活动", "WebViewActivity"},
        };
        for (String[] push : pushes) {
            AppDriver.nextStarted();
            deliver("cn.jpush.android.intent.NOTIFICATION_OPENED", new JSONObject(push[0]));
            Activity screen = AppDriver.start(AppDriver.nextStarted());
            assertEquals(push[2], screen.getClass().getSimpleName());
            // The WebView is found by walking the window's decor view, and its shadow reports the
            // last URL loaded, which must lie under the server's wap path.
            String url = shadowOf(webView(screen.getWindow().getDecorView())).getLastLoadedUrl();
            assertTrue(push[0] + " " + url, url.startsWith(base + "wap/"));
            java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            assertEquals(url, 200, page.getResponseCode());
            try (java.util.Scanner in = new java.util.Scanner(page.getInputStream(), "UTF-8")) {
                // The "\\A" delimiter makes next() return the whole body as one token.
                assertTrue(url, in.useDelimiter("\\A").next().contains("<h1>" + push[1] + "</h1>"));
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    private static android.webkit.WebView webView(android.view.View view) {
        // Depth-first search: returns the view itself if it is a WebView, otherwise the first
        // WebView among its children in child order, or null when there is none.
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        // The instanceof test sits in the loop condition, so for a view that is not a group the
        // loop ends before any cast.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A new process: no main screen exists (earlier tests' screens stay in this JVM's statics). */
    private static void appNotRunning() {
        // Both flags are statics that outlive a test in this JVM, so they must be cleared for the
        // next push to take the not-running path.
        EstateApplication.isMainStarted = false;
        EstateApplication.isAppRunning = false;
    }

    private static Activity loggedInMain() throws Exception {
        Journeys.login("13800138000", "123456");
        Activity main = AppDriver.follow();
        // Lets the main screen settle before any push is sent to it.
        AppDriver.settle(1500);
        return main;
    }

    /** The running main screen gets the new intent (it is brought back with CLEAR_TOP). */
    private static Activity reopen(Activity main, Intent intent) {
        // Hands the intent to the existing instance's onNewIntent, then settles so the screen can
        // switch tab or open what the intent names.
        new android.app.Instrumentation().callActivityOnNewIntent(main, intent);
        AppDriver.settle(2000);
        return main;
    }

    /** Sends what the push SDK broadcasts: the action in the app's category, pjson in its extras. */
    private static void deliver(String action, JSONObject pjson) throws Exception {
        JSONObject extras = new JSONObject();
        // The payload is stored as a JSON string under "pjson", not as a nested object.
        extras.put("pjson", pjson.toString());
        send(action, extras);
    }

    /** The same with the SDK's extras as given. */
    private static void send(String action, JSONObject extras) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action);
        // setPackage limits delivery to this app's components, and the category added is the app's
        // package name.
        intent.addCategory(app.getPackageName());
        intent.setPackage(app.getPackageName());
        intent.putExtra("cn.jpush.android.TITLE", "社区通知");
        intent.putExtra("cn.jpush.android.MESSAGE", "您有新消息");
        // The SDK extras go in as one JSON string under the EXTRA key, while TITLE and MESSAGE are
        // fixed texts.
        intent.putExtra("cn.jpush.android.EXTRA", extras.toString());
        app.sendBroadcast(intent);
        // Settles so the receiver can post its notification or start a screen before the caller
        // checks.
        AppDriver.settle(500);
    }

    /** Taps the newest notification: its intent opens the dispatcher, which names the screen. */
    private static Intent tap() throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The last entry of the shadow's list is taken as the newest notification, and the tap
        // fails if none was posted.
        java.util.List<Notification> all = shadowOf(manager).getAllNotifications();
        assertTrue(all.size() > 0);
        Notification notification = all.get(all.size() - 1);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // Every tapped notification must open MessageDispatchActivity; the screen it finally
        // reaches is whatever the dispatcher starts.
        assertEquals(MessageDispatchActivity.class.getName(), open.getComponent().getClassName());
        // Cancelling the notifications and the pending intent keeps this notification from being
        // taken again by a later tap in the same test.
        manager.cancelAll();
        notification.contentIntent.cancel();
        // Drops one pending start, so the intent read after the dispatcher runs is the one it
        // started.
        AppDriver.nextStarted();
        Activity dispatcher = AppDriver.start(open);
        // The dispatcher must finish itself as soon as it has routed.
        assertTrue(dispatcher.isFinishing());
        Intent next = AppDriver.nextStarted();
        assertNotNull(next);
        return next;
    }
}
