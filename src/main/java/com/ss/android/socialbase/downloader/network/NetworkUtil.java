package com.ss.android.socialbase.downloader.network;

import java.io.IOException;
import java.io.InputStream;

/**
 * An open HTTP connection: its answer's headers and body.
 */
public interface NetworkUtil extends NetworkResponse {
    String getHeader(String name);

    InputStream getInputStream() throws IOException;
}
