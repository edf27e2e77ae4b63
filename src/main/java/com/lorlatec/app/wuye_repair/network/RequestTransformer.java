package com.lorlatec.app.wuye_repair.network;

import io.reactivex.functions.Function;

/**
 * Unwraps an HttpResult: a success yields its data, anything else fails the stream with an
 * ApiException carrying the server's status and msg.
 */
public class RequestTransformer<T> implements Function<HttpResult<T>, T> {

    @Override
    public T apply(HttpResult<T> result) throws Exception {
        if (result == null) {
            throw new ApiException(ApiException.EMPTY_DATA, "服务器返回数据为空");
        }
        if (!result.isSuccess()) {
            throw new ApiException(result.status, result.msg);
        }
        if (result.data == null) {
            // RxJava 2 streams cannot carry null, so a success without data is reported as such.
            throw new ApiException(ApiException.EMPTY_DATA, result.msg == null ? "暂无数据" : result.msg);
        }
        return result.data;
    }
}
