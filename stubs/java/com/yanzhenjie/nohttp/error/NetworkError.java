/*
 * Stands in for NoHttp's NetworkError (com.yanzhenjie.nohttp.error), which no registry serves: the failure
 * a response carries when the network could not be reached.
 */
package com.yanzhenjie.nohttp.error;

public class NetworkError extends Exception {

    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }
}
