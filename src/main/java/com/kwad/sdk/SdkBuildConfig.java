package com.kwad.sdk;

/**
 * Build switches of the SDK.
 */
public class SdkBuildConfig {
    public static boolean isDebug = false;
}
