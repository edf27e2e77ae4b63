/*
 * Robolectric tests that drive the app's mall screens end to end against the stub TestServer,
 * checking both screen text and the server's member JSON. Each test logs in, reaches the mall cart
 * through openCart or confirmPointsGoods, ticks chosen lines with tickOnly, settles them, and
 * moves between screens with AppDriver's follow, followForResult and returnResult. The field main
 * holds the FrameActivity reached after login and must be set before confirmPointsGoods or any
 * later tab tap reads it. Order JsonObjects taken from the server state are read again after later
 * steps, so the status checks rely on the server updating those same objects.
 */
package com.lorlatec.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;
import com.lorlatec.app.FrameActivity;
import com.lorlatec.app.LeGouOrderPayActivity;
import com.lorlatec.app.shopping.TescoConfirmOrderActivity;
import com.lorlatec.app.shopping.TescoOrderActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;
import com.lorlatec.stubserver.TestServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

public class MallBuyTest extends AppTest {

    /**
     * Fetched from the server state on each call rather than held in a field, so each balance or
     * order check looks the member up again.
     */
    private static JsonObject owner() {
        return TestServer.get().getState().memberByLogin("13800138000");
    }

    /**
     * Assigned by openCart or by the points test's own login; confirmPointsGoods and the tab taps
     * in the second and third tests read it, so it must be set before they run.
     */
    private FrameActivity main;

    /** The seeded owner's cart, from the mall tab's cart button. */
    private Activity openCart() throws Exception {
        Journeys.login("13800138000", "123456");
        main = (FrameActivity) AppDriver.follow();
        AppDriver.tap(main, R.id.textView_tab_legou);
        // Settling lets the mall tab finish loading before the fragment's view is searched for the
        // cart button.
        AppDriver.settle(2000);
        main.tabTescoFragment.getView().findViewById(R.id.rl_shopping_cart).performClick();
        return AppDriver.follow();
    }

    /** The cart row showing this goods' name. */
    private static View row(Activity cart, String name) {
        return ShopSteps.rowWith(((PullToRefreshListView) cart.findViewById(R.id.ptrlistview_shop_cart)).getRefreshableView(), name);
    }

    /** Clears the ticks (the select-all box), then ticks the lines of these goods. */
    private static void tickOnly(Activity cart, String... names) {
        CheckBox all = (CheckBox) cart.findViewById(R.id.checkbox_account_selectAll);
        // Whatever the cart started with, this click leaves select-all ticked, so the click after
        // it is always an untick and clears the lines.
        if (!all.isChecked()) {
            all.performClick();
        }
        all.performClick();
        ShopSteps.look(cart);
        // With no names, as in the second test, only the clearing happens and nothing is ticked.
        for (String name : names) {
            row(cart, name).findViewById(R.id.cb_cart_good).performClick();
            ShopSteps.look(cart);
        }
    }

