package com.lorlatec.app.wuye_repair.network;

/**
 * A request that reached the server but failed there (HttpResult status other than 200), or
 * that failed on the way; carries the code and message passed to ResponseCallback.onFailure.
 */
public class ApiException extends RuntimeException {

    public static final int UNKNOWN_ERROR = -1;
    public static final int NETWORK_ERROR = -2;
    public static final int EMPTY_DATA = -3;

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
