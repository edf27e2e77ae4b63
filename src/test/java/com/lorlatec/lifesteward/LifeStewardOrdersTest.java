/*
 * Drives the life-steward order screens against the test server, using helpers shared from
 * LifeStewardBookingTest. myOrders opens the order list from the steward's type screen.
 * openDetails finds an order's row in the shown list by pid and taps it. The tests cover the tab
 * labels, the type filter, cancelling a paid order (with its refund) and then deleting it, a
 * details screen whose load failed, a balance payment that is refused on a second try, and an
 * order id the server never issued. Tests that replace a server endpoint put the original back in
 * a finally block, so later tests get the normal reply.
 */
package com.lorlatec.lifesteward;

import static com.lorlatec.lifesteward.LifeStewardBookingTest.balance;
import static com.lorlatec.lifesteward.LifeStewardBookingTest.pay;
import static com.lorlatec.lifesteward.LifeStewardBookingTest.server;
import static com.lorlatec.lifesteward.LifeStewardBookingTest.PAY;
import static com.lorlatec.lifesteward.LifeStewardBookingTest.readyPayPassword;
import static com.lorlatec.lifesteward.LifeStewardBookingTest.tapDialog;
import static com.lorlatec.lifesteward.LifeStewardBookingTest.tapRowButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lorlatec.R;
import com.lorlatec.app.lifeSteward.LifeStewardOrderDetailsActivity;
import com.lorlatec.app.lifeSteward.LifeStewardOrderPay;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** 生活管家 › 我的订单: the tabs, the type filter, an order's details (cancel, delete) and pay refusals. */
public class LifeStewardOrdersTest extends AppTest {

    /**
     * The title bar's right text on the steward's type screen opens the list. The wait and layout
     * before returning let callers read the list's text and rows at once.
     */
    static Activity myOrders() throws Exception {
        Activity types = LifeStewardBookingTest.openSteward();
        types.findViewById(R.id.textView_titleBarRight).performClick();
        Activity orders = AppDriver.follow();
        AppDriver.settle(2000);
        Screens.layout(orders);
        return orders;
    }

