package com.lorlatec.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.lorlatec.R;
import com.lorlatec.app.BillRoomListActivity;
import com.lorlatec.app.BusinessListActivity;
import com.lorlatec.app.CommonWebViewActivity2;
import com.lorlatec.app.CommunityStewardWebViewActivity;
import com.lorlatec.app.home.CommunityStewardActivity;
import com.lorlatec.app.home.IntegralWelfareActivity;
import com.lorlatec.app.home.SmartHomeKingRootManageActvity;
import com.lorlatec.app.lifeSteward.SelectServiceProviderActivity;
import com.lorlatec.app.home.WelfareListActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Screens;

import org.junit.Test;

public class HomeCellsTest extends AppTest {

    @Test
    public void everyRoutedCellIsOnTheHomeTabAndOpensItsScreen() throws Exception {
        Activity main = Home.open("13800138000", "123456");
        Object[][] cells = {
                {"物业账单", BillRoomListActivity.class},
                {"社区管家", CommunityStewardWebViewActivity.class},
                {"钟点保洁", SelectServiceProviderActivity.class},
                {"家电上门修", SelectServiceProviderActivity.class},
                {"办事指南", CommonWebViewActivity2.class},
                {"会员中心", CommonWebViewActivity2.class},
                {"福利活动", WelfareListActivity.class},
                {"物业服务", CommunityStewardActivity.class},
                {"预约挂号", CommonWebViewActivity2.class},
                {"健康档案", CommonWebViewActivity2.class},
        };
        for (Object[] cell : cells) {
            Home.tap(main, (String) cell[0]);
            Intent next = AppDriver.nextStarted();
            assertEquals((String) cell[0], ((Class<?>) cell[1]).getName(), next.getComponent().getClassName());
        }
        Home.tap(main, "积分福利");
        Activity welfare = AppDriver.follow();
        assertEquals(IntegralWelfareActivity.class, welfare.getClass());
        Home.tap(main, "超级通行");
        Activity pass = AppDriver.follow();
        assertEquals(SmartHomeKingRootManageActvity.class, pass.getClass());
        Screens.layout(pass);
        assertTrue(Screens.text(pass), Screens.text(pass).length() > 0);
    }

    @Test
    public void theLifeCells60And61TheGenericLifeCellAndSmartHomeItems3And4OpenTheirScreens() throws Exception {
        Activity main = Home.open("13800138000", "123456");
        String[][] webCells = {{"智能窗帘", "URL_SMART_CURTAIN"}, {"智能空调", "URL_SMART_AIRCON"},
                {"出入申请", "URL_ACCESS_APPLY"}, {"物料领取", "URL_MATERIAL_GET"}};
        for (String[] cell : webCells) {
            Home.tap(main, cell[0]);
            Activity web = AppDriver.follow();
            assertEquals(cell[0], CommonWebViewActivity2.class, web.getClass());
            String url = shadowOf((WebView) web.findViewById(R.id.webView_common)).getLastLoadedUrl();
            assertTrue(url, url.endsWith("api/" + cell[1]));
        }
        Home.tap(main, "开锁换锁");
        Activity businesses = AppDriver.follow();
        assertEquals(BusinessListActivity.class, businesses.getClass());
        Screens.layout(businesses);
        assertTrue(Screens.text(businesses), Screens.text(businesses).contains("安心开锁") && !Screens.text(businesses).contains("好帮手家政"));
    }
}
