/*
 * Checks the Me tab for the logged-in owner, then logs out through Settings and checks the visitor
 * state. The member's block and every row label are matched against the tab's visible text, and
 * the stored phone must equal Mine.OWNER. Logout is confirmed in a dialog. Afterwards
 * LoginActivity is started, Settings finishes, the stored login flag is false, and the same main
 * screen shows the visitor view instead of the user view. Last, the visitor's address row closes
 * its own screen and sends him to log in.
 */
package com.lorlatec.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorlatec.R;
import com.lorlatec.app.FrameActivity;
import com.lorlatec.app.LoginActivity;
import com.lorlatec.app.SettingActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Screens;
import com.lorlatec.utils.MyPreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MineTabTest extends AppTest {

    @Test
    public void theMemberSeesHisBlockAndEveryRowAndAfterLogoutTheVisitor() throws Exception {
        FrameActivity main = Mine.open();
        String text = String.join("\n", Screens.visibleText(main.tabMineFragment.getView()));
        assertTrue(text, text.contains("老张") && text.contains("邻里号:880001") && text.contains("积分排名：12"));
        // The logged-in tab must not show 登录; it appears only after the logout below.
        assertFalse(text, text.contains("登录"));
        assertEquals(Mine.OWNER, MyPreference.getInstance(RuntimeEnvironment.getApplication()).getPhone());
        for (String label : new String[]{"我的小区", "我的订单", "购物车", "报修记录", "我的帖子", "我的活动", "我的收藏",
                "我的红包", "我的会员卡", "我的小店", "地址管理", "邀请加入", "扫码下载", "意见反馈", "设置", "代金券", "积分"}) {
            assertTrue(label, text.contains(label));
        }
        // A zero height would mean the settings row was never given space in the layout.
        assertTrue(main.tabMineFragment.getView().findViewById(R.id.relativeLayout_setting).getHeight() > 0);

        Activity settings = Mine.row(main, R.id.relativeLayout_setting);
        assertEquals(SettingActivity.class, settings.getClass());
        String rows = Screens.text(settings);
        for (String label : new String[]{"账号与安全", "消息推送", "门禁设置", "清除缓存", "检查更新", "意见反馈", "服务协议",
                "关于我们", "退出登录"}) {
            assertTrue(label, rows.contains(label));
        }
        // Logout goes through the confirm dialog, and the next started intent must target
        // LoginActivity.
        AppDriver.tap(settings, R.id.button_logout);
        Mine.confirm();
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertFalse(MyPreference.getInstance(RuntimeEnvironment.getApplication()).isLogin());
        // main is reused without restarting, so the tab must switch to the visitor view by itself
        // after logout.
        Screens.layout(main);
        text = Screens.text(main);
        assertTrue(text, text.contains("登录"));
        assertFalse(text, text.contains("老张"));
        assertTrue(main.tabMineFragment.getView().findViewById(R.id.view_visitor).isShown());
        assertFalse(main.tabMineFragment.getView().findViewById(R.id.view_user).isShown());

        // The visitor's 地址管理 sends him to log in, and its screen closes.
        AppDriver.tap(main, R.id.textView_tab_mine);
        AppDriver.settle(1000);
        Activity addresses = Mine.row(main, R.id.rl_address_manage);
        // For a visitor the address screen finishes at once, and LoginActivity is the next started
        // intent.
        assertTrue(addresses.isFinishing());
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }
}
