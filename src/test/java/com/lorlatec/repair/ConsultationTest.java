/*
 * Drives the property's online desks by opening their push notifications: openPush hands
 * JPushReceiver a NOTIFICATION_OPENED intent and returns the screen that it starts. Each test
 * starts there, then adds a consultation, a repair or a follow-up through the screens. It checks
 * the outcome on screen and by posting straight to the server with PropertyRepairTest.post. Two
 * tests show a second rating is refused, one by rating twice on screen and one by asking the
 * server again.
 */
package com.lorlatec.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.lorlatec.R;
import com.lorlatec.app.OnlineConsultationActivity;
import com.lorlatec.app.OnlineRepairsListActivity;
import com.lorlatec.app.RateServiceActivity;
import com.lorlatec.jpush.JPushReceiver;
import com.lorlatec.start.AppDriver;
import com.lorlatec.widget.picture.PhotoActivity;
import org.robolectric.shadows.ShadowDialog;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The property's online desks, opened from their push notifications: consultation, rating, online repairs. */
public class ConsultationTest extends AppTest {

    @Test
    public void aQuestionToADeskIsListedAndTheDeskIsRatedOnce() throws Exception {
        Journeys.login("13800138000", "123456");
        // The payload's type and tag choose the screen, and this one must lead to the consultation
        // desk.
        Activity desk = openPush("{\"type\":\"2\",\"tag\":\"94\",\"str1\":\"物业客服\",\"str2\":\"7\"}");
        assertEquals(OnlineConsultationActivity.class, desk.getClass());
        PropertyRepairTest.tapText(desk, "新增咨询");
        Activity ask = AppDriver.followForResult(desk);
        ((EditText) ask.findViewById(R.id.editText_content)).setText("小区几点关大门？");
        ask.findViewById(R.id.button_publish).performClick();
        AppDriver.settle(2000);
        AppDriver.returnResult(desk, ask);
        // A new question is listed with 答：（待回复） until it has an answer.
        assertTrue(Screens.text(desk), Screens.text(desk).contains("问：小区几点关大门？\n答：（待回复）"));
        // The same rating is submitted twice for the same desk: the first must succeed and the
        // second must be refused.
        for (String expected : new String[]{"评分成功", "不能重复评分"}) {
            PropertyRepairTest.tapText(desk, "评分");
            Activity rate = AppDriver.follow();
            assertEquals(RateServiceActivity.class, rate.getClass());
            ((RatingBar) rate.findViewById(R.id.rb_rate_service)).setRating(4);
            rate.findViewById(R.id.btn_rate_service_submit).performClick();
            AppDriver.settle(2000);
            assertEquals(expected, PropertyRepairTest.toast());
            AppDriver.nextStarted();
        }
    }

    @Test
    public void anOnlineRepairIsListedAndItsFollowUpIsStored() throws Exception {
        Journeys.login("13800138000", "123456");
        Activity list = openPush("{\"type\":\"2\",\"tag\":\"34\"}");
        assertEquals(OnlineRepairsListActivity.class, list.getClass());
        PropertyRepairTest.tapText(list, "在线报修");
        Activity repair = AppDriver.followForResult(list);
        ((EditText) Screens.seen(repair, R.id.editText_content)).setText("单元门禁按键失灵");
        Screens.show(repair, "online_repair");
        PropertyRepairTest.givePhotos();
        GridView cells = repair.findViewById(R.id.noScrollgridview);
        // Clicking the first cell of the empty photo grid raises a sheet, and clicking its title
        // view opens the album.
        cells.performItemClick(cells.getAdapter().getView(0, null, cells), 0, 0);
        Screens.show(ShadowDialog.getLatestDialog(), "online_repair_photo_sheet");
        ShadowDialog.getLatestDialog().findViewById(R.id.title).performClick();
        Activity album = AppDriver.follow();
        GridView buckets = album.findViewById(R.id.gridview);
        // The first album bucket is opened, its first two images are picked, and bt confirms them.
        buckets.performItemClick(buckets.getAdapter().getView(0, null, buckets), 0, 0);
        Activity grid = AppDriver.follow();
        Screens.layout(grid);
        GridView images = grid.findViewById(R.id.gridview);
        images.getChildAt(0).performClick();
        images.getChildAt(1).performClick();
        grid.findViewById(R.id.bt).performClick();
        AppDriver.settle(2000);
        Screens.layout(repair);
        // Two photos were picked, yet the grid counts 3 items, one more than the photos.
        assertEquals(3, cells.getAdapter().getCount());
        // Cell 0 now holds a photo, so clicking it must open PhotoActivity rather than the sheet.
        cells.performItemClick(cells.getAdapter().getView(0, null, cells), 0, 0);
        Activity photo = AppDriver.follow();
        assertEquals(PhotoActivity.class, photo.getClass());
        repair.findViewById(R.id.button_publish).performClick();
        AppDriver.settle(2000);
        AppDriver.returnResult(list, repair);
        ListView rows = list.findViewById(R.id.listView_infoScreen);
        // Keeps the last row that matches, not the first; row stays -1 when no row starts with the
        // repair's text.
        int row = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (String.valueOf(rows.getAdapter().getItem(i)).startsWith("单元门禁按键失灵")) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        Activity ask = AppDriver.followForResult(list);
        ((EditText) ask.findViewById(R.id.editText_content)).setText("什么时候来修？");
        ask.findViewById(R.id.button_publish).performClick();
        AppDriver.settle(2000);
        assertTrue(ask.isFinishing());
        // The ask screen's cid is what the server's review list is queried with below.
        String cid = ask.getIntent().getStringExtra("cid");
        String held = PropertyRepairTest.post("api/URL_ONLINE_REPAIRS_LIST", "mid=1");
        // (?s) lets .* cross newlines, and [^}]* keeps the match inside the repair's own JSON
        // object, which must report 2 pictures.
        assertTrue(held, held.matches("(?s).*单元门禁按键失灵[^}]*\"pictures\":2.*"));
        String reviews = PropertyRepairTest.post("api/ALL_REVIEW_LIST_URL", "rvtype=suggest&cid=" + cid);
        assertTrue(reviews, reviews.contains("什么时候来修？"));
    }

