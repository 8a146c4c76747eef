package com.kwad.sdk.api;

/**
 * What the embedding app tells the SDK about itself when it starts it.
 */
public class SdkConfig {
    public String appId;
    public String appName;
}
