/*
 * Process-wide wrapper around one NoHttp request queue: getInstance lazily creates the single
 * instance, add enqueues a request tagged with a what id, and the cancel methods stop requests by
 * sign or all at once.
 */
package com.mobile.remotesetting.remotesetting.base;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * 网络工具统一访问类
 */
public class NetWorkServer {

    private RequestQueue requestQueue;

    private static NetWorkServer instance = null;

    private NetWorkServer() {
        // The queue runs at most three requests at the same time; further requests wait.
        requestQueue = NoHttp.newRequestQueue(3);
    }

    /**
     * 获取实例，使用双重检验锁单例
     */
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

    /**
     * 添加数据请求
     *
     * @param what             该请求标识
     * @param request          请求
     * @param responseListener 响应监听
     * @param <T>              类型
     */
    public <T> void add(int what, Request<T> request, OnResponseListener responseListener) {
        // NoHttp passes what back to the listener callbacks, so one listener can tell several
        // requests apart.
        requestQueue.add(what, request, responseListener);
    }


    public void cancelBySign(Object sign) {
        requestQueue.cancelBySign(sign);
    }

    public void cancelAll() {
        requestQueue.cancelAll();
    }
}
