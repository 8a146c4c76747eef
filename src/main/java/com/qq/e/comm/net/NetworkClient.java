package com.qq.e.comm.net;

import com.qq.e.comm.net.rr.Request;

import java.util.concurrent.Executor;

/** Sends requests off the caller's thread and hands each answer to its callback. */
public interface NetworkClient {
    /** Waiting requests go out highest first. */
    enum Priority {
        High, Mid, Low
    }

    void submit(Request request, Priority priority, NetworkCallBack callback);

    void submit(Request request, Priority priority, NetworkCallBack callback, Executor callbackExecutor);
}
