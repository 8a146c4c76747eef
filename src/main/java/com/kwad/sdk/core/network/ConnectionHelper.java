package com.kwad.sdk.core.network;

import java.net.HttpURLConnection;

/**
 * The SDK's defaults for every connection it opens; callers may set shorter timeouts after.
 */
public class ConnectionHelper {
    public static void setup(HttpURLConnection connection) {
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setInstanceFollowRedirects(true);
    }
}