    /**
     * One mall order from cart to review: cart and voucher prices, the balance payment and its
     * refusal on a second pay screen, then receipt confirmation and a rated line with a camera
     * photo.
     */
    @Test
    public void twoCartLinesWithAVoucherThroughConfirmOrderPaidByBalance() throws Exception {
        Activity cart = openCart();
        String text = ShopSteps.look(cart);
        assertTrue(text, text.contains("购物车") && text.contains("有机鸡蛋 30枚") && text.contains("花生油 5L"));
        // One more box of eggs: 2 x 29.90 + 69.00, those two lines ticked.
        tickOnly(cart, "有机鸡蛋 30枚", "花生油 5L");
        row(cart, "有机鸡蛋 30枚").findViewById(R.id.tv_cart_plus).performClick();
        AppDriver.settle(1500);
        text = ShopSteps.look(cart);
        // 2 × 29.90 is 59.80, and 59.80 + 69.00 gives the 128.80 checked here.
        assertTrue(text, text.contains("128.80"));

        cart.findViewById(R.id.bt_settle_account).performClick();
        AppDriver.settle(1500);
        // The class check shows 结算 opened the confirm screen rather than stopping at a toast.
        Activity confirm = AppDriver.followForResult(cart);
        assertEquals(TescoConfirmOrderActivity.class, confirm.getClass());
        text = ShopSteps.look(confirm);
        assertTrue(text, text.contains("有机鸡蛋 30枚") && text.contains("128.80"));

        // The address from the member's list.
        confirm.findViewById(R.id.rl_consignee_info).performClick();
        Activity addresses = AppDriver.followForResult(confirm);
        ShopSteps.look(addresses);
        ShopSteps.tapRow(((PullToRefreshListView) addresses.findViewById(R.id.pull_to_refresh)).getRefreshableView(), 1);
        AppDriver.returnResult(confirm, addresses);
        // The shop's voucher: the first, 10.00 off.
        ((ViewGroup) confirm.findViewById(R.id.linearLayout_shoppingCart))
                .findViewById(R.id.relativeLayout_useVoucher).performClick();
        Activity vouchers = AppDriver.followForResult(confirm);
        ShopSteps.look(vouchers);
        Screens.show(vouchers, "mall-vouchers");
        // Clicks the parent view of the first row in the voucher list ry_view; returnResult then
        // hands that pick back to confirm.
        ShopSteps.tapInFirstRow(vouchers, vouchers.getWindow().getDecorView(), R.id.ry_view, R.id.parent);
        AppDriver.returnResult(confirm, vouchers);
        text = ShopSteps.look(confirm);
        // 128.80 less the 10.00 voucher is 118.80, and the consignee name shows the address pick
        // came back as well.
        assertTrue(text, text.contains("张伟") && text.contains("118.80"));

        confirm.findViewById(R.id.btn_zhongdiangong_confirm_submit).performClick();
        AppDriver.settle(2000);
        Activity pay = AppDriver.follow();
        assertEquals(LeGouOrderPayActivity.class, pay.getClass());
        JsonObject order = null;
        // The loop keeps the last element of tescoOrders, taken as the order just submitted; with
        // no orders, order stays null and the next line throws.
        for (JsonElement e : owner().getAsJsonArray("tescoOrders")) {
            order = e.getAsJsonObject();
        }
        assertEquals("118.80", order.get("total_price").getAsString());
        // Status reads 0 before payment; later in this test the same object reads 2 after the
        // balance payment and 3 after the receipt.
        assertEquals("0", order.get("status").getAsString());
        com.lorlatec.start.Screens.layout(pay);
        assertTrue(com.lorlatec.start.Screens.text(pay), com.lorlatec.start.Screens.text(pay).contains("118.80"));

        // The same order on a second pay screen, paid there afterwards: refused, charged once.
        Activity again = AppDriver.start(pay.getIntent());
        String balance = owner().get("balance").getAsString();
        Activity orders = ShopSteps.payByBalance(pay);
        assertEquals(TescoOrderActivity.class, orders.getClass());
        // BigDecimal keeps the scale, so the expected string matches only if the server's balance
        // carries the same decimals; for example "500.00" less "118.80" gives "381.20".
        String paid = new java.math.BigDecimal(balance).subtract(new java.math.BigDecimal("118.80")).toPlainString();
        assertEquals(paid, owner().get("balance").getAsString());
        assertEquals("2", order.get("status").getAsString());
        // Paying on the stale screen leads to no new screen and shows the toast, and the balance
        // stays as after the first payment, so the order is charged once.
        assertEquals(null, ShopSteps.payByBalance(again));
        assertEquals("订单已支付或已关闭", ShadowToast.getTextOfLatestToast());
        assertEquals(paid, owner().get("balance").getAsString());
        text = ShopSteps.look(orders);
        assertTrue(text, text.contains(order.get("order_sn").getAsString()));
        com.lorlatec.start.Screens.show(orders, "mall-orders");

        // Its detail: confirm the receipt, then rate the eggs with a photo from the camera.
        ListView rows = ((PullToRefreshListView) orders.findViewById(R.id.pull_list_order)).getRefreshableView();
        ShopSteps.rowWith(rows, order.get("order_sn").getAsString()).performClick();
        Activity detail = AppDriver.followForResult(orders);
        assertTrue(ShopSteps.look(detail), ShopSteps.look(detail).contains("有机鸡蛋 30枚"));
        detail.findViewById(R.id.bt_pay).performClick();
        AppDriver.settle(2000);
        assertEquals("3", order.get("status").getAsString());
        ListView lines = (ListView) detail.findViewById(R.id.lv_order);
        // The detail's line text, with quantity and 去评价 link, is checked after the receipt is
        // confirmed.
        assertTrue(ShopSteps.look(detail), ShopSteps.look(detail).contains("x2  去评价 ›"));
        ShopSteps.tapRow(lines, 2);
        Activity rate = AppDriver.followForResult(detail);
        ShopSteps.look(rate);
        Screens.show(rate, "mall-rate");
        assertEquals(5, ((android.widget.RatingBar) Screens.seen(rate, R.id.ratingBar_satisfaction)).getNumStars());
        GridView photos = (GridView) rate.findViewById(R.id.noScrollgridview);
        ShopSteps.tapRow(photos, 0);
        // The first photo cell opens a dialog whose content view starts the camera for a result,
        // which the shadow records instead of running.
        ShadowDialog.getLatestDialog().findViewById(R.id.content).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(rate).getNextStartedActivityForResult();
        // The app names its output file in EXTRA_OUTPUT; an 8 × 8 JPEG is written at that path
        // because the result below carries null data, so the photo must come from that file.
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(shot.getPath())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(rate).receiveResult(camera.intent, Activity.RESULT_OK, null);
        AppDriver.settle(2000);
        ((EditText) rate.findViewById(R.id.editText_evaluateContentBottom)).setText("蛋很新鲜");
        for (int id : new int[]{R.id.seekBar_serviceValue, R.id.seekBar_sendoutValue, R.id.seekBar_descriptionValue}) {
            ((SeekBar) rate.findViewById(id)).setProgress(5);
        }
        rate.findViewById(R.id.button_commitEvaluate).performClick();
        AppDriver.settle(2000);
        // The review is stored on the order's first goods entry, with its text and a pics count of
        // one for the single photo.
        JsonObject comment = order.getAsJsonArray("goods").get(0).getAsJsonObject().getAsJsonObject("comment");
        assertEquals("蛋很新鲜", comment.get("commentwords").getAsString());
        assertEquals(1, comment.get("pics").getAsInt());
    }

