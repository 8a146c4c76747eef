package com.kwad.sdk.core.network;

/**
 * The user-agent value the SDK sends: the device's own.
 */
public class HeaderProvider {
    public static String getHeaderValue() {
        return System.getProperty("http.agent", "");
    }
}
