/*
 * Opens the order centre under 我的 for a logged-in member and checks it against the test server's
 * orders. open logs in with the fixed password, switches to the mine tab and taps 我的订单 once the
 * tab is laid out. One test predicts the service-order summary by counting the server's orders
 * listed under "8" by status, then taps four rows and checks which activity class each one starts.
 * The other test makes the mall order list endpoint throw and checks that no loading panel is left
 * shown, restoring the endpoint afterwards.
 */
package com.lorlatec.lifesteward;

import static com.lorlatec.lifesteward.LifeStewardBookingTest.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorlatec.R;
import com.lorlatec.app.lifeSteward.LifeStewardServiceOrderActivity;
import com.lorlatec.app.order.MyOrderActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;

import org.junit.Test;

/** 我的 › 我的订单: the counts of each kind, and each kind's order screen. */
public class MyOrderCentreTest extends AppTest {

    /** Logs the member in, and 我的 › 我的订单: the order centre. */
    public static Activity open(String phone) throws Exception {
        // The password is fixed, so the phone must already be registered with "123456".
        Journeys.login(phone, "123456");
        Activity main = AppDriver.follow();
        AppDriver.tap(main, R.id.textView_tab_mine);
        // The wait and layout let the mine tab's rows show before one of them is clicked.
        AppDriver.settle(2000);
        Screens.layout(main);
        main.findViewById(R.id.relativeLayout_myOrder).performClick();
        return AppDriver.follow();
    }

    @Test
    public void theOrderCentreCountsServiceOrdersAndOpensEachKind() throws Exception {
        Activity centre = MyOrderCentreTest.open(LifeStewardBookingTest.OWNER);
        assertEquals(MyOrderActivity.class, centre.getClass());
        // toPay counts status 0 and toAccept counts status 1 or 2. For example, statuses 0, 1, 2
        // and 5 give 1 to pay and 2 to accept.
        int toPay = 0;
        int toAccept = 0;
        for (String pid : server().ordersOf("8")) {
            int s = server().order(pid).get("status").getAsInt();
            toPay += s == 0 ? 1 : 0;
            toAccept += s == 1 || s == 2 ? 1 : 0;
        }
        String text = Screens.text(centre);
        // The title and its summary are expected on separate lines of the screen text.
        assertTrue(text, text.contains("服务订单\n待付款 " + toPay + " 个，待验收 " + toAccept + " 个"));
        assertTrue(text, text.contains("商城订单") && text.contains("周边商超订单") && text.contains("到店自提订单"));

        // Paired by index with rows: tapping rows[i] must start an activity whose class name is
        // next[i].
        String[] next = {"com.lorlatec.app.lifeSteward.LifeStewardServiceOrderActivity",
                "com.lorlatec.app.shopping.TescoOrderActivity", "com.lorlatec.app.store.NearStoreOrderActivity",
                "com.lorlatec.app.selfget.SellVegetableWebViewActivity"};
        int[] rows = {R.id.relativeLayout_serviceOrder, R.id.relativeLayout_shoppingOrder, R.id.rl_periphery_store,
                R.id.rl_self_get_Order};
        // Every tap is made on the same centre activity.
        for (int i = 0; i < rows.length; i++) {
            centre.findViewById(rows[i]).performClick();
            Activity opened = AppDriver.follow();
            assertEquals(next[i], opened.getClass().getName());
            // Only the service order screen's content is checked, after its list has had time to
            // load.
            if (opened instanceof LifeStewardServiceOrderActivity) {
                AppDriver.settle(1500);
                Screens.layout(opened);
                assertTrue(Screens.text(opened), Screens.text(opened).contains("钟点工"));
            }
        }
    }

    @Test
    public void aMallOrderListThatFailsToLoadHidesItsLoadingPanel() throws Exception {
        Activity centre = open(LifeStewardBookingTest.OWNER);
        final com.lorlatec.stubserver.Endpoints endpoints = com.lorlatec.stubserver.TestServer.get().getEndpoints();
        final com.lorlatec.stubserver.Endpoints.Endpoint list = endpoints.get("URL_TESCO_ORDER_LIST");
        endpoints.put("URL_TESCO_ORDER_LIST", new com.lorlatec.stubserver.Endpoints.Endpoint() {
            public com.google.gson.JsonObject handle(com.lorlatec.stubserver.StubRequest r) {
                // Every request to the mall order list fails with an exception.
                throw new IllegalStateException("server down");
            }
        });
        try {
            centre.findViewById(R.id.relativeLayout_shoppingOrder).performClick();
            Activity orders = AppDriver.follow();
            AppDriver.settle(1500);
            Screens.layout(orders);
            for (android.view.View v : LifeStewardBookingTest.allViews(orders.getWindow().getDecorView())) {
                // Passes when no view with ll_loading is shown, including when the screen has no
                // such view.
                assertTrue(v.getId() != R.id.ll_loading || !v.isShown());
            }
        } finally {
            // Restores the real list endpoint even when the check fails.
            endpoints.put("URL_TESCO_ORDER_LIST", list);
        }
    }
}
