/*
 * Bound service that owns one GATT connection to the scale and turns its callbacks into
 * broadcasts. A client binds, takes the instance from LocalBinder, calls initialize and then
 * connect. On connection gattCallback starts service discovery. pickCharacteristics then stores
 * the write characteristic and switches on notifications, and every read or notified value goes
 * through broadcastData. bluetoothGatt, bluetoothDeviceAddress and writeCharacteristic are shared
 * by the callbacks and the client-facing methods. writeData can only succeed after services have
 * been discovered.
 */
package com.lorlatec.device.yunchen;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lorlatec.utils.LogUtils;

import java.util.List;
import java.util.UUID;

/**
 * Bound service that keeps the GATT connection to the body fat scale.
 * <p>
 * It broadcasts "com.example.bluetooth.le.ACTION_GATT_CONNECTED", "..._DISCONNECTED",
 * "..._SERVICES_DISCOVERED" and "..._DATA_AVAILABLE"; the last carries the notified bytes in the
 * string extra "com.example.bluetooth.le.EXTRA_DATA" as two-digit upper-case hex separated by
 * spaces ("A5 01 1A 2C ..."). After service discovery the first writable characteristic outside the
 * standard services is used by writeData, and notifications are switched on for the first
 * notifying one. Unbinding closes the connection.
 */
public class MyService extends Service {

    private static final String TAG = "MyService";

    /**
     * Receivers filter on these exact strings, so changing one stops those receivers from getting
     * that event.
     */
    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

    /** Client Characteristic Configuration descriptor, written to switch notifications on. */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Generic Access, Generic Attribute and Device Information hold nothing of the scale's protocol. */
    private static final String[] STANDARD_SERVICES = { "00001800-", "00001801-", "0000180a-" };

    /**
     * Set once by initialize; connect refuses to run while it is null.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Address passed to the last connectGatt; connect compares against it to decide whether the
     * existing handle can be reused.
     */
    private String bluetoothDeviceAddress;
    /**
     * Current connection handle: null before the first connect and after close.
     */
    private BluetoothGatt bluetoothGatt;
    /**
     * Chosen by pickCharacteristics and cleared on disconnect and in close, so writeData returns
     * false until services are discovered again.
     */
    private BluetoothGattCharacteristic writeCharacteristic;