    /** Taps an item line of the order's row (the row's items open its details). */
    static void openDetails(Activity orders, String pid) {
        // Several views may carry listView_orders. Only a shown one is kept, and the last one wins
        // if more than one is shown; if none is shown, list stays null and the next loop throws
        // NullPointerException, not AssertionError.
        android.widget.ListView list = null;
        for (android.view.View v : LifeStewardBookingTest.allViews(orders.getWindow().getDecorView())) {
            if (v.getId() == R.id.listView_orders && v.isShown()) {
                list = (android.widget.ListView) v;
            }
        }
        // Adapter positions count from the top of the data, but getChildAt counts from the first
        // visible row. For example, with first visible position 3 and the pid at position 5, child
        // 2 is tapped; a row scrolled out of view gives null and a NullPointerException.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (pid.equals(((com.lorlatec.app.lifeSteward.entity.LifeStewardOrderListEntity) list.getAdapter().getItem(i)).getPid())) {
                list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.text).performClick();
                return;
            }
        }
        // Reached only when no adapter item carries the pid.
        throw new AssertionError("no row of " + pid);
    }

    @Test
    public void theOrderListFiltersByTypeAndTheDetailsCancelAndDelete() throws Exception {
        // All three tab labels must appear on the freshly loaded list.
        Activity orders = myOrders();
        String all = Screens.text(orders);
        assertTrue(all, all.contains("待付款") && all.contains("待验收") && all.contains("订单完成"));

        // Type filter: 干洗 has no orders, 钟点工 has them.
        orders.findViewById(R.id.imageButton_titleBarRight).performClick();
        // The type filter is opened for a result; position 1 of its recycler is the type picked,
        // and the title bar's right text confirms it before the result is handed back to the list.
        Activity type = AppDriver.followForResult(orders);
        Screens.layout(type);
        RecyclerView rows = type.findViewById(R.id.ry_view);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_item_parent).performClick();
        type.findViewById(R.id.textView_titleBarRight).performClick();
        AppDriver.returnResult(orders, type);
        Screens.layout(orders);
        String dry = Screens.text(orders);
        // The filtered list names the picked type, shows the empty message, and no longer shows
        // the other type's rows.
        assertTrue(dry, dry.contains("干洗") && dry.contains("暂无订单") && !dry.contains("擦玻璃"));

        // The paid order LS90002: details › 取消订单 gives its 20 yuan back.
        BigDecimal before = balance();
        // A fresh order list is opened for the details part of the test.
        orders = myOrders();
        openDetails(orders, "LS90002");
        Activity details = AppDriver.follow();
        assertEquals(LifeStewardOrderDetailsActivity.class, details.getClass());
        assertTrue(Screens.text(details), Screens.text(details).contains("LS90002") && Screens.text(details).contains("阳台玻璃"));
        details.findViewById(R.id.buttonCancelOrder).performClick();
        tapDialog(R.id.button_confirm_right);
        // After the cancel is confirmed, the server holds LS90002 with status 5.
        assertEquals(5, server().order("LS90002").get("status").getAsInt());
        assertEquals(before.add(new BigDecimal("20")), balance());
        assertTrue(Screens.text(details), Screens.text(details).contains("订单取消"));

        // A cancelled order is deleted from its details, and is gone.
        details.findViewById(R.id.buttonDeleteOrder).performClick();
        tapDialog(R.id.button_confirm_right);
        // Deleting finishes the details screen, and the server no longer returns the order at all.
        assertTrue(details.isFinishing());
        assertNull(server().order("LS90002"));
    }

    @Test
    public void detailsThatFailedToLoadIgnoreTheirPhoneAndButtons() throws Exception {
        final com.lorlatec.stubserver.Endpoints endpoints = com.lorlatec.stubserver.TestServer.get().getEndpoints();
        final com.lorlatec.stubserver.Endpoints.Endpoint info = endpoints.get("URL_GET_LIVEORDER_INFO");
        // The details endpoint now answers status "201" with a message, so the details screen
        // never gets its data.
        endpoints.put("URL_GET_LIVEORDER_INFO", new com.lorlatec.stubserver.Endpoints.Endpoint() {
            public com.google.gson.JsonObject handle(com.lorlatec.stubserver.StubRequest r) {
                com.google.gson.JsonObject out = new com.google.gson.JsonObject();
                out.addProperty("status", "201");
                out.addProperty("msg", "订单不存在");
                return out;
            }
        });
        try {
            Activity orders = myOrders();
            openDetails(orders, "LS90002");
            Activity details = AppDriver.follow();
            // Drains any start already recorded, so the null checked below reflects only what the
            // phone and complaint taps start.
            AppDriver.nextStarted();
            details.findViewById(R.id.imageViewPhone).performClick();
            details.findViewById(R.id.buttonComplaints).performClick();
            assertNull(AppDriver.nextStarted());
            assertFalse(details.isFinishing());
        } finally {
            // Restores the real details endpoint even when an assertion fails.
            endpoints.put("URL_GET_LIVEORDER_INFO", info);
        }
    }

    @Test
    public void balancePayPaysOnlyAnIssuedUnpaidOrderOnce() throws Exception {
        Activity orders = myOrders();
        tapRowButton(orders, "LS90003", R.id.buttonPay);
        Activity pay = AppDriver.follow();
        assertEquals(LifeStewardOrderPay.class, pay.getClass());
        // LS90003 is unpaid and priced at 20, shown with two decimals.
        assertTrue(Screens.text(pay), Screens.text(pay).contains("¥20.00"));
        readyPayPassword(pay);
        // The balance is read after the pay password is readied, so only the payment itself moves
        // it.
        BigDecimal before = balance();
        pay(pay, PAY);
        assertTrue(pay.isFinishing());
        // A successful pay sets the server status to 1 and takes exactly 20 off the balance.
        assertEquals(1, server().order("LS90003").get("status").getAsInt());
        assertEquals(before.subtract(new BigDecimal("20")), balance());

        // The same (now stale) row's 去支付 again: refused, nothing charged.
        tapRowButton(orders, "LS90003", R.id.buttonPay);
        Activity again = AppDriver.follow();
        pay(again, PAY);
        assertEquals("订单已支付", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        // The balance is unchanged by the refused second payment, still before minus 20.
        assertEquals(before.subtract(new BigDecimal("20")), balance());
    }

    @Test
    public void aMemberWithoutPayPasswordIsSentToSetOneAndAnUnknownOrderIsRefused() throws Exception {
        // A freshly registered member has no pay password yet.
        Journeys.register("13955500802", "123456");
        Journeys.login("13955500802", "123456");
        AppDriver.follow();
        // An order id the server never issued (as from a stale notice), at no charge.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), LifeStewardOrderPay.class);
        unknown.putExtra("orderid", "LS0");
        unknown.putExtra("pay_price", 0.0);
        Activity pay = AppDriver.start(unknown);
        pay.findViewById(R.id.bt_pay).performClick();
        // With no pay password, confirming the dialog starts the set-password screen; once a
        // password is set, the same pay screen is used again.
        tapDialog(R.id.button_confirm_right);
        LifeStewardBookingTest.setPayPassword(AppDriver.follow(), PAY);
        pay(pay, PAY);
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
    }
}
