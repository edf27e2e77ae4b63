/*
 * Robolectric tests of the Ketuo car park screens, opened by parkingHome through the main screen's
 * 智慧停车 entry as the seeded owner (member 1). Fee and month-card orders are created by the app but
 * left unpaid. The tests read them through KetuoEndpoints and pay them with markPaid. down swaps a
 * server endpoint for one that counts calls and always fails. Each test that swaps an endpoint
 * puts the old one back in finally, because the server's endpoints are shared by later tests.
 * registered checks that a screen's broadcast receiver is gone after the screen is left.
 */
package com.lorlatec.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.lorlatec.R;
import com.lorlatec.app.ketuo.KetuoAddCarActivity;
import com.lorlatec.app.ketuo.KetuoMineActivity;
import com.lorlatec.app.ketuo.KetuoMonthCardRenewActivity;
import com.lorlatec.app.ketuo.KetuoOrderPlaymentActivity;
import com.lorlatec.app.ketuo.KetuoParkingRecordActivity;
import com.lorlatec.app.ketuo.ParkingHomeActivity;
import com.lorlatec.door.DoorController;
import com.lorlatec.door.StandIn;
import com.lorlatec.entity.UrlData;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;
import com.lorlatec.stubserver.Endpoints;
import com.lorlatec.stubserver.KetuoEndpoints;
import com.lorlatec.stubserver.StubRequest;
import com.lorlatec.stubserver.TestServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 翠湖花园's Ketuo car park as the seeded owner: fees and month cards (paid online), cars, records. */
public class KetuoParkingTest extends AppTest {

    private static Activity parkingHome() throws Exception {
        Journeys.login("13800138000", "123456");
        Activity main = AppDriver.follow();
        AppDriver.settle(1500);
        // tapLabel reports whether a view with that label was found and tapped, so a missing entry
        // fails here rather than in follow.
        assertTrue(DoorController.tapLabel(main, "智慧停车"));
        Activity home = AppDriver.follow();
        assertEquals(ParkingHomeActivity.class, home.getClass());
        return home;
    }

    private static KetuoEndpoints ketuo() {
        return KetuoEndpoints.of(TestServer.get().getEndpoints());
    }

