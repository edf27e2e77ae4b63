package com.lorlatec.app.wuye_repair.network;

/**
 * Envelope of every repair-server reply: {"status":200,"msg":"...","data":...}.
 * status 200 means success; any other value is an error whose text is msg.
 */
public class HttpResult<T> {

    public static final int SUCCESS = 200;

    public int status;

    public String msg;

    public T data;

    public boolean isSuccess() {
        return status == SUCCESS;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
