/*
 * Holds one app-wide NoHttp request queue, and lets callers add requests and cancel them by sign
 * or all at once. The queue is built once in the private constructor, and getInstance is
 * synchronized, so concurrent first calls create only one instance.
 */
package com.mobile.common.base;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public class NetWorkServer {

    private static NetWorkServer instance = null;
    private  RequestQueue requestQueue = null;

    private NetWorkServer() {


        // The argument 3 sets how many requests NoHttp runs at the same time.
        requestQueue = NoHttp.newRequestQueue(3);

    }

    public static synchronized NetWorkServer getInstance() {
        if (instance == null) {
            synchronized (NetWorkServer.class) {
                if (instance == null) {
                    instance = new NetWorkServer();
                }
            }
        }
        return instance;
    }

    public <T> void add(int what, Request<T> request, OnResponseListener listener) {
        // what is handed back to the listener so callers can tell responses apart.
        requestQueue.add(what, request, listener);
    }

    /**
     * cancel by sign.
     *
     * @param sign
     */
    public void cancelBySign(Object sign) {
        requestQueue.cancelBySign(sign);

    }

    /**
     * cancel all.
     */
    public void cancelAll() {
        requestQueue.cancelAll();

    }

}
