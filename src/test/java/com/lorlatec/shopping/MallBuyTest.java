package com.lorlatec.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorlatec.R;
import com.lorlatec.app.FrameActivity;
import com.lorlatec.app.LeGouOrderPayActivity;
import com.lorlatec.app.shopping.TescoConfirmOrderActivity;
import com.lorlatec.app.shopping.TescoOrderActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.stubserver.TestServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MallBuyTest extends AppTest {

    private static JsonObject owner() {
        return TestServer.get().getState().memberByLogin("13800138000");
    }

    /** The seeded owner's cart, from the mall tab's cart button. */
    private static Activity openCart() throws Exception {
        Journeys.login("13800138000", "123456");
        FrameActivity main = (FrameActivity) AppDriver.follow();
        main.viewPager.setCurrentItem(FrameActivity.TAB_LEGOU);
        AppDriver.settle(2000);
        main.tabTescoFragment.getView().findViewById(R.id.rl_shopping_cart).performClick();
        return AppDriver.follow();
    }

    @Test
    public void twoCartLinesWithAVoucherThroughConfirmOrderPaidByBalance() throws Exception {
        Activity cart = openCart();
        String text = ShopSteps.look(cart);
        assertTrue(text, text.contains("购物车") && text.contains("东北大米 5kg") && text.contains("有机鸡蛋 30枚"));
        // One more rice: 2 x 39.90 + 29.90, both lines ticked.
        cart.findViewById(R.id.tv_cart_plus).performClick();
        AppDriver.settle(1500);
        text = ShopSteps.look(cart);
        assertTrue(text, text.contains("109.70"));

        cart.findViewById(R.id.bt_settle_account).performClick();
        AppDriver.settle(1500);
        Activity confirm = AppDriver.followForResult(cart);
        assertEquals(TescoConfirmOrderActivity.class, confirm.getClass());
        text = ShopSteps.look(confirm);
        assertTrue(text, text.contains("东北大米 5kg") && text.contains("109.70"));

        // The address from the member's list.
        confirm.findViewById(R.id.rl_consignee_info).performClick();
        Activity addresses = AppDriver.followForResult(confirm);
        ShopSteps.look(addresses);
        ShopSteps.tapRow(((com.handmark.pulltorefresh.library.PullToRefreshListView)
                addresses.findViewById(R.id.pull_to_refresh)).getRefreshableView(), 0);
        AppDriver.returnResult(confirm, addresses);
        // The shop's voucher: the first, 10.00 off.
        ((ViewGroup) confirm.findViewById(R.id.linearLayout_shoppingCart))
                .findViewById(R.id.relativeLayout_useVoucher).performClick();
        Activity vouchers = AppDriver.followForResult(confirm);
        ShopSteps.tapInFirstRow(vouchers, vouchers.getWindow().getDecorView(), R.id.ry_view, R.id.parent);
        AppDriver.returnResult(confirm, vouchers);
        text = ShopSteps.look(confirm);
        assertTrue(text, text.contains("张伟") && text.contains("99.70"));

        confirm.findViewById(R.id.btn_zhongdiangong_confirm_submit).performClick();
        AppDriver.settle(2000);
        Activity pay = AppDriver.follow();
        assertEquals(LeGouOrderPayActivity.class, pay.getClass());
        JsonObject order = null;
        for (JsonElement e : owner().getAsJsonArray("tescoOrders")) {
            order = e.getAsJsonObject();
        }
        assertEquals("99.70", order.get("total_price").getAsString());
        assertEquals("0", order.get("status").getAsString());
        com.lorlatec.start.Screens.layout(pay);
        assertTrue(com.lorlatec.start.Screens.text(pay), com.lorlatec.start.Screens.text(pay).contains("99.70"));

        String balance = owner().get("balance").getAsString();
        Activity orders = ShopSteps.payByBalance(pay);
        assertEquals(TescoOrderActivity.class, orders.getClass());
        assertEquals(new java.math.BigDecimal(balance).subtract(new java.math.BigDecimal("99.70")).toPlainString(),
                owner().get("balance").getAsString());
        assertEquals("2", order.get("status").getAsString());
        text = ShopSteps.look(orders);
        assertTrue(text, text.contains(order.get("order_sn").getAsString()));
    }
}
