/*
 * Stands in for NoHttp's OnResponseListener (com.yanzhenjie.nohttp.rest), which no registry
 * serves. RequestQueue calls it on the main thread: onStart, then onSucceed (an answer came, any
 * status code) or onFailed (no answer: see Response.getException), then onFinish. A cancelled
 * request gets no further call.
 */
package com.yanzhenjie.nohttp.rest;

public interface OnResponseListener<T> {

    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
