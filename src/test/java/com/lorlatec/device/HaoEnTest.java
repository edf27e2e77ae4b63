/*
 * Drives the security kit from the devices screen against the test server, then reads the server's
 * own record of the device to confirm what the app did. The first test fakes a connected Wi-Fi
 * network, registers the kit account by SMS code, scans and binds a gateway, arms and disarms it,
 * binds two parts and opens their alarm lists. The second covers a member whose kit account
 * already exists. Scans are fed by calling the scanner's handleDecode directly, dialogs are read
 * through dialogText, and send and get talk HTTP to the server outside the app.
 */
package com.lorlatec.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import android.support.design.widget.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lorlatec.R;
import com.lorlatec.app.haoen.HaoEnAlarmListRecordActivity;
import com.lorlatec.app.haoen.HaoEnScanBoundDeviceActivity;
import com.lorlatec.app.haoen.HaoEnScanBoundPartsDeviceActivity;
import com.lorlatec.app.haoen.HaoEnSmartHomeActivity;
import com.lorlatec.app.haoen.HaoEnVerificationNumberActivity;
import com.lorlatec.app.haoen.HaoEnWifiConnectActivity;
import com.lorlatec.app.haoen.HaoenScanCaptureActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Screens;
import com.lorlatec.stubserver.TestServer;
import com.lorlatec.utils.MyPreference;
import com.ulink.UlinkNative;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class HaoEnTest extends AppTest {

    @Test
    public void theOwnerRegistersWithTheSmsCodeBindsAProvisionedDeviceArmsItSwitchesAPartAndSeesItsAlarms() throws Exception {
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        // The SSID is set with surrounding quotes, the form Android reports for a named network.
        shadowOf(wifiInfo).setSSID("\"home\"");
        shadowOf(wifiInfo).setMacAddress("02:00:00:00:00:01");
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
        wifiManager.setWifiEnabled(true);
        Activity navigation = DeviceJourney.openRow(R.string.menu_home_device_security);
        Screens.seen(navigation, R.id.haoen_now_bound).performClick();
        Activity verify = AppDriver.follow();
        assertEquals(HaoEnVerificationNumberActivity.class, verify.getClass());
        Screens.show(verify, "haoen_verification");
        AppDriver.tap(verify, R.id.get_verification_code);
        AppDriver.settle(2000);
        String code = TestServer.lastSmsCode("13800138000");
        // A wrong code is refused: no account, no token.
        ((EditText) Screens.seen(verify, R.id.verification_code)).setText(code.equals("0000") ? "1111" : "0000");
        AppDriver.tap(verify, R.id.confirm_registration);
        AppDriver.settle(2000);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("验证码错误"));
        MyPreference pref = MyPreference.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("", pref.getHaoEnToken());
        ((EditText) verify.findViewById(R.id.verification_code)).setText(code);
        AppDriver.tap(verify, R.id.confirm_registration);
        AppDriver.settle(3000);
        Activity scan = AppDriver.follow();
        assertEquals(HaoenScanCaptureActivity.class, scan.getClass());

        // A bad serial is refused; the device's label is read.
        decode(scan, "NOT-A-DEVICE");
        assertTrue(dialogText(), dialogText().contains(scan.getString(R.string.haoen_no_user_msg)));
        decode(scan, "A1B2C3D4E5F6");
        Activity bind = AppDriver.follow();
        assertEquals(HaoEnScanBoundDeviceActivity.class, bind.getClass());
        // Once a device is scanned, the app's kit server address must point at the test server's
        // haoen/ path.
        assertEquals(TestServer.baseUrl() + "haoen/", pref.getServerAddress());
        ((EditText) Screens.seen(bind, R.id.haoen_scan_device_name)).setText("客厅网关");
        ((EditText) Screens.seen(bind, R.id.haoen_scan_wifi_password)).setText("wifi-secret");
        Screens.show(bind, "haoen_bind_device");
        // The device is placed with UlinkNative before confirming. Afterwards, the key it was
        // configured with must equal the app's stored encrypt key.
        UlinkNative.placeDevice("A1B2C3D4E5F6");
        AppDriver.tap(bind, R.id.btn_repair_queren);
        Activity wifi = AppDriver.followForResult(bind);
        assertEquals(HaoEnWifiConnectActivity.class, wifi.getClass());
        AppDriver.settle(3000);
        // The configured id is the scanned serial with four leading zeros, 0000A1B2C3D4E5F6, and
        // it is the same barcode the server later records.
        assertEquals(pref.getHaoEnEncryptKey(), UlinkNative.configuredKey("006FEFFBBF5A3BD4"));
        assertTrue(dialogText(), dialogText().contains("添加成功"));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm_right).performClick();
        Activity home = AppDriver.follow();
        assertEquals(HaoEnSmartHomeActivity.class, home.getClass());
        AppDriver.settle(2000);
        JSONObject device = get("haoen/devices/" + pref.getHaoEnDeviceId());
        assertEquals("006FEFFBBF5A3BD4", device.getString("barcode"));

        // Arm at home.
        TabLayout tabs = (TabLayout) home.findViewById(R.id.haoen_tab_select_scence);
        // Each tab sets a defence state on the server, checked after each select: tab 0 gives 2,
        // tab 1 gives 1, tab 2 gives 3.
        tabs.getTabAt(0).select();
        AppDriver.settle(2000);
        assertEquals("2", get("haoen/devices/" + pref.getHaoEnDeviceId()).getString("defendState"));

        // A part bound by scanning, then switched on for the home mode.
        Screens.layout(home);
        // clickable walks up from the add-device view to the first ancestor with a click listener,
        // and the click goes there.
        DeviceJourney.clickable(home.findViewById(R.id.relative_haoen_add_device)).performClick();
        Activity partScan = AppDriver.follow();
        decode(partScan, "HE00001300");
        Activity part = AppDriver.follow();
        assertEquals(HaoEnScanBoundPartsDeviceActivity.class, part.getClass());
        ((EditText) Screens.seen(part, R.id.haoen_scan_device_name)).setText("大门门磁");
        Screens.show(part, "haoen_bind_part");
        AppDriver.tap(part, R.id.btn_repair_queren);
        AppDriver.settle(3000);
        Screens.layout(home);
        assertTrue(Screens.text(home), Screens.text(home).contains("大门门磁"));
        // One part is bound so far, so the connection count reads 1.
        assertEquals("1", ((TextView) home.findViewById(R.id.haoen_device_connection_count)).getText().toString());
        Screens.seen(home, R.id.haoen_textview_device_name);
        // The switch turns the first part on for home defence; entry 0 of the server's partsList
        // must then have masterHomeDefend set to true.
        Screens.seen(home, R.id.haoen_switch_auto_open_haoen).performClick();
        AppDriver.settle(2000);
        JSONObject bound = get("haoen/devices/" + pref.getHaoEnDeviceId()).getJSONArray("partsList").getJSONObject(0);
        assertEquals("大门门磁", bound.getString("name"));
        assertTrue(bound.getBoolean("masterHomeDefend"));

        // Armed away, then disarmed; the part's alarms list both.
        tabs.getTabAt(1).select();
        AppDriver.settle(2000);
        assertEquals("1", get("haoen/devices/" + pref.getHaoEnDeviceId()).getString("defendState"));
        // A second part, bound while armed away: it has no 外出布防 of its own.
        Screens.layout(home);
        DeviceJourney.clickable(home.findViewById(R.id.relative_haoen_add_device)).performClick();
        decode(AppDriver.follow(), "HE00002300");
        part = AppDriver.follow();
        ((EditText) part.findViewById(R.id.haoen_scan_device_name)).setText("入户门磁");
        AppDriver.tap(part, R.id.btn_repair_queren);
        AppDriver.settle(3000);
        tabs.getTabAt(2).select();
        AppDriver.settle(2000);
        // Tab 2 disarms and sets state 3. The alarm record for the first part must then list both
        // arm-away and disarm.
        assertEquals("3", get("haoen/devices/" + pref.getHaoEnDeviceId()).getString("defendState"));
        AppDriver.tap(home, R.id.btn_repair_queren);
        Activity alarms = AppDriver.follow();
        assertEquals(HaoEnAlarmListRecordActivity.class, alarms.getClass());
        AppDriver.settle(2000);
        Screens.layout(alarms);
        Screens.seen(alarms, R.id.imageButton_titleBarLeft);
        String text = Screens.text(alarms);
        assertTrue(text, text.contains("大门门磁") && text.contains("外出布防") && text.contains("撤防"));
        // The second part's row, tapped as a whole, shows its own alarms.
        Screens.seen(((android.view.ViewGroup) alarms.findViewById(R.id.rv_left)).getChildAt(1), "入户门磁").performClick();
        AppDriver.settle(2000);
        Screens.show(alarms, "haoen-second-part-alarms");
        // Only the right-hand list's visible text is joined, so entries shown anywhere else on the
        // screen cannot satisfy or spoil the check.
        text = String.join(" ", Screens.visibleText(alarms.findViewById(R.id.rv_right)));
        assertTrue(text, text.contains("上线") && text.contains("撤防") && !text.contains("外出布防"));
    }

    @Test
    public void aMemberWithAKitAccountLogsInToItFromBindNow() throws Exception {
        // The account was made earlier (another phone): the code request answers 用户已存在.
        if (send("GET", "haoen/registercode?tel=13800138008", null) == 200) {
            assertEquals(200, send("POST", "haoen/register", "{username:'13800138008',password:'123456',vertifyCode:'"
                    + TestServer.lastSmsCode("13800138008") + "'}"));
        }
        Activity navigation = DeviceJourney.tapRow(DeviceJourney.myDevices("13800138008"), R.string.menu_home_device_security);
        Screens.seen(navigation, R.id.haoen_now_bound).performClick();
        Activity verify = AppDriver.follow();
        AppDriver.tap(verify, R.id.get_verification_code);
        AppDriver.settle(2000);
        // With the account present, the code request shows the already-exists dialog. Confirming
        // it must log in to the kit, store a non-empty token and open the scanner.
        assertTrue(dialogText(), dialogText().contains(verify.getString(R.string.haoen_user_already_exist)));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm_right).performClick();
        AppDriver.settle(3000);
        assertTrue(MyPreference.getInstance(RuntimeEnvironment.getApplication()).getHaoEnToken().length() > 0);
        assertEquals(HaoenScanCaptureActivity.class, AppDriver.follow().getClass());
    }

    /**
     * Sends one request to the test server and returns its status code. A JSON body, when given,
     * is parsed and serialized again, so the single-quoted text callers write goes out as strict
     * JSON.
     */
    private static int send(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(new JSONObject(json).toString().getBytes("UTF-8"));
        }
        return c.getResponseCode();
    }

    /**
     * Calls handleDecode by reflection with a QR result of this text and a null bitmap, then waits
     * for the scan's request to finish.
     */
    private static void decode(Activity scan, String text) {
        ReflectionHelpers.callInstanceMethod(scan, "handleDecode",
                ClassParameter.from(Result.class, new Result(text, null, null, BarcodeFormat.QR_CODE)),
                ClassParameter.from(Bitmap.class, null));
        AppDriver.settle(2000);
    }

    /**
     * Returns the message of the newest dialog, or an empty string when no dialog is shown; a
     * dialog without textView_confirm_message would throw here.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : String.valueOf(((TextView) dialog.findViewById(R.id.textView_confirm_message)).getText());
    }

    /** What the kit's server holds, read with the app's token. */
    private static JSONObject get(String path) throws Exception {
        // The stored kit token is sent as a bearer credential, so the server answers for the
        // account the app logged in to.
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.baseUrl() + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer "
                + MyPreference.getInstance(RuntimeEnvironment.getApplication()).getHaoEnToken());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token.
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }
}
