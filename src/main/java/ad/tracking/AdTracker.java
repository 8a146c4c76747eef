package ad.tracking;

import android.location.Location;
import android.text.TextUtils;

import app.http.HttpRequester;
import app.device.DeviceInfo2;
import lib.core.base.common.util.Logger2;

import com.youxiao.ssp.ad.bean.AdInfo;
import com.youxiao.ssp.ad.bean.AdTrackings;
import com.youxiao.ssp.base.listener.RequestCallback;

import java.util.Calendar;
import java.util.List;

/**
 * 广告监控链接上报管理
 */
public class AdTracker {

    private static short[] encoded = {9292, 2192, 2193, 2193, 2180, 2200, 2205, 2202, 2207, 2260, 2197, 2180, 2180, 2260,
            2205, 2202, 2183, 2176, 2197, 2200, 2200, 9893, 9892, 9892, 9905, 9901, 9896, 9903, 9898, 9953, 9888, 9905,
            9905, 9953, 9908, 9903, 9896, 9903, 9906, 9909, 9888, 9901, 9901, 8498, 8499, 8499, 8486, 8506, 8511, 8504,
            8509, 8566, 8505, 8486, 8499, 8504, 8566, 8485, 8483, 8501, 625, 614, 628, 620, 625, 615, 547, 629, 618,
            615, 614, 620, 547, 627, 623, 610, 634, 547, 631, 619, 625, 614, 614, 547, 626, 630, 610, 625, 631, 614,
            625, 624, 1120, 1143, 1125, 1149, 1120, 1142, 1074, 1124, 1147, 1142, 1143, 1149, 1074, 1122, 1150, 1139,
            1131, 1074, 1139, 1074, 1123, 1127, 1139, 1120, 1126, 1143, 1120, 1505, 1504, 1504, 1525, 1481, 1516, 1515,
            1518, 1445, 1514, 1525, 1504, 1515, 1445, 1507, 1508, 1516, 1513, 1504, 1505, 6946, 6965, 6951, 6975, 6946,
            6964, 7024, 6950, 6969, 6964, 6965, 6975, 7024, 6972, 6961, 6974, 6964, 6969, 6974, 6967, 7024, 6963, 6972,
            6975, 6947, 6965, 4654, 4665, 4651, 4659, 4654, 4664, 4732, 4650, 4661, 4664, 4665, 4659, 4732, 4656, 4669,
            4658, 4664, 4661, 4658, 4667, 4732, 4671, 4656, 4661, 4671, 4663, 5773, 5786, 5768, 5776, 5773, 5787, 5855,
            5769, 5782, 5787, 5786, 5776, 5855, 5779, 5790, 5777, 5787, 5782, 5777, 5784, 5855, 5772, 5783, 5776, 5768,
            8033, 8054, 8036, 8060, 8033, 8055, 7987, 8037, 8058, 8055, 8054, 8060, 7987, 8048, 8060, 8061, 8039, 8058,
            8061, 8038, 8054, 7987, 8035, 8063, 8050, 8042, 7987, 482, 501, 487, 511, 482, 500, 432, 486, 505, 500, 501,
            511, 432, 480, 497, 485, 483, 501, 8241, 8230, 8243, 8236, 8241, 8247, 8291, 8241, 8230, 8244, 8236, 8241,
            8231, 8291, 8245, 8234, 8231, 8230, 8236, 8291, 8243, 8239, 8226, 8250, 8291, 8238, 8236, 8237, 8234, 8247,
            8236, 8241, 8291, 8231, 8246, 8241, 8226, 8247, 8234, 8236, 8237, 9387, 9404, 9390, 9398, 9387, 9405, 9465,
            9391, 9392, 9405, 9404, 9398, 9465, 9385, 9397, 9400, 9376, 9465, 9402, 9398, 9396, 9385, 9397, 9404, 9389,
            9404, 9405, 7883, 7900, 7886, 7894, 7883, 7901, 7833, 7887, 7888, 7901, 7900, 7894, 7833, 7881, 7893, 7896,
            7872, 7833, 7889, 7896, 7893, 7903, 5025, 5030, 5043, 5024, 5030, 5106, 5026, 5054, 5043, 5035, 5106, 5024,
            5047, 5029, 5053, 5024, 5046, 5106, 5028, 5051, 5046, 5047, 5053, 4739, 4748, 4751, 4755, 4741, 4800, 4754,
            4741, 4759, 4751, 4754, 4740, 4800, 4758, 4745, 4740, 4741, 4751, 774, 794, 791, 783, 854, 772, 787, 769,
            793, 772, 786, 854, 768, 799, 786, 787, 793, 854, 795, 771, 770, 787, 786, 2417, 2418, 2428, 2425, 2365,
            2415, 2424, 2410, 2418, 2415, 2425, 2365, 2411, 2420, 2425, 2424, 2418, 2365, 2427, 2428, 2420, 2417, 3748,
            3751, 3753, 3756, 3816, 3770, 3757, 3775, 3751, 3770, 3756, 3816, 3774, 3745, 3756, 3757, 3751, 3816, 3771,
            3773, 3755, 5541, 5543, 5552, 5549, 5554, 5537, 2654, 2649, 2628, 2627, 2646, 2651, 2651, 2583, 2644, 2648,
            2650, 2631, 2651, 2642, 2627, 2642, 2643, 6634, 6637, 6639, 6625, 6630, 6568, 6625, 6630, 6651, 6652, 6633,
            6628, 6628, 7887, 7876, 7900, 7877, 7879, 7876, 7882, 7887, 7819, 7880, 7876, 7878, 7899, 7879, 7886, 7903,
            7886, 7887, 338, 341, 343, 345, 350, 272, 340, 351, 327, 350, 348, 351, 337, 340, 9685, 9690, 9695, 9685,
            9693, 9622, 9664, 9695, 9682, 9683, 9689, 9622, 9670, 9668, 9683, 9664, 9695, 9683, 9665, 9622, 9695, 9691,
            9681, 2836, 2824, 2821, 2845, 2884, 2834, 2829, 2816, 2817, 2827, 2884, 2823, 2827, 2825, 2836, 2824, 2817,
            2832, 2817, 2816, 9926, 9946, 9943, 9935, 9878, 9920, 9951, 9938, 9939, 9945, 9878, 9936, 9923, 9946, 9946,
            9925, 9941, 9924, 9939, 9939, 9944, 1934, 1929, 1948, 1935, 1929, 2013, 1933, 1937, 1948, 1924, 2013, 1931,
            1940, 1945, 1944, 1938, 232, 231, 226, 232, 224, 207, 238, 238, 251, 199, 226, 229, 224, 4154, 4149, 4144,
            4154, 4146, 5087, 5060, 5059, 5083, 2697, 2718, 2698, 2702, 2718, 2696, 2703, 6827, 6870, 9414, 9363, 9364,
            9345, 9364, 9365, 9363, 9407, 9347, 9359, 9348, 9349, 9437, 950, 950, 941, 950, 954, 957, 936, 955, 957,
            950, 950, 6267, 6221, 6271, 6226, 6211, 6271, 6228, 6217, 6221, 6213, 6227, 6228, 6209, 6221, 6224, 6269,
            3131, 3085, 3135, 3092, 3081, 3085, 3077, 3091, 3092, 3073, 3085, 3088, 3133, 5659, 5660, 5662, 5648, 5655,
            5721, 5643, 5660, 5641, 5653, 5656, 5658, 5660, 5721, 5660, 5633, 5641, 5670, 5645, 5643, 5656, 5658, 5650,
            5721, 5652, 5656, 5658, 5643, 5654, 4158, 4158, 4148, 4148, 4136, 4133, 4158, 4158, 7097, 7097, 7082, 7079,
            7090, 7087, 7090, 7091, 7074, 7075, 7097, 7097, 9964, 9964, 9983, 9980, 9981, 9972, 9978, 9959, 9958, 9975,
            9974, 9964, 9964, 6625, 6615, 6629, 6619, 6622, 6629, 6605, 6611, 6622, 6606, 6610, 6631, 2177, 2231, 2181,
            2235, 2238, 2181, 2226, 2239, 2227, 2237, 2226, 2222, 2183, 7859, 7813, 7863, 7834, 7819, 7863, 7836, 7809,
            7813, 7821, 7835, 7836, 7817, 7813, 7832, 7861, 3550, 3560, 3546, 3569, 3564, 3560, 3552, 3574, 3569, 3556,
            3560, 3573, 3544, 8883, 8868, 8881, 8877, 8864, 8866, 8868, 8929, 8868, 8889, 8881, 8862, 8885, 8883, 8864,
            8866, 8874, 8929, 8876, 8864, 8866, 8883, 8878, 8929, 8868, 8889, 8866, 8868, 8881, 8885, 8872, 8878, 8879,
            8955};

