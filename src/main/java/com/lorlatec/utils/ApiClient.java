package com.lorlatec.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.net.SocketTimeoutException;
import java.util.Map;

/**
 * Sends a request and reports it as one Message to a Handler, for screens that take replies as
 * messages. what is {@link #SUCCESS} (obj is the reply body as bytes), {@link #NO_NETWORK},
 * {@link #ERROR} (an error status or a failed request) or {@link #BUSY} (a time-out); arg1 and arg2
 * are the two values the caller passed in, unchanged.
 */
public class ApiClient {

    public static final int SUCCESS = 0;
    public static final int NO_NETWORK = -1;
    public static final int ERROR = -2;
    public static final int BUSY = -3;

    /** The method value for a GET; any other value sends a POST. */
    public static final int GET = 1;
    public static final int POST = 2;

    private static ApiClient instance;

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Sends params (form encoded for a POST, in the query string for a GET) to url and posts the
     * outcome to handler.
     */
    public void request(Context context, String url, Map<String, String> params, final Handler handler,
                        int method, final int arg1, final int arg2) {
        if (!isConnected(context)) {
            send(handler, NO_NETWORK, null, arg1, arg2);
            return;
        }
        RequestParams requestParams = params == null ? new RequestParams() : new RequestParams(params);
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                send(handler, SUCCESS, responseBody == null ? new byte[0] : responseBody, arg1, arg2);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                send(handler, error instanceof SocketTimeoutException ? BUSY : ERROR, null, arg1, arg2);
            }
        };
        try {
            if (method == GET) {
                HttpUtils.getClient().get(context, url, requestParams, responseHandler);
            } else {
                HttpUtils.getClient().post(context, url, requestParams, responseHandler);
            }
        } catch (RuntimeException e) {
            send(handler, ERROR, null, arg1, arg2);
        }
    }

    private static void send(Handler handler, int what, Object obj, int arg1, int arg2) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, arg1, arg2, obj));
        }
    }

    private static boolean isConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return true;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (RuntimeException e) {
            return true;
        }
    }
}
