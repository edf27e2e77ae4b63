/*
 * Drives one door-open attempt per connect call over GATT and reports its outcome through the
 * DoorHandler. connect starts the link and a timeout on the handler. The GATT callbacks then
 * discover services, write the open command and turn the write acknowledgement into the result.
 * The synchronized finish and connectionLost share the finished flag, so each attempt reports at
 * most one of success, failure or lost link, and both end by closing the link and returning to
 * STATE_NONE. GATT callbacks arrive on a Bluetooth thread, and the handler moves every event to
 * the main thread.
 */
package com.lorlatec.device.door;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import java.util.UUID;

/**
 * Opens an old ("G1") door controller: connects over GATT, switches on notification of 0x2AF0 and
 * writes the open command to 0x2AF1. The write's acknowledgement means the door opened. Events go to
 * the DoorHandler: state changes, the device name, open success, open failure (refused, or no
 * acknowledgement within OPEN_TIMEOUT_MS) and a link lost before the door opened.
 */
public class DoorGattClient {

    private static final String TAG = "DoorGattClient";

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    public static final UUID UUID_OPEN_WRITE = UUID
            .fromString("00002af1-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_OPEN_NOTIFY = UUID
            .fromString("00002af0-0000-1000-8000-00805f9b34fb");
    /**
     * These bytes are written unchanged to the write characteristic to ask the door to open.
     */
    public static final byte[] OPEN_COMMAND = {(byte) 0xFE, 0x02, 0x66, 0x17, 0x0A};

    /**
     * The timeout is measured from connect, not from the write: if no acknowledgement or failure
     * arrives within 10 s, timeoutTask reports a failure.
     */
    private static final long OPEN_TIMEOUT_MS = 10000;

    private final Context context;
    private final DoorHandler handler;
    private BluetoothGatt gatt;
    private int state = STATE_NONE;
    /**
     * True once the current attempt has reported or been stopped. connect clears it, and finish
     * and connectionLost return early while it is set, so a late callback after a timeout cannot
     * report a second result.
     */
    private boolean finished;

    /**
     * This task is posted on the handler, so it runs on the main thread. closeGatt removes it, so
     * it fires only if the attempt is still open after OPEN_TIMEOUT_MS.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            finish(false);
        }
    };

    public DoorGattClient(Context context, DoorHandler handler) {
        this.context = context.getApplicationContext();
        this.handler = handler;
    }

    public synchronized int getState() {
        return state;
    }

    private synchronized void setState(int newState) {
        // Only real changes are posted: calling start() while already idle sends no
        // MSG_STATE_CHANGE, so callbacks do not see repeated idle events.
        if (state != newState) {
            state = newState;
            if (handler != null) {
                handler.obtainMessage(DoorHandler.MSG_STATE_CHANGE, newState, -1).sendToTarget();
            }
        }
    }

    /**
     * Drops any connection and waits for the next connect.
     */
    public synchronized void start() {
        closeGatt();
        setState(STATE_NONE);
    }

    /**
     * Connects to device and opens it; any earlier connection is dropped first.
     */
    public synchronized void connect(BluetoothDevice device) {
        closeGatt();
        // The flag is cleared after closeGatt, so the previous attempt's state cannot block this
        // attempt's result.
        finished = false;
        setState(STATE_CONNECTING);
        gatt = device.connectGatt(context, false, gattCallback);
        // connectGatt can return null. The attempt then fails at once with MSG_OPEN_FAILED, and no
        // timeout is posted.
        if (gatt == null) {
            finish(false);
            return;
        }
        if (handler != null) {
            handler.postDelayed(timeoutTask, OPEN_TIMEOUT_MS);
        }
    }

    public synchronized void stop() {
        // The flag is set before closing, so a disconnect callback that still arrives reports
        // nothing; stop ends an attempt silently.
        finished = true;
        closeGatt();
        setState(STATE_NONE);
    }

    public void disconnect() {
        stop();
    }

    private void closeGatt() {
        if (handler != null) {
            // Cancelling the timeout here means every path that closes the link also drops a
            // pending failure report.
            handler.removeCallbacks(timeoutTask);
        }
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    /**
     * Reports the open result once per connection and closes the link.
     */
    private synchronized void finish(boolean opened) {
        if (finished) {
            return;
        }
        finished = true;
        if (handler != null) {
            handler.obtainMessage(opened ? DoorHandler.MSG_OPEN_SUCCESS
                    : DoorHandler.MSG_OPEN_FAILED).sendToTarget();
        }
        // The result message is queued before the STATE_NONE change, so the callback sees, for
        // example, onSuccessOpenDoor before onDisconnected.
        closeGatt();
        setState(STATE_NONE);
    }

    private synchronized void connectionLost() {
        if (finished) {
            return;
        }
        finished = true;
        if (handler != null) {
            handler.obtainMessage(DoorHandler.MSG_CONNECTION_LOST).sendToTarget();
        }
        closeGatt();
        setState(STATE_NONE);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // CONNECTED only means the link is up. The door has not opened yet, and the
                // timeout keeps running.
                setState(STATE_CONNECTED);
                if (handler != null) {
                    handler.obtainMessage(DoorHandler.MSG_DEVICE_NAME, g.getDevice().getName())
                            .sendToTarget();
                }
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // If finish already ran, this returns early, so a lost link is not reported on top
                // of the result.
                connectionLost();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattCharacteristic write = null;
            BluetoothGattCharacteristic notify = null;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // If several services hold the same characteristic, the last one found is used.
                for (BluetoothGattService service : g.getServices()) {
                    if (service.getCharacteristic(UUID_OPEN_WRITE) != null) {
                        write = service.getCharacteristic(UUID_OPEN_WRITE);
                    }
                    if (service.getCharacteristic(UUID_OPEN_NOTIFY) != null) {
                        notify = service.getCharacteristic(UUID_OPEN_NOTIFY);
                    }
                }
            }
            // A failed discovery also leaves write null, so both cases end as an open failure.
            if (write == null) {
                Log.w(TAG, "no open characteristic, status " + status);
                finish(false);
                return;
            }
            if (notify != null) {
                g.setCharacteristicNotification(notify, true);
            }
            write.setValue(OPEN_COMMAND);
            // writeCharacteristic returns false when the write could not be started. No
            // acknowledgement will then come, so the attempt fails now instead of waiting for the
            // timeout.
            if (!g.writeCharacteristic(write)) {
                finish(false);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g,
                                          BluetoothGattCharacteristic characteristic, int status) {
            // Writes to other characteristics are ignored. Only the open write's acknowledgement
            // decides the result: GATT_SUCCESS means opened, and any other status means failure.
            if (UUID_OPEN_WRITE.equals(characteristic.getUuid())) {
                finish(status == BluetoothGatt.GATT_SUCCESS);
            }
        }
    };
}
