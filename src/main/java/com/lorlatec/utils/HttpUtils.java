package com.lorlatec.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.lorlatec.app.EstateApplication;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The app's requests over one shared loopj {@link AsyncHttpClient}. Replies reach the handler on
 * the thread that started the request (the main thread for the screens).
 * <p>
 * The param builders (createParams, getRequestParams, getBaseParams, ...) all make the same
 * thing: new params that already hold the common fields "mid", "eid" and "userid" from
 * {@link MyPreference}. A caller's own put replaces a common field, and remove drops it.
 * <p>
 * post, request, send, sendRequest and requestWithParams send a POST whose params are form
 * encoded (multipart when a File is among them); get, getParams, requestUrl and the two-argument
 * request send a GET with the params in the query string. The methods whose first argument is a
 * boolean speak JSON to a device server: true adds "Authorization: Bearer " + the stored device
 * token.
 * <p>
 * loopj 1.4.4 reaches a handler from its messages only through a weak reference, so the shared
 * client keeps each handler in {@link #PENDING} from the send until its onFinish has run.
 */
public class HttpUtils {

    private static final String JSON = "application/json";

    private static AsyncHttpClient client;

    private static final Set<ResponseHandlerInterface> PENDING = Collections.synchronizedSet(
            Collections.newSetFromMap(new IdentityHashMap<ResponseHandlerInterface, Boolean>()));

    /**
     * The one client every request goes through, made on first use.
     */
    public static synchronized AsyncHttpClient getClient() {
        if (client == null) {
            client = new AsyncHttpClient() {
                @Override
                protected RequestHandle sendRequest(DefaultHttpClient httpClient, HttpContext httpContext,
                                                    HttpUriRequest uriRequest, String contentType,
                                                    ResponseHandlerInterface responseHandler, Context context) {
                    // Each request gets its own context over the shared one: in the shared one a request
                    // could read another's connection, already released ("Connection has been shut down").
                    return super.sendRequest(httpClient, new BasicHttpContext(httpContext), uriRequest, contentType,
                            responseHandler == null ? null : new Kept(responseHandler), context);
                }
            };
            client.setTimeout(20 * 1000);
        }
        return client;
    }

    /**
     * Hands every message on to the app's handler, which stays in PENDING until the looper that
     * sent the request has run its onFinish (the removal is queued behind the finish message).
     */
    private static class Kept implements ResponseHandlerInterface {
        private final ResponseHandlerInterface handler;
        private final Looper looper = Looper.myLooper();

        Kept(ResponseHandlerInterface handler) {
            this.handler = handler;
            PENDING.add(handler);
        }

        @Override
        public void sendFinishMessage() {
            handler.sendFinishMessage();
            Runnable release = new Runnable() {
                @Override
                public void run() {
                    PENDING.remove(handler);
                }
            };
            if (looper == null) {
                release.run();
            } else {
                new Handler(looper).post(release);
            }
        }

        @Override
        public void sendResponseMessage(HttpResponse response) throws IOException {
            handler.sendResponseMessage(response);
        }

        @Override
        public void sendStartMessage() {
            handler.sendStartMessage();
        }

        @Override
        public void sendProgressMessage(int bytesWritten, int bytesTotal) {
            handler.sendProgressMessage(bytesWritten, bytesTotal);
        }

        @Override
        public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody) {
            handler.sendSuccessMessage(statusCode, headers, responseBody);
        }

        @Override
        public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            handler.sendFailureMessage(statusCode, headers, responseBody, error);
        }

        @Override
        public void sendRetryMessage() {
            handler.sendRetryMessage();
        }

        @Override
        public URI getRequestURI() {
            return handler.getRequestURI();
        }

        @Override
        public Header[] getRequestHeaders() {
            return handler.getRequestHeaders();
        }

        @Override
        public void setRequestURI(URI requestURI) {
            handler.setRequestURI(requestURI);
        }

        @Override
        public void setRequestHeaders(Header[] requestHeaders) {
            handler.setRequestHeaders(requestHeaders);
        }

        @Override
        public void setUseSynchronousMode(boolean useSynchronousMode) {
            handler.setUseSynchronousMode(useSynchronousMode);
        }
    }

    // ---------------------------------------------------------------- params

    /**
     * New params holding the common fields mid, eid and userid. A missing preference value is
     * sent as "" (never as "null").
     */
    public static RequestParams createParams(Context context) {
        RequestParams params = new RequestParams();
        for (Map.Entry<String, String> e : commonFields(context).entrySet()) {
            params.put(e.getKey(), e.getValue());
        }
        return params;
    }

    /**
     * Same as {@link #createParams(Context)}, with the application as the context.
     */
    public static RequestParams createParams() {
        return createParams(EstateApplication.getInstance());
    }

    public static RequestParams getRequestParams(Context context) {
        return createParams(context);
    }

    public static RequestParams getBaseParams(Context context) {
        return createParams(context);
    }

    public static RequestParams getCommonParams(Context context) {
        return createParams(context);
    }

    public static RequestParams getParams(Context context) {
        return createParams(context);
    }

    public static RequestParams createRequestParams(Context context) {
        return createParams(context);
    }

    public static RequestParams buildParams(Context context) {
        return createParams(context);
    }

    public static RequestParams createBaseParams(Context context) {
        return createParams(context);
    }

    public static RequestParams buildRequestParams(Context context) {
        return createParams(context);
    }

    public static RequestParams getLoginRequestParams(Context context) {
        return createParams(context);
    }

    /**
     * The common fields as a plain map, for code that builds its own request.
     */
    public static Map<String, String> getParamsMap(MyPreference preference) {
        Map<String, String> map = new HashMap<String, String>();
        if (preference != null) {
            map.put("mid", text(preference.getMid()));
            map.put("eid", text(preference.getEid()));
            map.put("userid", text(preference.getUserId()));
        }
        return map;
    }

    /**
     * A user name for a new third-party account: "user" and six digits.
     */
    public static String getDefaultUserName(Context context) {
        long n = System.currentTimeMillis() % 1000000L;
        return String.format("user%06d", n);
    }

    private static Map<String, String> commonFields(Context context) {
        MyPreference preference = null;
        if (context != null) {
            try {
                preference = MyPreference.getInstance(context);
            } catch (RuntimeException e) {
                preference = null;
            }
        }
        return getParamsMap(preference);
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    // ---------------------------------------------------------------- form requests to the app server

    public static RequestHandle post(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        return getClient().post(context, url, params, handler);
    }

    public static RequestHandle request(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        return getClient().post(context, url, params, handler);
    }

    public static RequestHandle send(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        return getClient().post(context, url, params, handler);
    }

    public static RequestHandle sendRequest(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        return getClient().post(context, url, params, handler);
    }

    public static RequestHandle requestWithParams(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        return getClient().post(context, url, params, handler);
    }

    /**
     * GET of the url as it is (its query string included).
     */
    public static RequestHandle request(Context context, String url, AsyncHttpResponseHandler handler) {
        return getClient().get(context, url, handler);
    }

    public static RequestHandle get(Context context, String url, AsyncHttpResponseHandler handler) {
        return getClient().get(context, url, handler);
    }

    /**
     * GET with the params appended to the url's query string.
     */
    public static RequestHandle getParams(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        return getClient().get(context, url, params, handler);
    }

    // ---------------------------------------------------------------- JSON requests to a device server

    public static RequestHandle get(boolean withToken, Context context, String url, AsyncHttpResponseHandler handler) {
        return getClient().get(context, url, headers(withToken, context), null, handler);
    }

    public static RequestHandle requestUrl(boolean withToken, Context context, String url, AsyncHttpResponseHandler handler) {
        return getClient().get(context, url, headers(withToken, context), null, handler);
    }

    public static RequestHandle post(boolean withToken, Context context, String url, HttpEntity entity, AsyncHttpResponseHandler handler) {
        return getClient().post(context, url, headers(withToken, context), entity, JSON, handler);
    }

    public static RequestHandle postJson(boolean withToken, Context context, String url, HttpEntity entity, AsyncHttpResponseHandler handler) {
        return getClient().post(context, url, headers(withToken, context), entity, JSON, handler);
    }

    public static RequestHandle postEntity(boolean withToken, Context context, String url, HttpEntity entity, AsyncHttpResponseHandler handler) {
        return getClient().post(context, url, headers(withToken, context), entity, JSON, handler);
    }

    public static RequestHandle put(boolean withToken, Context context, String url, HttpEntity entity, AsyncHttpResponseHandler handler) {
        return getClient().put(context, url, headers(withToken, context), entity, JSON, handler);
    }

    public static RequestHandle requestWithBody(boolean withToken, Context context, String url, HttpEntity entity, AsyncHttpResponseHandler handler) {
        return getClient().put(context, url, headers(withToken, context), entity, JSON, handler);
    }

    public static RequestHandle sendEntity(boolean withToken, Context context, String url, HttpEntity entity, AsyncHttpResponseHandler handler) {
        return getClient().put(context, url, headers(withToken, context), entity, JSON, handler);
    }

    public static RequestHandle delete(boolean withToken, Context context, String url, AsyncHttpResponseHandler handler) {
        return getClient().delete(context, url, headers(withToken, context), handler);
    }

    public static RequestHandle requestWithoutBody(boolean withToken, Context context, String url, AsyncHttpResponseHandler handler) {
        return getClient().delete(context, url, headers(withToken, context), handler);
    }

    private static Header[] headers(boolean withToken, Context context) {
        if (!withToken || context == null) {
            return null;
        }
        String token = text(MyPreference.getInstance(context).getHaoEnToken());
        return new Header[]{new BasicHeader("Authorization", "Bearer " + token)};
    }
}
