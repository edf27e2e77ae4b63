package com.lorlatec.http;

import android.os.Bundle;

import com.loopj.android.http.RequestParams;

/**
 * One request for {@link RequestManager}: the address, its params, one int that tells the replies
 * apart, one flag and an optional Bundle that travels with the request back to the callback.
 * <p>
 * The screens name these three things differently, so each has several names here:
 * <ul>
 * <li>the int: requestCode = requestId = requestType = mode = type (one value, any setter
 * changes what every getter returns);</li>
 * <li>the flag, the third constructor argument: whether RequestManager shows a loading dialog
 * while the request runs (showDialog = showProgress = shouldCache = cache = priority = post =
 * multi = clear). It is true for the two-argument constructor;</li>
 * <li>the Bundle: extraData = extras = bundle, null until set.</li>
 * </ul>
 * The HTTP method is chosen by the RequestManager call (doGet is GET, every other call is POST).
 */
public class HttpRequest {

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    private String url;
    private RequestParams params;
    private boolean showDialog;
    private int requestCode;
    private Bundle extras;
    private String method = METHOD_POST;

    public HttpRequest(String url, RequestParams params) {
        this(url, params, true);
    }

    public HttpRequest(String url, RequestParams params, boolean showDialog) {
        this.url = url;
        this.params = params;
        this.showDialog = showDialog;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Never null: a request built without params sends none.
     */
    public RequestParams getParams() {
        if (params == null) {
            params = new RequestParams();
        }
        return params;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = METHOD_GET.equalsIgnoreCase(method) ? METHOD_GET : METHOD_POST;
    }

    // ---------------------------------------------------------------- the int that tells replies apart

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestId() {
        return requestCode;
    }

    public void setRequestId(int requestId) {
        this.requestCode = requestId;
    }

    public int getRequestType() {
        return requestCode;
    }

    public void setRequestType(int requestType) {
        this.requestCode = requestType;
    }

    public int getMode() {
        return requestCode;
    }

    public void setMode(int mode) {
        this.requestCode = mode;
    }

    public int getType() {
        return requestCode;
    }

    public void setType(int type) {
        this.requestCode = type;
    }

    // ---------------------------------------------------------------- the loading-dialog flag

    public boolean isShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void setShowProgress(boolean showProgress) {
        this.showDialog = showProgress;
    }

    public void setShouldCache(boolean shouldCache) {
        this.showDialog = shouldCache;
    }

    public void setCache(boolean cache) {
        this.showDialog = cache;
    }

    public void setPriority(boolean priority) {
        this.showDialog = priority;
    }

    public void setPost(boolean post) {
        this.showDialog = post;
    }

    public void setMulti(boolean multi) {
        this.showDialog = multi;
    }

    public void setClear(boolean clear) {
        this.showDialog = clear;
    }

    // ---------------------------------------------------------------- the Bundle carried back

    public Bundle getExtras() {
        return extras;
    }

    public Bundle getBundle() {
        return extras;
    }

    public void setExtraData(Bundle extraData) {
        this.extras = extraData;
    }

    @Override
    public String toString() {
        return method + " " + url + " " + (params == null ? "" : params.toString());
    }
}