    @Test
    public void aQuestionIsFollowedUpFromItsRow() throws Exception {
        Journeys.login("13800138000", "123456");
        Activity desk = openPush("{\"type\":\"2\",\"tag\":\"94\",\"str1\":\"物业客服\",\"str2\":\"7\"}");
        PropertyRepairTest.tapText(desk, "新增咨询");
        Activity ask = AppDriver.followForResult(desk);
        ((EditText) ask.findViewById(R.id.editText_content)).setText("快递柜在哪里？");
        Screens.show(ask, "consult_new");
        ask.findViewById(R.id.button_publish).performClick();
        AppDriver.settle(2000);
        AppDriver.returnResult(desk, ask);
        tapRow(desk, "问：快递柜在哪里？");
        Activity more = AppDriver.followForResult(desk);
        assertEquals("咨询详情", more.getIntent().getStringExtra("flag"));
        ((EditText) Screens.seen(more, R.id.editText_content)).setText("几号楼旁边？");
        Screens.seen(more, R.id.button_publish).performClick();
        AppDriver.settle(2000);
        assertEquals("追问成功", PropertyRepairTest.toast());
        assertTrue(more.isFinishing());
    }

    @Test
    public void aFinishedOnlineRepairIsRatedOnce() throws Exception {
        Journeys.login("13800138000", "123456");
        PropertyRepairTest.post("api/OnlineRepairsUrl", "mid=1&content=楼道声控灯坏了");
        // Keeps only the digits of the id that comes right before mid 1 and this content; with no
        // match, the whole reply is left and is used as the id.
        String id = PropertyRepairTest.post("api/URL_ONLINE_REPAIRS_LIST", "mid=1")
                .replaceAll("(?s).*\"id\":\"(\\d+)\",\"mid\":\"1\",\"content\":\"楼道声控灯坏了\".*", "$1");
        // Finishes the repair on the server, so that it can be rated from the list.
        PropertyRepairTest.post("api/staff_finish_online_repair", "id=" + id);
        Activity list = openPush("{\"type\":\"2\",\"tag\":\"34\"}");
        tapRow(list, "楼道声控灯坏了");
        // Picks the second item of the row's menu, which must lead to the rating screen.
        org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Activity rate = AppDriver.followForResult(list);
        assertEquals(RateServiceActivity.class, rate.getClass());
        ((RatingBar) Screens.seen(rate, R.id.rb_rate_service)).setRating(5);
        Screens.show(rate, "rate_online_repair");
        Screens.seen(rate, R.id.btn_rate_service_submit).performClick();
        AppDriver.settle(2000);
        assertEquals("评分成功", PropertyRepairTest.toast());
        // Rating the same repair again on the server, even with another grade, must answer status
        // 402.
        assertTrue(PropertyRepairTest.post("api/PING_FEN_URL", "mid=1&id=" + id + "&grade=3").contains("\"402\""));
    }

    /** Taps the list row whose text starts with this. */
    private static void tapRow(Activity screen, String start) {
        // Matches on String.valueOf of the adapter's item, not on the row's view, and stops at the
        // first match; with none, it fails with the screen's text.
        ListView rows = screen.findViewById(R.id.listView_infoScreen);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (String.valueOf(rows.getAdapter().getItem(i)).startsWith(start)) {
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
                AppDriver.settle(500);
                return;
            }
        }
        throw new AssertionError("no row " + start + " on " + Screens.text(screen));
    }

    /** Opens the notification the way JPush hands it to the app; returns the screen it leads to. */
    private static Activity openPush(String pjson) throws Exception {
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        // The payload goes under EXTRA as a JSON object that holds pjson as a string, so pjson's
        // own JSON arrives escaped inside it.
        opened.putExtra("cn.jpush.android.EXTRA", new org.json.JSONObject().put("pjson", pjson).toString());
        // onReceive is called directly with the application context rather than through a
        // broadcast.
        new JPushReceiver().onReceive(RuntimeEnvironment.getApplication(), opened);
        Activity screen = AppDriver.follow();
        // When the notification first opens FrameActivity, the screen after it is the one
        // returned.
        if (screen instanceof com.lorlatec.app.FrameActivity) {
            screen = AppDriver.follow();
        }
        AppDriver.settle(1500);
        return screen;
    }
}