    /**
     * Checks that 结算 with nothing ticked is refused, that a WeChat payment the stub answers as
     * unpaid leaves the order at status 0, and that the order is then found by search, cancelled
     * to status 8 and listed under 历史订单.
     */
    @Test
    public void nothingTickedIsRefusedAndAnOrderLeftUnpaidByWeChatIsFoundAndCancelled() throws Exception {
        Activity cart = openCart();
        ShopSteps.look(cart);
        tickOnly(cart);
        ShopSteps.drain(cart);
        cart.findViewById(R.id.bt_settle_account).performClick();
        AppDriver.settle(1000);
        // A null here means the cart started no confirm screen; the toast gives the reason.
        assertEquals(null, AppDriver.followForResult(cart));
        assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());

        tickOnly(cart, "抽纸 10包");
        // Only the tissue line is ticked, so the cart's total shows its 9.90.
        assertTrue(ShopSteps.look(cart), ShopSteps.look(cart).contains("9.90"));
        Activity confirm = settleWithAddress(cart);
        confirm.findViewById(R.id.btn_zhongdiangong_confirm_submit).performClick();
        AppDriver.settle(2000);
        Activity pay = AppDriver.follow();
        JsonObject order = null;
        for (JsonElement e : owner().getAsJsonArray("tescoOrders")) {
            order = e.getAsJsonObject();
        }
        assertEquals("9.90", order.get("total_price").getAsString());

