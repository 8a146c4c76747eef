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
