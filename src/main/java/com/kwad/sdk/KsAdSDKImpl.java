package com.kwad.sdk;

import android.content.Context;

import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.core.kwai.SdkInitializer;

/**
 * The SDK's process-wide state: the application context and the embedding app's config, set when
 * the app starts the SDK.
 */
public class KsAdSDKImpl {
    /** The SDK's version (3.3.23, code 3032300, as the crash report and stat requests give it). */
    public static final String API_VERSION = "3.3.23";
    public static final int API_VERSION_CODE = 3032300;

    private static final KsAdSDKImpl instance = new KsAdSDKImpl();

    private Context context;
    private SdkConfig sdkConfig;

    public static KsAdSDKImpl get() {
        return instance;
    }

    /** The embedding app's entry: keeps the application context and config, then sets up the SDK. */
    public void init(Context appContext, SdkConfig config) {
        context = appContext.getApplicationContext();
        sdkConfig = config;
        SdkInitializer.initSdk(context, config);
    }

    public Context getContext() {
        return context;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public String getApiVersion() {
        return API_VERSION;
    }

    public int getApiVersionCode() {
        return API_VERSION_CODE;
    }
}
