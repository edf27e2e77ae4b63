/*
 * Robolectric test of the Mine tab's shop flow for a newly registered member. The shop screen
 * sends its description and service hours to sub-screens started for a result, and
 * AppDriver.returnResult brings each answer back. Saving is checked by reopening the shop row. The
 * shop's goods are then added, edited and deleted through the commodity list. hours fills the two
 * time pickers and submits them, and text lays a screen out before reading it.
 */
package com.lorlatec.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.lorlatec.R;
import com.lorlatec.app.FrameActivity;
import com.lorlatec.app.ShopServiceTimeActivity;
import com.lorlatec.app.mine.AddCommodityActivity;
import com.lorlatec.app.mine.CreateShopActivity;
import com.lorlatec.app.mine.ShopCommodityListActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends AppTest {

    /**
     * Sets only the hour of the start and end pickers, then taps the title bar's right view to
     * submit the pair.
     */
    private static void hours(Activity screen, int from, int to) {
        ((TimePicker) screen.findViewById(R.id.tp_shop_service_time_start)).setCurrentHour(from);
        ((TimePicker) screen.findViewById(R.id.tp_shop_service_time_over)).setCurrentHour(to);
        AppDriver.tap(screen, R.id.textView_titleBarRight);
    }

    /**
     * Lays the screen out before reading its text. The test uses this wherever rows or newly shown
     * views have to be read.
     */
    private static String text(Activity screen) {
        Screens.layout(screen);
        return Screens.text(screen);
    }

    @Test
    public void aShopIsOpenedWithItsServiceTextAndHoursAndItsGoodsAreAddedEditedAndDeleted() throws Exception {
        Journeys.register("13912120006", "shop06");
        FrameActivity main = Mine.open("13912120006", "shop06");
        Activity shop = Mine.row(main, R.id.rl_myshop);
        assertEquals(CreateShopActivity.class, shop.getClass());
        // Saving with no shop name is refused with a toast and sends nothing.
        AppDriver.tap(shop, R.id.bt_shop_save);
        assertEquals("请填写店铺名称", ShadowToast.getTextOfLatestToast());

        AppDriver.tap(shop, R.id.tv_shop_describe);
        Activity describe = AppDriver.followForResult(shop);
        EditText describeEdit = describe.findViewById(R.id.ed_shop_service_describe);
        org.robolectric.Shadows.shadowOf(describe).setCurrentFocus(describeEdit); // the field the user types in
        describeEdit.setText("修鞋配钥匙");
        // (?s) lets . match across line breaks, so the regex checks that the labels appear in this
        // order anywhere in the screen text.
        assertTrue(text(describe), text(describe).matches("(?s).*服务描述.*完成.*内容.*"));
        AppDriver.tap(describe, R.id.textView_titleBarRight);
        AppDriver.returnResult(shop, describe);

        AppDriver.tap(shop, R.id.tv_shop_time);
        Activity time = AppDriver.followForResult(shop);
        assertEquals(ShopServiceTimeActivity.class, time.getClass());
        Screens.seen(time, R.id.tp_shop_service_time_over);
        assertTrue(text(time), text(time).matches("(?s).*服务时间.*开始时间.*结束时间.*"));
        // An end hour of 9 before a start hour of 18 is refused with a toast and the screen stays
        // open. 8 to 20 is accepted and closes it.
        hours(time, 18, 9);
        assertEquals("您选择的时间范围不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(time.isFinishing());
        hours(time, 8, 20);
        assertTrue(time.isFinishing());
        // Delivers the chosen hours to the shop screen, as the describe step did with the text.
        AppDriver.returnResult(shop, time);

        ((EditText) shop.findViewById(R.id.et_shop_name)).setText("老王修鞋铺");
        AppDriver.tap(shop, R.id.bt_shop_save);
        AppDriver.settle(1500);
        // Opens the shop row again from main, so the values asserted next come from what was saved
        // rather than from the first shop instance.
        Activity again = Mine.row(main, R.id.rl_myshop);
        String saved = text(again);
        // 8 and 20 from the accepted pickers come back shown as "08:00-20:00".
        assertTrue(saved, saved.contains("修鞋配钥匙") && saved.contains("08:00-20:00"));
        assertEquals("老王修鞋铺", ((EditText) again.findViewById(R.id.et_shop_name)).getText().toString());

        AppDriver.tap(again, R.id.bt_shop_goods);
        Activity goods = AppDriver.follow();
        assertEquals(ShopCommodityListActivity.class, goods.getClass());
        AppDriver.tap(goods, R.id.textView_titleBarRight);
        Activity add = AppDriver.follow();
        assertEquals(AddCommodityActivity.class, add.getClass());
        Screens.seen(add, R.id.button_commoditySave);
        assertTrue(text(add), text(add).matches("(?s).*添加商品.*商品名称.*价格（元）.*图片地址.*"));
        ((EditText) add.findViewById(R.id.editText_commodityTitle)).setText("配钥匙");
        ((EditText) add.findViewById(R.id.editText_commodityPrice)).setText("5");
        AppDriver.tap(add, R.id.button_commoditySave);
        // Waits for the save to finish, after which the add screen has closed and the list shows
        // the new item.
        AppDriver.settle(2000);
        assertTrue(add.isFinishing());
        assertTrue(text(goods), text(goods).contains("配钥匙"));

        ListView list = goods.findViewById(R.id.lv_shop_commodity_list);
        // The shop now has a single commodity, so child 0 at position 0 is the one just added.
        // Tapping it opens the same add screen in edit mode.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity edit = AppDriver.follow();
        EditText price = edit.findViewById(R.id.editText_commodityPrice);
        price.setText("8");
        AppDriver.tap(edit, R.id.button_commoditySave);
        AppDriver.settle(2000);
        // This only checks that an "8" appears somewhere in the list text after the price edit.
        assertTrue(text(goods), text(goods).contains("8"));

        // Long clicks are not simulated on list rows here, so the list's long-click listener is
        // called directly. Mine.confirm then accepts the delete dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        Mine.confirm();
        AppDriver.settle(1500);
        assertFalse(text(goods), text(goods).contains("配钥匙"));
    }
}
