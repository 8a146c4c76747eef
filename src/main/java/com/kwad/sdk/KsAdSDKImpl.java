package com.kwad.sdk;

import android.content.Context;

import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.core.kwai.SdkInitializer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
    /** Whether the SDK runs inside a host that brings its own player. */
    public boolean isExternal;

    private static final Map<Class<?>, Class<?>> componentProxies = new ConcurrentHashMap<>();

    /** The SDK page the host's stand-in component starts. */
    public static void putComponentProxy(Class<?> component, Class<?> page) {
        componentProxies.put(component, page);
    }

    public static Class<?> getComponentProxy(Class<?> component) {
        return componentProxies.get(component);
    }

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

    public boolean getIsExternal() {
        return isExternal;
    }

    public String getApiVersion() {
        return API_VERSION;
    }

    public int getApiVersionCode() {
        return API_VERSION_CODE;
    }
}
