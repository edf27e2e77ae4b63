/*
 * Walks a seeded member from the my-orders screen to the history order list, rates a completed
 * order there, then reads the rating from the stub server's state. ShopSteps.look settles the
 * screen and reads its text, and ShopSteps.rowWith finds the order's row in lv_order. The
 * empty-comment refusal is checked first; only then are the comment, service score and rating
 * filled in.
 */
package com.lorlatec.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;

import com.google.gson.JsonObject;
import com.lorlatec.R;
import com.lorlatec.app.ShoppingOrderEvaluateActivity;
import com.lorlatec.lifesteward.MyOrderCentreTest;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Screens;
import com.lorlatec.stubserver.TestServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 历史订单: a completed mall order of the seed member 13800138010 (order 80001) is rated from its row. */
public class HistoryOrderRateTest extends AppTest {

    @Test
    public void completedOrderIsRatedFromHistoryOnceWithStoreScores() throws Exception {
        Activity myOrders = MyOrderCentreTest.open("13800138010");
        myOrders.findViewById(R.id.relativeLayout_shoppingOrder).performClick();
        // The order list is started for a result from my-orders.
        Activity orders = AppDriver.followForResult(myOrders);
        orders.findViewById(R.id.bt_to_history_order).performClick();
        Activity history = AppDriver.follow();
        String text = ShopSteps.look(history);
        assertTrue(text, text.contains("LG2026120180001") && text.contains("交易完成") && text.contains("评价"));
        ListView list = (ListView) history.findViewById(R.id.lv_order);
        ShopSteps.rowWith(list, "LG2026120180001").findViewById(R.id.bt_order_action).performClick();
        Activity rate = AppDriver.followForResult(history);
        assertEquals(ShoppingOrderEvaluateActivity.class, rate.getClass());
        text = ShopSteps.look(rate);
        assertTrue(text, text.contains("抽纸 12包") && text.contains("29.90") && text.contains("服务态度"));

        // No comment: refused by the screen itself.
        rate.findViewById(R.id.button_commitEvaluate).performClick();
        // The screen itself refuses the empty comment, and the activity stays open.
        AppDriver.settle(1000);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(rate.isFinishing());

        ((EditText) rate.findViewById(R.id.editText_evaluateContentBottom)).setText("纸很柔软");
        ((SeekBar) rate.findViewById(R.id.seekBar_serviceValue)).setProgress(8);
        ((RatingBar) rate.findViewById(R.id.ratingBar_satisfaction)).setRating(4);
        // A seek bar progress of 8 shows on screen as 8分.
        assertTrue(Screens.text(rate), Screens.text(rate).contains("8分"));
        rate.findViewById(R.id.button_commitEvaluate).performClick();
        AppDriver.settle(2000);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(rate.isFinishing());
        // Hands the rate screen's result back to the history list. Afterwards the order's action
        // button is gone, so the order cannot be rated a second time from there.
        AppDriver.returnResult(history, rate);
        ShopSteps.look(history);
        View action = ShopSteps.rowWith(list, "LG2026120180001").findViewById(R.id.bt_order_action);
        assertEquals(View.GONE, action.getVisibility());

        JsonObject member = TestServer.get().getState().memberByLogin("13800138010");
        // The comment sits on the first goods of the member's first mall order, and a rating of 4
        // is stored as avgscore "4.0".
        JsonObject comment = member.getAsJsonArray("tescoOrders").get(0).getAsJsonObject()
                .getAsJsonArray("goods").get(0).getAsJsonObject().getAsJsonObject("comment");
        assertEquals("纸很柔软", comment.get("comment").getAsString());
        assertEquals("4.0", comment.get("avgscore").getAsString());
        JsonObject scores = member.getAsJsonObject("storeRates").getAsJsonObject("3101");
        // Store 3101's service score holds the seek bar's 8. The speed score holds 5, although the
        // test touches no speed control.
        assertEquals(8, scores.get("ser_score").getAsInt());
        assertEquals(5, scores.get("spd_score").getAsInt());
    }
}
