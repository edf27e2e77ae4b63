package com.lorlatec.device.cam2.ezviz;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Ezviz account check (the camera platform is a device service this app does
 * not reach): startSmsVerify only reports the SMS as sent; no code is checked, so
 * onVerifyResult is never called and the screen stays where it is.
 */
public final class CameraAuthHelper {

    private static final String TAG = "CameraAuthHelper";

    private CameraAuthHelper() {
    }

    /**
     * Told the outcome of an authorisation: type 0 means the account is authorised now.
     */
    public interface Callback {
        void onAuthResult(int type);
    }

    /**
     * Starts the SMS check of the camera account of userId for phone; reply is the server's
     * answer that asked for it.
     */
    public static void startSmsVerify(Context context, CameraAuthListener.ResultListener listener,
                                      String userId, String phone, String reply) {
        Log.i(TAG, "SMS verification asked for user " + userId + " (no camera platform here)");
        if (listener != null) {
            listener.onSmsSent();
        }
    }
}
