/*
 * Exercises a notice's review thread from the home tab's notice list. Both tests open the reviews
 * for a result from the notice screen and send a reply. Each checks the reply both on screen and
 * in the list the server returns. The first test then deletes its own reply through a confirm
 * dialog. The second test first posts another member's review to the server, replies to it, and
 * scrolls to the list's loading footer and taps it.
 */
package com.lorlatec.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;
import com.lorlatec.app.AllReviewListNewPageActivity;
import com.lorlatec.app.NotiFicationDetailNewActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Screens;
import com.lorlatec.stubserver.TestServer;

import org.junit.Test;

public class NoticeReviewTest extends AppTest {

    @Test
    public void aMemberReadsANoticeAndItsReviewsThenRepliesAndDeletesTheReply() throws Exception {
        Activity main = Home.open("13800138000", "123456");
        Home.tap(main, "社区通知");
        Activity notices = AppDriver.follow();
        Home.tap(notices, "停水通知");
        Activity notice = AppDriver.follow();
        assertEquals(NotiFicationDetailNewActivity.class, notice.getClass());
        Screens.layout(notice);
        assertTrue(Screens.text(notice), Screens.text(notice).contains("本周六9:00-12:00东区停水检修。"));

        Home.tap(notice, "评论(0)");
        // The reviews screen is followed as started for a result from the notice screen.
        Activity reviews = AppDriver.followForResult(notice);
        assertEquals(AllReviewListNewPageActivity.class, reviews.getClass());
        // The nanoTime suffix makes this run's reply distinct from replies the server may already
        // hold. The contains checks, including the one after deleting, therefore refer to this
        // reply only.
        String reply = "周六记得储水 " + System.nanoTime();
        ((EditText) reviews.findViewById(R.id.editext_review_reply_list)).setText(reply);
        Home.tap(reviews, "发送");
        Screens.layout(reviews);
        assertTrue(Screens.text(reviews), Screens.text(reviews).contains(reply));
        // This checks the server as well as the screen, so the reply has to have been sent and
        // stored.
        assertTrue(reviewsHeld("n1").contains(reply));

        // Tapping one's own review offers to delete it.
        ListView list = ((PullToRefreshListView) reviews.findViewById(R.id.refreshViewReviewList)).getRefreshableView();
        // Pull-to-refresh puts header rows before the data, so the first review sits at the
        // position equal to the header count; with one header, that is position 1.
        int first = list.getHeaderViewsCount();
        // The row view is built from the adapter and clicked as that position with id 0. This
        // expects the member's new reply to be the first review.
        list.performItemClick(list.getAdapter().getView(first, null, list), first, 0);
        assertTrue(Home.dialogText(), Home.dialogText().contains("删除评论"));
        Screens.show(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "dialog_delete_review");
        Home.confirmDialog();
        Screens.layout(reviews);
        assertFalse(Screens.text(reviews), Screens.text(reviews).contains(reply));
        // The deletion must also reach the server, not just drop the row on screen.
        assertFalse(reviewsHeld("n1").contains(reply));
    }

    @Test
    public void aReplyToAnotherMembersReviewIsSentAfterTheLoadingFooterIsTapped() throws Exception {
        // Another resident (阿芳) has reviewed the notice from her phone.
        String hers = "更新后能扫码开门了 " + System.nanoTime();
        // A GET carrying mid=3, the notice id n3 and the content adds her review on the server.
        // openStream().close() sends the request and discards the reply.
        new java.net.URL(TestServer.baseUrl() + "api/ALL_REVIEW_URL?mid=3&rvtype=inform&cid=n3&content="
                + java.net.URLEncoder.encode(hers, "UTF-8")).openStream().close();
        Activity main = Home.open("13800138000", "123456");
        Home.tap(main, "社区通知");
        Activity notices = AppDriver.follow();
        Home.tap(notices, "版本更新");
        Activity notice = AppDriver.follow();
        // The label's count includes her review posted above.
        Home.tap(notice, "评论(1)");
        Activity reviews = AppDriver.followForResult(notice);
        Home.tap(reviews, hers);
        EditText input = (EditText) reviews.findViewById(R.id.editext_review_reply_list);
        // Tapping her review sets the input's hint to "回复" plus her name, which marks the next
        // send as a reply to her.
        assertEquals("回复阿芳", String.valueOf(input.getHint()));

        // A slow swipe up from her review ends at the list's last row: the footer shows its spinner
        // while the next page loads, and the member taps it.
        ListView list = ((PullToRefreshListView) reviews.findViewById(R.id.refreshViewReviewList)).getRefreshableView();
        Screens.layout(reviews);
        // A list's children hold only the visible rows, so a position maps to child (position -
        // first visible). With one header and nothing scrolled, the first review is child 1.
        View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The touches start at the row's centre, in window coordinates.
        float x = at[0] + row.getWidth() / 2f;
        float y = at[1] + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down, two moves 100 px up each, and up at the same place as the last move. Spread over a
        // second, these drag the list 200 px as one slow swipe.
        reviews.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        reviews.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        reviews.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        reviews.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - 200, 0));
        Screens.layout(reviews);
        // The footer is the adapter's last position, and it is mapped to a visible child the same
        // way as the row above.
        int last = list.getCount() - 1;
        View footer = Screens.seen(list.getChildAt(last - list.getFirstVisiblePosition()), "loading footer");
        // Clicking the footer as an item, then settling, lets the next page load before the reply
        // is typed.
        list.performItemClick(footer, last, list.getItemIdAtPosition(last));
        AppDriver.settle(1500);

        String reply = "试试新版本 " + System.nanoTime();
        input.setText(reply);
        Home.tap(reviews, "发送");
        Screens.layout(reviews);
        assertTrue(Screens.text(reviews), Screens.text(reviews).contains(reply));
        // The reply must be stored on the server under notice n3.
        assertTrue(reviewsHeld("n3").contains(reply));
    }

    /** The notice's reviews as the stand-in server lists them. */
    private static String reviewsHeld(String notice) throws Exception {
        // Only page 0 is fetched, so the callers' checks need the reply to be on the server's
        // first page.
        java.net.URL url = new java.net.URL(TestServer.baseUrl() + "api/ALL_REVIEW_LIST_URL?rvtype=inform&cid=" + notice + "&page=0");
        try (java.io.InputStream in = url.openStream()) {
            // The delimiter \A makes the whole body a single token. An empty body makes next()
            // throw NoSuchElementException.
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
