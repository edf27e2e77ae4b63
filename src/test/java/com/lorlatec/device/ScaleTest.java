/*
 * Plays the scale's Bluetooth weighing through Robolectric shadows and checks what the app saves
 * and shows. weighed prepares the shared setup: permissions, an enabled adapter, and the app's
 * service bound to a test-held instance. It fills the profile only if the app asks for it, then
 * fakes a scan hit, a connection and one notification carrying WEIGHING. It confirms the save and
 * returns the home screen. The two tests both start from that home screen, one following it into
 * the data centre and one counting the abnormal values it shows.
 */
package com.lorlatec.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.device.yunchen.MyService;
import com.lorlatec.device.yunchen.PersonalDataActivity;
import com.lorlatec.device.yunchen.YCDataCenterActivity;
import com.lorlatec.device.yunchen.YunChenHomeActivity;
import com.lorlatec.device.yunchen.util.YCProgressView;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.UUID;

public class ScaleTest extends AppTest {

    /** A weighing as the scale notifies it: 65.30 kg, fat 22.5 %, water 55.0, muscle 45.2, bone 2.8, BMR 1500, visceral 8, age 30. */
    private static final byte[] WEIGHING = {(byte) 0xA5, 0x01, 0x19, (byte) 0x82, 0x00, (byte) 0xE1, 0, 0,
            0x02, 0x26, 0x01, (byte) 0xC4, 0x00, 0x1C, 0x05, (byte) 0xDC, 0x08, 0x1E};

    @Test
    public void aProfileThenAWeighingFromTheScaleIsUploadedAndShownInTheDataCentre() throws Exception {
        Activity home = weighed();
        // The BMI is computed by the app from the weighing and the saved profile, so this checks
        // that both reached the home screen.
        assertTrue(Screens.text(home), Screens.text(home).contains("BMI:25.5"));

        AppDriver.tap(home, R.id.linearLayout_name);
        Activity center = AppDriver.follow();
        assertEquals(YCDataCenterActivity.class, center.getClass());
        AppDriver.settle(2000);
        // The data centre loads its records asynchronously; the average view showing means the
        // first load is done.
        Screens.seen(center, R.id.textView_average);
        // The circle button switches the data centre's view, and the check then looks for the
        // uploaded weight 65.3 in it.
        AppDriver.tap(center, R.id.button_circle);
        AppDriver.settle(2000);
        Screens.layout(center);
        Screens.layout(center);
        String text = Screens.text(center);
        assertTrue(text, text.contains("65.3"));
    }

    @Test
    public void aStandardWeighingCountsOnlyItsAbnormalValues() throws Exception {
        Activity home = weighed();
        Screens.show(home, "scale-home");
        // BMI 25.5 and muscle 45.2 kg are high; fat, water, bone, BMR and visceral fat are 正常.
        assertEquals("2", ((TextView) Screens.seen(home, R.id.textView_header_num2)).getText().toString());
    }

    /** The member's profile filled, then a weighing from the scale saved; returns 智能体重秤. */
    private static Activity weighed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The scan and connect paths need these runtime permissions and an enabled adapter, or the
        // app never starts scanning.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MyService service = Robolectric.setupService(MyService.class);
        // Registering the test's own service instance for bindService makes the activity bind to
        // it, so its bluetoothGatt field can be read by reflection below.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyService.class), service.onBind(null));

        Activity home = DeviceJourney.openRow(R.string.menu_home_device_scale);
        assertEquals(YunChenHomeActivity.class, home.getClass());
        AppDriver.settle(1500);
        // No profile yet (the other test may have made it): 去输入.
        Dialog ask = ShadowDialog.getLatestDialog();
        // The profile prompt only exists when no profile is saved yet. Checking for its confirm
        // button keeps this path off when an earlier test already saved one.
        if (ask != null && ask.isShowing() && ask.findViewById(R.id.button_confirm_right) != null) {
            DeviceJourney.dialogWith(R.id.button_confirm_right).findViewById(R.id.button_confirm_right).performClick();
            // The profile screen is started for a result, so the test follows it as such and hands
            // the result back to home once it finishes.
            Activity profile = AppDriver.followForResult(home);
            assertEquals(PersonalDataActivity.class, profile.getClass());
            ((EditText) profile.findViewById(R.id.editText_name)).setText("李先生");
            for (int row : new int[]{R.id.linearLayout_age, R.id.linearLayout_height, R.id.linearLayout_weight,
                    R.id.linearLayout_waistline, R.id.linearLayout_hipline}) {
                profile.findViewById(row).performClick();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                AppDriver.settle(200);
            }
            AppDriver.tap(profile, R.id.textView_titleBarRight);
            AppDriver.settle(2000);
            // The profile screen finishes only once its save succeeds.
            assertTrue(profile.isFinishing());
            AppDriver.returnResult(home, profile);
        }

        // The scan runs: the scale is found, connects and notifies a weighing.
        BluetoothDevice scale = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("0C:B2:B7:10:20:30");
        shadowOf(scale).setName("YunChen");
        // An ACTION_FOUND broadcast is how a scan hit reaches the app, so this stands in for the
        // scale being found.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, scale));
        AppDriver.settle(1500);
        // The service opened this connection on the scan hit; reading its private field gives the
        // test the same object whose callback it drives next.
        BluetoothGatt gatt = ReflectionHelpers.getField(service, "bluetoothGatt");
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        AppDriver.settle(1500);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.setValue(WEIGHING);
        // Delivers WEIGHING as one notification on that characteristic, which the app parses into
        // a weighing.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        AppDriver.settle(1500);
        // A confirm dialog asks whether to save the weighing; its answer triggers the upload whose
        // toast is checked next.
        DeviceJourney.dialogWith(R.id.button_confirm_right).findViewById(R.id.button_confirm_right).performClick();
        AppDriver.settle(2000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The progress view's value is checked against the weight within 0.01, because float
        // parsing may not land exactly.
        assertEquals(65.3f, ((YCProgressView) home.findViewById(R.id.my_progress)).getCurrentValues(), 0.01f);
        return home;
    }
}