        // WeChat reaches the stand-in, which answers unpaid.
        ((android.widget.RadioButton) pay.findViewById(R.id.rb_we_chat_pay)).setChecked(true);
        pay.findViewById(R.id.bt_pay).performClick();
        AppDriver.settle(3000);
        assertEquals("0", order.get("status").getAsString());

        // Found by the order search, cancelled on its detail.
        pay.finish();
        // Closing the pay screen leaves main, whose mine tab leads through relativeLayout_myOrder
        // and relativeLayout_shoppingOrder to the order search.
        AppDriver.tap(main, R.id.textView_tab_mine);
        AppDriver.settle(1000);
        main.tabMineFragment.getView().findViewById(R.id.relativeLayout_myOrder).performClick();
        Activity myOrders = AppDriver.followForResult(main);
        myOrders.findViewById(R.id.relativeLayout_shoppingOrder).performClick();
        Activity orders = AppDriver.followForResult(myOrders);
        orders.findViewById(R.id.imageButton_titleBarRight).performClick();
        Activity search = AppDriver.followForResult(orders);
        EditText words = (EditText) search.findViewById(R.id.et_search);
        words.setText("抽纸");
        // Sending IME_ACTION_SEARCH runs the search as the keyboard's search key would, with the
        // query set just before.
        words.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        String text = ShopSteps.look(search);
        ListView found = (ListView) search.findViewById(R.id.lv_order);
        assertTrue(text, text.contains(order.get("order_sn").getAsString()));
        ShopSteps.rowWith(found, order.get("order_sn").getAsString()).performClick();
        Activity detail = AppDriver.followForResult(search);
        ShopSteps.look(detail);
        detail.findViewById(R.id.bt_cancelOrder).performClick();
        AppDriver.settle(2000);
        assertEquals("8", order.get("status").getAsString());

