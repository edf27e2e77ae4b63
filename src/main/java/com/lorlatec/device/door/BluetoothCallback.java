package com.lorlatec.device.door;

/**
 * Door connection events delivered by DoorHandler on the main thread.
 *
 * <p>Each event has two names: the one BluetoothChatFragment implements and the one
 * AutoOpenDoorService implements. DoorHandler calls both; every method does nothing unless
 * implemented.</p>
 */
public interface BluetoothCallback {

    /**
     * The link is idle again (fragment).
     */
    default void onDisconnected() {
    }

    /**
     * The link is idle again (service).
     */
    default void stopScan() {
    }

    /**
     * A connection attempt started (fragment).
     */
    default void onConnecting() {
    }

    /**
     * Status text of the connection, e.g. while connecting (service).
     */
    default void onStatusText(String text) {
    }

    /**
     * The door is connected; scanning should stop (service).
     */
    default void cancelDiscovery() {
    }

    /**
     * The connected door's name, its snid (fragment).
     */
    default void onSnidReceived(String snid) {
    }

    /**
     * The door opened (fragment).
     */
    default void onSuccessOpenDoor() {
    }

    /**
     * The door opened (service).
     */
    default void onUnlocked() {
    }

    /**
     * The door did not open in time or refused the command (fragment).
     */
    default void onErrorConnected() {
    }

    /**
     * The door did not open in time or refused the command (service).
     */
    default void onOpenTimeout() {
    }

    /**
     * The link dropped before the door opened (fragment).
     */
    default void onConnectLost() {
    }

    /**
     * The link dropped before the door opened (service).
     */
    default void onLinkLost() {
    }
}
