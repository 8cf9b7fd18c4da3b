/*
 * Stands in for NoHttp's TimeoutError (com.yanzhenjie.nohttp.error), which no registry serves: the failure
 * a response carries when the server did not answer in time.
 */
package com.yanzhenjie.nohttp.error;

public class TimeoutError extends Exception {

    public TimeoutError(String message, Throwable cause) {
        super(message, cause);
    }
}
