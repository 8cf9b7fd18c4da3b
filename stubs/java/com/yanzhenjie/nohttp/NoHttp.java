/*
 * Stands in for NoHttp (com.yanzhenjie.nohttp), which no registry serves: the entry point that the
 * app initializes once and then asks for request queues and string requests. Only the members the
 * app calls; requests are sent for real over java.net (see URLConnectionNetworkExecutor).
 */
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.StringRequest;

public class NoHttp {

    private static Context sContext;
    private static Config sConfig = new Config();

    private NoHttp() {
    }

    public static void initialize(Context context) {
        initialize(context, new Config());
    }

    public static void initialize(Context context, Config config) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sConfig = config;
    }

    public static Context getContext() {
        return sContext;
    }

    public static Config getConfig() {
        return sConfig;
    }

    /** A queue running three requests at a time. */
    public static RequestQueue newRequestQueue() {
        return newRequestQueue(3);
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    public static Request<String> createStringRequest(String url) {
        return new StringRequest(url);
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    /** The settings handed to initialize. */
    public static class Config {
        private int connectTimeout = 10 * 1000;
        private int readTimeout = 10 * 1000;
        /**
         * The cache and cookie stores are kept here, but nothing in these classes reads them. No
         * answer is cached and no cookie is kept, whatever the stores' switch says. NoHttp itself
         * caches answers and keeps cookies through these stores.
         */
        private DBCacheStore cacheStore;
        private DBCookieStore cookieStore;
        private URLConnectionNetworkExecutor networkExecutor = new URLConnectionNetworkExecutor();

        public Config setConnectTimeout(int timeout) {
            this.connectTimeout = timeout;
            return this;
        }

        public Config setReadTimeout(int timeout) {
            this.readTimeout = timeout;
            return this;
        }

        public Config setCacheStore(DBCacheStore cacheStore) {
            this.cacheStore = cacheStore;
            return this;
        }

        public Config setCookieStore(DBCookieStore cookieStore) {
            this.cookieStore = cookieStore;
            return this;
        }

        public Config setNetworkExecutor(URLConnectionNetworkExecutor executor) {
            this.networkExecutor = executor;
            return this;
        }

        public int getConnectTimeout() {
            return connectTimeout;
        }

        public int getReadTimeout() {
            return readTimeout;
        }

        public URLConnectionNetworkExecutor getNetworkExecutor() {
            return networkExecutor;
        }
    }
}
