/*
 * Walks from the home tab's auction cell into the auction list and then into one lot's detail. It
 * checks the member's points and the lot on the list, then the detail screen's price and
 * description. Each tap is followed to the screen it started, and that screen's class is checked
 * before its text is read.
 */
package com.lorlatec.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorlatec.app.IntegralAuctionActivity;
import com.lorlatec.app.IntegralAuctionDetailActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Screens;

import org.junit.Test;

public class AuctionTest extends AppTest {

    @Test
    public void theHomeAuctionItemListsTheLotsAndALotOpensItsDetail() throws Exception {
        Activity main = Home.open("13800138000", "123456");
        Home.tap(main, "积分拍卖");
        Activity auctions = AppDriver.follow();
        assertEquals(IntegralAuctionActivity.class, auctions.getClass());
        Screens.layout(auctions);
        String text = Screens.text(auctions);
        // All three texts must be on the list at once: the member's points, the lot's name and its
        // list price.
        assertTrue(text, text.contains("我的积分：260") && text.contains("电饭煲一台") && text.contains("当前价 300 积分"));
        Home.tap(auctions, "电饭煲一台");
        Activity lot = AppDriver.follow();
        assertEquals(IntegralAuctionDetailActivity.class, lot.getClass());
        Screens.layout(lot);
        // The detail screen's price text is checked on its own terms, apart from the list's price
        // line.
        assertTrue(Screens.text(lot), Screens.text(lot).contains("当前价：120 积分") && Screens.text(lot).contains("全新未拆封"));
    }
}
