package com.lorlatec.app.wuye_repair.utils.pickers.listeners;

/**
 * Told the values chosen in a picker when the user confirms; a column the picker does not show
 * is passed as null.
 */
public interface PickerResultListener<T> {
    void onPicked(T first, T second, T third);
}
