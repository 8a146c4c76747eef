package com.kwad.sdk.core.report;

import com.kwad.sdk.ScreenUtil;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.crypto.ReportCipherHolder;
import com.kwad.sdk.core.network.kwai.HttpUrlConnectionUtils;
import com.kwad.sdk.core.network.metrics.RequestMetrics;
import com.kwad.sdk.core.parser.kwai.ReportEventParser;
import com.kwad.sdk.core.response.adinfo.AdCacheConfig;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdConfigInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.JsonUtils;
import com.kwad.sdk.utils.ThreadUtils2;
import com.kwad.sdk.widget.KSFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the SDK's reports to the report host: each is a JSON object, encrypted with the report
 * cipher and signed, posted from a worker thread.
 */
public class AdReporter {

    public static void reportTemplateError(String url, String reason) {
        JSONObject report = new JSONObject();
        JsonUtils.putValue(report, "action", "templateError");
        JsonUtils.putValue(report, "url", url);
        JsonUtils.putValue(report, "reason", reason);
        send(report);
    }

    public static void reportNetworkMetrics(SceneImpl scene, RequestMetrics metrics) {
        JSONObject report = new JSONObject();
        JsonUtils.putValue(report, "action", "networkMetrics");
        JsonUtils.putValue(report, "posId", scene == null ? null : scene.posId);
        JsonUtils.putValue(report, "url", metrics.requestUrl);
        JsonUtils.putValue(report, "scene", metrics.scene);
        JsonUtils.putValue(report, "costTime", metrics.costTime);
        JsonUtils.putValue(report, "connectTime", metrics.connectTime);
        JsonUtils.putValue(report, "requestTime", metrics.requestTime);
        JsonUtils.putValue(report, "responseTime", metrics.responseTime);
        JsonUtils.putValue(report, "totalTime", metrics.totalTime);
        send(report);
    }

    /** A click on an item of the ad (its item code) and where the touch went. */
    public static void reportClick(AdTemplate adTemplate, int clickItem, KSFrameLayout.TouchCoords touchCoords) {
        JSONObject report = adReport("adClick", adTemplate);
        JsonUtils.putValue(report, "clickItem", clickItem);
        JsonUtils.putValue(report, "touchCoords", touchCoords);
        send(report);
    }

    public static void reportAdClick(AdTemplate adTemplate, ServiceDelegate.ReportInfo reportInfo, JSONObject extra) {
        JSONObject report = adReport("adClick", adTemplate);
        JsonUtils.putValue(report, "reportInfo", reportInfo);
        JsonUtils.putValue(report, "extra", extra);
        send(report);
    }

    /** The ad was shown; the template remembers that its show is reported. */
    public static void reportAdShow(AdTemplate adTemplate, JSONObject extra, ServiceDelegate.ReportInfo reportInfo) {
        adTemplate.mPvReported = true;
        JSONObject report = adReport("adShow", adTemplate);
        JsonUtils.putValue(report, "reportInfo", reportInfo);
        JsonUtils.putValue(report, "extra", extra);
        send(report);
    }

    /** The user tapped the download-tips card before it closed. */
    public static void reportDownloadCardClick(AdTemplate adTemplate) {
        send(adReport("downloadCardClick", adTemplate));
    }

    /** An action (by its code) on a template, ad or content item, with the caller's extra text. */
    public static void reportAction(AdTemplate adTemplate, int actionCode) {
        reportAction(adTemplate, actionCode, null);
    }

    public static void reportAction(AdTemplate adTemplate, int actionCode, String extra) {
        JSONObject report = templateReport("action", adTemplate);
        JsonUtils.putValue(report, "actionCode", actionCode);
        JsonUtils.putValue(report, "extra", extra);
        send(report);
    }

    /** Templates loaded ahead for their slots. */
    public static void report(List<AdTemplate> templates) {
        JSONObject report = new JSONObject();
        JsonUtils.putValue(report, "action", "templatesLoaded");
        List<Long> posIds = new ArrayList<>();
        for (AdTemplate template : templates) {
            posIds.add(template.posId);
        }
        JsonUtils.putValue(report, "posIds", posIds);
        send(report);
    }

