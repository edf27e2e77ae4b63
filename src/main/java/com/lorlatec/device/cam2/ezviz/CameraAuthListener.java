package com.lorlatec.device.cam2.ezviz;

/**
 * Listeners of the Ezviz account check (stand-in for the camera platform's SMS verification).
 */
public final class CameraAuthListener {

    private CameraAuthListener() {
    }

    /**
     * Told when the verification SMS was sent and when the check ended.
     */
    public interface ResultListener {

        void onSmsSent();

        /**
         * @param code 0 when the check passed
         * @param msg  the platform's message code
         */
        void onVerifyResult(int code, int msg);
    }
}
