/*
 * Sends one report per process. report builds a JSON body from setting IDs and signatures, plugin
 * state, device and app status, and the time elapsed since startTime. It then submits that body as
 * a high-priority request to one of two decoded URLs. The singleton's reported flag is checked
 * both before and inside a lock on the class, so only the first call builds and sends a report.
 * The anonymous callback parses a 200 response; when the result code is 0, it passes the body to
 * the plugin factory's config and may ask the plugin manager to update.
 */
package com.qq.e.comm.report;

import android.content.Context;

import com.qq.e.comm.managers.plugin.PM;
import com.qq.e.comm.managers.plugin.PluginException;
import com.qq.e.comm.managers.setting.SM;
import com.qq.e.comm.managers.status.APPStatus;
import com.qq.e.comm.managers.status.DeviceStatus;
import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.NetworkClient;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.StatusJsonFactory;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.net.rr.S2SSRequest;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.StringUtil;

import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportSender {

    public static final ReportSender instance = new ReportSender();

    /**
     * Becomes true once buildAndSendReport returns, whether or not the server later answers. It is
     * volatile so that the unlocked first check in report sees writes made by other threads.
     */
    public volatile Boolean reported = false;

    public static ReportSender getInstance() {
        return instance;
    }

    public void report(final Context context, final SM settingManager, final PM pluginManager,
                       final DeviceStatus deviceStatus, final APPStatus appStatus, final long startTime) {
        // Fast path: once the report has been sent, later calls return without taking the lock.
        if (reported) {
            return;
        }
        synchronized (ReportSender.class) {
            // Rechecked under the lock because another thread may have finished the report between
            // the first check and getting the lock.
            if (reported) {
                return;
            }
            buildAndSendReport(settingManager, pluginManager, deviceStatus, appStatus, context, startTime);
            // If buildAndSendReport throws an unchecked exception, the flag stays false and the
            // next call tries again.
            reported = true;
        }
    }

    private void buildAndSendReport(final SM settingManager,
                                    final PM pluginMgr, final DeviceStatus ds,
                                    APPStatus as, Context context, long startTime) {
        // 初次调用，上报
        JSONObject settingJson = new JSONObject();
        try {
            JSONObject json = new JSONObject();
            if (null != settingManager) {
                // putOpt leaves out a key whose value is null, so a missing suid or sid drops that
                // key instead of failing.
                json.putOpt(decode(0, 4, 6344), settingManager.getSuid());
                json.putOpt(decode(4, 7, 7799), settingManager.getSid());
            }
            // 之后的步骤出错时，已写入的部分照常上报
            settingJson = json;
            // Signature values go into a nested object, which is stored under one key of the body.
            JSONObject sigJson = new JSONObject();
            if (null != settingManager) {
                sigJson.putOpt(decode(13, 16, 6459), settingManager.getDevCloudSettingSig());
                sigJson.putOpt(decode(10, 13, 1737), settingManager.getSdkCloudSettingSig());
            }
            if (null != pluginMgr) {
                sigJson.putOpt(decode(16, 19, 3860), pluginMgr.getLocalSig());
                sigJson.putOpt(decode(19, 33, 5342), pluginMgr.getPluginVersion());
            }
            json.put(decode(7, 10, 4661), sigJson);
            json.put(decode(33, 36, 5809), StatusJsonFactory.deviceInfoJson(ds));
            json.put(decode(13, 16, 6459), StatusJsonFactory.appStatusJson(as));
            json.put(decode(36, 37, 9163), StatusJsonFactory.deviceStatusJson(ds));
            json.put(decode(10, 13, 1737), StatusJsonFactory.pluginJson(pluginMgr));

            JSONObject timingJson = new JSONObject();
            JSONObject innerJson = new JSONObject();
            // startTime must come from System.nanoTime. The difference is turned into whole
            // milliseconds; for example, 2,500,000,000 ns elapsed becomes 2500.
            innerJson.put(decode(37, 50, 6847), (System.nanoTime() - startTime) / 1000000L);
            timingJson.put(decode(50, 61, 2004), innerJson);
            json.put(decode(61, 64, 4709), timingJson);
        } catch (JSONException e) {
            // A JSON error is only logged at debug level. Whatever was already written to json is
            // still sent.
            GDTLogger.d(decode(64, 98, 5466));
        }
        String settingJsonString = settingJson.toString();
        GDTLogger.d(decode(98, 114, 274) + settingJsonString);
        // A non-empty suid selects the first URL. A null settingManager or an empty suid falls
        // back to the second.
        String url = null != settingManager && !StringUtil.isEmpty(settingManager.getSuid()) ? decode(114, 140, 4784) : decode(140, 168, 11);
        System.currentTimeMillis();
        NetworkCallBack cb = new NetworkCallBack() {
            // Holds the encoded JSON keys and log messages for the callback. decodeResponse reads
            // them with the same slice-and-XOR scheme as decode.
            private final short[] responseStrings = {5682, 5648, 5639, 5658, 5637, 5650, 5639, 5654, 5686, 5633, 5633, 5660, 5633,
                    9342, 9337, 9319, 13509, 13518, 13533, 15208, 15218, 15228, 11618, 11637, 11620, 6044, 6046, 6025,
                    6036, 6027, 6040, 6031, 6040, 6030, 6029, 6034, 6035, 6030, 6040, 6119, 9169, 9158, 9161, 9122,
                    9169, 9191, 9200, 9204, 9191, 9200, 9122, 9200, 9191, 9201, 9202, 9197, 9196, 9201, 9191, 9122,
                    9191, 9199, 9202, 9206, 9211, 9122, 9201, 9206, 9200, 9195, 9196, 9189, 9134, 9199, 9187, 9211,
                    9184, 9191, 9122, 9208, 9195, 9202, 9122, 9197, 9200, 9122, 9206, 9191, 9187, 9122, 9188, 9197,
                    9200, 9199, 9187, 9206, 9122, 9191, 9200, 9200, 9197, 9200, 14021, 14066, 14052, 14055, 14072,
                    14073, 14052, 14066, 14007, 14034, 14053, 14053, 14072, 14053, 14011, 14053, 14066, 14051, 14036,
                    14072, 14067, 14066, 13994, 15687, 15696, 15711, 15668, 15719, 15729, 15718, 15714, 15729, 15718,
                    15668, 15718, 15729, 15719, 15716, 15739, 15738, 15719, 15729, 15668, 15735, 15739, 15728, 15729,
                    15668, 15729, 15718, 15718, 15739, 15718, 15668, 15715, 15740, 15741, 15736, 15729, 15668, 15736,
                    15733, 15713, 15738, 15735, 15740, 15668, 15739, 15718, 15668, 15733, 15735, 15712, 15741, 15714,
                    15733, 15712, 15729, 15672, 15735, 15739, 15728, 15729, 15662, 13623, 13574, 13589, 13588, 13570,
                    13639, 13606, 13572, 13587, 13582, 13585, 13570, 13639, 13576, 13589, 13639, 13579, 13574, 13586,
                    13577, 13572, 13583, 13639, 13589, 13570, 13588, 13591, 13576, 13577, 13588, 13570, 13639, 13570,
                    13599, 13572, 13570, 13591, 13587, 13582, 13576, 13577, 16316, 16286, 16265, 16276, 16267, 16284,
                    16265, 16280, 16312, 16271, 16271, 16274, 16271};

            // Works like decode but reads responseStrings; for example, decodeResponse(13, 16,
            // 9227) XORs elements 13, 14 and 15 with 9227 to give a three-character key.
            private String decodeResponse(int start, int end, int k) {
                char[] result = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    result[i] = (char) (responseStrings[start + i] ^ k);
                }
                return new String(result);
            }

            @Override
            public void onResponse(Request request, Response response) {
                String updateVersionKey = decodeResponse(13, 16, 9227);
                String updateNameKey = decodeResponse(16, 19, 13487);
                String updateKey = decodeResponse(19, 22, 15131);
                String resultCodeKey = decodeResponse(22, 25, 11536);
                try {
                    // Any status other than 200 is only logged with its code, and the body is not
                    // read.
                    if (response.getStatusCode() == 200) {
                        String s = response.getStringContent();
                        GDTLogger.d(decodeResponse(25, 40, 6109) + s);
                        if (!StringUtil.isEmpty(s)) {
                            JSONObject json = new JSONObject(s);
                            // Defaults to -1, so a body without the result-code key goes to the
                            // logging branch, the same as a non-zero code.
                            int resultCode = -1;
                            if (json.has(resultCodeKey)) {
                                resultCode = json.getInt(resultCodeKey);
                            }
                            if (resultCode == 0) {
                                if (pluginMgr != null) {
                                    try {
                                        // A PluginException here is printed and does not stop the
                                        // update step below.
                                        pluginMgr.getPOFactory().config(1, s);
                                    } catch (PluginException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // The update runs only when the update object has both a name and
                                // a version string; otherwise it is skipped without a log.
                                if (null != pluginMgr && json.has(updateKey)) {
                                    JSONObject updateJson = json.getJSONObject(updateKey);
                                    if (updateJson.has(updateNameKey) && updateJson.has(updateVersionKey)) {
                                        String name = updateJson.getString(updateNameKey);
                                        String version = updateJson.getString(updateVersionKey);
                                        pluginMgr.update(name, version);
                                    }
                                }
                            } else {
                                GDTLogger.d(decodeResponse(102, 125, 13975) + resultCode);
                            }
                        } else {
                            GDTLogger.d(decodeResponse(40, 102, 9090));
                        }
                    } else {
                        GDTLogger.d(decodeResponse(125, 186, 15636) + response.getStatusCode());
                    }
                } catch (IOException e) {
                    // Raised by the Response accessors while reading the body; it is only logged.
                    GDTLogger.d(decodeResponse(227, 240, 16381));
                } catch (JSONException e) {
                    // Raised when the body is not valid JSON, or when a present key has the wrong
                    // type for getInt, getJSONObject or getString.
                    GDTLogger.d(decodeResponse(186, 227, 13671));
                }
            }

            @Override
            public void onException(Exception e) {
                // Transport failures are only logged. Nothing in this class resets reported, so
                // the report is not sent again from here.
                GDTLogger.d(decodeResponse(0, 13, 5747));
            }
        };
        // The body is the settingJson text, encoded with the charset whose name is decoded from
        // the table.
        S2SSRequest request = new S2SSRequest(url, settingJsonString.getBytes(Charset.forName(decode(168, 173, 6298))));
        // The request goes to the shared client at high priority, and cb receives either the
        // response or the exception.
        NetworkClientImpl.getInstance().submit(request, NetworkClient.Priority.High, cb);
    }

    /**
     * Uses the same slice-and-XOR scheme as ComponentChecker's decode but reads this class's own
     * table; for example, decode(4, 7, 7799) returns three characters.
     */
    private static String decode(int start, int end, int k) {
        int j = 0;
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            result[j] = (char) (strings[start + i] ^ k);
            j++;
        }
        return new String(result);
    }

    /**
     * Every decode call hard-codes its offsets into this table, so changing any string's length
     * shifts all later slices.
     */
    private static short[] strings = new short[]{6331, 6333, 6305, 6316, 7684, 7710, 7699, 4678, 4700, 4690, 1722, 1709, 1698, 6490,
            6475, 6475, 3966, 3957, 3942, 5294, 5298, 5291, 5305, 5303, 5296, 5249, 5288, 5307, 5292, 5293, 5303, 5297,
            5296, 5845, 5844, 5831, 9128, 6860, 6875, 6868, 6880, 6870, 6865, 6870, 6859, 6880, 6859, 6870, 6866, 6874,
            1956, 1969, 1958, 1970, 1979, 1958, 1977, 1973, 1978, 1975, 1969, 4615, 4620, 4639, 5392, 5385, 5397, 5396,
            5407, 5410, 5433, 5439, 5418, 5422, 5427, 5429, 5428, 5498, 5421, 5426, 5427, 5430, 5439, 5498, 5432, 5423,
            5427, 5430, 5438, 5498, 5427, 5428, 5427, 5422, 5498, 5416, 5439, 5419, 382, 371, 359, 380, 369, 378, 306,
            352, 375, 355, 359, 375, 353, 358, 296, 306, 4824, 4804, 4804, 4800, 4746, 4767, 4767, 4803, 4820, 4827,
            4766, 4821, 4766, 4801, 4801, 4766, 4819, 4831, 4829, 4767, 4828, 4817, 4805, 4830, 4819, 4824, 99, 127,
            127, 123, 49, 36, 36, 120, 111, 96, 37, 110, 37, 122, 122, 37, 104, 100, 102, 36, 106, 104, 127, 98, 125,
            106, 127, 110, 6351, 6350, 6364, 6327, 6306};
}
