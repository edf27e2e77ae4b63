package com.lorlatec.app.wuye_repair.network;

/**
 * Result of one request, delivered on the main thread by RequestObserver.
 */
public interface ResponseCallback<T> {

    void onSuccess(T result);

    /**
     * @param errorCode the server status, an HTTP code, or ApiException.NETWORK_ERROR / UNKNOWN_ERROR
     * @param msg       text to show to the user
     */
    void onFailure(int errorCode, String msg);
}
