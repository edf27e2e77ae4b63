/*
 * Bridges an RxJava stream to a ResponseCallback: each onNext goes to onSuccess, and onError maps
 * the throwable to a code and user text before calling onFailure. The optional loading dialog
 * lives from onStart, which DisposableObserver calls on subscription, until onError or onComplete;
 * cancelling it disposes the observer, which stops the request and any later events. The callback
 * may be null, in which case results are dropped.
 */
package com.lorlatec.app.wuye_repair.network;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.google.gson.JsonParseException;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.lorlatec.app.wuye_repair.utils.LogUtils;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Hands each item to a ResponseCallback and turns every error into onFailure(code, message).
 * With showLoading a LoadingDialog is shown from subscription until the stream ends; cancelling
 * it disposes the request.
 */
public class RequestObserver<T> extends DisposableObserver<T> {

    private final ResponseCallback<T> callback;
    private final Context context;
    private final boolean showLoading;
    /**
     * Set only when a dialog was actually shown in onStart, null otherwise.
     */
    private LoadingDialog loadingDialog;

    public RequestObserver(ResponseCallback<T> callback, Context context, boolean showLoading) {
        this.callback = callback;
        this.context = context;
        this.showLoading = showLoading;
    }

    @Override
    protected void onStart() {
        // No dialog unless the context is an Activity that is not finishing, since a dialog needs
        // a live activity window.
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // After dispose no further events arrive, so onError and onComplete do not
                    // run; the dialog is already closed by the cancel itself.
                    dispose();
                }
            });
            loadingDialog.show();
        }
    }

    @Override
    public void onNext(T t) {
        // onNext leaves the dialog up, so a stream of several items keeps it until the stream
        // ends.
        if (callback != null) {
            callback.onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        dismissLoading();
        LogUtils.error("request failed: " + e);
        int code;
        String msg;
        // Order matters: ApiException and HttpException are checked before the network group, and
        // IOException there catches any I/O failure not named before it.
        if (e instanceof ApiException) {
            code = ((ApiException) e).getCode();
            msg = e.getMessage();
        } else if (e instanceof HttpException) {
            // Example: an HTTP 404 reply gives code 404 and the text 服务器错误(404).
            code = ((HttpException) e).code();
            msg = "服务器错误(" + code + ")";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException
                || e instanceof SocketTimeoutException || e instanceof IOException) {
            code = ApiException.NETWORK_ERROR;
            msg = "网络连接失败，请检查网络";
        } else if (e instanceof JsonParseException) {
            code = ApiException.UNKNOWN_ERROR;
            msg = "数据解析错误";
        } else {
            code = ApiException.UNKNOWN_ERROR;
            msg = e.getMessage() == null ? "未知错误" : e.getMessage();
        }
        // An ApiException built with a null server msg would otherwise hand null to the callback.
        if (msg == null) {
            msg = "";
        }
        if (callback != null) {
            callback.onFailure(code, msg);
        }
    }

    @Override
    public void onComplete() {
        dismissLoading();
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the window was already gone with its activity
            }
        }
        // Cleared so that a later end event finds no dialog to dismiss.
        loadingDialog = null;
    }
}
