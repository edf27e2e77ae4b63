/*
 * Robolectric test of the wallet for a newly registered member. Opening the home tab's red packet
 * puts 5.00 in the balance. A 50 top-up is refused without an amount, then ordered but left
 * unpaid. The test marks the order paid on the stub server through PayEndpoints and checks that
 * the balance shows 55.00. Finally the wallet records list must show both the top-up and the red
 * packet.
 */
package com.lorlatec.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.lorlatec.R;
import com.lorlatec.app.FrameActivity;
import com.lorlatec.app.MyBalanceActivity;
import com.lorlatec.app.RechargeRecordListActivity;
import com.lorlatec.app.mine.ChongZhiActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;
import com.lorlatec.stubserver.PayEndpoints;
import com.lorlatec.stubserver.ServerState;
import com.lorlatec.stubserver.TestServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class WalletTest extends AppTest {

    @Test
    public void aTopUpPaidByItsChannelAndAnOpenedRedPacketRaiseTheBalanceAndAreListedInTheWalletRecords() throws Exception {
        Journeys.register("13912120002", "wallet2");
        FrameActivity main = Mine.open("13912120002", "wallet2");
        Mine.tapDialog("拆红包"); // the home tab's red packet: 5.00 to the balance
        // btn_main_mine_chongzhi on the Mine tab opens the balance screen.
        Activity balance = Mine.row(main, R.id.btn_main_mine_chongzhi);
        assertEquals(MyBalanceActivity.class, balance.getClass());
        assertTrue(Screens.text(balance), Screens.text(balance).contains("¥ 5.00"));

        AppDriver.tap(balance, R.id.button_balance_recharge);
        Activity recharge = AppDriver.follow();
        assertEquals(ChongZhiActivity.class, recharge.getClass());
        ServerState state = TestServer.get().getState();
        // The member id from the server state is the key PayEndpoints uses to find this member's
        // latest recharge order.
        String mid = state.memberByLogin("13912120002").get("id").getAsString();
        AppDriver.tap(recharge, R.id.button_recharge); // no amount: refused, no recharge order
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        // With no amount the app creates no order, so the lookup by member id finds nothing.
        assertNull(PayEndpoints.of(TestServer.get().getEndpoints()).lastRechargeOf(mid));
        ((EditText) recharge.findViewById(R.id.editText_recharge_money)).setText("50");
        recharge.findViewById(R.id.radioButton_recharge_alipay).performClick();
        AppDriver.tap(recharge, R.id.button_recharge);
        AppDriver.settle(2000);
        // The payment channel never reports back within the test, so the app shows "充值未完成" and the
        // server balance stays at the red packet's 5.00.
        assertEquals("充值未完成", ShadowToast.getTextOfLatestToast());
        assertEquals("5.00", state.memberByLogin("13912120002").get("balance").getAsString());

        // The channel's notice that the order was paid.
        assertTrue(PayEndpoints.of(TestServer.get().getEndpoints())
                .markPaid(PayEndpoints.of(TestServer.get().getEndpoints()).lastRechargeOf(mid)));
        // Closing the recharge screen does not by itself reload the balance screen here.
        recharge.finish();
        // onResume is invoked by reflection so the balance screen fetches its amount again: 5.00
        // plus the paid 50 gives 55.00.
        ReflectionHelpers.callInstanceMethod(balance, "onResume");
        AppDriver.settle(1500);
        assertTrue(Screens.text(balance), Screens.text(balance).contains("¥ 55.00"));

        AppDriver.tap(balance, R.id.textView_balance_records);
        Activity records = AppDriver.follow();
        assertEquals(RechargeRecordListActivity.class, records.getClass());
        // Lays out the records list so its rows exist before their text is read.
        Screens.layout(records);
        String text = Screens.text(records);
        assertTrue(text, text.contains("钱包明细") && text.contains("充值（支付宝）") && text.contains("+50.00"));
        assertTrue(text, text.contains("端午红包") && text.contains("+5.00"));
    }
}
