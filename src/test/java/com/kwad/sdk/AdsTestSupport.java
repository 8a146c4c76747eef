package com.kwad.sdk;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.proxy.app.DownloadService;

import java.util.function.BooleanSupplier;

import kwad.KwadServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** What the ad-delivery tests and example share: the SDK started against its stand-in hosts. */
public class AdsTestSupport {
    public static KwadServer startSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KwadServer server = new KwadServer();
        ScreenUtil.baseUrl = server.start();
        SdkConfig config = new SdkConfig();
        config.appId = "90009";
        config.appName = "VOD";
        KsAdSDKImpl.get().init(app, config);
        return server;
    }

    /** Does the system's part for the services the SDK asked to start: runs each with its intent. */
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = Shadows.shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        }
    }

    /** Runs the main thread's tasks until the condition holds (at most about ten seconds). */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }
}
