package com.ss.android.socialbase.downloader.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import com.ss.android.socialbase.downloader.model.HttpHeader;

/**
 * The engine's own connection, on HttpURLConnection (redirects are followed).
 */
public class DefaultConnection implements NetworkUtil {
    private final HttpURLConnection connection;

    /**
     * Opens a request for the address; a range such as "bytes=100-199" asks for part of the file.
     * The download's own headers go with it.
     */
    public DefaultConnection(String url, String method, String range, List<HttpHeader> headers) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestProperty("Accept-Encoding", "identity");
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        if (headers != null) {
            for (HttpHeader header : headers) {
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getName(), header.getValue());
                }
            }
        }
        connection.connect();
    }

    @Override
    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    @Override
    public String getHeader(String name) {
        return connection.getHeaderField(name);
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }

    /**
     * Closes the connection; a read blocked on it ends with an IOException.
     */
    public void close() {
        connection.disconnect();
    }
}
