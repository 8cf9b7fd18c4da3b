/*
 * Stands in for NoHttp's Request (com.yanzhenjie.nohttp.rest), which no registry serves: a URL,
 * a method, the parameters added to it (text or files, sent in the order added) and the sign that
 * RequestQueue.cancelBySign matches. A subclass turns the answer's body into the result type.
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class Request<T> {

    private final String url;
    private final RequestMethod method;
    private final List<Map.Entry<String, Object>> params = new ArrayList<>();
    private Object cancelSign;
    private volatile boolean canceled;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method == null ? RequestMethod.GET : method;
    }

    public void add(String key, String value) {
        params.add(new AbstractMap.SimpleEntry<String, Object>(key, value == null ? "" : value));
    }

    public void add(String key, int value) {
        add(key, String.valueOf(value));
    }

    public void add(String key, boolean value) {
        add(key, String.valueOf(value));
    }

    /** A file is sent as a part of a multipart/form-data body. */
    public void add(String key, File file) {
        params.add(new AbstractMap.SimpleEntry<String, Object>(key, file));
    }

    public void setCancelSign(Object sign) {
        this.cancelSign = sign;
    }

    public Object getCancelSign() {
        return cancelSign;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    /** Key/value pairs in the order added; a value is a String or a File. */
    public List<Map.Entry<String, Object>> getParams() {
        return params;
    }

    public boolean hasFile() {
        for (Map.Entry<String, Object> entry : params) {
            if (entry.getValue() instanceof File) {
                return true;
            }
        }
        return false;
    }

    /** Turns the body of the answer into the result; contentType may be null. */
    public abstract T parseResponse(byte[] body, String contentType);
}
