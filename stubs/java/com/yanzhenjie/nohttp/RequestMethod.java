/*
 * Stands in for NoHttp's RequestMethod (com.yanzhenjie.nohttp), which no registry serves. GET is
 * what a request uses when none is given.
 */
package com.yanzhenjie.nohttp;

/**
 * Only GET and POST exist here; NoHttp's own enum also has PUT, DELETE, HEAD and others.
 */
public enum RequestMethod {
    GET,
    POST
}