    /** A feed asked for a new page: refreshed by a pull (1), by the host (2) or by a swipe hint (3). */
    public static void reportRequest(SceneImpl scene, int refreshType) {
        JSONObject report = sceneReport("feedRefresh", scene);
        JsonUtils.putValue(report, "refreshType", refreshType);
        send(report);
    }

    /** Whether the page opened from an entry was slid far enough, and the entry's config. */
    public static void reportEntrySlide(AdConfigInfo entryConfig, boolean slid) {
        JSONObject report = new JSONObject();
        JsonUtils.putValue(report, "action", "entrySlide");
        JsonUtils.putValue(report, "entryConfig", entryConfig);
        JsonUtils.putValue(report, "slid", slid);
        send(report);
    }

    public static void reportCouponEntryShow(KsScene scene) {
        send(sceneReport("couponEntryShow", scene));
    }

    public static void reportCouponEntryClick(KsScene scene, int status) {
        JSONObject report = sceneReport("couponEntryClick", scene);
        JsonUtils.putValue(report, "status", status);
        send(report);
    }

    public static void reportCouponEntryClose(KsScene scene, int status) {
        JSONObject report = sceneReport("couponEntryClose", scene);
        JsonUtils.putValue(report, "status", status);
        send(report);
    }

    public static void reportBackClick(KsScene scene) {
        send(sceneReport("backClick", scene));
    }

    // The video detail, profile and landscape pages' reports: each names its action and carries
    // the item and the values the page gives (key, value, key, value, ...).
    public static void reportClick(AdTemplate adTemplate, int clickItem, int action) {
        send(templateReport("click", adTemplate), "clickItem", clickItem, "clickAction", action);
    }

    public static void reportShow(AdTemplate adTemplate) {
        reportShow(adTemplate, null);
    }

    public static void reportShow(AdTemplate adTemplate, JSONObject extra) {
        send(templateReport("show", adTemplate), "extra", extra);
    }

    public static void reportPageShow(AdTemplate adTemplate, int slideType) {
        send(templateReport("pageShow", adTemplate), "slideType", slideType);
    }

    public static void reportEnterDirection(AdTemplate adTemplate, long time, int direction) {
        send(templateReport("enterDirection", adTemplate), "time", time, "direction", direction);
    }

    public static void reportStayDuration(AdTemplate adTemplate, long duration, String photoId) {
        send(templateReport("stayDuration", adTemplate), "duration", duration, "photoId", photoId);
    }

    public static void reportReplay(AdTemplate adTemplate, int type) {
        send(templateReport("replay", adTemplate), "type", type);
    }

    public static void reportReplayClick(AdTemplate adTemplate, int type) {
        send(templateReport("replayClick", adTemplate), "type", type);
    }

    /** The item shown as entered from another page: entry is feed, tube, hot, profile or related. */
    private static void reportEntryShow(AdTemplate adTemplate, String entry) {
        send(templateReport("entryShow", adTemplate), "entry", entry);
    }

    public static void reportFeedEntryShow(AdTemplate adTemplate) {
        reportEntryShow(adTemplate, "feed");
    }

    public static void reportTubeEntryShow(AdTemplate adTemplate) {
        reportEntryShow(adTemplate, "tube");
    }

    public static void reportHotEntryShow(AdTemplate adTemplate) {
        reportEntryShow(adTemplate, "hot");
    }

    public static void reportProfileEntryShow(AdTemplate adTemplate) {
        reportEntryShow(adTemplate, "profile");
    }

    public static void reportRelatedEntryShow(AdTemplate adTemplate) {
        reportEntryShow(adTemplate, "related");
    }

    public static void reportPlayStart(AdTemplate adTemplate, int type) {
        send(templateReport("playStart", adTemplate), "type", type);
    }

    public static void reportPlayResume(AdTemplate adTemplate) {
        send(templateReport("playResume", adTemplate));
    }

    /** A pause, with how long (ms) the video had played since it last started (-1 unknown). */
    public static void reportPlayPause(SceneImpl scene, AdTemplate adTemplate, long playedTime) {
        send(templateReport("playPause", adTemplate), "pageScene", pageScene(scene), "playedTime", playedTime);
    }

    /** How long (ms) the video took from its start to its first playing, its address and size. */
    public static void reportPlayDuration(AdTemplate adTemplate, long firstFrameTime, String videoUrl, String videoSize) {
        send(templateReport("firstFrame", adTemplate), "firstFrameTime", firstFrameTime, "videoUrl", videoUrl,
                "videoSize", videoSize);
    }

