/*
 * Drives the service address list under 我的 › 地址管理 for freshly registered members. addressList
 * registers and logs in a member and opens the list. fill completes the add form, checking that 保存
 * stays disabled until an area is picked. addressesHeld reads the member's addresses straight from
 * the test server's URL_GET_DELIADDRESS over HTTP. The tests edit a row (with an onRestart and a
 * cancelled area pick) and delete a row by a long press. Through areaOfThirdProvince, they also
 * append provinces to the area reply, to try a province with no cities and a city name that
 * repeats in another province. Each test registers its own phone number.
 */
package com.lorlatec.lifesteward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;
import com.lorlatec.app.home.AddAddressOfServiceActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;
import com.lorlatec.stubserver.TestServer;
import com.lorlatec.widget.wheelview.WheelView;

import org.junit.Test;

/** 我的 › 地址管理: a saved service address is edited from its row's 编辑. */
public class ServiceAddressEditTest extends AppTest {

    @Test
    public void aSavedAddressIsEditedFromItsRow() throws Exception {
        Activity list = addressList("13955500801", "pass801");

        // A new address first (the list's 新增), then its row's 编辑.
        list.findViewById(R.id.tv_create_address).performClick();
        Activity add = AppDriver.followForResult(list);
        fill(add, "李雷", "翠湖路18号2栋101");
        AppDriver.returnResult(list, add);
        // The pull-to-refresh widget wraps a plain ListView; header views come before the data
        // rows, so the child at getHeaderViewsCount is the first address row.
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_to_refresh)).getRefreshableView();
        Screens.layout(list);
        rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.textView_address_edit).performClick();
        Activity edit = AppDriver.followForResult(list);
        assertEquals(AddAddressOfServiceActivity.class, edit.getClass());
        // The user leaves for another app and comes back: the form is laid out again, still working.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(edit, "onRestart");
        assertEquals("翠湖路18号2栋101", ((EditText) edit.findViewById(R.id.editText_address)).getText().toString());
        ((EditText) edit.findViewById(R.id.editText_address)).setText("翠湖路18号2栋102");
        // The area picker, turned to 北京市 and then cancelled, leaves the address in 南山区.
        Screens.seen(edit, R.id.relativeLayout_select_area).performClick();
        AppDriver.settle(1000);
        View picker = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(1);
        picker.findViewById(R.id.button_cancel).performClick();
        assertEquals("广东省 深圳市 南山区", ((TextView) edit.findViewById(R.id.textView_area)).getText().toString());
        edit.findViewById(R.id.button_save).performClick();
        AppDriver.settle(2000);
        AppDriver.returnResult(list, edit);
        Screens.layout(list);
        assertTrue(Screens.text(list), Screens.text(list).contains("翠湖路18号2栋102"));
        // The stand-in lists the member's addresses as the app asks for them.
        String held = addressesHeld();
        // The edit must replace the old street on the server rather than add a second address.
        assertTrue(held, held.contains("翠湖路18号2栋102") && !held.contains("翠湖路18号2栋101"));
        assertTrue(held, held.contains("\"area_id\":\"440305\"") && held.contains("\"sheng\":\"广东省\""));
    }

    @Test
    public void anAddressIsDeletedByAHoldOnItsRow() throws Exception {
        Activity list = addressList("13955500803", "pass803");
        // The empty list's tv_add opens the add form here, rather than tv_create_address.
        Screens.seen(list, R.id.tv_add).performClick();
        Activity add = AppDriver.followForResult(list);
        fill(add, "韩梅", "翠湖路20号3栋201");
        AppDriver.returnResult(list, add);
        Screens.show(list, "service_addresses");
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_to_refresh)).getRefreshableView();
        int at = rows.getHeaderViewsCount();
        // The long-click listener is called directly, with the first data row's position used both
        // as position and as id.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(at), at, at);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm_right).performClick();
        AppDriver.settle(2000);
        Screens.layout(list);
        // After the only address is deleted, the list shows its empty message and that message
        // view is visible.
        assertTrue(Screens.text(list), !Screens.text(list).contains("翠湖路20号3栋201") && Screens.text(list).contains("暂无地址信息"));
        Screens.seen(list, R.id.textView_noOrderMsg);
        assertTrue(!addressesHeld("13955500803").contains("翠湖路20号3栋201"));
    }

    @Test
    public void aProvinceWithoutCitiesCanBeTurnedTo() throws Exception {
        // An empty city and an empty district still get their separating spaces, so the area text
        // is the province name followed by two spaces.
        assertEquals("香港特别行政区  ", areaOfThirdProvince("13955500805", "pass805",
                "{\"id\":\"81\",\"name\":\"香港特别行政区\"}"));
    }

    @Test
    public void aCityNamedAsOneInAnotherProvinceKeepsItsOwnDistricts() throws Exception {
        // Index 2 is the first appended province, 上海市. Its 市辖区 must keep 黄浦区 rather than the 和平区
        // of 天津市's city of the same name.
        assertEquals("上海市 市辖区 黄浦区", areaOfThirdProvince("13955500807", "pass807",
                "{\"id\":\"31\",\"name\":\"上海市\",\"cities\":[{\"id\":\"3101\",\"name\":\"市辖区\","
                        + "\"districts\":[{\"id\":\"310101\",\"name\":\"黄浦区\",\"zipcode\":\"200001\"}]}]}",
                "{\"id\":\"12\",\"name\":\"天津市\",\"cities\":[{\"id\":\"1201\",\"name\":\"市辖区\","
                        + "\"districts\":[{\"id\":\"120101\",\"name\":\"和平区\",\"zipcode\":\"300041\"}]}]}"));
    }

    /**
     * With these provinces (JSON) added after the area reply's two, a new member's 新增 form: the
     * area picker turned to the third province and confirmed. Returns the form's area text.
     */
    static String areaOfThirdProvince(String phone, String password, final String... provinces) throws Exception {
        final com.lorlatec.stubserver.Endpoints endpoints = TestServer.get().getEndpoints();
        final com.lorlatec.stubserver.Endpoints.Endpoint areas = endpoints.get("URL_ALL_AREA_LIST");
        // Each request for the area list gets the real reply with the given provinces appended to
        // its data array in order, so they sit at index 2 and onward.
        endpoints.put("URL_ALL_AREA_LIST", new com.lorlatec.stubserver.Endpoints.Endpoint() {
            public com.google.gson.JsonObject handle(com.lorlatec.stubserver.StubRequest r) {
                com.google.gson.JsonObject out = areas.handle(r);
                for (String province : provinces) {
                    out.getAsJsonArray("data").add(com.google.gson.JsonParser.parseString(province));
                }
                return out;
            }
        });
        try {
            Activity list = addressList(phone, password);
            Screens.seen(list, R.id.tv_add).performClick();
            Activity add = AppDriver.followForResult(list);
            Screens.seen(add, R.id.relativeLayout_select_area).performClick();
            AppDriver.settle(1000);
            View picker = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                    .getLatestPopupWindow().getContentView();
            ((WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(2);
            picker.findViewById(R.id.button_ok).performClick();
            return ((TextView) add.findViewById(R.id.textView_area)).getText().toString();
        } finally {
            // Restores the real area endpoint even when the picker steps fail.
            endpoints.put("URL_ALL_AREA_LIST", areas);
        }
    }

    /** A new member's 我的 › 地址管理. */
    static Activity addressList(String phone, String password) throws Exception {
        // Register and login use the same password, so the phone must not be taken by another
        // test.
        Journeys.register(phone, password);
        Journeys.login(phone, password);
        Activity main = AppDriver.follow();
        AppDriver.tap(main, R.id.textView_tab_mine);
        AppDriver.settle(2000);
        Screens.layout(main);
        main.findViewById(R.id.rl_address_manage).performClick();
        return AppDriver.follow();
    }

    /** The member's addresses as the stand-in answers URL_GET_DELIADDRESS. */
    static String addressesHeld() throws Exception {
        return addressesHeld("13955500801");
    }

    static String addressesHeld(String phone) throws Exception {
        // The member's id is looked up from the server's state by login phone and sent as mid.
        String mid = TestServer.get().getState().memberByLogin(phone).get("id").getAsString();
        java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                new java.net.URL(TestServer.baseUrl() + "api/URL_GET_DELIADDRESS?mid=" + mid).openConnection();
        try (java.io.InputStream in = c.getInputStream()) {
            // The whole response body is read as one UTF-8 string.
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    static void fill(Activity form, String name, String street) throws Exception {
        // 保存 is grey on the empty form, and stays so until the form is complete.
        assertFalse(form.findViewById(R.id.button_save).isEnabled());
        ((EditText) form.findViewById(R.id.editText_name)).setText(name);
        ((EditText) form.findViewById(R.id.editText_phone)).setText("13955500801");
        ((EditText) form.findViewById(R.id.editText_address)).setText(street);
        // With name, phone and street filled in, 保存 stays disabled because no area has been picked
        // yet.
        assertFalse(form.findViewById(R.id.button_save).isEnabled());
        Screens.show(form, "service_address_add_incomplete");
        Screens.seen(form, R.id.relativeLayout_select_area).performClick();
        AppDriver.settle(1000);
        View picker = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        Screens.show(form, picker, "service_address_area_picker");
        // OK is pressed with the wheels where they opened, and that must still fill in an area.
        Screens.seen(picker.findViewById(R.id.button_ok), "button_ok").performClick();
        assertTrue(((TextView) Screens.seen(form, R.id.textView_area)).getText().length() > 0);
        // The area picked last completes the form.
        assertTrue(form.findViewById(R.id.button_save).isEnabled());
        Screens.show(form, "service_address_add");
        Screens.seen(form, R.id.button_save).performClick();
        // The wait lets the save request finish before the caller hands the result back.
        AppDriver.settle(2000);
    }
}
