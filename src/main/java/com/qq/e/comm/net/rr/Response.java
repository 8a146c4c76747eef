package com.qq.e.comm.net.rr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** A response; its body can be read once, as a stream or as text. */
public class Response {
    public final int statusCode;
    public final InputStream body;

    public Response(int statusCode, InputStream body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public InputStream getStreamContent() {
        return body;
    }

    public String getStringContent() throws IOException {
        if (body == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        body.transferTo(out);
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
