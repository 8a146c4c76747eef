package com.kwad.sdk.core.report;

import com.kwad.sdk.ScreenUtil;
import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.crypto.ReportCipherHolder;
import com.kwad.sdk.core.network.kwai.HttpUrlConnectionUtils;
import com.kwad.sdk.core.network.metrics.RequestMetrics;
import com.kwad.sdk.core.parser.kwai.ReportEventParser;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.JsonUtils;
import com.kwad.sdk.utils.ThreadUtils2;

import java.util.HashMap;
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
