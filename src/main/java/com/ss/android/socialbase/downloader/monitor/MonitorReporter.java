/*
 * Builds JSON monitoring payloads for downloads and sends them to the task's listeners, the SDK
 * monitor and the monitor notifier. reportStatus decides whether a status code is worth reporting,
 * then passes it to the task's event listener, sendToMonitorDepend and sendToSdkMonitor; the last
 * two both serialize the download through buildDownloadInfoJson. reportNetworkError,
 * reportDownloadEvent and reportDownloadSummary (the last two through reportDownloadDetails), plus
 * reportChunkList, each build their own payload. The first three route it by an integer mode read
 * from per-download settings: 1 goes to SdkMonitor, 2 to MonitorNotifier, 3 to both. Every JSON
 * key and event name is built at run time by decode from slices of the shared static ENCODED
 * array. The reporting entry points catch failures and print or drop them instead of passing them
 * to the download code.
 */
package com.ss.android.socialbase.downloader.monitor;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.ExtraStatusMonitorDepend;
import com.ss.android.socialbase.downloader.depend.ServiceEventListener;
import com.ss.android.socialbase.downloader.depend.StringResolver;
import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.downloader.ConfigInfo;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.ExtraInfoException;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.network.DefaultConnection;
import com.ss.android.socialbase.downloader.network.MonitorConnection;
import com.ss.android.socialbase.downloader.network.NetworkResponse;
import com.ss.android.socialbase.downloader.network.NetworkUtil;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.util.NetworkUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A static-only helper with no instance state; the only shared data is the read-only ENCODED
 * table.
 */
