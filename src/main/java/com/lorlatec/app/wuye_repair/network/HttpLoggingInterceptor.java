/*
 * Implements an OkHttp interceptor that writes one log line per event: the outgoing request line
 * with its body size, optionally headers and a text body, then the status line with elapsed time,
 * optionally response headers and a text body. The level is volatile and read once per call, so
 * switching it from another thread affects only later requests. Response bodies are logged from a
 * cloned buffer, leaving the original bytes for the caller to read.
 */
package com.lorlatec.app.wuye_repair.network;

import com.lorlatec.app.wuye_repair.utils.LogUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Logs requests and responses through LogUtils (tag "OkHttp"). NONE logs nothing, BASIC the
 * request and status lines, HEADERS adds the headers, BODY adds text bodies (multipart and
 * other binary bodies are only sized).
 */
public final class HttpLoggingInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TAG = "OkHttp";

    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    /**
     * Starts at NONE, so nothing is logged until setLevel is called.
     */
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor setLevel(Level level) {
        if (level == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        this.level = level;
        return this;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read once into a local so that one request is logged at a single level even if setLevel
        // runs meanwhile.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logHeaders = level == Level.HEADERS || level == Level.BODY;
        boolean logBody = level == Level.BODY;

        RequestBody requestBody = request.body();
        StringBuilder sb = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        // contentLength is -1 when unknown, which leaves the size out of the line.
        if (requestBody != null && requestBody.contentLength() >= 0) {
            sb.append(" (").append(requestBody.contentLength()).append("-byte body)");
        }
        log(sb.toString());
        if (logHeaders) {
            logHeaders(request.headers());
            if (requestBody != null && logBody) {
                // A body without a content type counts as text; multipart uploads take the binary
                // branch, so photo bytes are not written to the log.
                if (isText(requestBody.contentType())) {
                    Buffer buffer = new Buffer();
                    // The body is written once here into a throwaway buffer and again when the
                    // request is actually sent.
                    requestBody.writeTo(buffer);
                    log(buffer.readString(charset(requestBody.contentType())));
                } else {
                    log("(binary body omitted)");
                }
            }
            log("--> END " + request.method());
        }

        // Timing starts after request logging, so the figure covers the network call and the
        // interceptors after this one.
        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // Logged and then rethrown, so the caller still sees the original failure.
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        log("<-- " + response.code() + ' ' + response.message() + ' ' + response.request().url()
                + " (" + tookMs + "ms)");
        if (logHeaders) {
            logHeaders(response.headers());
            ResponseBody body = response.body();
            if (logBody && body != null && isText(body.contentType())) {
                BufferedSource source = body.source();
                // Reads the whole response body into memory before it is logged.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();
                // Reading a clone consumes only the copy, so the caller still gets every byte.
                log(buffer.clone().readString(charset(body.contentType())));
            }
            log("<-- END HTTP");
        }
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0, count = headers.size(); i < count; i++) {
            log(headers.name(i) + ": " + headers.value(i));
        }
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return true;
        }
        String t = type.type();
        String sub = type.subtype();
        // Matches by substring: application/json and application/hal+json count as text, while
        // multipart/form-data and image types do not.
        return "text".equals(t) || sub.contains("json") || sub.contains("x-www-form-urlencoded") || sub.contains("xml");
    }

    private static Charset charset(MediaType type) {
        // Falls back to UTF-8 when there is no type or the type names no charset.
        Charset charset = type != null ? type.charset(UTF8) : null;
        return charset != null ? charset : UTF8;
    }

    private static void log(String message) {
        LogUtils.d(TAG, message);
    }
}
