package com.lorlatec.door;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.device.door.DoorGattClient;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The seeded estate's door controllers, played over GATT with Robolectric's Bluetooth shadows: a
 * controller accepts the connection, offers the open characteristics and acknowledges the write.
 * Also the phone's accelerometer (a shake) and a tap on the view that holds a label.
 */
public final class DoorController {
    static final String EAST_GATE = "00:11:22:33:44:01";
    static final String LOBBY = "00:11:22:33:44:02";

    /** Each connection a controller accepted. */
    static final List<BluetoothGatt> connections = new ArrayList<>();

    private DoorController() {
    }

    /** Bluetooth on (permission granted), an accelerometer, and the two doors of 翠湖花园 answering. */
    static void install() {
        connections.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        controller(EAST_GATE, "G1000101");
        controller(LOBBY, "G1000102");
    }

    static BluetoothDevice controller(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(gatt -> new Handler(Looper.getMainLooper()).post(() -> {
            BluetoothGattService service = new BluetoothGattService(
                    UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(new BluetoothGattCharacteristic(DoorGattClient.UUID_OPEN_WRITE,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            service.addCharacteristic(new BluetoothGattCharacteristic(DoorGattClient.UUID_OPEN_NOTIFY,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));
            shadowOf(gatt).addDiscoverableService(service);
            connections.add(gatt);
            shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS,
                    BluetoothProfile.STATE_CONNECTED);
        }));
        return device;
    }

    /** Whether connection i was to address and received the open command. */
    static boolean opened(int i, String address) {
        BluetoothGatt gatt = connections.get(i);
        return gatt.getDevice().getAddress().equals(address)
                && Arrays.equals(DoorGattClient.OPEN_COMMAND, shadowOf(gatt).getLatestWrittenBytes());
    }

    /** A hard shake of the phone. */
    static void shake() {
        SensorManager sensors = sensors();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{25f, 20f, 9.8f}).setTimestamp(System.nanoTime()).build());
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Taps the view that holds the label (its nearest clickable ancestor); false if none shows it.
     * A label the server's reply brings (a home cell) is waited for up to 15 seconds, as a user waits.
     */
    public static boolean tapLabel(Activity screen, String label) {
        View root = screen.getWindow().getDecorView();
        for (int wait = 0; wait < 30 && scrollTo(screen, root, label) == null; wait++) {
            AppDriver.settle(500);
        }
        return tapLabel(root, label);
    }

    /** A row further down the screen's first list is scrolled to first, as a user does. */
    private static View scrollTo(Activity screen, View root, String label) {
        Screens.layout(screen);
        ListView list = firstList(root);
        for (int row = 0; find(root, label) == null && list != null && row < list.getCount(); row++) {
            list.setSelection(row);
            Screens.layout(screen);
        }
        return find(root, label);
    }

    private static ListView firstList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = firstList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view under root that holds the label (a dialog's window, a list row). */
    public static boolean tapLabel(View root, String label) {
        View view = find(root, label);
        while (view != null && !view.isClickable()) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                return list.performItemClick(view, position, list.getItemIdAtPosition(position));
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view != null && view.performClick();
    }

    public static View find(View root, String label) {
        if (root instanceof TextView && label.equals(String.valueOf(((TextView) root).getText()).trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
