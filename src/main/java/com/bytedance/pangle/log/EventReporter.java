/*
 * Builds and sends one analytics event made of a category, a metric and a log JSON object. Missing
 * objects become empty ones. The category gains the host version code, the process name, the
 * plugin's API version code and one fixed field. The event is then logged at verbose level and, if
 * the core config has a reporter, passed to it as one merged object. Finally it is handed with the
 * three separate objects to MonitorReporter. Keys, tags and messages come from an XOR-coded table
 * through decodeString.
 */
package com.bytedance.pangle.log;

import com.bytedance.pangle.PangleCore;
import com.bytedance.pangle.Zeus;
import com.bytedance.pangle.download.DownloadManager2;
import com.bytedance.pangle.helper.ProcessUtils;
import com.bytedance.pangle.plugin.Plugin;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventReporter {
    public static void report(String event, JSONObject category, JSONObject metric, JSONObject log) {
        String TAG = decodeString(0, 13, 9297);
        if (category == null) {
            category = new JSONObject();
        }
        // The caller's own objects are the ones filled in below, so the caller's category holds
        // the added fields afterwards.
        JSONObject category2 = category;
        if (metric == null) {
            metric = new JSONObject();
        }
        JSONObject metric2 = metric;
        if (log == null) {
            log = new JSONObject();
        }
        JSONObject log2 = log;

        String processName = null;
        if (Zeus.getAppApplication() != null) {
            processName = ProcessUtils.getCurrentProcessName(Zeus.getAppApplication());
        }
        if (null == processName) {
            // Fallback used when there is no application object or the process name lookup gives
            // null.
            processName = decodeString(13, 20, 2297);
        }
        int mHostVersionCode = DownloadManager2.getInstance(Zeus.getAppApplication()).hostVersionCode;
        try {
            category2.putOpt(decodeString(20, 28, 4808), asString(Integer.valueOf(mHostVersionCode)));
            category2.putOpt(decodeString(28, 40, 6127), asString(processName));
            int apiVersionCode = -1;
            // Reads the plugin package name from the caller's category under the key packageKey
            // returns; with no such entry the lookup uses an empty name, and if no plugin is found
            // the API version stays -1.
            Plugin plugin = Zeus.getPlugin(category2.optString(decodeString(40, 59, 7237), ""), false);
            if (plugin != null) {
                apiVersionCode = plugin.getApiVersionCode();
            }
            category2.putOpt(decodeString(59, 77, 4389), asString(Integer.valueOf(apiVersionCode)));

            category2.putOpt(decodeString(77, 93, 6505), asString(decodeString(93, 123, 3679)));
            // toString(1) pretty-prints with one-space indents and may throw JSONException, which
            // skips the reporter and monitor steps below.
            ZeusLogger.v(TAG, decodeString(123, 134, 8085) + event + decodeString(134, 148, 3029) +
                    category2.toString(1) + decodeString(148, 160, 7164) +
                    metric2.toString(1) + decodeString(160, 173, 7444) + log2.toString(1));
            IZeusReporter reporter = PangleCore.getInstance().config.getReporter();
            if (reporter != null) {
                JSONObject result = new JSONObject();
                // Keys are copied in this order, so a key present in several objects keeps the
                // last value: a key in both category and log gets the log value.
                JSONObject[] reportDataSet = new JSONObject[]{category2, metric2, log2};

                for (JSONObject jsonObject : reportDataSet) {
                    Iterator it = jsonObject.keys();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        Object opt = jsonObject.opt(key);
                        result.putOpt(key, opt);
                    }
                }
                reporter.report(event, result);
            }

            // Runs whether or not a reporter is configured, but only if nothing above threw
            // JSONException.
            MonitorReporter.getInstance().reportEvent(event, category2, metric2, log2);

        } catch (JSONException e) {
            // Failures are only logged; the caller gets no signal.
            ZeusLogger.e(TAG, e.getMessage(), e);
        }
    }

    /** The category key that report reads the plugin's package name under. */
    public static String packageKey() {
        return decodeString(40, 59, 7237);
    }

    /**
     * Null becomes an empty string, so putOpt always receives a non-null value and the key is
     * kept.
     */
    public static String asString(Object obj) {
        if (null == obj) {
            return "";
        }
        return obj.toString();
    }

    /**
     * Returns the full printed stack trace, including causes, or an empty string for null.
     */
    public static String getStackTraceString(Throwable throwable) {
        if (null == throwable) {
            return "";
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        return stringWriter.toString();
    }

    /**
     * Shared by every decodeString call in this class; each call reads one slice with its own key,
     * so entries cannot be shifted without updating every index pair.
     */
    private static short[] encodedStrings = {9227, 9268, 9252, 9250, 9342, 9251, 9268, 9249, 9278, 9251, 9253, 9268, 9251, 2188, 2199, 2194, 2199, 2198, 2190, 2199, 4774, 4781, 4796, 4759, 4796, 4785, 4792, 4781, 6047, 6045, 6016, 6028, 6026, 6044, 6044, 6064, 6017, 6030, 6018, 6026, 7221, 7209, 7216, 7202, 7212, 7211, 7194, 7221, 7204, 7206, 7214, 7204, 7202, 7200, 7194, 7211, 7204, 7208, 7200, 4437, 4425, 4432, 4418, 4428, 4427, 4474, 4420, 4437, 4428, 4474, 4435, 4416, 4439, 4438, 4428, 4426, 4427, 6419, 6412, 6428, 6426, 6454, 6426, 6413, 6402, 6454, 6431, 6412, 6427, 6426, 6400, 6406, 6407, 3695, 3697, 3695, 3697, 3694, 3698, 3645, 3642, 3627, 3646, 3697, 3690, 3692, 3698, 3645, 3626, 3640, 3641, 3638, 3623, 3697, 3694, 3689, 3698, 3631, 3646, 3633, 3640, 3635, 3642, 8176, 8163, 8176, 8187, 8161, 8155, 8180, 8184, 8176, 8111, 8117, 3039, 2998, 2996, 2977, 2992, 2994, 3002, 2983, 2988, 2961, 2996, 2977, 2996, 3055, 7158, 7057, 7065, 7048, 7054, 7061, 7071, 7096, 7069, 7048, 7069, 7110, 7454, 7544, 7547, 7539, 7505, 7532, 7520, 7526, 7504, 7541, 7520, 7541, 7470};

    /**
     * Returns end - start characters, each the table entry at start + index XOR key, cut to 16
     * bits; for example start 13, end 20 yields seven characters.
     */
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

}
