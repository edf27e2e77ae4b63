/*
 * Checks two rows of the devices screen. The camera row lists two brands. For each brand, the test
 * reopens the list, clicks that brand's row, and expects the list to finish and a brand-specific
 * screen to start, identified by its simple class name. The smart-life row offers four entries,
 * and each must open the common web screen with a URL ending in its api path.
 */
package com.lorlatec.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.lorlatec.R;
import com.lorlatec.app.CommonWebViewActivity2;
import com.lorlatec.app.home.AddCameraDeviceListActivity;
import com.lorlatec.entity.WebIntentEntity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Screens;

import org.junit.Test;

public class CameraTest extends AppTest {

    @Test
    public void theBrandListOpensEachBrandsScreen() throws Exception {
        Activity devices = DeviceJourney.myDevices();
        String[][] brandScreens = {{"普顺达", "PushundaCameraActivity"}, {"萤石", "CaptureCustomActivty"}};
        for (String[] brandScreen : brandScreens) {
            String brand = brandScreen[0];
            // The list is reopened for each brand because choosing a brand finishes it.
            Activity list = DeviceJourney.tapRow(devices, R.string.menu_home_device_camera);
            assertEquals(AddCameraDeviceListActivity.class, list.getClass());
            AppDriver.settle(1500);
            Screens.seen(list, R.id.imageButton_titleBarLeft);
            Screens.layout(list);
            assertTrue(Screens.text(list), Screens.text(list).contains("普顺达") && Screens.text(list).contains("萤石"));
            ListView brands = (ListView) list.findViewById(R.id.listView_device);
            // Only laid-out children are searched. Any child whose subtree shows the brand text is
            // clicked, with its position used as both position and id.
            for (int i = 0; i < brands.getChildCount(); i++) {
                if (DeviceJourney.find(brands.getChildAt(i), brand) != null) {
                    brands.performItemClick(brands.getChildAt(i), i, i);
                }
            }
            AppDriver.settle(2000);
            Activity screen = AppDriver.follow();
            // Pushunda's screen looks for its camera on the network (the stand-in finds none); the
            // Ezviz brand gets the member's access token and opens the QR scanner.
            assertTrue(brand, screen != null && list.isFinishing());
            // Screens are compared by simple name, so the brand screen classes need no import
            // here.
            assertEquals(brandScreen[1], screen.getClass().getSimpleName());
        }
    }

    @Test
    public void smartLifeShowsItsFourEntriesAndEachOpensItsPage() throws Exception {
        Activity devices = DeviceJourney.myDevices();
        String[] pages = {"URL_SMART_LIGHT", "URL_SMART_WRISTBAND", "URL_SMART_OUTLET", "URL_SMART_MONITOR"};
        int[] rows = {R.id.relativeLayout_smartLight, R.id.relativeLayout_smartWristband,
                R.id.relativeLayout_smartOutlet, R.id.relativeLayout_smartMonitor};
        for (int i = 0; i < rows.length; i++) {
            Activity life = DeviceJourney.tapRow(devices, R.string.menu_home_device_steward);
            Screens.seen(life, rows[i]).performClick();
            Activity page = AppDriver.follow();
            assertEquals(CommonWebViewActivity2.class, page.getClass());
            String url = ((WebIntentEntity) page.getIntent().getSerializableExtra("webIntentEntity")).getUrl();
            // The URL is read from the serialized webIntentEntity extra; for example, the first
            // row's URL must end with api/URL_SMART_LIGHT.
            assertTrue(url, url.endsWith("api/" + pages[i]));
        }
    }
}
