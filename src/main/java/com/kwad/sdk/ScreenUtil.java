package com.kwad.sdk;

/**
 * The addresses of the SDK's hosts. They all hang off baseUrl, the one setting that points the
 * SDK at its servers.
 */
public class ScreenUtil {
    public static String baseUrl = "";

    public static String getPlayerStatUrl() {
        return baseUrl + "/rest/player/stat";
    }

    public static String getReportUrl() {
        return baseUrl + "/rest/log/report";
    }
}
