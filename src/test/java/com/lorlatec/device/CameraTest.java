package com.lorlatec.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.lorlatec.R;
import com.lorlatec.app.home.AddCameraDeviceListActivity;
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
            Activity list = DeviceJourney.tapRow(devices, R.string.menu_home_device_camera);
            assertEquals(AddCameraDeviceListActivity.class, list.getClass());
            AppDriver.settle(1500);
            Screens.layout(list);
            assertTrue(Screens.text(list), Screens.text(list).contains("普顺达") && Screens.text(list).contains("萤石"));
            ListView brands = (ListView) list.findViewById(R.id.listView_device);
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
            assertEquals(brandScreen[1], screen.getClass().getSimpleName());
        }
    }
}