public class MonitorReporter {
    // XOR-encoded string table, read through decode()
    private static short[] ENCODED = {6903, 6881, 6896, 6896, 6893, 6890, 6883, 6875, 6896, 6885, 6883, 1858, 1873, 1858,
            1865, 1875, 1912, 1879, 1862, 1856, 1858, 6291, 6274, 6274, 6317, 6299, 6294, 9805, 9804, 9823, 9792, 9802,
            9804, 9846, 9792, 9805, 2958, 2959, 2972, 2947, 2953, 2959, 2997, 2947, 2958, 2997, 2970, 2949, 2969, 2974,
            2956, 2947, 2962, 2696, 2701, 2713, 2716, 2697, 2712, 2722, 2699, 2712, 2703, 2702, 2708, 2706, 2707, 6058,
            6049, 6073, 6048, 6050, 6049, 6063, 6058, 6033, 6077, 6074, 6063, 6074, 6075, 6077, 1552, 1563, 1539, 1562,
            1560, 1563, 1557, 1552, 1579, 1565, 1552, 6947, 6956, 6944, 6952, 5846, 5841, 5839, 2409, 2427, 2412, 2431,
            2373, 2410, 2427, 2414, 2418, 5007, 4996, 5020, 4997, 4999, 4996, 5002, 5007, 5044, 5023, 4994, 4998, 5006,
            1052, 1034, 1037, 1056, 1053, 1030, 1035, 1050, 1036, 9333, 9326, 9333, 9312, 9325, 9310, 9315, 9336, 9333,
            9316, 9330, 2271, 2260, 2245, 2246, 2270, 2243, 2266, 2286, 2240, 2244, 2256, 2269, 2264, 2245, 2248, 2769,
            2768, 2770, 2759, 2785, 2761, 2775, 2776, 2775, 6731, 6720, 6720, 6721, 6778, 6733, 6737, 6737, 6741, 6742,
            6778, 6721, 6720, 6722, 6743, 6724, 6721, 6720, 2946, 2974, 2974, 2970, 2969, 2997, 2958, 2959, 2957, 2968,
            2955, 2958, 2959, 2997, 2968, 2959, 2974, 2968, 2963, 2997, 2975, 2969, 2959, 2958, 1184, 1193, 1272, 1963,
            1952, 1981, 1958, 1955, 1943, 1963, 1959, 1981, 1958, 1980, 7646, 7620, 7656, 7633, 7640, 7621, 7636, 7634,
            1443, 1460, 1445, 1443, 1448, 1422, 1458, 1470, 1444, 1471, 1445, 1415, 1425, 1430, 1467, 1430, 1409, 1424,
            1430, 1437, 1467, 1424, 1421, 1417, 1409, 3564, 3559, 3559, 3558, 3549, 3568, 3559, 3574, 3568, 3579, 3549,
            3558, 3559, 3566, 3555, 3579, 1759, 1748, 1748, 1749, 1774, 1731, 1748, 1732, 1730, 1748, 1774, 1751, 1752,
            1731, 1730, 1733, 1774, 1746, 1758, 1759, 1759, 1748, 1746, 1733, 1752, 1758, 1759, 8581, 8580, 8583, 8576,
            8596, 8589, 8597, 8638, 8585, 8597, 8597, 8593, 8638, 8594, 8580, 8595, 8599, 8584, 8578, 8580, 8638, 8579,
            8576, 8578, 8586, 8596, 8593, 4421, 4434, 4419, 4421, 4430, 4456, 4435, 4434, 4443, 4438, 4430, 4456, 4420,
            4419, 4438, 4419, 4418, 4420, 2554, 2553, 2555, 2547, 2541, 2536, 2503, 2541, 2538, 2548, 2503, 2541, 2539,
            2557, 2556, 5489, 5498, 5474, 5499, 5497, 5498, 5492, 5489, 5450, 5495, 5484, 5473, 5488, 5450, 5488, 5479,
            5479, 5498, 5479, 5450, 5479, 5488, 5473, 5479, 5484, 5450, 5478, 5473, 5492, 5473, 5472, 5478, 4164, 4173,
            4176, 4160, 4171, 4166, 4166, 4167, 4172, 4221, 4170, 4163, 4172, 4166, 4174, 4167, 4176, 4221, 4177, 4182,
            4163, 4182, 4183, 4177, 3269, 3278, 3278, 3279, 3316, 3266, 3269, 3279, 3278, 3291, 3278, 3269, 3279, 3278,
            3269, 3295, 3316, 3291, 3289, 3268, 3272, 3278, 3288, 3288, 8774, 8779, 8783, 8778, 8817, 8781, 8769, 8768,
            8768, 8779, 8781, 8794, 8775, 8769, 8768, 8817, 8779, 8796, 8796, 8769, 8796, 8817, 8771, 8797, 8777, 4739,
            4766, 4754, 4756, 4743, 2349, 2344, 2344, 2323, 2336, 2341, 2367, 2360, 2345, 2338, 2345, 2366, 2323, 2360,
            2339, 2323, 2367, 2349, 2337, 2345, 2323, 2360, 2349, 2367, 2343, 4124, 4127, 4125, 4117, 4107, 4110, 4129,
            4107, 4108, 4114, 4129, 4125, 4113, 4107, 4112, 4106, 6647, 6625, 6630, 6603, 6646, 6645, 6647, 6655, 6625,
            6628, 6603, 6625, 6630, 6648, 6603, 6653, 6650, 6640, 6641, 6636, 621, 612, 633, 617, 610, 623, 623, 622,
            613, 596, 638, 633, 615, 632, 9493, 9472, 9490, 9482, 9534, 9480, 9477, 8301, 8298, 8308, 8263, 8304, 8311,
            8299, 8300, 4967, 4960, 4990, 4941, 4962, 4979, 4966, 4986, 7478, 7473, 7471, 7452, 7471, 7458, 7472, 7479,
            7452, 7475, 7458, 7479, 7467, 7452, 7472, 7462, 7460, 7470, 7462, 7469, 7479, 7771, 7756, 7756, 7761, 7756,
            7777, 7773, 7761, 7770, 7771, 2746, 2733, 2733, 2736, 2733, 2688, 2738, 2732, 2744, 1003, 1020, 1000, 1004,
            1020, 1002, 1005, 966, 1013, 1014, 1022, 5477, 5486, 5494, 5487, 5485, 5486, 5472, 5477, 5470, 5489, 5472,
            5492, 5490, 5476, 6728, 6723, 6747, 6722, 6720, 6723, 6733, 6728, 6771, 6751, 6748, 6729, 6729, 6728, 7608,
            7603, 7595, 7602, 7600, 7603, 7613, 7608, 7555, 7599, 7593, 7615, 7615, 7609, 7599, 7599, 5957, 5966, 5974,
            5967, 5965, 5966, 5952, 5957, 6014, 5954, 5952, 5967, 5954, 5956, 5965, 74, 65, 89, 64, 66, 65, 79, 74, 113,
            91, 64, 77, 65, 67, 94, 66, 75, 90, 75, 5021, 5014, 5006, 5015, 5013, 5014, 5016, 5021, 5030, 5023, 5008,
            5003, 5002, 5005, 5030, 5002, 5005, 5016, 5003, 5005, 2001, 2010, 1986, 2011, 2009, 2010, 2004, 2001, 2026,
            1990, 1985, 2004, 1991, 1985, 2946, 2953, 2961, 2952, 2954, 2953, 2951, 2946, 3001, 2949, 2964, 2947, 2951,
            2962, 2947, 5061, 5058, 5079, 5058, 5059, 5061, 6651, 6652, 6633, 6652, 6653, 6651, 5906, 5913, 5889, 5912,
            5914, 5913, 5911, 5906, 5929, 5904, 5911, 5919, 5914, 5907, 5906, 1681, 1690, 1666, 1691, 1689, 1690, 1684,
            1681, 1706, 1686, 1690, 1688, 1688, 1690, 1691, 4955, 4954, 4953, 4958, 4938, 4947, 4939, 3132, 3134, 3135,
            3128, 3109, 3134, 3107, 3086, 3125, 3134, 3110, 3135, 3133, 3134, 3120, 3125, 3086, 3128, 3134, 3029, 3038,
            3014, 3039, 3037, 3038, 3024, 3029, 3054, 3032, 3038, 200, 202, 203, 204, 209, 202, 215, 250, 214, 192, 194,
            200, 192, 203, 209, 250, 204, 202, 9498, 9484, 9486, 9476, 9484, 9479, 9501, 9526, 9472, 9478, 4922, 4908,
            4910, 4900, 4908, 4903, 4925, 4922, 4886, 4908, 4923, 4923, 4902, 4923, 3887, 3897, 3899, 3889, 3897, 3890,
            3880, 3887, 5232, 5222, 5217, 5196, 5233, 5226, 5223, 5238, 5216, 2275, 2296, 2275, 2294, 2299, 2248, 2293,
            2286, 2275, 2290, 2276, 2737, 2727, 2742, 2742, 2731, 2732, 2725, 2717, 2742, 2723, 2725, 7696, 7698, 7699,
            7700, 7689, 7698, 7695, 7714, 7705, 7698, 7690, 7699, 7697, 7698, 7708, 7705, 7714, 7710, 7698, 7699, 7699,
            7704, 7710, 7689, 1803, 1804, 1810, 1825, 1814, 1809, 1805, 1802, 9692, 9691, 9671, 9664, 9707, 9693, 9668,
            8971, 8972, 8976, 8983, 9020, 8977, 8966, 8962, 8975, 9020, 8970, 8979, 961, 966, 984, 1003, 964, 981, 960,
            988, 2863, 2856, 2870, 2821, 2870, 2875, 2857, 2862, 2821, 2858, 2875, 2862, 2866, 2821, 2857, 2879, 2877,
            2871, 2879, 2868, 2862, 448, 459, 474, 497, 450, 455, 460, 817, 829, 828, 828, 823, 817, 806, 781, 806, 811,
            802, 823, 240, 247, 226, 247, 246, 240, 220, 224, 236, 231, 230, 4920, 4911, 4923, 4927, 4911, 4921, 4926,
            4885, 4902, 4901, 4909, 5079, 5066, 5073, 5079, 5058, 5062, 5083, 5085, 5084, 5101, 5087, 5057, 5077, 5101,
            5086, 5079, 5084, 5077, 5062, 5082, 6690, 6709, 6709, 6696, 6709, 6680, 6698, 6708, 6688, 7067, 7063, 7062,
            7062, 7069, 7067, 7052, 7079, 7052, 7057, 7061, 7069, 8017, 8010, 8006, 8062, 8015, 8000, 8012, 8004, 7094,
            7097, 7093, 7101, 403, 408, 384, 409, 411, 408, 406, 403, 424, 404, 408, 409, 409, 402, 404, 387, 2654,
            2632, 2649, 2649, 2628, 2627, 2634, 2674, 2649, 2636, 2634, 5113, 5004, 5090, 5056, 5058, 5065, 5060, 8134,
            8135, 8154, 2902, 2900, 2901, 2898, 2895, 2900, 2889, 2916, 2888, 2903, 2906, 7618, 7621, 7643, 7656, 7647,
            7640, 7620, 7619, 1771, 1772, 1776, 1783, 1756, 1770, 1779, 7172, 7171, 7199, 7192, 7219, 7198, 7177, 7181,
            7168, 7219, 7173, 7196, 8827, 8828, 8802, 8785, 8830, 8815, 8826, 8806, 8091, 8092, 8066, 8113, 8066, 8079,
            8093, 8090, 8113, 8094, 8079, 8090, 8070, 8113, 8093, 8075, 8073, 8067, 8075, 8064, 8090, 3367, 3372, 3389,
            3350, 3365, 3360, 3371, 579, 578, 607, 628, 584, 591, 581, 628, 584, 586, 584, 579, 590, 1025, 1030, 1043,
            1030, 1031, 1025, 1069, 1041, 1053, 1046, 1047, 4156, 4139, 4159, 4155, 4139, 4157, 4154, 4113, 4130, 4129,
            4137, 9511, 9530, 9505, 9511, 9522, 9526, 9515, 9517, 9516, 9501, 9519, 9521, 9509, 9501, 9518, 9511, 9516,
            9509, 9526, 9514, 4884, 4867, 4867, 4894, 4867, 4910, 4892, 4866, 4886, 8723, 8728, 8704, 8729, 8731, 8728,
            8726, 8723, 8744, 8708, 8722, 8724, 3872, 3883, 3891, 3882, 3880, 3883, 3877, 3872, 3867, 3881, 3878, 722,
            729, 705, 728, 730, 729, 727, 722, 745, 709, 710, 723, 723, 722, 7941, 7936, 7976, 7941, 7954, 7958, 7955,
            7976, 7939, 7966, 7962, 7954, 3499, 3502, 3462, 3502, 3499, 3504, 3501, 3516, 3462, 3501, 3504, 3508, 3516,
            5718, 5715, 5755, 5719, 5725, 5706, 5703, 5755, 5712, 5709, 5705, 5697, 1536, 1563, 1559, 1583, 1566, 1553,
            1565, 1557, 1559, 1560, 1556, 1564};

