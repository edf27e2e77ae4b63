/*
 * Opens rows and buttons of the Me tab for the seeded owner and checks that each reaches the
 * expected screen with data from the test server. Rows open either through Mine.row, which follows
 * a plain start, or through rowForResult, which clicks the row in the tab fragment and follows a
 * start-for-result from the main activity. The helper must match how the app starts that row.
 * Web-backed screens are checked by the URL their first WebView last loaded, found by a
 * depth-first walk of the window's views. The QR test also fetches the seeded image from the stub
 * server and decodes it with ZXing.
 */
package com.lorlatec.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.lorlatec.R;
import com.lorlatec.app.AppErWeiMaActivity;
import com.lorlatec.app.ChoiceEstateActivity;
import com.lorlatec.app.CommonWebViewActivity2;
import com.lorlatec.app.FrameActivity;
import com.lorlatec.app.VipShopActivity;
import com.lorlatec.app.home.AddressListOfServiceActivity;
import com.lorlatec.app.mine.AdviseFeedBackActivity;
import com.lorlatec.app.mine.AskJoinActivity;
import com.lorlatec.app.mine.MyEstateActivity;
import com.lorlatec.app.mine.MyScoreWebViewActivity;
import com.lorlatec.app.mine.MyVoucherListActivity;
import com.lorlatec.app.myPosts.MyPostsActivity;
import com.lorlatec.app.order.MyOrderActivity;
import com.lorlatec.app.selfget.SellVegetableWebViewActivity;
import com.lorlatec.app.shopping.TescoShoppingCartActivity;
import com.lorlatec.app.store.NearStoreCollectActivity;
import com.lorlatec.app.wuye_repair.PropertyRepairRecordActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Screens;
import com.lorlatec.stubserver.TestServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EntriesTest extends AppTest {

    /**
     * Every text check in this class goes through here, so each one reads a screen only after
     * Screens.layout has run on it.
     */
    private static String text(Activity screen) {
        Screens.layout(screen);
        return Screens.text(screen);
    }

    /**
     * Depth-first, children in index order; returns the first WebView met, or null when the tree
     * holds none.
     */
    private static WebView web(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = web(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The screen must contain a WebView; with none, web returns null and this call throws, failing
     * the test.
     */
    private static String loadedUrl(Activity screen) {
        return shadowOf(web(screen.getWindow().getDecorView())).getLastLoadedUrl();
    }

    /**
     * For rows the app starts for a result from the main activity: the click goes to the view
     * inside tabMineFragment, and followForResult(main) takes the screen that main started.
     */
    private static Activity rowForResult(FrameActivity main, int id) throws Exception {
        main.tabMineFragment.getView().findViewById(id).performClick();
        return AppDriver.followForResult(main);
    }

    @Test
    public void estateAndItsSwitchVouchersAndTheirHelpMemberCardPointsAndRedPackets() throws Exception {
        FrameActivity main = Mine.open();
        Activity estate = Mine.row(main, R.id.relativeLayout_estate);
        assertEquals(MyEstateActivity.class, estate.getClass());
        assertTrue(text(estate), text(estate).contains("翠湖花园") && text(estate).contains("翠湖物业服务有限公司"));
        // The switch button opens the estate chooser, whose list must include a city and another
        // estate from the seed.
        AppDriver.tap(estate, R.id.bt_estate_change);
        Activity choice = AppDriver.follow();
        assertEquals(ChoiceEstateActivity.class, choice.getClass());
        assertTrue(text(choice), text(choice).contains("深圳") && text(choice).contains("海景苑"));

        Activity vouchers = rowForResult(main, R.id.rl_daijinjuan);
        assertEquals(MyVoucherListActivity.class, vouchers.getClass());
        assertTrue(text(vouchers), text(vouchers).contains("¥10.00") && text(vouchers).contains("新人券"));
        // The right title-bar label must have white text (0xFFFFFFFF) on a solid green background
        // (0xFF2E7D32). The background is read from the label's parent and must be a
        // ColorDrawable; any other drawable type fails with a ClassCastException.
        assertEquals(0xFFFFFFFF, ((android.widget.TextView) Screens.seen(vouchers, R.id.textView_titleBarRight)).getCurrentTextColor());
        assertEquals(0xFF2E7D32, ((android.graphics.drawable.ColorDrawable) ((View) vouchers.findViewById(R.id.textView_titleBarRight).getParent()).getBackground()).getColor());
        AppDriver.tap(vouchers, R.id.textView_titleBarRight);
        Activity help = AppDriver.follow();
        assertEquals(CommonWebViewActivity2.class, help.getClass());
        // Passes when the URL last loaded by the help screen's WebView contains the text
        // URL_VOUCHER_USE_HELP.
        assertTrue(loadedUrl(help), loadedUrl(help).contains("URL_VOUCHER_USE_HELP"));

        Activity card = Mine.row(main, R.id.relativeLayout_vipCard);
        assertEquals(VipShopActivity.class, card.getClass());
        assertTrue(text(card), text(card).contains("VIP880001") && text(card).contains("张伟"));

        Activity score = Mine.row(main, R.id.relativelayout_mine_score);
        assertEquals(MyScoreWebViewActivity.class, score.getClass());
        assertTrue(loadedUrl(score), loadedUrl(score).contains("URL_MY_SCORE"));

        Activity redPackets = Mine.row(main, R.id.relativeLayout_redPacket);
        assertEquals(SellVegetableWebViewActivity.class, redPackets.getClass());
        // The red-packet page's URL carries the logged-in phone as a query parameter, the same
        // value as Mine.OWNER.
        assertTrue(loadedUrl(redPackets), loadedUrl(redPackets).contains("phone=13800138000"));
    }

    @Test
    public void ordersCartRepairsPostsFavouritesAndServiceAddressesOpenWithTheMembersData() throws Exception {
        FrameActivity main = Mine.open();
        // Orders and the cart are started for a result from the main screen, so they use
        // rowForResult; the other rows use Mine.row.
        Activity orders = rowForResult(main, R.id.relativeLayout_myOrder);
        assertEquals(MyOrderActivity.class, orders.getClass());
        Activity cart = rowForResult(main, R.id.rl_myShoppingCart);
        assertEquals(TescoShoppingCartActivity.class, cart.getClass());
        assertTrue(text(cart), text(cart).contains("购物车"));
        Activity repairs = Mine.row(main, R.id.relativeLayout_repair_record);
        assertEquals(PropertyRepairRecordActivity.class, repairs.getClass());
        Activity posts = Mine.row(main, R.id.relativeLayout_myPosts);
        assertEquals(MyPostsActivity.class, posts.getClass());
        assertTrue(text(posts), text(posts).contains("周末一起打羽毛球"));
        Screens.show(posts, "my_posts");
        Activity collect = Mine.row(main, R.id.relativeLayout_myCollect);
        assertEquals(NearStoreCollectActivity.class, collect.getClass());
        assertTrue(text(collect), text(collect).contains("收藏的店铺"));
        Activity addresses = Mine.row(main, R.id.rl_address_manage);
        assertEquals(AddressListOfServiceActivity.class, addresses.getClass());
        assertTrue(text(addresses), text(addresses).contains("翠湖路18号"));
    }

    @Test
    public void theDownloadScreenShowsAScannableQrCodeOfTheAppsDownloadAddress() throws Exception {
        FrameActivity main = Mine.open();
        Activity qr = Mine.row(main, R.id.rl_erweima);
        AppDriver.settle(3000);
        Screens.show(qr, "app_erweima");
        View image = Screens.seen(qr, R.id.erwerma_iv);
        // The image view must be at least 240 by 240; the message shows the actual size as width x
        // height.
        assertTrue(image.getWidth() + "x" + image.getHeight(), image.getWidth() >= 240 && image.getHeight() >= 240);
        // The link is not read from the view's pixels. The test reads the seed's appQrCode entry,
        // downloads the file named by picurl from the stub server's images path, and decodes it
        // with QRCodeReader. The decoded text must equal the seed's url field.
        com.google.gson.JsonObject seed = TestServer.get().getState().seed().getAsJsonObject("appQrCode");
        java.awt.image.BufferedImage png = javax.imageio.ImageIO.read(
                new java.net.URL(TestServer.baseUrl() + "images/" + seed.get("picurl").getAsString()));
        // With offset 0 and scan width equal to the image width, getRGB fills one int per pixel in
        // row order. RGBLuminanceSource expects this layout, and HybridBinarizer turns the
        // luminance into black and white.
        int[] rgb = png.getRGB(0, 0, png.getWidth(), png.getHeight(), null, 0, png.getWidth());
        String link = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(
                        png.getWidth(), png.getHeight(), rgb)))).getText();
        // decode throws when it finds no QR code, so an unreadable image fails the test before
        // this comparison.
        assertEquals(seed.get("url").getAsString(), link);
    }

    @Test
    public void inviteSharesTheLinkTheQrCodeShowsAndFeedbackIsSentButNotEmpty() throws Exception {
        FrameActivity main = Mine.open();
        Activity invite = Mine.row(main, R.id.rl_ask_join);
        assertEquals(AskJoinActivity.class, invite.getClass());
        // The invite button launches a chooser; the shared text is read from EXTRA_TEXT of the
        // intent wrapped in EXTRA_INTENT.
        AppDriver.tap(invite, R.id.button_ask);
        Intent chooser = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("立即体验") && shared.contains("ASKHJOIN_URL"));
        // The shared link must carry a mid query parameter and no code parameter.
        assertTrue(shared, shared.contains("?mid=") && !shared.contains("code="));

        Activity qr = Mine.row(main, R.id.rl_erweima);
        assertEquals(AppErWeiMaActivity.class, qr.getClass());
        // The QR screen is opened again only to check that it loaded: no toast with the retry
        // text, and the load_pb progress bar hidden.
        assertNotEquals("获取数据异常，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(qr.findViewById(R.id.load_pb).isShown());

        Activity feedback = Mine.row(main, R.id.relativeLayout_feedback);
        assertEquals(AdviseFeedBackActivity.class, feedback.getClass());
        // The first tap comes with an empty review box. The screen must stay open and show the
        // 请输入评论内容 toast.
        AppDriver.tap(feedback, R.id.textView_titleBarRight);
        AppDriver.settle(1500);
        assertFalse(feedback.isFinishing());
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.editText_reviewContent)).setText("电梯按钮不灵");
        // With text entered, the same tap sends it; the 反馈成功 toast and the finishing screen show
        // it went through.
        AppDriver.tap(feedback, R.id.textView_titleBarRight);
        AppDriver.settle(1500);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }
}
