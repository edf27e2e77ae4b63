/*
 * Pays an unpaid self-pickup order by balance, starting from its order page inside a WebView. The
 * test fetches over HTTP the page the WebView last loaded, finds the 去支付 link for ZT80001 and
 * passes it to the WebView client as a tap would, which starts the pay screen for a result. It
 * wraps the balance-pay endpoint to capture the raw data field, and goes through setting a pay
 * password when the member has none. It then checks that the password was sent encoded, the
 * balance, the server status and the result code, and that the page reloaded after the result
 * shows the order as paid.
 */
package com.lorlatec.lifesteward;

import static com.lorlatec.lifesteward.LifeStewardBookingTest.OWNER;
import static com.lorlatec.lifesteward.LifeStewardBookingTest.PAY;
import static com.lorlatec.lifesteward.LifeStewardBookingTest.balance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.lorlatec.R;
import com.lorlatec.app.selfget.SelfGetOrderPayActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Screens;
import com.lorlatec.stubserver.Endpoints;
import com.lorlatec.stubserver.SelfGetEndpoints;
import com.lorlatec.stubserver.StubRequest;
import com.lorlatec.stubserver.TestServer;
import com.lorlatec.utils.PasswordEncoder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 我的 › 我的订单 › 到店自提订单: an unpaid self-pickup order's 去支付 opens its pay screen; paid by balance. */
public class SelfGetOrderPayTest extends AppTest {

    @Test
    public void anUnpaidSelfPickupOrderIsPaidByBalanceFromItsOrderPage() throws Exception {
        Activity centre = MyOrderCentreTest.open(OWNER);
        // The centre's self-pickup summary must show 1 order to pay and 1 to pick up before the
        // page is opened.
        assertTrue(Screens.text(centre), Screens.text(centre).contains("到店自提订单\n待付款 1 个，待提货 1 个"));
        centre.findViewById(R.id.rl_self_get_Order).performClick();
        Activity web = AppDriver.follow();
        assertEquals("到店自提订单", ((android.widget.TextView) Screens.seen(web, R.id.textView_titleBarTitle)).getText().toString());
        WebView page = web.findViewById(R.id.webView_tabs);
        // The page as the server sends it; its 去支付 link is what the user taps.
        String html = read(shadowOf(page).getLastLoadedUrl());
        assertTrue(html, html.contains("ZT80002 翠湖生鲜自提点 青菜 1斤 ￥4.00 待提货"));
        Matcher link = Pattern.compile("href=\"(lorlatec://pay[^\"]*ZT80001[^\"]*)\"").matcher(html);
        assertTrue(html, link.find());
        // The link is handed straight to the page's WebViewClient, which starts the pay screen.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.group(1));
        Activity pay = AppDriver.followForResult(web);
        assertEquals(SelfGetOrderPayActivity.class, pay.getClass());
        AppDriver.settle(1500);
        Screens.layout(pay);
        String text = Screens.text(pay);
        assertTrue(text, text.contains("订单编号：\nZT80001") && text.contains("实付金额：\n￥23.50") && text.contains("余额支付"));
        // The time must be two digits, a colon and two digits, as in 09:05.
        assertTrue(text, ((android.widget.TextView) pay.findViewById(R.id.tv_time)).getText().toString().matches("\\d\\d:\\d\\d"));

        BigDecimal before = balance();
        // What the app sends as the payment's data, which travels as it is beside its token.
        final String[] sent = new String[1];
        final Endpoints endpoints = TestServer.get().getEndpoints();
        final Endpoints.Endpoint balancePay = endpoints.get("VEGETABLEORDER_BALANCEPAY");
        endpoints.put("VEGETABLEORDER_BALANCEPAY", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                sent[0] = r.raw("data");
                // Delegates to the real endpoint, so the payment still happens and the balance
                // moves.
                return balancePay.handle(r);
            }
        });
        // The third pay-type row is picked before confirming.
        pay.findViewById(R.id.rl_pay_type_three).performClick();
        pay.findViewById(R.id.btn_confirm_pay).performClick();
        AppDriver.settle(800);
        Dialog d = ShadowDialog.getLatestDialog();
        // The branch depends on whether the latest dialog has a right confirm button.
        if (d.findViewById(R.id.button_confirm_right) != null) {
            // No pay password yet: the dialog's 设置 leads to SetPayPasswordActivity.
            d.findViewById(R.id.button_confirm_right).performClick();
            LifeStewardBookingTest.setPayPassword(AppDriver.follow(), PAY);
            pay.findViewById(R.id.btn_confirm_pay).performClick();
            AppDriver.settle(800);
        }
        LifeStewardBookingTest.typePayPassword(PAY);
        // The real endpoint is put back once the password has been typed.
        endpoints.put("VEGETABLEORDER_BALANCEPAY", balancePay);
        // The pay password goes out encoded, as every other balance payment sends it.
        assertTrue(sent[0], sent[0].contains("\"paypwd\":\"" + PasswordEncoder.encode(PAY) + "\"") && !sent[0].contains(PAY));
        // The charge equals the 实付金额 shown, 23.50.
        assertEquals(before.subtract(new BigDecimal("23.50")), balance());
        assertEquals(1, SelfGetEndpoints.of(TestServer.get().getEndpoints()).order("ZT80001").get("status").getAsInt());
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // Handing back the pay screen's result to the web screen makes the page load again; the
        // new body lists ZT80001 as 待提货.
        AppDriver.returnResult(web, pay);
        assertTrue(read(shadowOf(page).getLastLoadedUrl()).contains("ZT80001 翠湖生鲜自提点 西红柿 2斤、鸡蛋 1盒 ￥23.50 待提货"));
    }

    private static String read(String url) throws Exception {
        // toASCIIString percent-encodes any non-ASCII characters in the URL before it is opened.
        try (InputStream in = new URL(new java.net.URI(url).toASCIIString()).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The delimiter \A matches only at the start of input, so next() returns the whole
            // body; an empty body throws NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }
}
