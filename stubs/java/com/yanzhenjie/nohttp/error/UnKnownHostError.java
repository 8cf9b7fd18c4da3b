/*
 * Stands in for NoHttp's UnKnownHostError (com.yanzhenjie.nohttp.error), which no registry serves: the failure
 * a response carries when the server's host name did not resolve.
 */
package com.yanzhenjie.nohttp.error;

public class UnKnownHostError extends Exception {

    public UnKnownHostError(String message, Throwable cause) {
        super(message, cause);
    }
}
