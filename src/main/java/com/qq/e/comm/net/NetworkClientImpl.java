package com.qq.e.comm.net;

import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.net.rr.S2SSRequest;
import com.qq.e.comm.util.GDTLogger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/** The SDK's HTTP client: one worker, requests taken by priority, then in order. */
public class NetworkClientImpl implements NetworkClient {
    /**
     * The SDK's server. When set (scheme://host:port), requests to the SDK's server (S2SSRequest)
     * go to it, keeping their own path and query; plain requests go where they name.
     */
    public static volatile String host;

    private static final NetworkClientImpl INSTANCE = new NetworkClientImpl();
    private final AtomicLong sequence = new AtomicLong();
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
            new PriorityBlockingQueue<>());

    public static NetworkClientImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void submit(Request request, Priority priority, NetworkCallBack callback) {
        submit(request, priority, callback, null);
    }

    /** The callback runs on callbackExecutor when given, else on the worker. */
    @Override
    public void submit(Request request, Priority priority, NetworkCallBack callback, Executor callbackExecutor) {
        executor.execute(new Call(request, priority, sequence.getAndIncrement(), callback, callbackExecutor));
    }

    /** The address the request is sent to: its own, or its path on the set host. */
    public static String resolve(String url) throws IOException {
        if (host == null) {
            return url;
        }
        URL original = new URL(url);
        return host.replaceAll("/+$", "") + original.getFile();
    }

    private static final class Call implements Runnable, Comparable<Call> {
        final Request request;
        final Priority priority;
        final long order;
        final NetworkCallBack callback;
        final Executor callbackExecutor;

        Call(Request request, Priority priority, long order, NetworkCallBack callback, Executor callbackExecutor) {
            this.request = request;
            this.priority = priority;
            this.order = order;
            this.callback = callback;
            this.callbackExecutor = callbackExecutor;
        }

        @Override
        public int compareTo(Call other) {
            int byPriority = priority.compareTo(other.priority);
            return byPriority != 0 ? byPriority : Long.compare(order, other.order);
        }

        @Override
        public void run() {
            send();
        }

        private void deliver(Runnable call) {
            if (callbackExecutor == null) {
                call.run();
            } else {
                callbackExecutor.execute(call);
            }
        }

        private void send() {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request instanceof S2SSRequest ? resolve(request.url) : request.url).openConnection();
                connection.setRequestMethod(request.method.name());
                if (request.body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", request.getContentType());
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(request.body);
                    }
                }
                int status = connection.getResponseCode();
                InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                // The connection closes below, so a callback run on callbackExecutor gets the body read whole.
                Response response = new Response(status, callbackExecutor == null || body == null ? body : new ByteArrayInputStream(body.readAllBytes()));
                if (callback != null) {
                    deliver(() -> callback.onResponse(request, response));
                }
            } catch (Exception e) {
                GDTLogger.e("request failed", e);
                if (callback != null) {
                    deliver(() -> callback.onException(e));
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