    /** A detail page left: how long it played and stayed (ms), how (play type), and its buffering. */
    public static void reportPlayDuration(SceneImpl scene, AdTemplate adTemplate, long playTime, int playType,
            long stayTime, long bufferTime, int bufferCount, int exitType) {
        send(templateReport("playDuration", adTemplate), "pageScene", pageScene(scene), "playTime", playTime,
                "playType", playType, "stayTime", stayTime, "bufferTime", bufferTime, "bufferCount", bufferCount,
                "exitType", exitType);
    }

    public static void reportPlayProgress(SceneImpl scene, AdTemplate adTemplate, long playTime, int exitType,
            long stayTime, int blockCount, long blockTime, int completeType) {
        send(templateReport("playProgress", adTemplate), "pageScene", pageScene(scene), "playTime", playTime,
                "exitType", exitType, "stayTime", stayTime, "bufferCount", blockCount, "bufferTime", blockTime,
                "completeType", completeType);
    }

    // The landscape feed's inline player: each report carries the feed's flag (1 or 0).
    public static void reportPlayProgress(SceneImpl scene, AdTemplate adTemplate, long playTime, int exitType,
            long stayTime, long bufferTime, int bufferCount, int completeType, int flag, int autoPlay, int replayCount) {
        send(templateReport("playProgress", adTemplate), "pageScene", pageScene(scene), "playTime", playTime,
                "exitType", exitType, "stayTime", stayTime, "bufferCount", bufferCount, "bufferTime", bufferTime,
                "completeType", completeType, "flag", flag, "autoPlay", autoPlay, "replayCount", replayCount);
    }

    public static void reportFirstFrame(AdTemplate adTemplate, long firstFrameTime, String playInfo, String videoSize, int flag) {
        send(templateReport("firstFrame", adTemplate), "firstFrameTime", firstFrameTime, "playInfo", playInfo,
                "videoSize", videoSize, "flag", flag);
    }

    public static void reportVideoStart(AdTemplate adTemplate, int type, int flag) {
        send(templateReport("playStart", adTemplate), "type", type, "flag", flag);
    }

    public static void reportVideoPause(SceneImpl scene, AdTemplate adTemplate, long playedTime, int flag) {
        send(templateReport("playPause", adTemplate), "pageScene", pageScene(scene), "playedTime", playedTime, "flag", flag);
    }

    public static void reportVideoResume(AdTemplate adTemplate, int flag) {
        send(templateReport("playResume", adTemplate), "flag", flag);
    }

    public static void reportPlayFinish(AdTemplate adTemplate, int flag) {
        send(templateReport("playFinish", adTemplate), "flag", flag);
    }

    public static void reportBuffering(AdTemplate adTemplate, int flag) {
        send(templateReport("buffering", adTemplate), "flag", flag);
    }

    public static void reportPlayClick(AdTemplate adTemplate, int type, int flag) {
        send(templateReport("playClick", adTemplate), "type", type, "flag", flag);
    }

    /** A seek forward (2) or back (1), by how many seconds, from where (ms). */
    public static void reportSeek(AdTemplate adTemplate, int direction, long seconds, long from, int flag) {
        send(templateReport("seek", adTemplate), "direction", direction, "seconds", seconds, "from", from, "flag", flag);
    }

    // The mobile-network notice: shown, played through with its toast, or continued from it.
    public static void reportMobileNetTipShow(AdTemplate adTemplate, int flag) {
        send(templateReport("mobileNetTipShow", adTemplate), "flag", flag);
    }

    public static void reportMobileNetPlay(AdTemplate adTemplate, int flag) {
        send(templateReport("mobileNetPlay", adTemplate), "flag", flag);
    }

    public static void reportMobileNetContinue(AdTemplate adTemplate, int flag) {
        send(templateReport("mobileNetContinue", adTemplate), "flag", flag);
    }

    public static void reportLike(AdTemplate adTemplate, int type, int source) {
        send(templateReport("like", adTemplate), "type", type, "source", source);
    }

    public static void reportUnlike(AdTemplate adTemplate) {
        send(templateReport("unlike", adTemplate));
    }