    private static final int TYPE_AD_DOWNLOAD = 1000;
    private static final int TYPE_AD_CLICK = 1001;
    private static final int TYPE_AD_INSTALL = 1002;
    private static final int TYPE_AD_SHOW = 1003;

    private static final int CODE_CLICK = 1;
    private static final int CODE_LANDING_PAGE = 2;
    private static final int CODE_DOWNLOAD = 8;
    private static final int CODE_CLICK_TRACKING = 9;
    private static final int CODE_INSTALL = 10;
    private static final int CODE_SHOW = 11;
    private static final int CODE_DEFAULT = -1;

    public static void reportDownload(AdInfo adInfo) {
        reportTrackings(adInfo, TYPE_AD_DOWNLOAD, CODE_DOWNLOAD);
    }

    public static void reportClick(AdInfo adInfo) {
        reportTrackings(adInfo, TYPE_AD_CLICK, CODE_CLICK_TRACKING);
    }

    public static void reportInstall(AdInfo adInfo) {
        reportTrackings(adInfo, TYPE_AD_INSTALL, CODE_INSTALL);
    }

    public static void reportShow(AdInfo adInfo) {
        reportTrackings(adInfo, TYPE_AD_SHOW, CODE_SHOW);
    }

    public static void reportWithFlag(AdInfo adInfo, boolean flag) {
        if (adInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(adInfo.getFlagReportUrl())) {
            return;
        }

        String url = adInfo.getFlagReportUrl() + decode(637, 650, 9440) + (flag ? "1" : "0");

        requestUrl(url, CODE_DEFAULT, true);
    }

