package com.kwad.sdk.core.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.kwad.sdk.AdsTestSupport;
import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.download.DownloadStatusManager;
import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.core.webview.handler.ActionHandler;
import com.kwad.sdk.core.webview.handler.ConfigFallbackHandler;
import com.kwad.sdk.core.webview.handler.DismissHandler;
import com.kwad.sdk.core.webview.handler.FetchConfigHandler;
import com.kwad.sdk.core.webview.handler.LoggingHandler;
import com.kwad.sdk.core.webview.handler.ParsedJsonHandler;
import com.kwad.sdk.core.webview.handler.ReportHandler;
import com.kwad.sdk.core.webview.handler.ResultCallbackHandler;
import com.kwad.sdk.core.webview.handler.ResultPassthroughHandler;
import com.kwad.sdk.core.webview.handler.TaskCompleteHandler;
import com.kwad.sdk.core.webview.handler.kwai.ConfigResult;
import com.kwad.sdk.core.webview.handler.kwai.LoggedParams;
import com.kwad.sdk.core.webview.handler.kwai.PassthroughResult;
import com.kwad.sdk.core.webview.handler.kwai.WebviewState;
import com.kwad.sdk.core.webview.jshandler.CardJsHandler;
import com.kwad.sdk.core.webview.jshandler.ExtraJsHandler;
import com.kwad.sdk.core.webview.jshandler.JsAdStatusHandler;
import com.kwad.sdk.core.webview.jshandler.JsParamsHandler;
import com.kwad.sdk.core.webview.jshandler.JsPageHandler;
import com.kwad.sdk.core.webview.kwai.JsBridge;
import com.kwad.sdk.core.webview.kwai.JsHandler;

import java.util.ArrayList;
import java.util.List;

import kwad.KwadServer;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The JS commands the reward and H5 pages send, each run through the bridge with its JSON. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeCommandsTest {
    private KwadServer server;
    private WebView webView;
    private JsBridge bridge;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AdsTestSupport.startSdk();
        webView = new WebView(RuntimeEnvironment.getApplication());
        bridge = new JsBridge(webView);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject call(JsHandler handler, String data) throws Exception {
        bridge.registerHandler(handler);
        AdsTestSupport.callCommand(bridge, handler.getEventName(), data);
        return AdsTestSupport.lastAnswer(webView) == null ? null : AdsTestSupport.lastAnswerJson(webView);
    }

    @Test
    public void queriesAreAnsweredFromTheSdkAndUnknownCommandsRefused() throws Exception {
        ConfigManager2.setSdkConfigData(null);
        assertEquals(-1, call(new ConfigFallbackHandler(), null).getInt("result"));
        SdkConfigData config = new SdkConfigData();
        config.parseJson(new JSONObject());
        ConfigManager2.setSdkConfigData(config);
        assertEquals(1, call(new ConfigFallbackHandler(), null).getInt("result"));
        ConfigResult fetched = new ConfigResult();
        fetched.parseJson(call(new FetchConfigHandler(), "{}").getJSONObject("data"));
        assertEquals(config.toJson().toString(), fetched.value);

        PassthroughResult result = new PassthroughResult();
        result.parseJson(new JSONObject().put("coins", 5));
        assertEquals(5, call(new ResultPassthroughHandler(result), null).getJSONObject("data").getInt("coins"));

        AdTemplate ad = server.appAd("Tower Quest", "com.example.tower", 10);
        ad.adInfoList.get(0).status = DownloadStatusManager.STATUS_PROGRESS;
        ad.adInfoList.get(0).progress = 40;
        JsPageContext page = new JsPageContext();
        page.setAdTemplate(ad);
        JsParamsHandler.JsHandlerParams status = new JsParamsHandler.JsHandlerParams();
        status.parseJson(call(new JsAdStatusHandler(page), null).getJSONObject("data"));
        assertEquals(DownloadStatusManager.STATUS_PROGRESS, status.type);
        assertEquals(40, status.value);
        assertEquals(1, call(new JsPageHandler(page), "{\"callbackId\":3,\"data\":\"{}\"}").getInt("result"));

        AdsTestSupport.callCommand(bridge, "noSuchCommand", "{}");
        assertEquals(-1, AdsTestSupport.lastAnswerJson(webView).getInt("result"));
    }

    @Test
    public void notificationsReachTheirListenersUntilTheBridgeIsDestroyed() throws Exception {
        DismissHandler dismiss = new DismissHandler();
        dismiss.setListener(() -> heard.add("dismiss"));
        TaskCompleteHandler taskComplete = new TaskCompleteHandler();
        taskComplete.setListener(() -> heard.add("task"));
        ActionHandler action = new ActionHandler();
        action.listener = () -> heard.add("action");
        ParsedJsonHandler parsed = new ParsedJsonHandler();
        parsed.setListener(params -> heard.add("parsed " + params.toJson().optInt("step")));
        ReportHandler report = new ReportHandler();
        report.setListener(info -> heard.add("report"));
        ResultCallbackHandler resultCallback = new ResultCallbackHandler();
        resultCallback.setListener(params -> heard.add("request"));

        assertNull(call(dismiss, null));
        call(taskComplete, null);
        call(action, null);
        call(parsed, "{\"step\":2}");
        call(parsed, "not json");
        call(report, "not json");
        call(resultCallback, "not json");
        call(resultCallback, "{}");
        assertEquals("[dismiss, task, action, parsed 2, report, request]", heard.toString());

        bridge.destroy();
        AdsTestSupport.callCommand(bridge, dismiss.getEventName(), null);
        assertEquals(6, heard.size());
        assertNull(dismiss.listener);
    }

    @Test
    public void listeningPagesHearWhatTheSdkSends() throws Exception {
        LoggingHandler logging = new LoggingHandler();
        call(logging, null);
        LoggedParams params = new LoggedParams();
        params.parseJson(new JSONObject().put("line", "started"));
        logging.handleCommand(params);
        assertEquals("started", AdsTestSupport.lastAnswerJson(webView).getJSONObject("data").getString("line"));
        logging.setEnabled(false);
        params.parseJson(new JSONObject().put("line", "dropped"));
        logging.handleCommand(params);
        assertEquals("started", AdsTestSupport.lastAnswerJson(webView).getJSONObject("data").getString("line"));

        CardJsHandler card = new CardJsHandler();
        call(card, null);
        card.notifyHiding();
        WebviewState state = new WebviewState();
        state.parseJson(AdsTestSupport.lastAnswerJson(webView).getJSONObject("data"));
        assertEquals(CardJsHandler.STATE_HIDING, state.state);

        AdTemplate ad = server.appAd("Tower Quest", "com.example.tower", 10);
        JsPageContext page = new JsPageContext();
        page.setAdTemplate(ad);
        DownloadHelper helper = new DownloadHelper(ad);
        call(new ExtraJsHandler(page, helper), null);
        ad.adInfoList.get(0).status = DownloadStatusManager.STATUS_FINISHED;
        DownloadStatusManager.getInstance().update(ad);
        assertTrue(AdsTestSupport.idleUntil(() -> pushedStatus() == DownloadStatusManager.STATUS_FINISHED));
    }

    private int pushedStatus() {
        JsParamsHandler.JsHandlerParams status = new JsParamsHandler.JsHandlerParams();
        try {
            status.parseJson(AdsTestSupport.lastAnswerJson(webView).getJSONObject("data"));
        } catch (JSONException e) {
            return -1;
        }
        return status.type;
    }
}
