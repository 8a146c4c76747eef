package com.qq.e.comm.net.rr;

/** A request sent as given. */
public class PlainRequest extends Request {
    public PlainRequest(String url, Method method, byte[] body) {
        super(url, method, body);
    }
}
