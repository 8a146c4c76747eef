package com.qq.e.comm.net.rr;

/** A JSON body posted to the SDK's server. */
public class S2SSRequest extends Request {
    public S2SSRequest(String url, byte[] body) {
        super(url, Method.POST, body);
    }

    @Override
    public String getContentType() {
        return "application/json; charset=utf-8";
    }
}
