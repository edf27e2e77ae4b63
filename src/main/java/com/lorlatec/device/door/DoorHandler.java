/*
 * Turns DoorGattClient's messages into BluetoothCallback calls on the main looper. For each event
 * it calls both the fragment's and the service's method name, so either implementer can react.
 * State changes map to connecting, connected or idle events, and arg1 and obj carry the state and
 * the device name.
 */
package com.lorlatec.device.door;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorlatec.R;

/**
 * Carries DoorGattClient's events to a BluetoothCallback on the main thread. The fragment and the
 * service also use it to post their own delayed tasks.
 */
public class DoorHandler extends Handler {

    /**
     * arg1: the new DoorGattClient state.
     */
    public static final int MSG_STATE_CHANGE = 1;
    /**
     * obj: the connected device's name.
     */
    public static final int MSG_DEVICE_NAME = 2;
    public static final int MSG_OPEN_SUCCESS = 3;
    public static final int MSG_OPEN_FAILED = 4;
    public static final int MSG_CONNECTION_LOST = 5;

    private final Context context;
    private final BluetoothCallback callback;

    public DoorHandler(Context context, BluetoothCallback callback) {
        // The handler is bound to the main looper whatever thread builds it, so callbacks can
        // touch views even though GATT events arrive on a Bluetooth thread.
        super(Looper.getMainLooper());
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // With no callback, every message is dropped. Runnables posted through this handler still
        // run, because they do not pass through handleMessage.
        if (callback == null) {
            return;
        }
        switch (msg.what) {
            case MSG_STATE_CHANGE:
                if (msg.arg1 == DoorGattClient.STATE_CONNECTING) {
                    callback.onConnecting();
                    // The status text is looked up from resources here, so the service receives a
                    // localized string.
                    callback.onStatusText(context.getString(R.string.door_connecting));
                } else if (msg.arg1 == DoorGattClient.STATE_CONNECTED) {
                    callback.cancelDiscovery();
                } else if (msg.arg1 == DoorGattClient.STATE_NONE) {
                    callback.onDisconnected();
                    callback.stopScan();
                }
                break;
            case MSG_DEVICE_NAME:
                callback.onSnidReceived((String) msg.obj);
                break;
            case MSG_OPEN_SUCCESS:
                callback.onSuccessOpenDoor();
                callback.onUnlocked();
                break;
            case MSG_OPEN_FAILED:
                callback.onErrorConnected();
                callback.onOpenTimeout();
                break;
            case MSG_CONNECTION_LOST:
                callback.onConnectLost();
                callback.onLinkLost();
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
