/*
 * Robolectric test that takes the seeded member through the near-store screens against the stub
 * TestServer: a store cart order paid by balance, then the store list reached from the success
 * screen and what it opens. The list activity is kept in list, and its search, orders and cart
 * buttons are pressed again later, so the later steps depend on that first paid order. Prices are
 * read from screen text, while the cancel and delete of a second order are checked through
 * ShopSteps.held answers keyed by the detail's cid extra.
 */
package com.lorlatec.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorlatec.R;
import com.lorlatec.app.FrameActivity;
import com.lorlatec.app.base.CommonSucceedPayActivity;
import com.lorlatec.app.store.NearStoreListActivity;
import com.lorlatec.app.store.NearStoreOrderPayActivity;
import com.lorlatec.app.store.NearStoreShoppingCartActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;
import com.lorlatec.stubserver.TestServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NearStoreTest extends AppTest {

    @Test
    public void theStoreCartLineCommittedPaidByBalanceThenTheStoreListAShopAndAComplaint() throws Exception {
        Journeys.login("13800138000", "123456");
        FrameActivity main = (FrameActivity) AppDriver.follow();
        // Before a first store order no screen leads to the store list or its cart (the list opens
        // once an order is paid, below, and its 购物车 then opens the cart): this first time the
        // cart is started as the store screens start it.
        Activity cart = AppDriver.start(new Intent(main, NearStoreShoppingCartActivity.class));
        String text = ShopSteps.look(cart);
        assertTrue(text, text.contains("农夫山泉 550ml"));
        Screens.show(cart, "store-cart");
        // Ten of the water (20.00, the shop's least order), then one more: served when committed.
        ShopSteps.tapInFirstRow(cart, cart.getWindow().getDecorView(), R.id.rv_cart, R.id.tv_good_count);
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.editText_number_input)).setText("10");
        count.findViewById(R.id.button_number_confirm).performClick();
        ShopSteps.tapInFirstRow(cart, cart.getWindow().getDecorView(), R.id.rv_cart, R.id.ib_good_add);
        ShopSteps.tapInFirstRow(cart, cart.getWindow().getDecorView(), R.id.rv_cart, R.id.cb_selecte);
        text = ShopSteps.look(cart);
        // The ticked line after the dialog and the add: 22.00.
        assertTrue(text, text.contains("22.00"));
        ShopSteps.drain(cart);
        cart.findViewById(R.id.bt_settle).performClick();
        AppDriver.settle(2000);
        Activity commit = AppDriver.followForResult(cart);
        text = ShopSteps.look(commit);
        // 11 x 2.00 and the 5.00 delivery fee (free from 58.00).
        assertTrue(text, text.contains("张伟") && text.contains("¥27.00"));
        // The footer total is checked apart from the page text; 22.00 is under the 58.00
        // free-delivery mark, so the fee applies and 22.00 + 5.00 gives ¥27.00.
        assertTrue(total(commit), total(commit).contains("¥27.00"));
        commit.findViewById(R.id.bt_commit).performClick();
        AppDriver.settle(2000);
        Activity pay = AppDriver.follow();
        assertEquals(NearStoreOrderPayActivity.class, pay.getClass());
        Activity done = ShopSteps.payByBalance(pay);
        assertEquals(CommonSucceedPayActivity.class, done.getClass());
        assertTrue(ShopSteps.look(done), ShopSteps.look(done).contains("¥27.00"));

        // 返回首页 leads to the store list: a shop's detail, a complaint about it.
        done.findViewById(R.id.tv_to_home).performClick();
        Activity list = AppDriver.follow();
        assertEquals(NearStoreListActivity.class, list.getClass());
        assertTrue(ShopSteps.look(list), ShopSteps.look(list).contains("翠湖便利店"));
        // Position 0 of the merchant list opens a shop detail, checked by its address.
        ShopSteps.tapRow((ListView) list.findViewById(R.id.lv_merchants), 0);
        Activity shop = AppDriver.follow();
        assertTrue(ShopSteps.look(shop), ShopSteps.look(shop).contains("南山区翠湖路18号商业街3号"));
        Screens.show(shop, "near-shop-details");
        // rl_barcode is only looked up, not tapped; the complaint entry is the one opened.
        Screens.seen(shop, R.id.rl_barcode);
        Screens.seen(shop, R.id.rl_complaint).performClick();
        Activity complain = AppDriver.follow();
        ((EditText) complain.findViewById(R.id.et_complain_content)).setText("送货太慢");
        complain.findViewById(R.id.bt_complain_submit).performClick();
        AppDriver.settle(2000);
        assertEquals("投诉已提交，我们会尽快处理", ShadowToast.getTextOfLatestToast());

        // Goods search from the store list: the results show the goods and whether they are saved.
        list.findViewById(R.id.bt_store_search).performClick();
        Activity search = AppDriver.follow();
        EditText words = (EditText) search.findViewById(R.id.ed_search);
        words.setText("农夫");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity results = AppDriver.followForResult(search);
        text = ShopSteps.look(results);
        // The collect label is read from resources, so the check follows the string resource
        // rather than fixed text.
        assertTrue(text, text.contains("农夫山泉 550ml") && text.contains("¥2.00") && text.contains(results.getString(R.string.collect)));
        Screens.show(results, "store-search-results");
        // Its page puts one more in the store cart.
        ShopSteps.tapInFirstRow(results, results.getWindow().getDecorView(), R.id.ry_view, R.id.parent);
        Activity goods = AppDriver.follow();
        // The goods page comes from the first result, and the add is sent through
        // MallBrowseTest.addToCart for its URL.
        String answer = MallBrowseTest.addToCart(((com.lorlatec.entity.WebIntentEntity) goods.getIntent().getSerializableExtra("webIntentEntity")).getUrl());
        assertTrue(answer, answer.contains("农夫山泉 550ml") && answer.contains("已加入购物车"));
        goods.finish();

        // The store orders show the paid order.
        list.findViewById(R.id.bt_store_orders).performClick();
        Activity orders = AppDriver.follow();
        text = ShopSteps.look(orders);
        assertTrue(text, text.contains("农夫山泉 550ml") && text.contains("应付：¥27.00") && text.contains("确认收货"));
        // Confirm its receipt.
        orders.findViewById(R.id.rv_orders).findViewById(R.id.bt_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm_right).performClick();
        AppDriver.settle(2000);
        text = ShopSteps.look(orders);
        assertTrue(text, !text.contains("确认收货"));

        // The list's cart button: the line left, ordered and left unpaid; cancelled and deleted on
        // the order's detail.
        list.findViewById(R.id.bt_store_cart).performClick();
        cart = AppDriver.follow();
        assertTrue(ShopSteps.look(cart), ShopSteps.look(cart).contains("金龙鱼大米 5kg"));
        ShopSteps.tapInFirstRow(cart, cart.getWindow().getDecorView(), R.id.rv_cart, R.id.cb_selecte);
        Screens.show(cart, "store-cart-selected");
        ShopSteps.drain(cart);
        cart.findViewById(R.id.bt_settle).performClick();
        AppDriver.settle(2000);
        commit = AppDriver.followForResult(cart);
        ShopSteps.look(commit);
        Screens.show(commit, "near-store-commit");
        // The footer's 合计 is what the order charges: 45.90 and the 5.00 delivery fee.
        assertTrue(total(commit), total(commit).contains("¥50.90"));
        commit.findViewById(R.id.bt_commit).performClick();
        AppDriver.settle(2000);
        pay = AppDriver.follow();
        // The pay screen shows the same 50.90 and is closed without paying, which leaves the order
        // open for cancelling.
        assertTrue(ShopSteps.look(pay), ShopSteps.look(pay).contains("50.90"));
        pay.finish();
        list.findViewById(R.id.bt_store_orders).performClick();
        orders = AppDriver.follow();
        // The first order row's rl_parent opens a detail, checked below to be the rice order.
        ShopSteps.tapInFirstRow(orders, orders.getWindow().getDecorView(), R.id.rv_orders, R.id.rl_parent);
        Activity detail = AppDriver.followForResult(orders);
        text = ShopSteps.look(detail);
        assertTrue(text, text.contains("金龙鱼大米 5kg") && text.contains("取消订单"));
        // The cid extra of the detail's intent is the order id used in both held lookups.
        String id = detail.getIntent().getStringExtra("cid");
        detail.findViewById(R.id.bt_cancelOrder).performClick();
        AppDriver.settle(2000);
        // held gives the stub server's answer for this member's order-detail request; status 8
        // there shows the cancel reached the server.
        assertTrue(ShopSteps.held("13800138000", "URL_STORE_ORDER_DETAIL?order_id=" + id).contains("\"order_status\":\"8\""));
        text = ShopSteps.look(detail);
        assertTrue(text, text.contains("删除订单") && !text.contains("取消订单"));
        // The same button, now showing 删除订单, deletes the order: the detail finishes itself and the
        // server answers 订单不存在 for the id.
        detail.findViewById(R.id.bt_cancelOrder).performClick();
        AppDriver.settle(2000);
        assertTrue(detail.isFinishing());
        assertTrue(ShopSteps.held("13800138000", "URL_STORE_ORDER_DETAIL?order_id=" + id).contains("订单不存在"));
        // returnResult hands the finished detail back to orders, whose list then no longer has the
        // rice line.
        AppDriver.returnResult(orders, detail);
        text = ShopSteps.look(orders);
        assertTrue(text, !text.contains("金龙鱼大米 5kg"));
    }

    /**
     * Text of the commit screen's footer total, read through Screens.seen.
     */
    private static String total(Activity commit) {
        return ((TextView) Screens.seen(commit, R.id.tv_total_price)).getText().toString();
    }
}
