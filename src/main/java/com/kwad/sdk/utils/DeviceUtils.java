package com.kwad.sdk.utils;

/**
 * An OAID the embedding app gives the SDK itself, in place of reading the device's.
 */
public class DeviceUtils {
    public static String customOaid;

    public static boolean isCustomOaidEnabled() {
        return customOaid != null;
    }

    public static String getCustomOaid() {
        return customOaid;
    }
}
