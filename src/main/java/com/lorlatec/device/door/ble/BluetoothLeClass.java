package com.lorlatec.device.door.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

/**
 * GATT connection to a new (BLE) door controller.
 *
 * <p>connect() connects and discovers the services, which are handed to the
 * ServicesCallback; the caller then writes the open command. The write's acknowledgement is the
 * open result, sent as a broadcast of the result action ("ACTION_NAME_STATE") with a boolean extra
 * of the same name: true when the controller acknowledged the command, false when the write
 * failed, the link dropped first or no acknowledgement came within OPEN_TIMEOUT_MS. The link is
 * closed after the result.</p>
 */
public class BluetoothLeClass {

    private static final String TAG = "BluetoothLeClass";

    /**
     * Broadcast action, and boolean extra, of the open result.
     */
    public static final String ACTION_OPEN_RESULT = "ACTION_NAME_STATE";

    private static final long OPEN_TIMEOUT_MS = 10000;

    public interface ServicesCallback {
        void onServicesDiscovered(BluetoothGatt gatt);
    }

    public interface DisconnectCallback {
        void onDisconnect();
    }

    protected final Context context;
    private final String resultAction;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private ServicesCallback servicesCallback;
    private DisconnectCallback disconnectCallback;
    private boolean resultSent = true;

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            sendResult(false);
            close();
        }
    };

    public BluetoothLeClass(Context context) {
        this(context, ACTION_OPEN_RESULT);
    }

    protected BluetoothLeClass(Context context, String resultAction) {
        this.context = context.getApplicationContext();
        this.resultAction = resultAction;
    }

    /**
     * Finds the Bluetooth adapter; false when the device has none.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) context
                .getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager != null ? manager.getAdapter() : null;
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
        return adapter != null;
    }

    public void setOnServicesDiscoveredListener(ServicesCallback callback) {
        this.servicesCallback = callback;
    }

    public void setOnDisconnectListener(DisconnectCallback callback) {
        this.disconnectCallback = callback;
    }

    /**
     * Connects to the controller at address, closing any earlier link. False when there is no
     * adapter or the address is not a valid MAC address.
     */
    public synchronized boolean connect(String address) {
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            Log.w(TAG, "connect: no adapter or bad address " + address);
            return false;
        }
        close();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        gatt = device.connectGatt(context, false, gattCallback);
        if (gatt == null) {
            return false;
        }
        resultSent = false;
        handler.postDelayed(timeoutTask, OPEN_TIMEOUT_MS);
        return true;
    }

    public synchronized void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public synchronized void close() {
        handler.removeCallbacks(timeoutTask);
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    /**
     * The services of the connected controller, or null before discovery.
     */
    public synchronized List<BluetoothGattService> getSupportedGattServices() {
        return gatt == null ? null : gatt.getServices();
    }

    /**
     * Turns notification of characteristic on or off locally; a null characteristic is ignored.
     */
    public synchronized void setCharacteristicNotification(
            BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (gatt != null && characteristic != null) {
            gatt.setCharacteristicNotification(characteristic, enabled);
        }
    }

    /**
     * Writes characteristic's value; its acknowledgement is the open result.
     */
    public synchronized void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (gatt != null && characteristic != null) {
            if (!gatt.writeCharacteristic(characteristic)) {
                sendResult(false);
                gatt.disconnect();
            }
        }
    }

    /**
     * Called once per connection after its open result has been broadcast.
     */
    protected void onOpenFinished(boolean success) {
    }

    private void sendResult(boolean success) {
        synchronized (this) {
            if (resultSent) {
                return;
            }
            resultSent = true;
            handler.removeCallbacks(timeoutTask);
        }
        Intent intent = new Intent(resultAction);
        intent.putExtra(resultAction, success);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        onOpenFinished(success);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.i(TAG, "connected, discovering services");
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.i(TAG, "disconnected");
                sendResult(false);
                close();
                if (disconnectCallback != null) {
                    disconnectCallback.onDisconnect();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (servicesCallback != null) {
                    servicesCallback.onServicesDiscovered(g);
                }
            } else {
                Log.w(TAG, "service discovery failed: " + status);
                sendResult(false);
                g.disconnect();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g,
                                          BluetoothGattCharacteristic characteristic, int status) {
            sendResult(status == BluetoothGatt.GATT_SUCCESS);
            g.disconnect();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g,
                                            BluetoothGattCharacteristic characteristic) {
            Log.i(TAG, "notified by " + characteristic.getUuid());
        }
    };
}
