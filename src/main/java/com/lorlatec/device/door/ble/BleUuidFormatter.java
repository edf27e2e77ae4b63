/*
 * Turns a GATT service type or a permission/property bitmask into text. Each flag table is paired
 * index for index with a name table, and flagNames appends the name of every flag set in the
 * value, in table order. The class is a static holder that cannot be instantiated.
 */
package com.lorlatec.device.door.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

/**
 * Readable names of GATT service types, permission and property flags, for the logs. The *Name
 * and *Text methods are the same.
 */
public class BleUuidFormatter {

    /**
     * Must stay the same length and order as CHAR_PERMISSION_NAMES, because flagNames looks up
     * names[i] for flags[i].
     */
    private static final int[] CHAR_PERMISSIONS = {
            BluetoothGattCharacteristic.PERMISSION_READ,
            BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED,
            BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM,
            BluetoothGattCharacteristic.PERMISSION_WRITE,
            BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED,
            BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM,
            BluetoothGattCharacteristic.PERMISSION_WRITE_SIGNED,
            BluetoothGattCharacteristic.PERMISSION_WRITE_SIGNED_MITM};
    private static final String[] CHAR_PERMISSION_NAMES = {"READ", "READ_ENCRYPTED",
            "READ_ENCRYPTED_MITM", "WRITE", "WRITE_ENCRYPTED", "WRITE_ENCRYPTED_MITM",
            "WRITE_SIGNED", "WRITE_SIGNED_MITM"};

    /**
     * The table order decides the output order: a value with NOTIFY and READ set gives
     * "READ|NOTIFY" because READ comes first here.
     */
    private static final int[] CHAR_PROPERTIES = {
            BluetoothGattCharacteristic.PROPERTY_BROADCAST,
            BluetoothGattCharacteristic.PROPERTY_READ,
            BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
            BluetoothGattCharacteristic.PROPERTY_WRITE,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PROPERTY_INDICATE,
            BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE,
            BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS};
    private static final String[] CHAR_PROPERTY_NAMES = {"BROADCAST", "READ",
            "WRITE_NO_RESPONSE", "WRITE", "NOTIFY", "INDICATE", "SIGNED_WRITE", "EXTENDED_PROPS"};

    /**
     * Has no name table of its own; descPermissionName pairs it with CHAR_PERMISSION_NAMES, so
     * these eight entries must keep the characteristic table's order.
     */
    private static final int[] DESC_PERMISSIONS = {
            BluetoothGattDescriptor.PERMISSION_READ,
            BluetoothGattDescriptor.PERMISSION_READ_ENCRYPTED,
            BluetoothGattDescriptor.PERMISSION_READ_ENCRYPTED_MITM,
            BluetoothGattDescriptor.PERMISSION_WRITE,
            BluetoothGattDescriptor.PERMISSION_WRITE_ENCRYPTED,
            BluetoothGattDescriptor.PERMISSION_WRITE_ENCRYPTED_MITM,
            BluetoothGattDescriptor.PERMISSION_WRITE_SIGNED,
            BluetoothGattDescriptor.PERMISSION_WRITE_SIGNED_MITM};

    private BleUuidFormatter() {
    }

    /**
     * Any value that is neither primary nor secondary, for example -1, gives "UNKNOWN".
     */
    public static String serviceTypeName(int type) {
        if (type == BluetoothGattService.SERVICE_TYPE_PRIMARY) {
            return "PRIMARY";
        } else if (type == BluetoothGattService.SERVICE_TYPE_SECONDARY) {
            return "SECONDARY";
        }
        return "UNKNOWN";
    }

    /**
     * Bits not in the table are dropped without notice, and 0 gives "".
     */
    public static String charPermissionName(int permissions) {
        return flagNames(permissions, CHAR_PERMISSIONS, CHAR_PERMISSION_NAMES);
    }

    public static String charPropertyName(int properties) {
        return flagNames(properties, CHAR_PROPERTIES, CHAR_PROPERTY_NAMES);
    }

    public static String descPermissionName(int permissions) {
        return flagNames(permissions, DESC_PERMISSIONS, CHAR_PERMISSION_NAMES);
    }

    /**
     * The four Text methods only delegate, so changing a Name method changes its Text twin too.
     */
    public static String serviceTypeText(int type) {
        return serviceTypeName(type);
    }

    public static String charPermissionText(int permissions) {
        return charPermissionName(permissions);
    }

    public static String charPropertyText(int properties) {
        return charPropertyName(properties);
    }

    public static String descPermissionText(int permissions) {
        return descPermissionName(permissions);
    }

    /**
     * The names of the set flags joined by "|", e.g. "READ|NOTIFY"; "" when none is set.
     */
    private static String flagNames(int value, int[] flags, String[] names) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < flags.length; i++) {
            if ((value & flags[i]) != 0) {
                // The separator goes only before the second and later names, so the result has no
                // leading or trailing "|". For example, properties READ and WRITE give "READ",
                // then "READ|WRITE".
                if (builder.length() > 0) {
                    builder.append('|');
                }
                builder.append(names[i]);
            }
        }
        return builder.toString();
    }
}
