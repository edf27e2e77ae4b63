package com.lorlatec.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends {@link HttpRequest}s through the shared loopj client of {@link HttpUtils} and reports
 * each reply to one {@link RequestCallback} on the main thread: the success names get the reply
 * body as UTF-8 text for an HTTP 2xx status, the failure names get the body (or the error's
 * message when there is none) for anything else. A {@link RequestCallback.ResponseListener} also
 * hears onStart before the request is sent and onFinish after its success or failure.
 * <p>
 * doGet sends a GET with the params in the query string; every other send method (execute, send,
 * sendRequest, addRequest, doPost) sends a POST with the params form encoded (multipart when a
 * File is among them). A request whose flag is set shows a loading dialog while it runs, when the
 * context is a live Activity.
 * <p>
 * cancel, cancelAll and release stop the requests still running: none of them calls back after
 * that. The manager stays usable for new requests.
 */
public class RequestManager {

    private final Context context;
    private final RequestCallback callback;
    private final List<Call> running = new ArrayList<Call>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LoadingDialog loadingDialog;
    private int dialogUsers;

    public RequestManager(Context context, RequestCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    // ---------------------------------------------------------------- sending

    public void execute(HttpRequest request) {
        doPost(request);
    }

    public void send(HttpRequest request) {
        doPost(request);
    }

    public void sendRequest(HttpRequest request) {
        doPost(request);
    }

    public void addRequest(HttpRequest request) {
        doPost(request);
    }

    public void doPost(HttpRequest request) {
        request.setMethod(HttpRequest.METHOD_POST);
        start(request);
    }

    public void doGet(HttpRequest request) {
        request.setMethod(HttpRequest.METHOD_GET);
        start(request);
    }

    // ---------------------------------------------------------------- cancelling

    /**
     * Stops every request still running; none of them calls back.
     */
    public void cancel() {
        List<Call> calls;
        synchronized (running) {
            calls = new ArrayList<Call>(running);
            running.clear();
        }
        for (Call call : calls) {
            call.cancel();
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dialogUsers = 0;
                hideDialog();
            }
        });
    }

    public void cancelAll() {
        cancel();
    }

    public void release() {
        cancel();
    }

    // ---------------------------------------------------------------- internals

    private void start(final HttpRequest request) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                startOnMain(request);
            }
        });
    }

    private void startOnMain(HttpRequest request) {
        Call call = new Call(request);
        synchronized (running) {
            running.add(call);
        }
        if (request.isShowDialog()) {
            showDialog();
            call.usesDialog = true;
        }
        if (callback != null) {
            callback.onRequestStart(request, request.getUrl());
            if (callback instanceof RequestCallback.ResponseListener) {
                ((RequestCallback.ResponseListener) callback).onStart(request);
            }
        }
        if (call.cancelled) {
            return;
        }
        try {
            if (HttpRequest.METHOD_GET.equals(request.getMethod())) {
                call.handle = HttpUtils.getClient().get(context, request.getUrl(), request.getParams(), call);
            } else {
                call.handle = HttpUtils.getClient().post(context, request.getUrl(), request.getParams(), call);
            }
        } catch (RuntimeException e) {
            // A malformed url is refused before anything is sent.
            call.finish(false, e.toString());
        }
    }

    private boolean remove(Call call) {
        synchronized (running) {
            return running.remove(call);
        }
    }

    private void showDialog() {
        dialogUsers++;
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog((Activity) context);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (RuntimeException e) {
            // A window that cannot be shown leaves the request running without a dialog.
            loadingDialog = null;
        }
    }

    private void releaseDialog() {
        if (dialogUsers > 0) {
            dialogUsers--;
        }
        if (dialogUsers == 0) {
            hideDialog();
        }
    }

    private void hideDialog() {
        if (loadingDialog == null) {
            return;
        }
        try {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (RuntimeException e) {
            // The window is already gone with its activity.
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private static String text(byte[] body) {
        if (body == null) {
            return null;
        }
        try {
            String s = new String(body, "UTF-8");
            // A byte order mark would break the JSON parsers of the callers.
            return s.startsWith("\uFEFF") ? s.substring(1) : s;
        } catch (UnsupportedEncodingException e) {
            return new String(body);
        }
    }

    /**
     * One running request: loopj's handler for it, which hands the outcome to the callback.
     */
    private class Call extends AsyncHttpResponseHandler {

        private final HttpRequest request;
        private RequestHandle handle;
        private boolean usesDialog;
        private volatile boolean cancelled;
        private boolean done;

        Call(HttpRequest request) {
            this.request = request;
        }

        void cancel() {
            cancelled = true;
            if (handle != null) {
                handle.cancel(true);
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            final String body = text(responseBody);
            if (statusCode >= 200 && statusCode < 300) {
                finishOnMain(true, body == null ? "" : body);
            } else {
                finishOnMain(false, body != null && body.length() > 0 ? body : "HTTP " + statusCode);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            String body = text(responseBody);
            String message;
            if (body != null && body.length() > 0) {
                message = body;
            } else if (error != null) {
                message = error.getMessage() != null ? error.getMessage() : error.toString();
            } else {
                message = "HTTP " + statusCode;
            }
            finishOnMain(false, message);
        }

        private void finishOnMain(final boolean success, final String text) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    finish(success, text);
                }
            });
        }

        void finish(boolean success, String text) {
            if (done) {
                return;
            }
            done = true;
            boolean wasRunning = remove(this);
            if (usesDialog && wasRunning) {
                releaseDialog();
            }
            if (cancelled || !wasRunning || callback == null) {
                return;
            }
            if (success) {
                callback.onSuccess(request, text);
            } else {
                callback.onFailure(request, text);
            }
            if (callback instanceof RequestCallback.ResponseListener) {
                ((RequestCallback.ResponseListener) callback).onFinish(request);
            }
        }
    }
}
