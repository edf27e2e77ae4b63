package com.lorlatec.lifesteward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.lorlatec.R;
import com.lorlatec.app.order.DingDanActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Screens;

import org.junit.Test;

/** 我的 › 我的订单 › 干洗/清洗订单: the member's dry-cleaning and cleaning orders, one tab each. */
public class CleaningOrdersTest extends AppTest {

    @Test
    public void theDryCleaningAndCleaningTabsListTheMembersOrders() throws Exception {
        // 陈晨 (member 2) has one order of each kind in the seed; only this test reads them.
        Activity centre = MyOrderCentreTest.open("13800138002");
        centre.findViewById(R.id.rl_dingdan_order).performClick();
        Activity lists = AppDriver.follow();
        assertEquals(DingDanActivity.class, lists.getClass());
        AppDriver.settle(2000);
        Screens.layout(lists);
        String dry = Screens.text(lists);
        assertTrue(dry, dry.contains("干洗 · 洁净洗衣") && dry.contains("LS90011") && dry.contains("￥70.00\n已评价"));
        ((ViewPager) lists.findViewById(R.id.record_viewpager)).setCurrentItem(1);
        AppDriver.settle(1000);
        Screens.layout(lists);
        String cleaning = Screens.text(lists);
        assertTrue(cleaning, cleaning.contains("家电清洗") && cleaning.contains("LS90012") && cleaning.contains("￥90.00\n已付款"));
    }
}
