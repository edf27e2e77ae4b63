/*
 * Taps the home tab's cells and buttons and checks where each one leads. For most routed cells,
 * only the started intent's target class is compared. Other cells are followed into their screens,
 * where the list, web page URL, dialog or toast they produce is checked. Those include the web
 * cells, the estate picker behind the title, the welfare and supplier pages, the supplier call,
 * the property contact form, parcels and the store. Each test logs in afresh, and taps that follow
 * another screen still go to main when the test returns to the home tab.
 */
package com.lorlatec.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.lorlatec.R;
import com.lorlatec.app.BillRoomListActivity;
import com.lorlatec.app.BusinessListActivity;
import com.lorlatec.app.ChoiceEstateActivity;
import com.lorlatec.app.CommonWebViewActivity2;
import com.lorlatec.app.FrameActivity;
import com.lorlatec.app.home.ContactPropertyActivity;
import com.lorlatec.app.home.ExpressCollectionRecordActivity;
import com.lorlatec.app.home.SupplierDetailActivity;
import com.lorlatec.app.shopping.TescoStoreActivity;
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
import org.robolectric.shadows.ShadowToast;

public class HomeCellsTest extends AppTest {

    @Test
    public void everyRoutedCellIsOnTheHomeTabAndOpensItsScreen() throws Exception {
        Activity main = Home.open("13800138000", "123456");
        // Each row pairs a cell's shown label with the activity its tap must start. Several labels
        // share a class: four open CommonWebViewActivity2 and two open
        // SelectServiceProviderActivity.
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
            // Only the started intent is inspected here, and every tap in the loop goes to main,
            // the home tab.
            Home.tap(main, (String) cell[0]);
            Intent next = AppDriver.nextStarted();
            // The cell's label is the assertion message, so a failure names the cell whose route
            // differs.
            assertEquals((String) cell[0], ((Class<?>) cell[1]).getName(), next.getComponent().getClassName());
        }
        // These two cells are followed into their screens. The second tap still goes to main after
        // the welfare screen was followed.
        Home.tap(main, "积分福利");
        Activity welfare = AppDriver.follow();
        assertEquals(IntegralWelfareActivity.class, welfare.getClass());
        Home.tap(main, "超级通行");
        Activity pass = AppDriver.follow();
        assertEquals(SmartHomeKingRootManageActvity.class, pass.getClass());
        Screens.layout(pass);
        // This only requires the pass screen to show some text at all.
        assertTrue(Screens.text(pass), Screens.text(pass).length() > 0);
    }

    @Test
    public void theLifeCells60And61TheGenericLifeCellAndSmartHomeItems3And4OpenTheirScreens() throws Exception {
        Activity main = Home.open("13800138000", "123456");
        // Each pair is a cell's label and the endpoint name its page must load. A page URL ending
        // in "api/URL_SMART_CURTAIN" passes for the first pair.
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
        // The business list must hold the lock business and must not hold the housekeeping one, so
        // it is checked as narrowed to this cell.
        assertTrue(Screens.text(businesses), Screens.text(businesses).contains("安心开锁") && !Screens.text(businesses).contains("好帮手家政"));
    }

    @Test
    public void theEstateInTheTitleIsChangedFromTheHomeTab() throws Exception {
        Activity main = Home.open("13800138000", "123456");
        // Tapping the title on the home tab opens the estate picker.
        Screens.seen(main, R.id.textView_title).performClick();
        Activity choice = AppDriver.follow();
        assertEquals(ChoiceEstateActivity.class, choice.getClass());
        android.widget.ListView estates = (android.widget.ListView) Screens.seen(choice, R.id.listView_estate);
        // Each estate row shows its name and address as separate lines, which the joined screen
        // text shows as "海景苑\n福田区海景路66号".
        assertTrue(Screens.text(choice), String.valueOf(Screens.text(choice)).contains("海景苑\n福田区海景路66号"));
        // This clicks the row at position 1 with id 1 directly on the ListView. The title check
        // below needs that row to be 海景苑.
        estates.performItemClick(estates.getChildAt(1), 1, 1);
        Activity home = AppDriver.follow();
        assertEquals(FrameActivity.class, home.getClass());
        // The rebuilt home tab is given two seconds to load before its title is read.
        AppDriver.settle(2000);
        assertEquals("海景苑", ((android.widget.TextView) Screens.seen(home, R.id.textView_title)).getText().toString());
    }

    @Test
    public void participateOpensTheWelfaresAndASuppliersPage() throws Exception {
        Activity main = Home.open("13800138000", "123456");
        Screens.seen(main, R.id.button_participate).performClick();
        Activity welfares = AppDriver.follow();
        assertEquals(WelfareListActivity.class, welfares.getClass());
        Home.tap(welfares, "翠湖洗衣店");
        Activity supplier = AppDriver.follow();
        assertEquals(SupplierDetailActivity.class, supplier.getClass());
        Screens.layout(supplier);
        assertTrue(Screens.text(supplier), Screens.text(supplier).contains("业主洗衣 8 折"));
    }

    @Test
    public void aSupplierIsCalledFromItsPage() throws Exception {
        Activity main = Home.open("13800138000", "123456");
        Screens.seen(main, R.id.button_participate).performClick();
        Activity welfares = AppDriver.follow();
        Home.tap(welfares, "翠湖洗衣店");
        Activity supplier = AppDriver.follow();
        Screens.show(supplier, "supplier_detail");
        String text = Screens.text(supplier);
        // Labels and values are separate views, so each pair appears as a label line followed by
        // its value line.
        assertTrue(text, text.contains("联系电话\n0755-86002201") && text.contains("商家地址\n南山区翠湖路18号商业街12号")
                && text.contains("营业时间\n09:00-21:00"));
        // Tapping the phone row opens a confirm dialog that shows the number and a "拨打电话" button,
        // rather than dialing at once.
        Screens.seen(supplier, R.id.relativeLayout_phone).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals("0755-86002201", ((android.widget.TextView) confirm.findViewById(R.id.textView_confirm_message)).getText().toString());
        assertEquals("拨打电话", ((android.widget.TextView) confirm.findViewById(R.id.button_confirm_right)).getText().toString());
        confirm.findViewById(R.id.button_confirm_right).performClick();
        // ACTION_DIAL opens the dialer with the number filled in; the hyphen is dropped, so the
        // shown "0755-86002201" becomes "tel:075586002201".
        Intent dial = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:075586002201", dial.getData().toString());
    }

    @Test
    public void contactPropertyRefusesAnEmptyMessageAndSendsOne() throws Exception {
        Activity main = Home.open("13800138000", "123456");
        Home.tap(main, "联系物业");
        Activity contact = AppDriver.follow();
        assertEquals(ContactPropertyActivity.class, contact.getClass());
        // With the message box empty, sending is refused with a toast and nothing else is checked.
        // Text is then typed and sent again.
        Screens.seen(contact, R.id.button_menuHomeSend).performClick();
        assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast());
        ((EditText) Screens.seen(contact, R.id.editText_menuHomeMessage)).setText("楼道灯坏了");
        contact.findViewById(R.id.button_menuHomeSend).performClick();
        AppDriver.settle(2000);
        Screens.layout(contact);
        // The sent message must appear on the same screen once the server has answered.
        assertTrue(Screens.text(contact), Screens.text(contact).contains("楼道灯坏了"));
    }

    @Test
    public void expressCollectionListsTheMembersParcelsAndTheWelfareMallOpensItsStore() throws Exception {
        Activity main = Home.open("13800138000", "123456");
        Home.tap(main, "快递代收");
        Activity express = AppDriver.follow();
        assertEquals(ExpressCollectionRecordActivity.class, express.getClass());
        Screens.layout(express);
        // Two values from the member's parcel records must be listed, one of them the tracking
        // number.
        assertTrue(Screens.text(express), Screens.text(express).contains("SF1029384756") && Screens.text(express).contains("3021"));
        // This goes back to main after the parcel screen was followed.
        Home.tap(main, "福利商城");
        Activity store = AppDriver.follow();
        assertEquals(TescoStoreActivity.class, store.getClass());
        // The store's content arrives from the server, so the test waits two seconds before
        // reading its name.
        AppDriver.settle(2000);
        Screens.layout(store);
        assertTrue(Screens.text(store), Screens.text(store).contains("邻里生鲜旗舰店"));
    }
}
