package com.lorlatec.device.door.ble;

import android.bluetooth.BluetoothGatt;
import android.content.Context;

/**
 * BluetoothLeClass for AutoOpenDoorService: the open result is broadcast as
 * "ACTION_NAME_STATE_SERVICE", and the ConnectListener hears when a connection's open attempt has
 * ended.
 */
public class BluetoothLeServiceClass extends BluetoothLeClass {

    /**
     * Broadcast action, and boolean extra, of the open result.
     */
    public static final String ACTION_OPEN_RESULT_SERVICE = "ACTION_NAME_STATE_SERVICE";

    public interface GattEventListener {
        void onServicesDiscovered(BluetoothGatt gatt);
    }

    public interface ConnectListener {
        void onConnectEvent();
    }

    private ConnectListener connectListener;

    public BluetoothLeServiceClass(Context context) {
        super(context, ACTION_OPEN_RESULT_SERVICE);
    }

    public void setGattEventListener(final GattEventListener listener) {
        if (listener == null) {
            setOnServicesDiscoveredListener(null);
            return;
        }
        setOnServicesDiscoveredListener(new ServicesCallback() {
            @Override
            public void onServicesDiscovered(BluetoothGatt gatt) {
                listener.onServicesDiscovered(gatt);
            }
        });
    }

    public void setConnectListener(ConnectListener listener) {
        this.connectListener = listener;
    }

    @Override
    protected void onOpenFinished(boolean success) {
        if (connectListener != null) {
            connectListener.onConnectEvent();
        }
    }
}
