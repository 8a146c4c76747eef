package com.kwad.kwai.kwai;

/**
 * The SDK's debug switch: off in a release build, so debug logs stay quiet and logged throwables
 * are not rethrown.
 */
public class DebugConfig {
    public static boolean debugEnabled = false;
}
