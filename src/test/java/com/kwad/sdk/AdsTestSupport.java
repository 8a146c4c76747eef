package com.kwad.sdk;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import android.webkit.WebView;
import android.widget.TextView;

import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.proxy.app.DownloadService;
import com.kwad.sdk.core.webview.handler.kwai.WebviewState;
import com.kwad.sdk.core.webview.kwai.JsBridge;
import com.kwad.sdk.core.webview.kwai.JsBridge2;
import com.kwad.sdk.mvp.Presenter;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import kwad.KwadServer;
import org.json.JSONException;
import org.json.JSONObject;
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

    /** Does a page's part: calls the bridge's command with its data, as the page's script would. */
    public static void callCommand(JsBridge bridge, String command, String data) {
        JsBridge2.JsCallData call = new JsBridge2.JsCallData();
        call.action = command;
        call.data = data;
        bridge.callAdBridge(call.toJson().toString());
    }

    /** A page's state report (1 ready, anything else failed), written by the report's own model. */
    public static String pageState(int state) {
        WebviewState report = new WebviewState();
        report.state = state;
        return report.toJson().toString();
    }

    /** What the page was last answered (the script the bridge ran in the web view). */
    public static String lastAnswer(WebView webView) {
        return Shadows.shadowOf(webView).getLastLoadedUrl();
    }

    /** The JSON the page was last answered with (result, message, data), without the command's name. */
    public static JSONObject lastAnswerJson(WebView webView) throws JSONException {
        String script = lastAnswer(webView);
        return new JSONObject(script.substring(script.indexOf(",{") + 1, script.length() - 1));
    }

    /**
     * Whether the view shows the text; compared without printing either, since a wrong text may
     * be one of the SDK's hidden strings.
     */
    public static boolean shows(TextView view, String text) {
        return text.equals(view.getText().toString());
    }

    /** The presenter's child at the index (its children are its own business). */
    public static Presenter child(Presenter presenter, int index) throws ReflectiveOperationException {
        Field children = Presenter.class.getDeclaredField("children");
        children.setAccessible(true);
        return ((List<Presenter>) children.get(presenter)).get(index);
    }
}
