package com.lorlatec.http;

/**
 * What {@link RequestManager} calls back, always on the main thread. The screens use different
 * names for the same two events, so every name is here as a default method and each default hands
 * on to the next name of its event; a screen overrides one name per event and that one is
 * reached:
 * <ul>
 * <li>success (HTTP 2xx), with the reply body as UTF-8 text: onSuccess, onRequestSuccess,
 * onRequestSucceeded, onRequestSucceed, onRequestResult, onPublishResponse;</li>
 * <li>failure (no connection, time-out, or a non-2xx status), with the reply body if there was
 * one, else the error's message: onFailure, onRequestFailure, onRequestFailed, onRequestError,
 * onError, onPublishFailed.</li>
 * </ul>
 * {@link #onRequestStart(HttpRequest, String)} is called with the url just before a request is
 * sent. {@link ResponseListener} adds the start and finish of each request.
 */
public interface RequestCallback {

    // ---------------------------------------------------------------- success

    default void onSuccess(HttpRequest request, String response) {
        onRequestSuccess(request, response);
    }

    default void onRequestSuccess(HttpRequest request, String response) {
        onRequestSucceeded(request, response);
    }

    default void onRequestSucceeded(HttpRequest request, String response) {
        onRequestSucceed(request, response);
    }

    default void onRequestSucceed(HttpRequest request, String response) {
        onRequestResult(request, response);
    }

    default void onRequestResult(HttpRequest request, String response) {
        onPublishResponse(request, response);
    }

    default void onPublishResponse(HttpRequest request, String response) {
    }

    // ---------------------------------------------------------------- failure

    default void onFailure(HttpRequest request, String error) {
        onRequestFailure(request, error);
    }

    default void onRequestFailure(HttpRequest request, String error) {
        onRequestFailed(request, error);
    }

    default void onRequestFailed(HttpRequest request, String error) {
        onRequestError(request, error);
    }

    default void onRequestError(HttpRequest request, String error) {
        onError(request, error);
    }

    default void onError(HttpRequest request, String error) {
        onPublishFailed(request, error);
    }

    default void onPublishFailed(HttpRequest request, String error) {
    }

    // ---------------------------------------------------------------- start

    /**
     * Called on the main thread just before the request is sent, with its url.
     */
    default void onRequestStart(HttpRequest request, String url) {
    }

    /**
     * A callback that also hears when each request starts (before it is sent) and finishes
     * (after its success or failure callback). onStart hands on to onRequestStart, and onFinish
     * to onRequestFinish.
     */
    interface ResponseListener extends RequestCallback {

        default void onStart(HttpRequest request) {
            onRequestStart(request);
        }

        default void onRequestStart(HttpRequest request) {
        }

        default void onFinish(HttpRequest request) {
            onRequestFinish(request);
        }

        default void onRequestFinish(HttpRequest request) {
        }
    }
}