    /** Whether a receiver that this screen class registered is still registered. */
    private static boolean registered(Class<?> screen) {
        // Receivers declared inside a screen class, as nested or anonymous classes, have names of
        // the form ScreenName$..., which is how they are matched to that screen.
        for (org.robolectric.shadows.ShadowApplication.Wrapper w
                : org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver.getClass().getName().startsWith(screen.getName() + "$")) {
                return true;
            }
        }
        return false;
    }

    /** Puts a stand-in for this endpoint that counts its calls and fails each (HTTP 500); returns the one it replaced. */
    private static Endpoints.Endpoint down(String name, final int[] calls) {
        // The replaced endpoint is returned so that the caller can restore it. calls is a
        // one-element array so the anonymous handler can increment it.
        Endpoints endpoints = TestServer.get().getEndpoints();
        Endpoints.Endpoint before = endpoints.get(name);
        endpoints.put(name, new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                // The count is taken before the throw, so every request is counted even though
                // each one fails.
                calls[0]++;
                throw new IllegalStateException("server down");
            }
        });
        return before;
    }

    /**
     * Every click is followed by 800 ms of settling, so callers can read the result straight away.
     */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppDriver.settle(800);
    }

    @Test
    public void theTemporaryFeeFollowsTheEntryTimeStaysUnpaidOnlineAndIsRecordedOncePaid() throws Exception {
        Activity home = parkingHome();
        Screens.layout(home);
        assertTrue(Screens.text(home), Screens.text(home).contains("粤B12345"));
        click(home, R.id.buttonOrderPlayment);
        Activity pay = AppDriver.follow();
        assertEquals(KetuoOrderPlaymentActivity.class, pay.getClass());
        // Entered 150 minutes ago: the first hour free, then 5 元 for each started hour.
        Screens.layout(pay);
        assertTrue(Screens.text(pay), Screens.text(pay).contains("翠湖花园") && Screens.text(pay).contains("10.00")
                && Screens.text(pay).contains("粤B12345"));
        Screens.seen(pay, R.id.view_wechat);
        click(pay, R.id.view_wechat);
        click(pay, R.id.buttonConfirm);
        AppDriver.settle(1500);
        JsonObject order = ketuo().lastOrder("1", "粤B12345");
        // payable is 100 times the displayed amount: 10.00 on screen is "1000" in the order.
        assertEquals("1000", order.get("payable").getAsString());
        assertFalse(order.get("paid").getAsBoolean());
        // Leaving the payment screen must unregister its receiver.
        AppDriver.leave(pay);
        assertFalse(registered(KetuoOrderPlaymentActivity.class));

        // The channel's notice (a test's call) pays it: 停车记录 from my cars shows the stay.
        assertTrue(ketuo().markPaid(order.get("pid").getAsString()));
        click(home, R.id.imageButton_titleBarRight);
        Activity mine = AppDriver.follow();
        // The car list shows plates with two spaces after the prefix. The record button lives in
        // the row's parent, not in the text view found.
        View row = DoorController.find(Screens.layout(mine), "粤B  12345");
        ((View) row.getParent()).findViewById(R.id.textViewCheckRecord).performClick();
        Activity records = AppDriver.follow();
        assertEquals(KetuoParkingRecordActivity.class, records.getClass());
        AppDriver.settle(1000);
        Screens.show(records, "ketuo-parking-records");
        assertTrue(Screens.text(records), Screens.text(records).contains("10.00"));
        // The back button in the title bar closes the records screen.
        Screens.seen(records, R.id.imageButton_titleBarLeft).performClick();
        assertTrue(records.isFinishing());
    }

    @Test
    public void theOwnerSwitchesToTheMonthCardCarAndItsRenewalAtTheParksPriceStaysUnpaidOnline() throws Exception {
        Activity home = parkingHome();
        // The title bar's right view switches the home screen to the second car, 粤B67890, which
        // has the month card.
        click(home, R.id.textView_titleBarRight);
        AppDriver.settle(1000);
        Screens.layout(home);
        assertTrue(Screens.text(home), Screens.text(home).contains("粤B67890"));
        click(home, R.id.buttonMonthCardRenew);
        Activity renew = AppDriver.follow();
        assertEquals(KetuoMonthCardRenewActivity.class, renew.getClass());
        Screens.layout(renew);
        assertTrue(Screens.text(renew), Screens.text(renew).contains("200") && Screens.text(renew).contains("粤B67890")
                && Screens.text(renew).contains("续租翠湖花园"));
        Screens.seen(renew, R.id.view_alipay);
        click(renew, R.id.view_alipay);
        click(renew, R.id.buttonConfirm);
        AppDriver.settle(1500);
        JsonObject order = ketuo().lastOrder("1", "粤B67890");
        // The 200 shown becomes a payable of "20000" in the order.
        assertEquals("20000", order.get("payable").getAsString());
        assertFalse(order.get("paid").getAsBoolean());
        assertTrue(ketuo().markPaid(order.get("pid").getAsString()));
        // After markPaid, the parking record endpoint reports num "1" for the card's first entry.
        assertEquals("1", StandIn.ask(UrlData.URL_KETUO_PARKING_RECORD, "mid", "1", "card", "粤B67890")
                .getAsJsonArray("cardlist").get(0).getAsJsonObject().get("num").getAsString());
    }

    @Test
    public void aThreeMonthRuleRenewsThreeMonthsWithoutATapOnTheGrid() throws Exception {
        final Endpoints endpoints = TestServer.get().getEndpoints();
        final Endpoints.Endpoint rule = endpoints.get("URL_KETUO_GETYUEKARULE");
        // Wraps the real rule endpoint and only changes ruleType to "3" in its reply. The screen
        // then prices three months, 3 × 200 = 600, shown as 600 and ordered as 60000.
        endpoints.put("URL_KETUO_GETYUEKARULE", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject out = rule.handle(r);
                out.getAsJsonObject("vo").addProperty("ruleType", "3");
                return out;
            }
        });
        try {
            Activity home = parkingHome();
            click(home, R.id.textView_titleBarRight);
            click(home, R.id.buttonMonthCardRenew);
            Activity renew = AppDriver.follow();
            Screens.layout(renew);
            assertTrue(Screens.text(renew), Screens.text(renew).contains("600"));
            click(renew, R.id.view_alipay);
            click(renew, R.id.buttonConfirm);
            AppDriver.settle(1500);
            assertEquals("60000", ketuo().lastOrder("1", "粤B67890").get("payable").getAsString());
            AppDriver.leave(renew);
            assertFalse(registered(KetuoMonthCardRenewActivity.class));
        } finally {
            endpoints.put("URL_KETUO_GETYUEKARULE", rule);
        }
    }

    @Test
    public void aFailingRenewalInfoRequestIsSentAgainOnlyOnce() throws Exception {
        final Endpoints endpoints = TestServer.get().getEndpoints();
        final int[] calls = {0};
        // The info endpoint fails every time. Two calls, the first load plus one retry, show that
        // the screen retries only once.
        final Endpoints.Endpoint info = down("URL_KETUO_YUEKAXUFEI", calls);
        try {
            Activity home = parkingHome();
            click(home, R.id.textView_titleBarRight);
            click(home, R.id.buttonMonthCardRenew);
            AppDriver.follow();
            AppDriver.settle(2000);
            assertEquals(2, calls[0]);
        } finally {
            endpoints.put("URL_KETUO_YUEKAXUFEI", info);
        }
    }

    @Test
    public void aFailingOrderLoadIsSentAgainOnlyOnceAndConfirmAsksForItAgain() throws Exception {
        final Endpoints endpoints = TestServer.get().getEndpoints();
        final int[] calls = {0};
        final Endpoints.Endpoint fee = down("URL_KETUO_LINSHIJIAOFEI", calls);
        try {
            Activity home = parkingHome();
            click(home, R.id.buttonOrderPlayment);
            Activity pay = AppDriver.follow();
            AppDriver.settle(2000);
            assertEquals(2, calls[0]);
            // 确认支付 with no order loaded asks for the order again.
            click(pay, R.id.view_wechat);
            click(pay, R.id.buttonConfirm);
            AppDriver.settle(1000);
            assertEquals(3, calls[0]);
        } finally {
            endpoints.put("URL_KETUO_LINSHIJIAOFEI", fee);
        }
    }

    @Test
    public void myCarsAddOneWithThePlateKeyboardRefuseAShortPlateAndDeleteIt() throws Exception {
        Activity home = parkingHome();
        click(home, R.id.imageButton_titleBarRight);
        Activity mine = AppDriver.follow();
        assertEquals(KetuoMineActivity.class, mine.getClass());
        Screens.layout(mine);
        assertTrue(Screens.text(mine), Screens.text(mine).contains("粤B  67890"));
        Screens.seen(mine, R.id.buttonAddCar);
        click(mine, R.id.buttonAddCar);
        Activity add = AppDriver.followForResult(mine);
        assertEquals(KetuoAddCarActivity.class, add.getClass());
        // button_add_cart1 selects the first plate cell. The seven keys then fill in 粤C12349 from
        // there.
        click(add, R.id.button_add_cart1);
        View keyboard = add.findViewById(R.id.keyboard);
        for (String key : new String[]{"粤", "C", "1", "2", "3", "4", "9"}) {
            assertTrue(key, DoorController.tapLabel(keyboard, key));
        }
        // A wrong last character is deleted: the plate left is short and refused, not the old one sent.
        click(add, R.id.button_add_cart7);
        assertTrue(DoorController.tapLabel(keyboard, "删除"));
        Screens.show(add, "ketuo-add-car");
        click(add, R.id.button_cart_confirm);
        assertEquals(add.getString(R.string.cart_num_format_err), ShadowToast.getTextOfLatestToast());
        click(add, R.id.button_add_cart7);
        // Refilling the seventh cell with 5 gives the valid plate 粤C12345, which the list then
        // shows as "粤C  12345".
        assertTrue(DoorController.tapLabel(keyboard, "5"));
        click(add, R.id.button_cart_confirm);
        AppDriver.settle(1500);
        AppDriver.returnResult(mine, add);
        Screens.layout(mine);
        assertTrue(Screens.text(mine), Screens.text(mine).contains("粤C  12345"));

        View row = DoorController.find(Screens.layout(mine), "粤C  12345");
        // The delete control belongs to the swipe layout two levels above the plate's text view.
        View swipe = (View) row.getParent().getParent();
        swipe.findViewById(R.id.linearLayoutDelect).performClick();
        assertTrue(DoorController.tapLabel(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        AppDriver.settle(1500);
        // Reads the car list from the server: neither 粤C plate may remain, while the seeded
        // 粤B67890 must still be there.
        String cars = StandIn.ask(UrlData.URL_KETUO_GETGARDLIST, "mid", "1").getAsJsonArray("volist").toString();
        assertFalse(cars, cars.contains("粤C12345") || cars.contains("粤C12349"));
        assertTrue(cars, cars.contains("粤B67890"));
    }
}
