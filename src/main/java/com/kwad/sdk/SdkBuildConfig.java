package com.kwad.sdk;

/**
 * Build switches of the SDK.
 */
public class SdkBuildConfig {
    public static boolean isDebug = false;
    /** Whether the kwai player is built into the SDK (else it comes as a plugin). */
    public static boolean playerBuiltIn = false;
}
