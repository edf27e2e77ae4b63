/*
 * Checks two things the home tab does after login. First, it fills even when its first replies
 * arrive only after a garbage collection has run. Second, the adverts pager opens its pages and
 * the header's sign-in works. The first test builds the main screen by hand inside a lock on the
 * server's state, so the replies queue up until it is released. The second test registers a fresh
 * member before logging in.
 */
package com.lorlatec.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.CommonWebViewActivity2;
import com.lorlatec.app.FrameActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;
import com.lorlatec.stubserver.TestServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HomeLoadTest extends AppTest {

    @Test
    public void theHomeTabFillsOnItsFirstReplyEvenWhenAGarbageCollectionRunsBeforeTheLooper() throws Exception {
        Journeys.login("13800138000", "123456");
        // Login starts the main screen. Its intent is taken here so the activity can be built
        // inside the lock below rather than followed.
        Intent main = AppDriver.nextStarted();
        Activity frame;
        // The server answers only once the screen is up (its endpoints wait for its state), so the
        // replies arrive while the main looper does not run; a collection comes first.
        synchronized (TestServer.get().getState()) {
            // setup() takes the activity through create, start and resume, so its home requests go
            // out while the lock is held.
            frame = Robolectric.buildActivity(FrameActivity.class, main).setup().get();
        }
        Thread.sleep(2500);
        // The collections run before the test lets the main looper handle anything, which the test
        // name requires. The tab must still fill afterwards.
        System.gc();
        System.runFinalization();
        System.gc();
        // Only after the collection does the app settle, so the queued replies are handled after
        // it.
        AppDriver.settle(3000);
        Screens.layout(frame);
        String text = Screens.text(frame);
        // The modules come from requestHome's onSuccess, the notices only after its onFinish.
        assertTrue(text, text.contains("物业报修") && text.matches("(?s).*\\[(物业通知|业主通知|平台公告)].*"));
    }

    @Test
    public void theAdvertsShowAndOpenTheirPageAndTheHeaderSignsIn() throws Exception {
        // "139" plus the first 8 digits of nanoTime gives an 11-digit number, so nanoTime
        // 123456789012345 yields 13912345678. This makes a number new to the server likely.
        String phone = "139" + String.valueOf(System.nanoTime()).substring(0, 8);
        Journeys.register(phone, "advert1");
        Activity main = Home.open(phone, "advert1");
        Screens.show(main, "home-header");
        ViewPager ads = (ViewPager) Screens.seen(main, R.id.viewPager_adsHome);
        // The page dots must sit below the pager, with their top at or below its bottom edge.
        assertTrue(((View) Screens.seen(main, R.id.linearLayout_pointsLayout)).getTop() >= ads.getBottom());
        Screens.seen(main, R.id.imageButton_call);
        View shown = null;
        // The page on show is the child whose left edge equals the pager's scroll offset. With
        // pages 720 wide and scrollX 720, that is the child whose left is 720.
        for (int i = 0; i < ads.getChildCount(); i++) {
            if (ads.getChildAt(i).getLeft() == ads.getScrollX()) {
                shown = ads.getChildAt(i);
            }
        }
        Screens.seen(shown, "the advert shown").performClick();
        Activity page = AppDriver.follow();
        assertEquals(CommonWebViewActivity2.class, page.getClass());
        // The opened page must show the tapped advert's content description, which ties the page
        // to that advert.
        assertTrue(Screens.text(page), Screens.text(page).contains(String.valueOf(shown.getContentDescription())));

        // Signing in from the header must give a toast starting "签到成功" and change the label to
        // "今日已签到".
        Screens.seen(main, R.id.view_sign).performClick();
        AppDriver.settle(3000);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("签到成功"));
        assertEquals("今日已签到", ((TextView) Screens.seen(main, R.id.textView_sign)).getText().toString());
        Screens.show(main, "home-signed");
    }
}
