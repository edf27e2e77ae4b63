package com.lorlatec.app.wuye_repair.network;

/**
 * Told when the user cancels the loading dialog shown by LoadingHandler.
 */
public interface LoadingCallback {
    void onCancel();
}
