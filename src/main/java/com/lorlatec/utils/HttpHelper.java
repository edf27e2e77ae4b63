package com.lorlatec.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

/**
 * The same requests as {@link HttpUtils}, under the names some screens use.
 */
public class HttpHelper {

    /**
     * New params holding the common fields, as {@link HttpUtils#createParams(Context)}.
     */
    public static RequestParams createParams(Context context) {
        return HttpUtils.createParams(context);
    }

    /**
     * A POST with form-encoded params, as {@link HttpUtils#request(Context, String, RequestParams,
     * AsyncHttpResponseHandler)}.
     */
    public static RequestHandle request(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        return HttpUtils.request(context, url, params, handler);
    }
}
