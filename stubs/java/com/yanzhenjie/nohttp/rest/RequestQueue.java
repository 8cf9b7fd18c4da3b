/*
 * Stands in for NoHttp's RequestQueue (com.yanzhenjie.nohttp.rest), which no registry serves.
 * Requests run on worker threads (threadPoolSize at a time) through the executor NoHttp was
 * initialized with; the listener is called on the main thread.
 */
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestQueue {

    private final ThreadPoolExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Request<?>> pending = new ArrayList<>();

    public RequestQueue(int threadPoolSize) {
        int size = Math.max(1, threadPoolSize);
        executor = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                runnable -> {
                    Thread thread = new Thread(runnable, "NoHttp-request");
                    thread.setDaemon(true);
                    return thread;
                });
        executor.allowCoreThreadTimeOut(true);
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (executor.isShutdown()) {
            return;
        }
        synchronized (pending) {
            pending.add(request);
        }
        executor.execute(() -> run(what, request, listener));
    }

    public void cancelBySign(Object sign) {
        synchronized (pending) {
            for (Request<?> request : pending) {
                if (request.getCancelSign() == sign) {
                    request.cancel();
                }
            }
        }
    }

    public void cancelAll() {
        synchronized (pending) {
            for (Request<?> request : pending) {
                request.cancel();
            }
        }
    }

    public void stop() {
        executor.shutdown();
    }

    private <T> void run(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (request.isCanceled()) {
            finished(request);
            return;
        }
        mainHandler.post(() -> {
            if (!request.isCanceled() && listener != null) {
                listener.onStart(what);
            }
        });
        final Response<T> response = perform(request);
        mainHandler.post(() -> {
            finished(request);
            if (request.isCanceled() || listener == null) {
                return;
            }
            if (response.isSucceed()) {
                listener.onSucceed(what, response);
            } else {
                listener.onFailed(what, response);
            }
            listener.onFinish(what);
        });
    }

    private void finished(Request<?> request) {
        synchronized (pending) {
            pending.remove(request);
        }
    }

    private static <T> Response<T> perform(Request<T> request) {
        NoHttp.Config config = NoHttp.getConfig();
        HttpURLConnection connection = null;
        try {
            connection = config.getNetworkExecutor().execute(request, config.getConnectTimeout(), config.getReadTimeout());
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] body = readAll(in);
            return new Response<>(code, request.parseResponse(body, connection.getContentType()), null);
        } catch (UnknownHostException e) {
            return new Response<>(-1, null, new UnKnownHostError(e.getMessage(), e));
        } catch (SocketTimeoutException e) {
            return new Response<>(-1, null, new TimeoutError(e.getMessage(), e));
        } catch (ConnectException e) {
            return new Response<>(-1, null, e);
        } catch (IOException e) {
            return new Response<>(-1, null, new NetworkError(e.getMessage(), e));
        } catch (RuntimeException e) {
            return new Response<>(-1, null, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
