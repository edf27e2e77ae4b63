/*
 * Robolectric tests that drive the settings screen, which is opened from the Mine tab of the main
 * FrameActivity. The first test works through its rows. The second changes the password through
 * the SMS-code screens and checks the result on TestServer. The third logs out and tries the two
 * third-party sign-in buttons on the login screen. Each step taps a view, optionally lets the app
 * settle, and picks up the screen the tap started with AppDriver.follow, or reads the latest
 * toast.
 */
package com.lorlatec.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lorlatec.R;
import com.lorlatec.app.mine.AboutUsActivity;
import com.lorlatec.app.ChoiceEstateActivity;
import com.lorlatec.app.CommonWebViewActivity2;
import com.lorlatec.app.FrameActivity;
import com.lorlatec.app.LoginActivity;
import com.lorlatec.app.MessagePushSettingActivity;
import com.lorlatec.app.home.SmartHomeSettingActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;
import com.lorlatec.stubserver.TestServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

    /**
     * Every row is tapped on the same settings activity. Rows that open screens leave it in place,
     * so one instance serves the whole test.
     */
    @Test
    public void cacheUpdatePushDoorsAboutAndAgreementRowsEachReachTheirResult() throws Exception {
        FrameActivity main = Mine.open();
        Activity settings = Mine.row(main, R.id.relativeLayout_setting);

        AppDriver.tap(settings, R.id.linearLayout_clear_cache);
        // The cache clear is given 1.5 s before its toast is read, while the version check toast
        // is read straight after the tap.
        AppDriver.settle(1500);
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        AppDriver.tap(settings, R.id.linearLayout_checkNewVersion);
        assertEquals("你已经是最新版了", ShadowToast.getTextOfLatestToast());

        AppDriver.tap(settings, R.id.linearLayout_messagePush);
        Activity push = AppDriver.follow();
        assertEquals(MessagePushSettingActivity.class, push.getClass());
        CheckBox sound = push.findViewById(R.id.checkBox_pushSound);
        boolean was = sound.isChecked();
        // Flips the sound checkbox on the first push-settings instance. The next step reopens the
        // screen through a different row and expects the opposite of the old value, which shows
        // the choice outlived that instance.
        sound.performClick();
        AppDriver.tap(settings, R.id.linearLayout_message_remind);
        Activity again = AppDriver.follow();
        assertEquals(!was, ((CheckBox) again.findViewById(R.id.checkBox_pushSound)).isChecked());

        AppDriver.tap(settings, R.id.linearLayout_intelligent_device);
        Activity doors = AppDriver.follow();
        assertEquals(SmartHomeSettingActivity.class, doors.getClass());
        // Each assertTrue passes the screen's whole text as its message, so a failure prints what
        // was actually rendered.
        assertTrue(Screens.text(doors), Screens.text(doors).contains("摇一摇开门") && Screens.text(doors).contains("开门记录"));

        AppDriver.tap(settings, R.id.linearLayout_aboutUs);
        Activity about = AppDriver.follow();
        assertEquals(AboutUsActivity.class, about.getClass());
        assertTrue(Screens.text(about), Screens.text(about).contains("版本 1.0.0"));

        AppDriver.tap(settings, R.id.ll_user_agreement);
        Activity agreement = AppDriver.follow();
        assertEquals(CommonWebViewActivity2.class, agreement.getClass());
        assertTrue(Screens.text(agreement), Screens.text(agreement).contains("服务协议"));
    }

    @Test
    public void accountSecurityChangesThePasswordWithAnSmsCode() throws Exception {
        // Uses a freshly registered number so that changing its password cannot break the seeded
        // account the other tests log in with.
        Journeys.register("13912120004", "old004");
        FrameActivity main = Mine.open("13912120004", "old004");
        Activity settings = Mine.row(main, R.id.relativeLayout_setting);
        AppDriver.tap(settings, R.id.linearLayout_account_security);
        Activity security = AppDriver.follow();
        assertTrue(Screens.text(security), Screens.text(security).contains("登录账号：13912120004"));
        Mine.tapText(security, "修改密码");
        // 修改密码 leads to the phone-entry screen. The phone typed there must be the registered one
        // for the code screen to follow.
        Activity reg1 = AppDriver.follow();
        ((EditText) reg1.findViewById(R.id.ed_reg1_phone)).setText("13912120004");
        reg1.findViewById(R.id.btn_reg1_next).performClick();
        Activity reg2 = AppDriver.follow();
        reg2.findViewById(R.id.button_reg2_get_code).performClick();
        // Waits for the code request to reach TestServer, so that lastSmsCode can return the code
        // sent to this number.
        AppDriver.settle(3000);
        ((EditText) reg2.findViewById(R.id.editText_reg2_code)).setText(TestServer.lastSmsCode("13912120004"));
        ((EditText) reg2.findViewById(R.id.editText_reg2_password)).setText("new004");
        reg2.findViewById(R.id.button_reg2_submit).performClick();
        AppDriver.settle(3000);
        // The server stores the MD5 of the password, so matching Crypto.md5("new004") proves the
        // new password was saved.
        assertEquals(com.lorlatec.stubserver.Crypto.md5("new004"), TestServer.get().getPasswordOf("13912120004"));
        Journeys.login("13912120004", "new004");
        // A successful login with the new password starts FrameActivity. nextStarted returns that
        // intent.
        assertEquals(FrameActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void afterLogoutQqAndWeChatSignInAskForACityAndEstateThenDecline() throws Exception {
        FrameActivity main = Mine.open();
        Activity settings = Mine.row(main, R.id.relativeLayout_setting);
        AppDriver.tap(settings, R.id.button_logout);
        // Mine.confirm answers the logout confirmation. Without it no login screen is started for
        // follow to pick up.
        Mine.confirm();
        Activity login = AppDriver.follow();
        assertEquals(LoginActivity.class, login.getClass());

        AppDriver.tap(login, R.id.btn_qq_login);
        Activity estates = AppDriver.follow();
        assertEquals(ChoiceEstateActivity.class, estates.getClass());
        // The estate picker starts the city picker for a result. String.valueOf lets the message
        // print "null" when nothing was started.
        Activity cities = AppDriver.followForResult(estates);
        assertTrue(String.valueOf(cities), cities != null && Screens.text(cities).contains("深圳"));
        AppDriver.tapFirstItem(cities, R.id.listView_city);
        // Hands the city screen's result back to the estate picker, which then lists the estates
        // of the chosen city.
        AppDriver.returnResult(estates, cities);
        assertTrue(Screens.text(estates), Screens.text(estates).contains("翠湖花园"));
        AppDriver.tapFirstItem(estates, R.id.listView_estate);
        // Choosing an estate closes the picker.
        assertTrue(estates.isFinishing());

        // A second tap on btn_qq_login ends in the "授权失败" toast. The btn_weixin_login tap asks for
        // the app to be installed. Neither tap closes the login screen.
        AppDriver.tap(login, R.id.btn_qq_login);
        AppDriver.settle(1500);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        AppDriver.tap(login, R.id.btn_weixin_login);
        AppDriver.settle(1500);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