    /**
     * Lets a client in the same process call the service's methods directly on the returned
     * instance.
     */
    public class LocalBinder extends Binder {
        public MyService getService() {
            return MyService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Closing here means no GATT client stays open once clients have unbound.
        close();
        return super.onUnbind(intent);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Announce the connection first; characteristics are only known after
            // onServicesDiscovered, so writeData still fails at this point.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate(ACTION_GATT_CONNECTED);
                LogUtils.debug(TAG, "Connected to GATT server, discovering services");
                try {
                    gatt.discoverServices();
                } catch (SecurityException e) {
                    // Without discovery no characteristic is picked, so the link stays up but
                    // writeData keeps returning false.
                    LogUtils.debug(TAG, "discoverServices refused: " + e);
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The handle is kept so that connect to the same address can call gatt.connect()
                // again; only the stale characteristic is dropped.
                writeCharacteristic = null;
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // On a failed discovery nothing is broadcast, so a client waiting for
            // SERVICES_DISCOVERED gets no signal.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Picking before the broadcast ensures a receiver that writes in response already
                // finds writeCharacteristic set.
                pickCharacteristics(gatt);
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            } else {
                LogUtils.debug(TAG, "onServicesDiscovered status " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Read results use the same hex path as notifications, so receivers cannot tell
                // the two apart.
                broadcastData(characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            broadcastData(characteristic.getValue());
        }
    };

    private static boolean isStandardService(BluetoothGattService service) {
        // Lowercased so the prefixes match either case; e.g.
        // "0000180A-0000-1000-8000-00805F9B34FB" is skipped as a standard service.
        String uuid = service.getUuid().toString().toLowerCase();
        for (String prefix : STANDARD_SERVICES) {
            if (uuid.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks services in the order the stack returns them and keeps the first writable and the
     * first notifying characteristic, which may be the same one. E.g. A with NOTIFY and B with
     * WRITE_NO_RESPONSE give write = B and notify = A.
     */
    private void pickCharacteristics(BluetoothGatt gatt) {
        writeCharacteristic = null;
        BluetoothGattCharacteristic notifyCharacteristic = null;
        for (BluetoothGattService service : gatt.getServices()) {
            if (isStandardService(service)) {
                continue;
            }
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                int properties = c.getProperties();
                if (writeCharacteristic == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    writeCharacteristic = c;
                }
                if (notifyCharacteristic == null && (properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                        | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                    notifyCharacteristic = c;
                }
            }
        }
        // At most one characteristic gets notifications; with none, values arrive only through
        // reads.
        if (notifyCharacteristic != null) {
            enableNotification(gatt, notifyCharacteristic);
        }
    }

    private void enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        try {
            // This enables delivery on the phone's side; the descriptor write below tells the
            // scale to send.
            gatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            if (descriptor != null) {
                // Indication is used only when NOTIFY is absent: a characteristic with both bits
                // gets notifications, one with only INDICATE gets indications.
                boolean indicate = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0;
                descriptor.setValue(indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                        : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
        } catch (SecurityException e) {
            LogUtils.debug(TAG, "enabling notifications refused: " + e);
        }
    }

    private void broadcastUpdate(String action) {
        sendBroadcast(new Intent(action));
    }

    private void broadcastData(byte[] data) {
        // Null or empty values produce no broadcast at all.
        if (data == null || data.length == 0) {
            return;
        }
        // Three chars per byte: two hex digits plus a separator.
        StringBuilder hex = new StringBuilder(data.length * 3);
        for (byte b : data) {
            // The separator goes only between bytes, so {(byte)0xA5, 0x01} gives "A5 01", with no
            // leading or trailing space.
            if (hex.length() > 0) {
                hex.append(' ');
            }
            // Masking with 0xff keeps negative bytes from sign-extending; -91 prints as "A5", not
            // "FFFFFFA5".
            hex.append(String.format("%02X", b & 0xff));
        }
        Intent intent = new Intent(ACTION_DATA_AVAILABLE);
        intent.putExtra(EXTRA_DATA, hex.toString());
        sendBroadcast(intent);
    }

    /**
     * Looks up the local adapter; false when the device has no Bluetooth.
     */
    public boolean initialize() {
        // The adapter is cached, so later calls return at once without querying again.
        if (bluetoothAdapter == null) {
            BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager != null) {
                bluetoothAdapter = manager.getAdapter();
            }
            if (bluetoothAdapter == null) {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
        }
        return bluetoothAdapter != null;
    }

    /**
     * Connects to the scale with this MAC address, reusing the connection to the same address.
     * The result arrives as ACTION_GATT_CONNECTED or ACTION_GATT_DISCONNECTED.
     *
     * @return whether the connection attempt started
     */
    public boolean connect(String address) {
        // initialize must have succeeded first.
        if (bluetoothAdapter == null || address == null) {
            LogUtils.debug(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        try {
            // Same address with a live handle: reconnect on it instead of opening a second client.
            if (address.equals(bluetoothDeviceAddress) && bluetoothGatt != null) {
                return bluetoothGatt.connect();
            }
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
            // A different address closes the old client first, so only one connection is held.
            if (bluetoothGatt != null) {
                bluetoothGatt.close();
            }
            bluetoothGatt = device.connectGatt(this, false, gattCallback);
            // Stored even when connectGatt returns null; the next connect to that address then
            // sees a null handle and opens a new one.
            bluetoothDeviceAddress = address;
            return bluetoothGatt != null;
        } catch (IllegalArgumentException e) {
            LogUtils.debug(TAG, "bad address " + address);
        } catch (SecurityException e) {
            LogUtils.debug(TAG, "connect refused: " + e);
        }
        return false;
    }

    /**
     * Writes bytes to the scale's writable characteristic.
     *
     * @param writeType BluetoothGattCharacteristic.WRITE_TYPE_* (2 = with response)
     * @return whether the write was started
     */
    public boolean writeData(int writeType, byte[] data) {
        if (bluetoothGatt == null || writeCharacteristic == null || data == null) {
            return false;
        }
        try {
            // The write type is set on every call because the characteristic object is shared. The
            // return value only says the write was queued.
            writeCharacteristic.setWriteType(writeType);
            writeCharacteristic.setValue(data);
            return bluetoothGatt.writeCharacteristic(writeCharacteristic);
        } catch (SecurityException e) {
            LogUtils.debug(TAG, "write refused: " + e);
            return false;
        }
    }

    /** The connected scale's services, or null before a connection. */
    public List<BluetoothGattService> getSupportedGattServices() {
        // Before discovery completes, the returned list may be empty.
        if (bluetoothGatt == null) {
            return null;
        }
        return bluetoothGatt.getServices();
    }

    public void close() {
        // Safe to call repeatedly; a second call finds a null handle and returns.
        if (bluetoothGatt == null) {
            return;
        }
        try {
            bluetoothGatt.close();
        } catch (SecurityException e) {
            LogUtils.debug(TAG, "close refused: " + e);
        }
        // The address is kept but the handle is null, so the next connect opens a fresh client
        // even for the same scale.
        bluetoothGatt = null;
        writeCharacteristic = null;
    }
}