    public static void reportDislike(AdTemplate adTemplate, int reportId) {
        send(templateReport("dislike", adTemplate), "reportId", reportId);
    }

    public static void reportShareShow(AdTemplate adTemplate) {
        send(templateReport("shareShow", adTemplate));
    }

    /** Whether the item's share address came (the share and copy-link buttons ask for it). */
    public static void reportShare(AdTemplate adTemplate, boolean success) {
        send(templateReport("share", adTemplate), "success", success);
    }

    public static void reportAggregateEntranceShow(AdTemplate adTemplate) {
        send(templateReport("aggregateEntranceShow", adTemplate));
    }

    public static void reportAggregateEntranceClick(AdTemplate adTemplate) {
        send(templateReport("aggregateEntranceClick", adTemplate));
    }

    public static void reportAggregateEntranceClose(AdTemplate adTemplate) {
        send(templateReport("aggregateEntranceClose", adTemplate));
    }

    public static void reportProfileTab(SceneImpl scene, String tabName) {
        JSONObject report = sceneReport("profileTab", scene);
        send(report, "tabName", tabName);
    }

    public static void reportNewsPageShow(AdTemplate adTemplate, int type) {
        send(templateReport("newsPageShow", adTemplate), "type", type);
    }

    /** How long (ms) a news article stayed and how much of it (0 to 1) was scrolled through. */
    public static void reportNewsPageStay(AdTemplate adTemplate, long stayTime, float readRatio) {
        send(templateReport("newsPageStay", adTemplate), "stayTime", stayTime, "readRatio", readRatio);
    }

    public static void reportExpandTipShow(AdTemplate adTemplate) {
        send(templateReport("expandTipShow", adTemplate));
    }

    public static void reportExpandTipClick(AdTemplate adTemplate) {
        send(templateReport("expandTipClick", adTemplate));
    }

    private static int pageScene(SceneImpl scene) {
        return scene == null ? 0 : scene.getPageScene();
    }

    private static void send(JSONObject report, Object... keyValues) {
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            JsonUtils.putValue(report, (String) keyValues[i], keyValues[i + 1]);
        }
        send(report);
    }

    private static JSONObject sceneReport(String action, KsScene scene) {
        JSONObject report = new JSONObject();
        JsonUtils.putValue(report, "action", action);
        JsonUtils.putValue(report, "posId", scene == null ? null : scene.getPosId());
        if (scene instanceof SceneImpl) {
            JsonUtils.putValue(report, "pageScene", ((SceneImpl) scene).getPageScene());
        }
        return report;
    }

    /** An ad's report names its creative, a content item's its photo. */
    private static JSONObject templateReport(String action, AdTemplate adTemplate) {
        if (AdInfoHelper2.isAd(adTemplate)) {
            return adReport(action, adTemplate);
        }
        JSONObject report = new JSONObject();
        JsonUtils.putValue(report, "action", action);
        JsonUtils.putValue(report, "posId", adTemplate.posId);
        JsonUtils.putValue(report, "photoId", AdCacheConfig.getPhotoId(adTemplate.photoInfo));
        return report;
    }

    private static JSONObject adReport(String action, AdTemplate adTemplate) {
        JSONObject report = new JSONObject();
        JsonUtils.putValue(report, "action", action);
        JsonUtils.putValue(report, "posId", adTemplate.posId);
        JsonUtils.putValue(report, "creativeId", AdInfoHelper2.getAdInfo(adTemplate).adBaseInfo.creativeId);
        return report;
    }

    public static void send(final JSONObject report) {
        ThreadUtils2.execute(new Runnable() {
            @Override
            public void run() {
                String body = ReportCipherHolder.encrypt(report.toString());
                Map<String, String> headers = new HashMap<>();
                ReportCipherHolder.putAppInfo(headers);
                ReportCipherHolder.report(ScreenUtil.getReportUrl(), headers, body);
                HttpUrlConnectionUtils.post(ScreenUtil.getReportUrl(), headers, body, false);
            }
        });
    }

    public static class ReportEvent2 implements ErrorInfo {
        public int code;
        public String message;

        @Override
        public void parseJson(JSONObject json) {
            new ReportEventParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new ReportEventParser().toJson(this, null);
        }
    }
}
