/*
 * Stands in for NoHttp's Response (com.yanzhenjie.nohttp.rest), which no registry serves: the
 * HTTP status code, the parsed result, and the exception when the request did not go through.
 */
package com.yanzhenjie.nohttp.rest;

/**
 * Unlike NoHttp's Response, this carries no headers.
 */
public class Response<T> {

    private final int responseCode;
    private final T result;
    private final Exception exception;

    public Response(int responseCode, T result, Exception exception) {
        this.responseCode = responseCode;
        this.result = result;
        this.exception = exception;
    }

    /** The HTTP status code; -1 when no answer came. */
    public int responseCode() {
        return responseCode;
    }

    public T get() {
        return result;
    }

    /** True when the request went through and an answer came back, whatever its status code. */
    public boolean isSucceed() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }
}