    /**
     * 上报下载状态
     *
     * @param task      下载任务
     * @param baseException 异常
     * @param monitorStatus 要上报的状态
     */
    public static void reportStatus(DownloadTask task, BaseException baseException, int monitorStatus) {
        // A null task means there is nothing to describe, so the call ends quietly.
        if (task == null) return;

        try {
            DownloadInfo info = task.getDownloadInfo();
            // Every payload below is built from DownloadInfo, so without it no report is possible.
            if (info == null) return;

            StringResolver monitorDepend = task.getMonitorDepend();

            // A status is reportable if it is a built-in monitor status, or if the download's own
            // extra-status list contains it, or, when the monitor depend implements
            // ExtraStatusMonitorDepend, if the depend's list contains it. Each check runs only
            // when the ones before it failed.
            boolean isReportStatus = DownloadStatus.isMonitorStatus(monitorStatus);
            if (!isReportStatus) {
                isReportStatus = containsStatus(info.getExtraMonitorStatus(), monitorStatus);
                if (!isReportStatus && monitorDepend != null && monitorDepend instanceof ExtraStatusMonitorDepend) {
                    isReportStatus = containsStatus(((ExtraStatusMonitorDepend) monitorDepend).getExtraMonitorStatus(), monitorStatus);
                }
            }
            if (isReportStatus) {
                // The listener call has its own catch so that a listener failure cannot stop the
                // depend and SDK monitor sends that follow.
                try {
                    ServiceEventListener eventListener = task.getDepend();
                    if (eventListener != null) {
                        eventListener.onEvent(info, baseException, monitorStatus);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                // The order is listener, then the task's monitor depend, then the global SDK
                // monitor; each send applies its own null and enable checks.
                sendToMonitorDepend(monitorDepend, info, baseException, monitorStatus);
                sendToSdkMonitor(AppContextProvider.getSdkMonitor(), info, baseException, monitorStatus);
            }
        } catch (Throwable t) {
            // Exceptions from the status lookups or from either send end here, so reporting never
            // breaks the caller's download flow.
            t.printStackTrace();
        }
    }

    /**
     * Does a linear scan and returns on the first match, so duplicates in the array change
     * nothing. A null or empty array gives false. Example: {3, -3} with status -3 matches at index
     * 1 and returns true.
     */
    public static boolean containsStatus(@Nullable int[] monitorStatus, int status) {
        if (monitorStatus != null && monitorStatus.length > 0) {
            for (int i = 0; i < monitorStatus.length; i++) {
                if (status == monitorStatus[i]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 上报到 monitorDepend 接口
     *
     * @param monitorDepend        monitorDepend接口
     * @param downloadInfo 下载任务
     * @param baseException    异常
     * @param monitorStatus     事件上报的状态
     */
    public static void sendToMonitorDepend(StringResolver monitorDepend, DownloadInfo downloadInfo,
                                           BaseException baseException, int monitorStatus) {
        // The monitor depend is optional per task, so a missing one is not an error.
        if (monitorDepend == null) {
            return;
        }
        try {
            String event = monitorDepend.getEventName();
            // An empty event name from the depend is replaced by a decoded default name read from
            // a seven-entry slice.
            if (TextUtils.isEmpty(event)) {
                event = decode(786, 793, 4927);
            }
            JSONObject scopeDownloadTask = buildDownloadInfoJson(event, downloadInfo, baseException, monitorStatus);
            // The fallback empty object means sendEvent never receives null, even if the payload
            // builder returns nothing.
            if (scopeDownloadTask == null) {
                scopeDownloadTask = new JSONObject();
            }
            // Any failure from the depend or from building the payload falls into the catch below
            // and is dropped.
            monitorDepend.sendEvent(scopeDownloadTask);
        } catch (Throwable ignored) {
            // monitoring failures are silently dropped
        }
    }

    /**
     * 上报到SdkMonitor
     *
     * @param sdkMonitor       SdkMonitor接口
     * @param downloadInfo 下载任务
     * @param baseException    下载异常
     * @param monitorStatus     状态
     */
    public static void sendToSdkMonitor(SdkMonitor sdkMonitor, DownloadInfo downloadInfo,
                                        BaseException baseException, int monitorStatus) {
        // Three things are required before sending: an SDK monitor, the download's SDK-monitor
        // flag, and a non-empty monitor scene. The scene also becomes the event-name field inside
        // the payload.
        if (sdkMonitor == null || !downloadInfo.isNeedSDKMonitor() || TextUtils.isEmpty(downloadInfo.getMonitorScene())) {
            return;
        }
        try {
            JSONObject logExtraObj = buildDownloadInfoJson(downloadInfo.getMonitorScene(), downloadInfo, baseException, monitorStatus);
            if (logExtraObj == null) {
                logExtraObj = new JSONObject();
            }

            // Status -1 is sent under its own event name and carries the exception's error code.
            // Every other status goes through putMonitorStatus and a second event name.
            if (monitorStatus == -1) {
                logExtraObj.put(decode(750, 756, 6536), baseException.getErrorCode());
                sdkMonitor.monitorEvent(decode(756, 771, 6006), logExtraObj, null, null);
            } else {
                putMonitorStatus(monitorStatus, logExtraObj, downloadInfo);
                sdkMonitor.monitorEvent(decode(771, 786, 1781), logExtraObj, null, null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Maps a status code to a decoded text label and stores it under a fixed key. An unmapped code
     * still writes the key, with an empty string. The JSONException is passed on to the caller;
     * sendToSdkMonitor catches it.
     */
    public static void putMonitorStatus(int monitorStatus, JSONObject logExtraObj, DownloadInfo downloadInfo) throws JSONException {
        String monitorStatusValue;
        switch (monitorStatus) {
            case 0:
                monitorStatusValue = decode(729, 744, 3046);
                break;
            case 2:
                monitorStatusValue = decode(715, 729, 1973);
                break;
            case 6:
                monitorStatusValue = decode(695, 715, 5113);
                break;
            case -5:
                monitorStatusValue = decode(676, 695, 46);
                break;
            case -4:
                monitorStatusValue = decode(661, 676, 5921);
                break;
            // Only this status also records the current download speed, and only when it is
            // non-negative, so a negative value adds no speed field.
            case -3: {
                double downloadingSpeed = downloadInfo.getDownloadSpeed();
                if (downloadingSpeed >= 0) {
                    logExtraObj.put(decode(631, 645, 6700), downloadingSpeed);
                }
                monitorStatusValue = decode(645, 661, 7644);
                break;
            }
            case -2:
                monitorStatusValue = decode(617, 631, 5377);
                break;
            default:
                // Codes not listed above (for example 1) still produce the status key, holding "".
                monitorStatusValue = "";
        }
        // The label is written last, so the -3 branch may already have added the speed field to
        // the same object.
        logExtraObj.put(decode(744, 750, 5046), monitorStatusValue);
    }

    /**
     * 拿一个数字字符串的最后的两位数，不是纯数字返回空字符
     */
    public static String lastTwoDigits(String num) {
        // TextUtils.isDigitsOnly accepts only digits, so signs, spaces and decimals return "".
        // Long.valueOf then % 100 keeps the last two digits without leading zeros. Example:
        // "98765" gives "65"; "12305" gives "5", not "05".
        try {
            if (TextUtils.isDigitsOnly(num)) {
                return String.valueOf(Long.valueOf(num) % 100);
            }
        } catch (Exception e) {
            // Input whose digits do not fit in a long, or that is otherwise rejected by
            // Long.valueOf, ends up here and the method returns "".
            e.printStackTrace();
        }
        return "";
    }

    /**
     * download_info构造
     *
     * @param eventName        事件名
     * @param downloadInfo 下载信息
     * @param baseException    异常
     * @param monitorStatus     状态
     */
    public static JSONObject buildDownloadInfoJson(String eventName, DownloadInfo downloadInfo,
                                                   BaseException baseException, int monitorStatus) {
        // The decoded option key is used twice: as the setting name read from DownloadSettings and
        // as the JSON key the value is copied under.
        String optionKey = decode(0, 11, 6788);
        JSONObject downloaderSettings = null;
        try {
            // The object is created before any put, so a JSONException part-way through still
            // returns the fields written so far.
            downloaderSettings = new JSONObject();
            String configId = "";
            String configIdLastTwo = "";
            String configChannel = "";
            int configVersion = 0;
            // Without a ConfigInfo, the config fields are still written, using "", "" and 0.
            ConfigInfo dependConfigInfo = AppContextProvider.getConfigInfo();
            if (dependConfigInfo != null) {
                configId = dependConfigInfo.getConfigId();
                configIdLastTwo = lastTwoDigits(configId);
                configChannel = dependConfigInfo.getChannel();
                configVersion = dependConfigInfo.getVersion();
            }
            String errorExtra = "";
            // instanceof is already false for null. Only ExtraInfoException carries the extra
            // text; any other exception leaves errorExtra as "".
            if (baseException != null && baseException instanceof ExtraInfoException) {
                errorExtra = ((ExtraInfoException) baseException).getExtraInfo();
            }

            // These six fields are written whether or not downloadInfo is present.
            downloaderSettings.put(decode(11, 21, 1831), eventName);
            downloaderSettings.put(decode(21, 27, 6386), configChannel);
            downloaderSettings.put(decode(27, 36, 9769), configId);
            downloaderSettings.put(decode(36, 53, 3050), configIdLastTwo);
            downloaderSettings.put(decode(53, 67, 2813), configVersion);
            downloaderSettings.put(decode(67, 82, 6094), monitorStatus);
            // Fields that describe the download itself are added only when downloadInfo is
            // non-null; the error fields after this block are always added.
            if (downloadInfo != null) {
                // opt returns null when the setting is absent, and org.json's put with a null
                // value removes the key, so a missing setting leaves no field.
                downloaderSettings.put(optionKey, DownloadSettings.obtain(downloadInfo.getId()).opt(optionKey));
                downloaderSettings.put(decode(82, 93, 1652), downloadInfo.getId());
                downloaderSettings.put(decode(93, 97, 6989), downloadInfo.getName());
                downloaderSettings.put(decode(97, 100, 5795), downloadInfo.getUrl());
                downloaderSettings.put(decode(100, 109, 2330), downloadInfo.getSavePath());
                downloaderSettings.put(decode(109, 122, 5099), downloadInfo.getDownloadTime());
                downloaderSettings.put(decode(122, 131, 1151), downloadInfo.getCurBytes());
                downloaderSettings.put(decode(131, 142, 9217), downloadInfo.getTotalBytes());
                downloaderSettings.put(decode(142, 157, 2225), downloadInfo.getNetworkQuality());
                // Booleans are stored as 1 or 0 throughout this payload, not as JSON booleans.
                downloaderSettings.put(decode(157, 166, 2750), downloadInfo.isOnlyWifi() ? 1 : 0);
                downloaderSettings.put(decode(166, 184, 6693), downloadInfo.isNeedHttpsToHttpRetry() ? 1 : 0);
                downloaderSettings.put(decode(184, 208, 3050), downloadInfo.isHttpsToHttpRetryUsed() ? 1 : 0);
                downloaderSettings.put(decode(208, 211, 1229), downloadInfo.getMd5() == null ? "" : downloadInfo.getMd5());
                downloaderSettings.put(decode(211, 222, 1992), downloadInfo.getChunkCount());
                downloaderSettings.put(decode(222, 230, 7607), downloadInfo.isForce() ? 1 : 0);
                downloaderSettings.put(decode(230, 241, 1489), downloadInfo.getRetryCount());
                downloaderSettings.put(decode(241, 255, 1508), downloadInfo.getCurRetryTime());
                downloaderSettings.put(decode(255, 271, 3458), downloadInfo.isNeedRetryDelay() ? 1 : 0);
                downloaderSettings.put(decode(271, 298, 1713), downloadInfo.isNeedReuseFirstConnection() ? 1 : 0);
                downloaderSettings.put(decode(298, 325, 8673), downloadInfo.isNeedDefaultHttpServiceBackUp() ? 1 : 0);
                // Enum states are sent as ordinals, so reordering the constants of these enums
                // changes the reported numbers.
                downloaderSettings.put(decode(325, 343, 4407), downloadInfo.getRetryDelayStatus().ordinal());
                downloaderSettings.put(decode(343, 358, 2456), downloadInfo.isBackUpUrlUsed() ? 1 : 0);
                downloaderSettings.put(decode(358, 390, 5397), downloadInfo.getByteInvalidRetryStatus().ordinal());
                downloaderSettings.put(decode(390, 414, 4130), downloadInfo.getAsyncHandleStatus().ordinal());
                downloaderSettings.put(decode(414, 438, 3243), downloadInfo.isNeedIndependentProcess() ? 1 : 0);
                downloaderSettings.put(decode(438, 463, 8750), downloadInfo.getHeadConnectionException() != null ? downloadInfo.getHeadConnectionException() : "");
                downloaderSettings.put(decode(463, 468, 4838), downloadInfo.getExtra() != null ? downloadInfo.getExtra() : "");
                downloaderSettings.put(decode(468, 493, 2380), downloadInfo.isAddListenerToSameTask() ? 1 : 0);
                // The backup URL count is 0 when the list is null. The current index below is -1
                // in that case, so readers can tell "no list" apart from index 0.
                downloaderSettings.put(decode(493, 509, 4222), downloadInfo.getBackUpUrls() != null ? downloadInfo.getBackUpUrls().size() : 0);
                downloaderSettings.put(decode(509, 529, 6548), downloadInfo.getBackUpUrls() != null ? downloadInfo.getCurBackUpUrlIndex() : -1);
                downloaderSettings.put(decode(529, 543, 523), downloadInfo.getForbiddenBackupUrls() != null ? downloadInfo.getForbiddenBackupUrls().toString() : "");
                downloaderSettings.put(decode(543, 550, 9569), TextUtils.isEmpty(downloadInfo.getTaskId()) ? "" : downloadInfo.getTaskId());
                // URL parsing sits in its own try so a malformed URL only drops the three URL
                // fields, not the rest of the payload.
                try {
                    String downloadUrl = downloadInfo.getUrl();
                    String commonPath = "";
                    String host = "";
                    String lastSegment = "";
                    if (!TextUtils.isEmpty(downloadUrl)) {
                        Uri uri = Uri.parse(downloadUrl);
                        // getHost and getLastPathSegment can return null. A null put removes the
                        // key, so such URLs simply lack those fields.
                        host = uri.getHost();
                        commonPath = uri.getPath();
                        lastSegment = uri.getLastPathSegment();

                        if (!TextUtils.isEmpty(commonPath) && !TextUtils.isEmpty(lastSegment)) {
                            try {
                                // Removes the last segment to keep the directory prefix. Example:
                                // path "/a/b/file.apk" with segment "file.apk" gives "/a/b/". The
                                // catch covers cases where the segment is longer than the path.
                                commonPath = commonPath.substring(0, commonPath.length() - lastSegment.length());
                            } catch (Throwable t2) {
                                t2.printStackTrace();
                            }
                        }
                    }
                    downloaderSettings.put(decode(550, 558, 8216), host);
                    downloaderSettings.put(decode(558, 566, 4882), commonPath);
                    downloaderSettings.put(decode(566, 587, 7491), lastSegment);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            // The error fields are always present, with 0, "" and "" when there is no exception.
            downloaderSettings.put(decode(587, 597, 7742), baseException != null ? baseException.getErrorCode() : 0);
            downloaderSettings.put(decode(597, 606, 2783), baseException != null ? baseException.getErrorMessage() : "");
            downloaderSettings.put(decode(606, 617, 921), errorExtra);
            // Returns the finished object. On a JSONException the catch prints it and returns the
            // partly filled object.
            return downloaderSettings;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return downloaderSettings;
    }

    public static void reportNetworkError(@Nullable NetworkResponse response,
                                          String url, String requestName, long elapsedTime,
                                          String method, int attempt, final IOException e,
                                          DownloadInfo downloadInfo) {
        // As in buildDownloadInfoJson, the same decoded key is both the setting name and the JSON
        // field name.
        String optionKey = decode(893, 904, 2754);
        if (downloadInfo == null) {
            return;
        }
        DownloadSettings downloadSettings = DownloadSettings.obtain(downloadInfo.getId());
        // The report mode comes from per-download settings and defaults to 0, which turns this
        // report off. Negative values also turn it off.
        int reportMode = downloadSettings.optInt(decode(904, 928, 7805), 0);
        if (reportMode <= 0) {
            return;
        }
        // The URL supplies the host and path fields, so an empty URL means there is nothing to
        // report.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // -1 means no status is known, either because there was no response or because reading
            // its code failed.
            int statusCode = -1;
            if (response != null) {
                try {
                    statusCode = response.getResponseCode();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            String absoluteUrl = null;
            // Only MonitorConnection responses expose an absolute URL. Otherwise it stays null,
            // and the putOpt call below leaves the field out.
            if (response instanceof MonitorConnection) {
                absoluteUrl = ((MonitorConnection) response).getAbsoluteUrl();
            }

            String extra = "";
            int finalStatusCode = statusCode;
            String errorMessage = null;
            // Responses from 200 to 399 are reported with their HTTP code as-is; only other
            // outcomes, including -1, go through the error analysis below.
            if (!(finalStatusCode >= 200 && finalStatusCode < 400)) {
                // On a retry (curRetryTime not 0), the failure is reported only if the stored HTTP
                // status was in the 200–399 range. Example: a retry whose stored status is 500
                // returns without reporting; one with stored 200 goes on.
                if (downloadInfo.getCurRetryTime() != 0) {
                    // 非原始请求
                    int httpStatusCode = downloadInfo.getHttpStatusCode();
                    if (!(httpStatusCode >= 200 && httpStatusCode < 400)) {
                        return;
                    }
                }
                // Without an IOException the status stays as the HTTP code or -1. With one, an
                // online device gets the code and message derived from the exception, and an
                // offline device gets 1049.
                if (e != null) {
                    if (NetworkUtils.isNetworkAvailable(AppContextProvider.getAppContext())) {
                        try {
                            // converts the IO failure and always ends by throwing it as a BaseException
                            NetworkUtils.parseException(e, "");
                        } catch (BaseException e1) {
                            // The parsed code replaces the HTTP status, and the message enables
                            // the truncated error field further down.
                            finalStatusCode = e1.getErrorCode();
                            errorMessage = e1.getErrorMessage();
                            if (e1 instanceof ExtraInfoException) {
                                extra = ((ExtraInfoException) e1).getExtraInfo();
                            }
                        }
                    } else {
                        finalStatusCode = 1049;
                    }
                }
            }
            // Splits the URL into host, directory prefix and last segment in the same way as
            // buildDownloadInfoJson. If removing the segment fails, the full path is kept.
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String commonPath = uri.getPath();
            String lastSegment = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(commonPath) && !TextUtils.isEmpty(lastSegment)) {
                try {
                    commonPath = commonPath.substring(0, commonPath.length() - lastSegment.length());
                } catch (Throwable ignored) {
                    // keep the full path
                }
            }

            // JSON errors in this block are printed and the partial object is still sent, so a
            // single bad field does not cancel the report.
            JSONObject json = new JSONObject();
            try {
                json.put(optionKey, downloadSettings.opt(optionKey));
                json.put(decode(928, 936, 1918), host);
                json.putOpt(decode(936, 943, 9652), requestName);
                json.putOpt(decode(943, 955, 9059), absoluteUrl);
                json.put(decode(955, 963, 948), commonPath);
                json.put(decode(963, 984, 2906), lastSegment);
                json.put(decode(984, 991, 430), attempt);
                json.put(decode(991, 1003, 850), method);
                json.put(decode(1003, 1014, 131), finalStatusCode);
                json.put(decode(1014, 1025, 4938), extra);
                if (errorMessage != null) {
                    // The error message is cut to a length read from settings, 500 by default,
                    // before it is added.
                    int limit = downloadSettings.optInt(decode(1025, 1045, 5042), 500);
                    String limitedErrmsg = NetworkUtils.truncate(errorMessage, limit);
                    json.put(decode(1045, 1054, 6727), limitedErrmsg);
                }
                json.put(decode(1054, 1066, 7160), elapsedTime);
                json.put(decode(1066, 1074, 7969), downloadInfo.getPackageName());
                json.put(decode(1074, 1078, 7128), downloadInfo.getTitle());
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

            String event = decode(1078, 1094, 503);
            // Mode 1 sends to the SDK monitor, 2 to the monitor notifier, 3 to both. Any other
            // positive mode builds the payload and sends it nowhere.
            if (reportMode == 1 || reportMode == 3) {
                SdkMonitor sdkMonitor = AppContextProvider.getSdkMonitor();
                if (sdkMonitor != null) {
                    sdkMonitor.monitorEvent(event, json, null, null);
                }
            }

            if (reportMode == 2 || reportMode == 3) {
                // Unlike the SDK monitor branch, this branch has no null check on the notifier; a
                // failure here is caught by the outer handler.
                AppContextProvider.getMonitorNotifier().notifyEvent(downloadInfo.getId(), event, json);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 监听下载事件
     */
    public static void reportDownloadEvent(DownloadSettings downloadSettings,
                                           DownloadInfo downloadInfo, String url, NetworkUtil network,
                                           boolean checkCharset, boolean isChunked, BaseException baseException,
                                           long downloadBytes, long elapsedTime, boolean speedSample,
                                           long speedSampleStartTime, long speedSampleEndTime,
                                           long speedSampleStartBytes, JSONObject eventExtra) {
        // The value read from settings is passed on as the dispatch mode, so 0 or less suppresses
        // the event, as does a non-positive elapsedTime. Both extras and eventExtra are passed as
        // null.
        int sampleRate = downloadSettings.getInt(decode(793, 812, 3153));
        reportDownloadDetails(decode(812, 823, 2993), sampleRate, downloadSettings, downloadInfo, url,
                null, null, network,
                checkCharset, isChunked, baseException,
                downloadBytes, elapsedTime, speedSample,
                speedSampleStartTime, speedSampleEndTime, speedSampleStartBytes,
                null);
    }

    /**
     * 监听下载事件
     */
    public static void reportDownloadSummary(DownloadSettings downloadSettings, DownloadInfo downloadInfo, String url,
                                             String firstExtra, String secondExtra, boolean checkCharset,
                                             NetworkUtil networkUtil, BaseException baseException,
                                             long downloadBytes, long elapsedTime) {
        // The summary's mode comes from a different setting key. It never counts as chunked, takes
        // no speed sample and passes -1 for the sample bounds.
        int downloadStatusEvent = downloadSettings.getInt(decode(823, 841, 165));
        reportDownloadDetails(decode(841, 851, 9577), downloadStatusEvent, downloadSettings, downloadInfo,
                url, firstExtra, secondExtra,
                networkUtil, checkCharset, false, baseException,
                downloadBytes, elapsedTime, false,
                -1L, -1L, -1L,
                null);
    }

    /**
     * 构造一次下载的网络事件，并按 sample 的取值分发（1：SdkMonitor，2：MonitorNotifier，3：两者）
     */
    public static void reportDownloadDetails(String eventName, int sample, DownloadSettings downloadSettings,
                                             DownloadInfo downloadInfo, String url, String firstExtra, String secondExtra,
                                             NetworkUtil networkUtil, boolean checkCharset, boolean isChunked,
                                             BaseException baseException, long downloadBytes, long elapsedTime,
                                             boolean speedSample, long speedSampleStartTime,
                                             long speedSampleEndTime, long speedSampleStartBytes,
                                             JSONObject eventExtra) {
        // The same decoded key is used as the setting name read from downloadSettings and as the
        // field name it is copied under.
        String optionKey = decode(1094, 1105, 2605);
        // Besides disabling the report, a positive elapsedTime is what makes the later divisions
        // by elapsed time valid.
        if (sample <= 0 || elapsedTime <= 0) {
            return;
        }

        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String commonPath = uri.getPath();
            String lastSegment = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(commonPath) && !TextUtils.isEmpty(lastSegment)) {
                try {
                    commonPath = commonPath.substring(0, commonPath.length() - lastSegment.length());
                } catch (Throwable ignored) {
                    // keep the full path
                }
            }
            String errMsg = null;
            int finalStatusCode = 0;
            // The status code is chosen in priority order: a charset check gives 1, else a chunked
            // response gives 2, else an exception gives its own code, or 1049 when the device is
            // offline; with none of these it stays 0. Only the exception branch sets an error
            // message.
            if (checkCharset) {
                finalStatusCode = 1;
            } else if (isChunked) {
                finalStatusCode = 2;
            } else if (baseException != null) {
                if (!NetworkUtils.isNetworkAvailable(AppContextProvider.getAppContext())) {
                    finalStatusCode = 1049;
                } else {
                    finalStatusCode = baseException.getErrorCode();
                }
                errMsg = baseException.getErrorMessage();
            }

            JSONObject json = new JSONObject();
            String connectionExtra = "";

            // connectionType is 0 for DefaultConnection, 1 for any other connection and -1 with
            // none. headerMatched is -1 when the header is missing or empty, otherwise 1 or 0
            // depending on a case-insensitive substring match.
            int connectionType = -1;
            int headerMatched = -1;
            if (networkUtil != null) {
                connectionType = networkUtil instanceof DefaultConnection ? 0 : 1;
                String headerValue = networkUtil.getHeader(decode(1105, 1112, 5025));
                if (!TextUtils.isEmpty(headerValue)) {
                    headerMatched = headerValue.toLowerCase().contains(decode(1112, 1115, 8110)) ? 1 : 0;
                }

                // Detailed connection info is added only when the setting (default 1) allows it,
                // and only for plain transfers: no charset check, not chunked, and a
                // MonitorConnection.
                if (downloadSettings.optInt(decode(1115, 1126, 2875), 1) == 1) {
                    if (!checkCharset && !isChunked && networkUtil instanceof MonitorConnection) {
                        ((MonitorConnection) networkUtil).putMonitorInfo(json, true);
                    }
                }

                if (networkUtil instanceof MonitorConnection) {
                    connectionExtra = ((MonitorConnection) networkUtil).getConnectionExtra();
                }
            }

            // Converts bytes to MiB and elapsed nanoseconds to seconds. Example: 5,242,880 bytes
            // over 2,000,000,000 ns gives 5.0 MiB and 2.0 s, so the speed field below is 2.5
            // MiB/s.
            double downloadSize = ((double) downloadBytes) / 1048576d;
            double downloadTime = ((double) elapsedTime) / TimeUnit.SECONDS.toNanos(1);

            json.put(optionKey, downloadSettings.opt(optionKey));
            json.put(decode(1126, 1134, 7607), host);
            json.putOpt(decode(1134, 1141, 1667), firstExtra);
            json.putOpt(decode(1141, 1153, 7276), secondExtra);
            json.put(decode(1153, 1161, 8718), commonPath);
            json.put(decode(1161, 1182, 8174), lastSegment);
            json.put(decode(1182, 1189, 3401), connectionType);
            json.put(decode(1189, 1202, 555), headerMatched);
            json.put(decode(1202, 1213, 1138), finalStatusCode);
            json.put(decode(1213, 1224, 4174), connectionExtra);
            if (errMsg != null) {
                // The error message length is capped by a setting, 500 by default, as in
                // reportNetworkError.
                int limit = downloadSettings.optInt(decode(1224, 1244, 9538), 500);
                String limitedErrmsg = NetworkUtils.truncate(errMsg, limit);
                json.put(decode(1244, 1253, 4977), limitedErrmsg);
            }
            json.put(decode(1253, 1265, 8823), downloadTime);
            json.put(decode(1265, 1276, 3908), downloadSize);
            // The division is guarded by this check as well, although the earlier elapsedTime
            // check already keeps downloadTime positive.
            if (downloadTime > 0) {
                json.put(decode(1276, 1290, 694), downloadSize / downloadTime);
            }

            if (speedSample) {
                // The three sample values are each divided by the total elapsed time, so they are
                // stored as ratios rather than raw values.
                json.put(decode(1290, 1302, 8055), speedSampleStartTime / (double) elapsedTime);
                json.put(decode(1302, 1315, 3545), speedSampleEndTime / (double) elapsedTime);
                json.put(decode(1315, 1327, 5668), speedSampleStartBytes / (double) elapsedTime);
            }

            json.put(decode(1327, 1335, 1648), downloadInfo.getPackageName());
            json.put(decode(1335, 1339, 1657), downloadInfo.getTitle());
            // Uses the same dispatch as reportNetworkError: 1 sends to the SDK monitor, 2 to the
            // notifier, 3 to both, and other positive values send nothing.
            if (sample == 1 || sample == 3) {
                SdkMonitor sdkMonitor = AppContextProvider.getSdkMonitor();
                if (sdkMonitor != null) {
                    sdkMonitor.monitorEvent(eventName, json, null, null);
                }
            }

            if (sample == 2 || sample == 3) {
                AppContextProvider.getMonitorNotifier().notifyEvent(downloadInfo.getId(), eventName, json);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 监听chunk数据变化
     */
    public static void reportChunkList(DownloadInfo downloadInfo, List<DownloadChunk> chunkList) {
        // Chunk reports go only to the monitor notifier; there is no mode setting and no SDK
        // monitor path here.
        String eventName = decode(851, 865, 4937);
        try {
            JSONObject json = new JSONObject();
            try {
                // The chunk list is serialized by DownloadChunk.toJson and stored next to the
                // current and total byte counts, so progress can be compared with the chunk
                // layout.
                json.put(decode(865, 873, 3932), DownloadChunk.toJson(chunkList));
                json.put(decode(873, 882, 5139), downloadInfo.getCurBytes());
                json.put(decode(882, 893, 2199), downloadInfo.getTotalBytes());

                MonitorNotifier monitorNotifier = AppContextProvider.getMonitorNotifier();
                // A missing notifier skips the event instead of failing.
                if (monitorNotifier != null) {
                    monitorNotifier.notifyEvent(downloadInfo.getId(), eventName, json);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Reads ENCODED from start inclusive to end exclusive and XORs each entry with the key,
     * keeping the low 16 bits as a char. Callers pass adjacent slices, so decode(97, 100, k) gives
     * a three-character string. Bounds past the table throw ArrayIndexOutOfBoundsException, and
     * start greater than end throws NegativeArraySizeException.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }
}