        // A finished order: the mall orders now offer 历史订单, which lists it and opens its detail.
        main.tabMineFragment.getView().findViewById(R.id.relativeLayout_myOrder).performClick();
        // The order screens are opened again from main so the list reflects the cancelled order
        // and shows the history button.
        myOrders = AppDriver.followForResult(main);
        myOrders.findViewById(R.id.relativeLayout_shoppingOrder).performClick();
        orders = AppDriver.followForResult(myOrders);
        orders.findViewById(R.id.bt_to_history_order).performClick();
        Activity history = AppDriver.follow();
        text = ShopSteps.look(history);
        assertTrue(text, text.contains("历史订单") && text.contains(order.get("order_sn").getAsString()));
        ShopSteps.rowWith((ListView) history.findViewById(R.id.lv_order), order.get("order_sn").getAsString()).performClick();
        detail = AppDriver.followForResult(history);
        assertTrue(ShopSteps.look(detail), ShopSteps.look(detail).contains("抽纸 10包"));
    }

    /**
     * Buys a points goods and checks the order's score, the member's score on the server and on
     * the mine tab, then that a second purchase with too few points is refused.
     */
    @Test
    public void aPointsGoodsTakesItsPointsWhenPaidAndIsRefusedOnceTooFewAreLeft() throws Exception {
        // A seeded member with 500 points buys 洗衣液 2kg (¥15.00 + 300分) from the mall tab's 积分兑换.
        String phone = "13800138011";
        Journeys.login(phone, "123456");
        main = (FrameActivity) AppDriver.follow();
        Activity confirm = confirmPointsGoods();
        assertTrue(ShopSteps.look(confirm), ShopSteps.look(confirm).contains("洗衣液 2kg"));
        confirm.findViewById(R.id.btn_zhongdiangong_confirm_submit).performClick();
        AppDriver.settle(2000);
        Activity pay = AppDriver.follow();
        assertEquals(LeGouOrderPayActivity.class, pay.getClass());
        JsonObject member = TestServer.get().getState().memberByLogin(phone);
        // The member's first order is taken; the final size check of 1 shows it is the only one.
        JsonObject order = member.getAsJsonArray("tescoOrders").get(0).getAsJsonObject();
        assertEquals("300", order.get("total_score").getAsString());
        Activity orders = ShopSteps.payByBalance(pay);
        String text = ShopSteps.look(orders);
        Screens.show(orders, "mall-points-order");
        assertTrue(text, text.contains(order.get("order_sn").getAsString()) && text.contains("300积分"));
        // 500 points less the order's 300 leaves 200, read from the same member object after
        // payment.
        assertEquals("200", member.get("score").getAsString());
        AppDriver.tap(main, R.id.textView_tab_mine);
        AppDriver.settle(2000);
        Screens.show(main, "mine-points-left");
        assertEquals("200", ((android.widget.TextView) Screens.seen(main, R.id.tv_mine_score)).getText().toString());

        // 200 points left: the same goods again is refused, and nothing is taken.
        AppDriver.tap(main, R.id.textView_tab_legou);
        AppDriver.settle(1500);
        confirm = confirmPointsGoods();
        confirm.findViewById(R.id.btn_zhongdiangong_confirm_submit).performClick();
        AppDriver.settle(2000);
        // 200 is below the 300 needed, so submit shows 积分不足 and neither a new order nor a change
        // in points follows.
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        assertEquals(1, member.getAsJsonArray("tescoOrders").size());
        assertEquals("200", member.get("score").getAsString());
    }

    /** The mall tab's second 积分兑换 goods put in the cart from its page, then ticked alone and settled, with the address chosen. */
    private Activity confirmPointsGoods() throws Exception {
        AppDriver.tap(main, R.id.textView_tab_legou);
        AppDriver.settle(2000);
        // Laying out main lets the RecyclerView's child views be read by index; child 1 is the
        // second goods card.
        Screens.layout(main);
        android.support.v7.widget.RecyclerView goods = (android.support.v7.widget.RecyclerView) Screens.seen(main, R.id.rv_shop);
        Screens.seen(goods.getChildAt(1).findViewById(R.id.rl_parent), "rl_parent").performClick();
        AppDriver.settle(1500);
        Activity page = AppDriver.follow();
        // The goods page is described by its webIntentEntity extra; MallBrowseTest.addToCart sends
        // the add for that URL and returns the answer text, checked for the goods and its 300分
        // price.
        String answer = MallBrowseTest.addToCart(((com.lorlatec.entity.WebIntentEntity) page.getIntent()
                .getSerializableExtra("webIntentEntity")).getUrl());
        assertTrue(answer, answer.contains("洗衣液 2kg") && answer.contains("300分"));
        // Finishing the page returns to main, whose cart button then opens the cart with the new
        // line.
        page.finish();
        AppDriver.settle(1500);
        Screens.seen(main, R.id.rl_shopping_cart).performClick();
        Activity cart = AppDriver.follow();
        // tickOnly clears earlier ticks, so on the second call only this line, added again, is
        // settled.
        tickOnly(cart, "洗衣液 2kg");
        assertTrue(ShopSteps.look(cart), ShopSteps.look(cart).contains("300"));
        return settleWithAddress(cart);
    }

    /** 结算 of the ticked lines, then the member's first address chosen on the order to confirm. */
    private static Activity settleWithAddress(Activity cart) throws Exception {
        cart.findViewById(R.id.bt_settle_account).performClick();
        AppDriver.settle(1500);
        Activity confirm = AppDriver.followForResult(cart);
        confirm.findViewById(R.id.rl_consignee_info).performClick();
        Activity addresses = AppDriver.followForResult(confirm);
        ShopSteps.look(addresses);
        ShopSteps.tapRow(((PullToRefreshListView) addresses.findViewById(R.id.pull_to_refresh)).getRefreshableView(), 1);
        AppDriver.returnResult(confirm, addresses);
        return confirm;
    }
}
