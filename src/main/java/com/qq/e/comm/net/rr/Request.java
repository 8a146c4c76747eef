package com.qq.e.comm.net.rr;

/** An HTTP request the network client sends. */
public abstract class Request {
    public enum Method {
        GET, POST
    }

    public final String url;
    public final Method method;
    public final byte[] body;

    protected Request(String url, Method method, byte[] body) {
        this.url = url;
        this.method = method;
        this.body = body;
    }

    public String getContentType() {
        return "application/octet-stream";
    }
}