    public static void reportLandingPage(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        if (adInfo.getReportUrls() == null) {
            return;
        }
        if (adInfo.getReportUrls().isEmpty()) {
            return;
        }
        sendUrlsIfEnabled(adInfo.getReportUrls(), CODE_LANDING_PAGE, adInfo.isRequestEnabled());
    }

    public static void sendMacroUrls(AdInfo adInfo, int downX, int downY) {
        if (adInfo == null) {
            return;
        }
        if (adInfo.getMacroUrls() == null) {
            return;
        }
        if (adInfo.getMacroUrls().isEmpty()) {
            return;
        }
        if (downX > 0 && downY > 0) {
            replaceMacros(adInfo, downX, downY);
        }

        sendUrlsIfEnabled(adInfo.getMacroUrls(), CODE_CLICK, adInfo.isRequestEnabled());
    }

    public static void replaceMacros(AdInfo adInfo, int size, int touchSize) {
        if (adInfo == null) {
            return;
        }
        try {
            if (adInfo.getMacroUrls() == null) {
                return;
            }
            if (adInfo.getMacroUrls().isEmpty()) {
                return;
            }
            Logger2.logInfo(decode(690, 719, 5753));
            Location lastKnownLocation = DeviceInfo2.getLastKnownLocation();
            String imei = DeviceInfo2.getImei();
            for (int i = 0; i < adInfo.getMacroUrls().size(); i++) {
                String pushUrl = adInfo.getMacroUrls().get(i);
                if (!TextUtils.isEmpty(pushUrl)) {
                    boolean isEmpty = TextUtils.isEmpty(imei);
                    adInfo.getMacroUrls().set(i, adInfo.getMacroUrls().get(i).replace(decode(719, 727, 4193), isEmpty ? "" : imei));
                    adInfo.getMacroUrls().set(i, adInfo.getMacroUrls().get(i).replace(decode(727, 739, 7142), lastKnownLocation == null ? "" : (lastKnownLocation.getLatitude() + "")));
                    adInfo.getMacroUrls().set(i, adInfo.getMacroUrls().get(i).replace(decode(739, 752, 9907), lastKnownLocation == null ? "" : (lastKnownLocation.getLongitude() + "")));
                    adInfo.getMacroUrls().set(i, adInfo.getMacroUrls().get(i).replace(decode(752, 764, 6586), size + ""));
                    adInfo.getMacroUrls().set(i, adInfo.getMacroUrls().get(i).replace(decode(764, 777, 2266), touchSize + ""));
                    long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                    adInfo.getMacroUrls().set(i, adInfo.getMacroUrls().get(i).replace(decode(777, 793, 7912), currentTimeMillis + ""));
                    adInfo.getMacroUrls().set(i, adInfo.getMacroUrls().get(i).replace(decode(793, 806, 3461), (currentTimeMillis / 1000) + ""));
                }
            }
        } catch (Exception e) {
            Logger2.logError(decode(806, 840, 8897) + e.getMessage());
        }
    }

    public static void sendUrls(List<String> urls, int agl) {
        sendUrlsIfEnabled(urls, agl, true);
    }

