/*
 * Follows two members from the home tab's bill cell into the bill screens. The first account
 * reaches a room list, a room's monthly bill and then the pay page. The test checks the payment
 * URL loaded in the web view, and that the server still reports the bill as due. The second
 * account belongs to an estate whose bills open on a different screen, and it reaches a month's
 * bill from there.
 */
package com.lorlatec.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.lorlatec.R;
import com.lorlatec.app.BillDetailActivity;
import com.lorlatec.app.BillRoomListActivity;
import com.lorlatec.app.home.JiaoFeiWebviewActivity;
import com.lorlatec.app.home.ZhangDanJiaoHuiActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Screens;

import org.junit.Test;

public class BillsTest extends AppTest {

    @Test
    public void anOwnerReachesTheBillsABillsDetailAndTheUnpaidBillsPayPage() throws Exception {
        Activity main = Home.open("13800138000", "123456");
        Home.tap(main, "账单查询");
        Activity rooms = AppDriver.follow();
        assertEquals(BillRoomListActivity.class, rooms.getClass());
        Screens.layout(rooms);
        // The room row shows the total due, 303.50, which is the bill's two charges checked at the
        // next screen: 268.00 + 35.50.
        assertTrue(Screens.text(rooms), Screens.text(rooms).contains("1栋 2单元301") && Screens.text(rooms).contains("303.50"));

        Home.tap(rooms, "1栋 2单元301");
        Activity bill = AppDriver.follow();
        assertEquals(BillDetailActivity.class, bill.getClass());
        Screens.layout(bill);
        String text = Screens.text(bill);
        assertTrue(text, text.contains("2024-06") && text.contains("物业管理费") && text.contains("268.00") && text.contains("35.50"));

        // The pay button's label carries that same total, and the tap matches the label's trimmed
        // text exactly.
        Home.tap(bill, "缴费 303.50 元");
        Activity pay = AppDriver.follow();
        assertEquals(JiaoFeiWebviewActivity.class, pay.getClass());
        // Robolectric's WebView shadow records the last URL loaded without rendering it. The
        // payment request is therefore read from it, with the order number and the total fee as
        // query parameters.
        String page = shadowOf((WebView) pay.findViewById(R.id.alipay_wv)).getLastLoadedUrl();
        assertTrue(page, page.contains("api/URL_ALIPAY_BILL_PAY") && page.contains("WIDout_trade_no=QF101202406") && page.contains("WIDtotal_fee=303.50"));
        // The pay page answers unpaid: the server still has the bill due.
        assertTrue(Home.server("api/URL_BILL_ROOM_LIST?mid=1").contains("\"unpaid\":\"303.50\""));
    }

    @Test
    public void anOwnerOfAnEstateWithBillMode1ReachesItsBillsAndAMonthsBill() throws Exception {
        // A second seeded phone logs in a member whose estate opens ZhangDanJiaoHuiActivity
        // instead of the room list.
        Activity main = Home.open("13800138009", "123456");
        Home.tap(main, "账单查询");
        Activity bills = AppDriver.follow();
        assertEquals(ZhangDanJiaoHuiActivity.class, bills.getClass());
        Screens.layout(bills);
        assertTrue(Screens.text(bills), Screens.text(bills).contains("天河名苑2栋1单元1203") && Screens.text(bills).contains("待缴合计：¥312.00"));

        // The label has a full-width space between the amount and "待缴", and the tap needs that
        // exact text.
        Home.tap(bills, "¥312.00　待缴");
        Activity bill = AppDriver.follow();
        assertEquals(BillDetailActivity.class, bill.getClass());
        Screens.layout(bill);
        assertTrue(Screens.text(bill), Screens.text(bill).contains("2024-06") && Screens.text(bill).contains("缴费 312.00 元"));
    }
}
