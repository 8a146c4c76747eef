package com.kwad.sdk;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.contentalliance.home.ContentHomeFragment;
import com.kwad.sdk.contentalliance.home.HomeStateConfig;
import com.kwad.sdk.core.network.kwai.OkHttpUtils;
import com.kwad.sdk.internal.api.SceneImpl;

import java.util.Arrays;

import kwad.KwadServer;
import okhttp3.ConnectionSpec;
import org.robolectric.Robolectric;

/** What the content page's tests and example share: the SDK against its stand-in, and the page. */
public class ContentTestSupport {
    public static KwadServer startSdk() throws Exception {
        KwadServer server = AdsTestSupport.startSdk();
        // The local stand-in speaks plain HTTP, which the SDK's OkHttp client refuses by default.
        OkHttpUtils.client = OkHttpUtils.client.newBuilder()
                .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT)).build();
        return server;
    }

    /** The host's slot: three items a page. */
    public static SceneImpl scene() {
        SceneImpl scene = new SceneImpl();
        scene.posId = 90009001L;
        scene.adNum = 3;
        return scene;
    }

    /** Whether the failure is the SDK's config table (empty, so its first read throws). */
    public static boolean stopsAtConfig(Throwable stop) {
        for (Throwable cause = stop; cause != null; cause = cause.getCause()) {
            for (StackTraceElement frame : cause.getStackTrace()) {
                if (frame.getClassName().startsWith("com.kwad.sdk.core.config.ConfigManager2")) {
                    return true;
                }
            }
            if (cause instanceof NoClassDefFoundError && String.valueOf(cause.getMessage()).contains("ConfigManager2")) {
                return true;
            }
        }
        return false;
    }

    /** The host's part: its activity adds the content page for the slot; returns where the page stopped. */
    public static Throwable openPage(FragmentActivity activity, ContentHomeFragment page) {
        try {
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            return null;
        } catch (Throwable stop) {
            return stop;
        }
    }

    /** Past the page's stop: its view, and its state as the page builds it, with the view shown. */
    public static HomeStateConfig pageState(FragmentActivity activity, ContentHomeFragment page) {
        if (page.rootView == null) {
            page.onCreateView(LayoutInflater.from(activity), null, null);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(page.rootView);
        }
        return page.buildHomeState();
    }

    public static FragmentActivity activity() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }
}