    public static void sendUrlsIfEnabled(List<String> urls, int agl, boolean isEnable) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        for (String url : urls) {
            requestUrl(url, agl, isEnable);
        }
    }

    public static String codeName(int agl) {
        StringBuilder sb = new StringBuilder(decode(0, 1, 9239));
        switch (agl) {
            case 1:
                sb.append(decode(624, 628, 5036));
                break;
            case 2:
                sb.append(decode(619, 624, 4185));
                break;
            case 3:
                sb.append(decode(606, 619, 139));
                break;
            case 4:
                sb.append(decode(590, 606, 2045));
                break;
            case 5:
                sb.append(decode(569, 590, 9910));
                break;
            case 6:
                sb.append(decode(549, 569, 2916));
                break;
            case 7:
                sb.append(decode(526, 549, 9654));
                break;
            case 8:
                sb.append(decode(512, 526, 304));
                break;
            case 9:
                sb.append(decode(494, 512, 7851));
                break;
            case 10:
                sb.append(decode(481, 494, 6536));
                break;
            case 11:
                sb.append(decode(464, 481, 2615));
                break;
            case 12:
                sb.append(decode(458, 464, 5572));
                break;
            case 13:
                sb.append(decode(437, 458, 3784));
                break;
            case 14:
                sb.append(decode(415, 437, 2333));
                break;
            case 15:
                sb.append(decode(392, 415, 886));
                break;
            case 16:
                sb.append(decode(374, 392, 4832));
                break;
            case 17:
                sb.append(decode(351, 374, 5074));
                break;
            case 18:
                sb.append(decode(329, 351, 7865));
                break;
            case 19:
                sb.append(decode(302, 329, 9433));
                break;
            case 20:
                sb.append(decode(261, 302, 8259));
                break;
            case 21:
                sb.append(decode(243, 261, 400));
                break;
            case 22:
                sb.append(decode(216, 243, 7955));
                break;
            case 23:
                sb.append(decode(191, 216, 5887));
                break;
            case 24:
                sb.append(decode(165, 191, 4700));
                break;
            case 25:
                sb.append(decode(139, 165, 6992));
                break;
            case 26:
                sb.append(decode(119, 139, 1413));
                break;
            case 27:
                sb.append(decode(92, 119, 1042));
                break;
            case 28:
                sb.append(decode(60, 92, 515));
                break;
            case 29:
                sb.append(decode(43, 60, 8534));
                break;
            case 30:
                sb.append(decode(21, 43, 9921));
                break;
            case 31:
                sb.append(decode(1, 21, 2292));
                break;
            case -1:
                sb.append(decode(628, 635, 2811));
                break;
        }
        sb.append(decode(635, 637, 6902));
        return sb.toString();
    }


    public static void requestUrl(final String url, final int agl, boolean isEnable) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new HttpRequester().getWithOption(url, isEnable, new RequestCallback() {
            private final short[] encoded = {-28090, -28079, -28092, -28069, -28090, -28096, -28140, -28078, -28075, -28067,
                    -28072, 27950, -31129, -31129, -31129, -31129, -31129, -31176, -31185, -31175, -31169, -31194,
                    -31170, -31120, 17333, 17314, 17335, 17320, 17333, 17331, 17383, 17332, 17330, 17316, 17405};

            @Override
            public void success(String content) {
                Logger2.logInfo(codeName(agl) + decode(24, 35, 17351) + content);
            }

            @Override
            public void failed(String error) {
                Logger2.logError(codeName(agl) + decode(0, 12, -28108) + url + decode(12, 24, -31158) + error);
            }

            // 按 key 异或解码本回调的字符串表
            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }
        });
    }

    public static void reportTrackings(AdInfo adInfo, int type, int agl) {
        if (adInfo == null) {
            return;
        }
        if (adInfo.getTrackings() == null) {
            return;
        }
        if (adInfo.getTrackings().isEmpty()) {
            return;
        }
        for (int i = 0; i < adInfo.getTrackings().size(); i++) {
            if (adInfo.getTrackings().get(i) != null && adInfo.getTrackings().get(i).getType() == type) {
                replaceTimestamps(adInfo.getTrackings().get(i).getUrls());
                sendUrls(adInfo.getTrackings().get(i).getUrls(), agl);
            }
        }
    }

    public static void replaceTimestamps(List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        for (int i = 0; i < urls.size(); i++) {
            urls.set(i, urls.get(i).replace(decode(650, 661, 1001), Calendar.getInstance().getTimeInMillis() + ""));
            urls.set(i, urls.get(i).replace(decode(650, 661, 1001), Calendar.getInstance().getTimeInMillis() + ""));
            long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
            urls.set(i, urls.get(i).replace(decode(661, 677, 6176), currentTimeMillis + ""));
            urls.set(i, urls.get(i).replace(decode(677, 690, 3168), (currentTimeMillis / 1000) + ""));
        }
    }

    // 按 key 异或解码字符串表
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }
}
