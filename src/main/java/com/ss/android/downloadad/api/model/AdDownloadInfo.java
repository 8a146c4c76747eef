/*
 * Holds the state of one ad download and converts it between three forms: the download API
 * objects, a live record, and a flat JSON object. The four-argument constructor copies the values
 * it needs out of a DownloadModel, DownloadEventConfig and DownloadController. fromJson rebuilds a
 * record from stored JSON, and toJson writes one back out. The build methods, which the AdAppInfo
 * getters call, make fresh API objects from the fields' current values. Every JSON key and every
 * exception tag is produced by decrypt from slices of one static table. A failure during toJson or
 * fromJson is reported to the DownloadContext monitor, and the partly filled result is still
 * returned.
 */
package com.ss.android.downloadad.api.model;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.downloadlib.jump.JsonUtils;
import com.ss.android.downloadad.api.constant.AdBaseConstants;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.addownload.DownloadContext;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Mutable record for one ad download, persisted as JSON through toJson and fromJson. Most fields
 * are public and are written without synchronization. Only the two counter increments take a lock,
 * and isDeepLinkOpened and isFirstOpen are atomic.
 */
public class AdDownloadInfo implements AdAppInfo {
    /**
     * Character codes read only by decrypt, one slice per key, with each slice paired with its own
     * XOR key at the call site. fromJson reads slices in the range [0, 697). toJson and its
     * exception tag read slices in the range [697, 1392). Adding or moving a key means changing
     * both the table and the start, end and key arguments of every affected call.
     */
    private static short[] encryptedChars = {6328, 6300, 6321, 6551, 6591, 6530, 6542, 6572, 6555, 6550, 6543, 6559, 7821, 7852,
            7823, 7815, 7845, 7832, 7828, 7826, 7809, 3988, 4029, 3990, 3982, 3991, 3989, 3990, 3992, 3997, 4010, 3981,
            3992, 3981, 3980, 3978, 3274, 3319, 3270, 3268, 3276, 3270, 3264, 3266, 3305, 3270, 3274, 3266, 2697, 2733,
            2711, 2725, 2688, 8522, 8563, 8526, 8522, 8514, 8564, 8531, 8518, 8522, 8535, 6439, 6428, 6447, 6456, 6457,
            6435, 6437, 6436, 6409, 6437, 6446, 6447, 4968, 4947, 4960, 4983, 4982, 4972, 4970, 4971, 4939, 4964, 4968,
            4960, 2090, 2051, 2088, 2096, 2089, 2091, 2088, 2086, 2083, 2062, 2083, 8210, 8246, 8204, 8233, 8268, 8250,
            8201, 8218, 8209, 8203, 8596, 8618, 8602, 8604, 8599, 8604, 5455, 5479, 5460, 5447, 5452, 5462, 5494, 5443,
            5445, 4635, 4659, 4608, 4627, 4632, 4610, 4644, 4627, 4624, 4627, 4612, 3900, 3861, 3902, 3878, 3903, 3901,
            3902, 3888, 3893, 3844, 3875, 3901, 5658, 5682, 5657, 5654, 5653, 5659, 5650, 5685, 5654, 5652, 5660, 5683,
            5662, 5654, 5659, 5656, 5648, 5134, 5127, 5141, 5173, 5123, 5128, 5122, 5167, 5128, 5141, 5138, 5127, 5130,
            5130, 5152, 5135, 5128, 5135, 5141, 5134, 1706, 1699, 1713, 1681, 1703, 1708, 1702, 1670, 1709, 1717, 1708,
            1710, 1709, 1699, 1702, 1668, 1699, 1707, 1710, 1703, 1702, 1668, 1707, 1708, 1699, 1710, 1710, 1723, 6026,
            6059, 6022, 6036, 6035, 6049, 6022, 6030, 6027, 6018, 6019, 6050, 6037, 6037, 6052, 6024, 6019, 6018, 5694,
            5663, 5682, 5664, 5671, 5653, 5682, 5690, 5695, 5686, 5687, 5654, 5665, 5665, 5662, 5664, 5684, 731, 761,
            710, 723, 728, 739, 708, 730, 5321, 5352, 5325, 5322, 5327, 5353, 5323, 5312, 5313, 7439, 7462, 7437, 7445,
            7436, 7438, 7437, 7427, 7430, 7471, 7437, 7430, 7431, 8878, 8846, 8876, 8871, 8870, 8879, 8855, 8890, 8883,
            8870, 3389, 3345, 3360, 3360, 3358, 3377, 3389, 3381, 6008, 5972, 5989, 5989, 5980, 6006, 6010, 6011, 81,
            120, 83, 75, 82, 80, 83, 93, 88, 122, 93, 85, 80, 89, 88, 104, 85, 81, 89, 79, 7316, 7339, 7324, 7322, 7324,
            7319, 7309, 7357, 7318, 7310, 7319, 7317, 7318, 7320, 7325, 7339, 7324, 7306, 7308, 7316, 7324, 7341, 7312,
            7316, 7324, 3949, 3907, 3948, 3945, 3939, 3947, 3920, 3937, 3957, 3955, 3941, 3924, 3945, 3949, 3941, 3955,
            1379, 1348, 1403, 1379, 1406, 1351, 1376, 1405, 1402, 1391, 1378, 1378, 1370, 1383, 1379, 1387, 3865, 3895,
            3861, 3866, 3863, 3857, 3864, 3901, 3866, 3847, 3840, 3861, 3864, 3864, 3872, 3869, 3865, 3857, 3680, 3649,
            3692, 3710, 3705, 3659, 3692, 3684, 3681, 3688, 3689, 3679, 3688, 3710, 3704, 3680, 3688, 3662, 3682, 3704,
            3683, 3705, 3771, 3760, 3752, 3761, 3763, 3760, 3774, 3771, 3737, 3766, 3761, 3766, 3756, 3767, 3725, 3770,
            3774, 3756, 3760, 3761, 7251, 7260, 7257, 7251, 7259, 7284, 7263, 7239, 7262, 7260, 7263, 7249, 7252, 7267,
            7257, 7242, 7253, 5648, 5663, 5658, 5648, 5656, 5687, 5660, 5636, 5661, 5663, 5660, 5650, 5655, 5671, 5658,
            5662, 5654, 6980, 7008, 7002, 7036, 7001, 6989, 6984, 7005, 6988, 7021, 6982, 7006, 6983, 6981, 6982, 6984,
            6989, 1839, 1805, 1840, 1835, 1829, 1835, 1836, 1807, 1835, 1839, 1831, 1814, 1851, 1842, 1831, 7882, 7918,
            7892, 7927, 7878, 7891, 7876, 7887, 7910, 7895, 7895, 7883, 7902, 7919, 7878, 7881, 7875, 7883, 7874, 7875,
            971, 972, 977, 982, 963, 974, 974, 995, 964, 982, 967, 976, 993, 974, 967, 963, 972, 1009, 978, 963, 961,
            967, 5953, 5970, 5961, 5961, 5954, 5963, 6003, 5982, 5975, 5954, 5719, 5701, 5698, 5749, 5714, 5708, 7272,
            7267, 7276, 7279, 7265, 7272, 7262, 7269, 7266, 7290, 7246, 7266, 7264, 7293, 7265, 7268, 7276, 7267, 7278,
            7272, 7241, 7268, 7276, 7265, 7266, 7274, 3625, 3635, 3585, 3637, 3636, 3631, 3588, 3631, 3639, 3630, 3628,
            3631, 3617, 3620, 3599, 3630, 3587, 3617, 3634, 3620, 3603, 3624, 3631, 3639, 6197, 6206, 6193, 6194, 6204,
            6197, 6159, 6206, 6197, 6183, 6159, 6193, 6195, 6180, 6201, 6182, 6201, 6180, 6185, 8238, 8229, 8234, 8233,
            8231, 8238, 8212, 8251, 8234, 8254, 8248, 8238, 9107, 9112, 9111, 9108, 9114, 9107, 9129, 9111, 9118, 5776,
            5787, 5780, 5783, 5785, 5776, 5802, 5780, 5784, 5766, 5806, 5779, 5791, 5785, 5770, 5784, 9410, 9453, 9464,
            9445, 9466, 9449, 9416, 9443, 9467, 9442, 9440, 9443, 9453, 9448, 9409, 9443, 9448, 9449, 9440, 9388, 9450,
            9470, 9443, 9441, 9414, 9471, 9443, 9442, 12135, 12099, 12142, 3460, 3500, 3473, 3485, 3519, 3464, 3461,
            3484, 3468, 6424, 6457, 6426, 6418, 6448, 6413, 6401, 6407, 6420, 3560, 3521, 3562, 3570, 3563, 3561, 3562,
            3556, 3553, 3542, 3569, 3556, 3569, 3568, 3574, 443, 390, 439, 437, 445, 439, 433, 435, 408, 439, 443, 435,
            4182, 4210, 4168, 4218, 4191, 3238, 3231, 3234, 3238, 3246, 3224, 3263, 3242, 3238, 3259, 5673, 5633, 5692,
            5680, 5686, 5669, 5687, 4191, 4196, 4183, 4160, 4161, 4187, 4189, 4188, 4209, 4189, 4182, 4183, 6407, 6460,
            6415, 6424, 6425, 6403, 6405, 6404, 6436, 6411, 6407, 6415, 10972, 10997, 10974, 10950, 10975, 10973, 10974,
            10960, 10965, 11000, 10965, 12154, 12126, 12132, 12097, 12068, 12114, 12129, 12146, 12153, 12131, 6140,
            6082, 6130, 6132, 6143, 6132, 7614, 7574, 7589, 7606, 7613, 7591, 7559, 7602, 7604, 2432, 2472, 2459, 2440,
            2435, 2457, 2495, 2440, 2443, 2440, 2463, 1352, 1377, 1354, 1362, 1355, 1353, 1354, 1348, 1345, 1392, 1367,
            1353, 5484, 5444, 5487, 5472, 5475, 5485, 5476, 5443, 5472, 5474, 5482, 5445, 5480, 5472, 5485, 5486, 5478,
            10890, 10883, 10897, 10929, 10887, 10892, 10886, 10923, 10892, 10897, 10902, 10883, 10894, 10894, 10916,
            10891, 10892, 10891, 10897, 10890, 6561, 6568, 6586, 6554, 6572, 6567, 6573, 6541, 6566, 6590, 6567, 6565,
            6566, 6568, 6573, 6543, 6568, 6560, 6565, 6572, 6573, 6543, 6560, 6567, 6568, 6565, 6565, 6576, 1423, 1454,
            1411, 1425, 1430, 1444, 1411, 1419, 1422, 1415, 1414, 1447, 1424, 1424, 1441, 1421, 1414, 1415, 2133, 2164,
            2137, 2123, 2124, 2174, 2137, 2129, 2132, 2141, 2140, 2173, 2122, 2122, 2165, 2123, 2143, 10571, 10601,
            10582, 10563, 10568, 10611, 10580, 10570, 6821, 6788, 6817, 6822, 6819, 6789, 6823, 6828, 6829, 6125, 6084,
            6127, 6135, 6126, 6124, 6127, 6113, 6116, 6093, 6127, 6116, 6117, 12050, 12082, 12048, 12059, 12058, 12051,
            12075, 12038, 12047, 12058, 1926, 1962, 1947, 1947, 1957, 1930, 1926, 1934, 86, 122, 75, 75, 114, 88, 84,
            85, 2646, 2687, 2644, 2636, 2645, 2647, 2644, 2650, 2655, 2685, 2650, 2642, 2647, 2654, 2655, 2671, 2642,
            2646, 2654, 2632, 11856, 11887, 11864, 11870, 11864, 11859, 11849, 11897, 11858, 11850, 11859, 11857, 11858,
            11868, 11865, 11887, 11864, 11854, 11848, 11856, 11864, 11881, 11860, 11856, 11864, 4360, 4390, 4361, 4364,
            4358, 4366, 4405, 4356, 4368, 4374, 4352, 4401, 4364, 4360, 4352, 4374, 5127, 5152, 5151, 5127, 5146, 5155,
            5124, 5145, 5150, 5131, 5126, 5126, 5182, 5123, 5127, 5135, 10512, 10558, 10524, 10515, 10526, 10520, 10513,
            10548, 10515, 10510, 10505, 10524, 10513, 10513, 10537, 10516, 10512, 10520, 10337, 10304, 10349, 10367,
            10360, 10314, 10349, 10341, 10336, 10345, 10344, 10334, 10345, 10367, 10361, 10337, 10345, 10319, 10339,
            10361, 10338, 10360, 3095, 3123, 3081, 3119, 3082, 3102, 3099, 3086, 3103, 3134, 3093, 3085, 3092, 3094,
            3093, 3099, 3102, 2051, 2081, 2076, 2055, 2057, 2055, 2048, 2083, 2055, 2051, 2059, 2106, 2071, 2078, 2059,
            142, 170, 144, 179, 130, 151, 128, 139, 162, 147, 147, 143, 154, 171, 130, 141, 135, 143, 134, 135, 11867,
            11856, 11848, 11857, 11859, 11856, 11870, 11867, 11897, 11862, 11857, 11862, 11852, 11863, 11885, 11866,
            11870, 11852, 11856, 11857, 1965, 1954, 1959, 1965, 1957, 1930, 1953, 1977, 1952, 1954, 1953, 1967, 1962,
            1946, 1959, 1955, 1963, 2622, 2609, 2612, 2622, 2614, 2585, 2610, 2602, 2611, 2609, 2610, 2620, 2617, 2574,
            2612, 2599, 2616, 10508, 10507, 10518, 10513, 10500, 10505, 10505, 10532, 10499, 10513, 10496, 10519, 10534,
            10505, 10496, 10500, 10507, 10550, 10517, 10500, 10502, 10496, 3093, 3078, 3101, 3101, 3094, 3103, 3111,
            3082, 3075, 3094, 3194, 3176, 3183, 3160, 3199, 3169, 10525, 10518, 10521, 10522, 10516, 10525, 10539,
            10512, 10519, 10511, 10555, 10519, 10517, 10504, 10516, 10513, 10521, 10518, 10523, 10525, 10556, 10513,
            10521, 10516, 10519, 10527, 3359, 3333, 3383, 3331, 3330, 3353, 3378, 3353, 3329, 3352, 3354, 3353, 3351,
            3346, 3385, 3352, 3381, 3351, 3332, 3346, 3365, 3358, 3353, 3329, 2437, 2446, 2433, 2434, 2444, 2437, 2495,
            2446, 2437, 2455, 2495, 2433, 2435, 2452, 2441, 2454, 2441, 2452, 2457, 1003, 992, 1007, 1004, 994, 1003,
            977, 1022, 1007, 1019, 1021, 1003, 1882, 1873, 1886, 1885, 1875, 1882, 1888, 1886, 1879, 7886, 7877, 7882,
            7881, 7879, 7886, 7924, 7882, 7878, 4789, 4762, 4751, 4754, 4749, 4766, 4799, 4756, 4748, 4757, 4759, 4756,
            4762, 4767, 4790, 4756, 4767, 4766, 4759, 4827, 4751, 4756, 4785, 4744, 4756, 4757};

    /**
     * startTime, endTime and progress are set only through setters or fromJson. toJson writes all
     * three.
     */
    public long startTime;
    public long endTime;
    public int progress;
    public int dialogType;
    public String eventTag;
    public boolean silent;
    public int sourceType;
    public long firstShowTime;
    public long lastShowTime;
    public String extraInfo;
    /**
     * The run of flags from dirty through showing is never written by toJson, except installed,
     * finished, paused, resumed, ready, canceled and showing, which are not written either. A
     * round trip through JSON therefore resets all of them to false.
     */
    public boolean dirty;
    public boolean installed;
    public boolean finished;
    /**
     * Marked transient and also left out of toJson, so every copy restored by fromJson starts
     * unsaved.
     */
    public transient boolean saved;
    public boolean paused;
    public boolean resumed;
    public boolean ready;
    public boolean canceled;
    public boolean showing;
    /**
     * Starts at 1. fromJson reads it with optInt and no default, so a stored object without this
     * key yields 0 rather than 1.
     */
    public int status = 1;
    /**
     * Defaults to true, and fromJson passes true as the optBoolean default, so a missing key keeps
     * that value.
     */
    public boolean isAd = true;
    public boolean enableBackDialog = false;
    public int showCount = 0;
    public int clickCount = 0;
    public boolean opened = false;
    public boolean patchApply = false;
    public boolean enableNewActivity = true;
    public boolean enableClose = true;
    public boolean enableAH = true;
    public boolean enableAM = true;
    /**
     * Final so the reference never changes. Callers can flip it with compareAndSet, and fromJson
     * restores it with set.
     */
    public final AtomicBoolean isDeepLinkOpened = new AtomicBoolean(false);
    public final AtomicBoolean isFirstOpen = new AtomicBoolean(false);
    /**
     * Starts at 1, and fromJson also falls back to 1 when the key is absent.
     */
    @AdBaseConstants.FunnelType
    public int funnelType = 1;
    public boolean enableComplianceDialog = true;
    /**
     * Starts at -1 and is changed only by setLastEventTime. toJson does not write it, so a
     * restored record always has -1 here.
     */
    public long lastEventTime = -1L;
    public long adId;
    public long extraValue;
    public String logExtra;
    public String packageName;
    public JSONObject extra;
    public int versionCode;
    public String versionName;
    public String downloadUrl;
    public String openUrl;
    public String webUrl;
    public int modelType;
    public String appName;
    public String appIcon;
    public String mimeType;
    public String clickButtonTag;
    public String refer;
    public boolean enableV3Event;
    public int linkMode;
    public int downloadMode;
    public boolean autoDownloadOnCardShow;
    /**
     * Holds the downloadId passed to the four-argument constructor. It is 0 when the
     * three-argument constructor is used.
     */
    public int position;
    /**
     * Set to the current time by the full constructor. setCreateTime ignores values of 0 or below,
     * so a record built by the no-argument constructor keeps 0 unless a positive time is restored.
     */
    public long createTime;
    /**
     * 0 means no update has been recorded yet. getLastTime and toJson both fall back to createTime
     * in that case.
     */
    public long lastTime;
    /**
     * The engine's failed-resume count last reported for this download; -1 once a report without
     * a resume has been sent.
     */
    public int failedResumeCount;

    /**
     * Leaves every field at its initial value: status 1, isAd true, createTime 0. fromJson then
     * fills the fields one by one.
     */
    public AdDownloadInfo() {

    }

    public int getStatus() {
        return status;
    }

    @Override
    public long getExtraValue() {
        return extraValue;
    }

    @Override
    public String getClickButtonTag() {
        return clickButtonTag;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    /**
     * Uses 0 as the download id, which ends up in position.
     */
    public AdDownloadInfo(DownloadModel downloadModel, DownloadEventConfig downloadEventConfig, DownloadController downloadController) {
        this(downloadModel, downloadEventConfig, downloadController, 0);
    }

    /**
     * The caller must pass three non-null objects, because each one is dereferenced without a
     * check. Fields that are not copied here, such as status, counters, times and enableClose,
     * keep their initial values.
     */
    public AdDownloadInfo(DownloadModel downloadModel, DownloadEventConfig downloadEventConfig, DownloadController downloadController, int downloadId) {
        adId = downloadModel.getId();
        extraValue = downloadModel.getExtraValue();
        logExtra = downloadModel.getLogExtra();
        packageName = downloadModel.getPackageName();
        extra = downloadModel.getExtra();
        isAd = downloadModel.isAd();
        versionCode = downloadModel.getVersionCode();
        versionName = downloadModel.getVersionName();
        downloadUrl = downloadModel.getDownloadUrl();
        // getDeepLink is called up to three times. When it returns null, openUrl and webUrl stay
        // null, and buildDownloadModel later wraps those nulls in a DeepLink.
        if (downloadModel.getDeepLink() != null) {
            openUrl = downloadModel.getDeepLink().getOpenUrl();
            webUrl = downloadModel.getDeepLink().getWebUrl();
        }
        modelType = downloadModel.getModelType();
        appName = downloadModel.getName();
        appIcon = downloadModel.getAppIcon();
        mimeType = downloadModel.getMimeType();

        clickButtonTag = downloadEventConfig.getClickButtonTag();
        refer = downloadEventConfig.getRefer();
        enableV3Event = downloadEventConfig.isEnableV3Event();

        enableBackDialog = downloadController.isEnableBackDialog();
        linkMode = downloadController.getLinkMode();
        downloadMode = downloadController.getDownloadMode();
        enableComplianceDialog = downloadController.enableShowComplianceDialog();
        autoDownloadOnCardShow = downloadController.isAutoDownloadOnCardShow();
        enableNewActivity = downloadController.enableNewActivity();
        enableAH = downloadController.enableAH();
        enableAM = downloadController.enableAM();

        // The id is stored as a position and is read back through getPosition.
        position = downloadId;

        // Both times get one clock reading, so a new record starts with lastTime equal to
        // createTime. For example, a reading of 1700 gives 1700 for both fields.
        lastTime = createTime = System.currentTimeMillis();

        patchApply = downloadModel.shouldDownloadWithPatchApply();
    }

    public String getEventTag() {
        return eventTag;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    /**
     * Makes a new model on every call, including each call to getDownloadModel, from the fields'
     * values at call time. Changes to the fields afterwards do not alter a model that has already
     * been built.
     */
    public AdDownloadModel buildDownloadModel() {
        AdDownloadModel.Builder builder = new AdDownloadModel.Builder();
        // A DeepLink is always attached, even when openUrl and webUrl are both null. The third
        // argument is always null.
        DeepLink deepLink = new DeepLink(openUrl, webUrl, null);

        return builder.setAdId(adId)
                .setExtraValue(extraValue)
                .setLogExtra(logExtra)
                .setPackageName(packageName)
                .setExtra(extra)
                .setIsAd(isAd)
                .setVersionCode(versionCode)
                .setVersionName(versionName)
                .setDownloadUrl(downloadUrl)
                .setModelType(modelType)
                .setMimeType(mimeType)
                .setAppName(appName)
                .setAppIcon(appIcon)
                .setDeepLink(deepLink)
                .build();
    }

    /**
     * Carries only clickButtonTag, refer and enableV3Event. The other event settings are whatever
     * the builder defaults to.
     */
    public AdDownloadEventConfig buildEventConfig() {
        return new AdDownloadEventConfig.Builder()
                .setClickButtonTag(clickButtonTag)
                .setRefer(refer)
                .setIsEnableV3Event(enableV3Event)
                .build();
    }

    /**
     * Copies six switches into a new controller on each call. autoDownloadOnCardShow,
     * enableNewActivity and enableClose are not passed to the builder.
     */
    public AdDownloadController buildDownloadController() {
        return new AdDownloadController.Builder()
                .setIsEnableBackDialog(enableBackDialog)
                .setLinkMode(linkMode)
                .setDownloadMode(downloadMode)
                .setEnableShowComplianceDialog(enableComplianceDialog)
                .setEnableAH(enableAH)
                .setEnableAM(enableAM)
                .build();
    }

    // Decodes the range [start, end) of encryptedChars by XOR with the given key
    private static String decrypt(int start, int end, int key) {
        // The result's length is end minus start. If start is greater than end, allocation fails
        // with a negative size. If end is past the table, the loop throws an index error.
        char[] chars = new char[end - start];

        for (int index = 0; index < end - start; ++index) {
            // XOR is applied to the full short, and the cast keeps the low 16 bits as the
            // character. For example, a stored 100 with key 3 gives character code 103.
            chars[index] = (char) (encryptedChars[start + index] ^ key);
        }

        return new String(chars);
    }

    @Override
    public int getFunnelType() {
        return funnelType;
    }

    @Override
    public String getLogExtra() {
        return logExtra;
    }

    @Override
    public int getStatusCode() {
        // Always -1, no matter what status holds. Callers that need the stored state use
        // getStatus.
        return -1;
    }

    public int getShowCount() {
        return showCount;
    }

    /**
     * The lock on this makes concurrent increments add up. setShowCount and getShowCount do not
     * take the lock, so a set that runs alongside an increment can overwrite it.
     */
    public void incrementShowCount() {
        synchronized (this) {
            showCount++;
        }
    }

    public int getClickCount() {
        return clickCount;
    }

    /**
     * Same locking rule as incrementShowCount. setClickCount bypasses the lock.
     */
    public void incrementClickCount() {
        synchronized (this) {
            clickCount++;
        }
    }

    // Falls back to the creation time when no last time has been recorded
    public long getLastTime() {
        // For example, with createTime 1000 and lastTime 0 this returns 1000. Once lastTime is
        // 1500, it returns 1500.
        return lastTime == 0L ? createTime : lastTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getProgress() {
        return progress;
    }

    public int getDialogType() {
        return dialogType;
    }

    @Override
    public JSONObject getEventJson() {
        // Always null, as are getConfigJSON, getExtraObject, getTrackUrls and getBackupJson.
        // Callers of these AdAppInfo methods must handle null.
        return null;
    }

    @Override
    public String getOpenUrl() {
        return openUrl;
    }

    public int getLinkMode() {
        return linkMode;
    }

    @Override
    public int getModelType() {
        return modelType;
    }

    public int getFailedResumeCount() {
        return failedResumeCount;
    }

    public void setFailedResumeCount(int failedResumeCount) {
        this.failedResumeCount = failedResumeCount;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    @Override
    public long getAdId() {
        return adId;
    }

    @Override
    public int getPosition() {
        return position;
    }

    public boolean isInstalled() {
        return installed;
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean isFinished() {
        return finished;
    }

    public long getFirstShowTime() {
        return firstShowTime;
    }

    public long getLastEventTime() {
        return lastEventTime;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public boolean isOpened() {
        return opened;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isPatchApply() {
        return patchApply;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isResumed() {
        return resumed;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public DownloadController getDownloadController() {
        // Delegates to buildDownloadController, so each call returns a new object. The same holds
        // for getDownloadModel and getEventConfig.
        return buildDownloadController();
    }

    @Override
    public DownloadModel getDownloadModel() {
        return buildDownloadModel();
    }

    @Override
    public DownloadEventConfig getEventConfig() {
        return buildEventConfig();
    }

    @Override
    public JSONObject getConfigJSON() {
        return null;
    }

    @Override
    public JSONObject getExtra() {
        return extra;
    }

    @Override
    public Object getExtraObject() {
        return null;
    }

    @Override
    public List<String> getTrackUrls() {
        return null;
    }

    @Override
    public boolean isAd() {
        return isAd;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    @Override
    public boolean isEnableV3Event() {
        return enableV3Event;
    }

    @Override
    public boolean isEnableShowDialog() {
        // Backed by enableNewActivity, not by a field named after dialogs. Setting
        // enableNewActivity changes what this returns.
        return enableNewActivity;
    }

    @Override
    public String getRefer() {
        return refer;
    }

    public boolean isEnableBackDialog() {
        return enableBackDialog;
    }

    public int getSourceType() {
        return sourceType;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Writes a fixed set of fields under keys from decrypt. Transient and in-memory flags,
     * lastEventTime and failedResumeCount are left out. fromJson reads the same fields back under
     * keys taken from the other half of the table.
     */
    public JSONObject toJson() {

        JSONObject jsonObject = new JSONObject();

        // Every put sits in one try block. If one throws, the keys after it are skipped and the
        // object holding the earlier keys is still returned.
        try {
            jsonObject.put(decrypt(697, 700, 12042), adId);
            jsonObject.put(decrypt(700, 709, 3561), extraValue);
            jsonObject.put(decrypt(709, 718, 6517), logExtra);
            jsonObject.put(decrypt(718, 733, 3461), status);
            jsonObject.put(decrypt(733, 745, 470), packageName);
            jsonObject.put(decrypt(745, 750, 4155), isAd);
            jsonObject.put(decrypt(750, 760, 3275), createTime);
            jsonObject.put(decrypt(760, 767, 5700), extra);
            jsonObject.put(decrypt(767, 779, 4146), versionCode);
            jsonObject.put(decrypt(779, 791, 6506), versionName);
            jsonObject.put(decrypt(791, 802, 10929), position);
            jsonObject.put(decrypt(802, 812, 12055), enableV3Event);
            jsonObject.put(decrypt(812, 818, 6033), sourceType);
            jsonObject.put(decrypt(818, 827, 7635), clickButtonTag);
            jsonObject.put(decrypt(827, 838, 2541), refer);
            jsonObject.put(decrypt(838, 850, 1317), downloadUrl);
            jsonObject.put(decrypt(850, 867, 5377), enableBackDialog);
            // The atomics are written as plain booleans, using the value read at the moment of the
            // put.
            jsonObject.put(decrypt(867, 887, 10978), isDeepLinkOpened.get());
            jsonObject.put(decrypt(887, 915, 6601), isFirstOpen.get());
            jsonObject.put(decrypt(915, 933, 1506), dialogType);
            jsonObject.put(decrypt(933, 950, 2104), eventTag);
            jsonObject.put(decrypt(950, 958, 10534), openUrl);
            jsonObject.put(decrypt(958, 967, 6856), linkMode);
            jsonObject.put(decrypt(967, 980, 6016), downloadMode);
            jsonObject.put(decrypt(980, 990, 12159), modelType);
            jsonObject.put(decrypt(990, 998, 2027), appName);
            jsonObject.put(decrypt(998, 1006, 59), appIcon);
            jsonObject.put(decrypt(1006, 1026, 2619), showCount);
            // Applies the same fallback as getLastTime. A record that never set lastTime is stored
            // with its createTime, so after fromJson its lastTime is non-zero whenever createTime
            // was.
            jsonObject.put(decrypt(1026, 1051, 11837), lastTime == 0L ? createTime : lastTime);
            jsonObject.put(decrypt(1051, 1067, 4453), clickCount);
            jsonObject.put(decrypt(1067, 1083, 5226), startTime);
            jsonObject.put(decrypt(1083, 1101, 10621), endTime);
            jsonObject.put(decrypt(1101, 1123, 10252), progress);
            jsonObject.put(decrypt(1123, 1140, 3194), opened);
            jsonObject.put(decrypt(1140, 1155, 2158), mimeType);
            jsonObject.put(decrypt(1155, 1175, 227), patchApply);
            jsonObject.put(decrypt(1175, 1195, 11839), extraInfo);
            jsonObject.put(decrypt(1195, 1212, 1998), firstShowTime);
            jsonObject.put(decrypt(1212, 1229, 2653), lastShowTime);
            jsonObject.put(decrypt(1229, 1251, 10597), silent);
            jsonObject.put(decrypt(1251, 1261, 3187), funnelType);
            jsonObject.put(decrypt(1261, 1267, 3085), webUrl);
            jsonObject.put(decrypt(1267, 1293, 10616), enableComplianceDialog);
            jsonObject.put(decrypt(1293, 1317, 3446), autoDownloadOnCardShow);
            // These four switches are stored as 1 or 0 rather than as booleans. fromJson treats
            // only 1 as true. For example, an absent key defaults to 1, which gives true, while a
            // stored 0 or 2 gives false.
            jsonObject.put(decrypt(1317, 1336, 2528), enableNewActivity ? 1 : 0);
            jsonObject.put(decrypt(1336, 1348, 910), enableClose ? 1 : 0);
            jsonObject.put(decrypt(1348, 1357, 1855), enableAH ? 1 : 0);
            jsonObject.put(decrypt(1357, 1366, 7851), enableAM ? 1 : 0);
        } catch (Exception e) {
            // The exception is not rethrown. It is sent to the monitor with a tag from decrypt,
            // and execution continues to the return below.
            DownloadContext.getMonitor().reportException(e, decrypt(1366, 1392, 4859));
        }

        return jsonObject;
    }

    @Override
    public JSONObject getBackupJson() {
        return null;
    }

    public static AdDownloadInfo fromJson(JSONObject jsonObject) {
        // A null input gives null. Any other input always gives a non-null record, even if reading
        // it fails partway.
        if (jsonObject == null) {
            return null;
        }

        // Starts from the no-argument constructor, so any field not set before a failure keeps its
        // initial value. For example, funnelType stays 1 and enableClose stays true.
        AdDownloadInfo adDownloadInfo = new AdDownloadInfo();
        try {
            adDownloadInfo.setAdId(JsonUtils.optLong(jsonObject, decrypt(0, 3, 6357)));
            adDownloadInfo.setExtraValue(JsonUtils.optLong(jsonObject, decrypt(3, 12, 6650)));
            // optString returns an empty string for a missing key, so restored string fields are
            // "" rather than null when absent.
            adDownloadInfo.setLogExtra(jsonObject.optString(decrypt(12, 21, 7904)));
            adDownloadInfo.setStatus(jsonObject.optInt(decrypt(21, 36, 4089)));
            adDownloadInfo.setPackageName(jsonObject.optString(decrypt(36, 48, 3239)));
            // The defaults passed here mirror the field initialisers: true for isAd, 0 for
            // showCount, 1 for funnelType and true for enableComplianceDialog. Reads without a
            // default fall back to 0 or false.
            adDownloadInfo.setIsAd(jsonObject.optBoolean(decrypt(48, 53, 2788), true));
            // setCreateTime ignores a value of 0 or below, so a missing or zero time leaves
            // createTime at 0.
            adDownloadInfo.setCreateTime(JsonUtils.optLong(jsonObject, decrypt(53, 63, 8487)));
            adDownloadInfo.setVersionCode(jsonObject.optInt(decrypt(63, 75, 6474)));
            adDownloadInfo.setVersionName(jsonObject.optString(decrypt(75, 87, 4869)));
            adDownloadInfo.setPosition(jsonObject.optInt(decrypt(87, 98, 2119)));
            adDownloadInfo.setEnableV3Event(jsonObject.optBoolean(decrypt(98, 108, 8319)));
            adDownloadInfo.setSourceType(jsonObject.optInt(decrypt(108, 114, 8697)));
            adDownloadInfo.setClickButtonTag(jsonObject.optString(decrypt(114, 123, 5410)));
            adDownloadInfo.setRefer(jsonObject.optString(decrypt(123, 134, 4726)));
            adDownloadInfo.setDownloadUrl(jsonObject.optString(decrypt(134, 146, 3921)));
            adDownloadInfo.setEnableBackDialog(jsonObject.optBoolean(decrypt(146, 163, 5751)));
            // isDeepLinkOpened and isFirstOpen are final atomics, so they are restored with set, not
            // replaced.
            adDownloadInfo.isDeepLinkOpened.set(jsonObject.optBoolean(decrypt(163, 183, 5222)));
            // Both flags come from a plain optBoolean and are false when the key is missing.
            adDownloadInfo.isFirstOpen.set(jsonObject.optBoolean(decrypt(183, 211, 1730)));
            adDownloadInfo.setDialogType(jsonObject.optInt(decrypt(211, 229, 6119)));
            adDownloadInfo.setEventTag(jsonObject.optString(decrypt(229, 246, 5715)));
            adDownloadInfo.setOpenUrl(jsonObject.optString(decrypt(246, 254, 694)));
            adDownloadInfo.setLinkMode(jsonObject.optInt(decrypt(254, 263, 5284)));
            adDownloadInfo.setDownloadMode(jsonObject.optInt(decrypt(263, 276, 7522)));
            adDownloadInfo.setModelType(jsonObject.optInt(decrypt(276, 286, 8899)));
            adDownloadInfo.setAppName(jsonObject.optString(decrypt(286, 294, 3408)));
            adDownloadInfo.setAppIcon(jsonObject.optString(decrypt(294, 302, 5909)));
            // The counters are restored with their plain setters, outside the lock used by the
            // increment methods.
            adDownloadInfo.setShowCount(jsonObject.optInt(decrypt(302, 322, 60), 0));
            adDownloadInfo.setLastTime(JsonUtils.optLong(jsonObject, decrypt(322, 347, 7417)));
            adDownloadInfo.setClickCount(jsonObject.optInt(decrypt(347, 363, 3840)));
            adDownloadInfo.setStartTime(JsonUtils.optLong(jsonObject, decrypt(363, 379, 1294)));
            adDownloadInfo.setEndTime(JsonUtils.optLong(jsonObject, decrypt(379, 397, 3956)));
            adDownloadInfo.setProgress(jsonObject.optInt(decrypt(397, 419, 3597)));
            adDownloadInfo.setExtraInfo(jsonObject.optString(decrypt(419, 439, 3807)));
            // These two times are read with jsonObject.optLong directly, while the other longs go
            // through JsonUtils.optLong.
            adDownloadInfo.setLastShowTime(jsonObject.optLong(decrypt(439, 456, 7216)));
            adDownloadInfo.setFirstShowTime(jsonObject.optLong(decrypt(456, 473, 5747)));
            adDownloadInfo.setOpened(jsonObject.optBoolean(decrypt(473, 490, 6953)));
            adDownloadInfo.setMimeType(jsonObject.optString(decrypt(490, 505, 1858)));
            adDownloadInfo.setPatchApply(jsonObject.optBoolean(decrypt(505, 525, 7847)));
            adDownloadInfo.setSilent(jsonObject.optBoolean(decrypt(525, 547, 930)));
            adDownloadInfo.setFunnelType(jsonObject.optInt(decrypt(547, 557, 5927), 1));
            adDownloadInfo.setWebUrl(jsonObject.optString(decrypt(557, 563, 5664)));
            adDownloadInfo.setEnableComplianceDialog(jsonObject.optBoolean(decrypt(563, 589, 7181), true));
            adDownloadInfo.setAutoDownloadOnCardShow(jsonObject.optBoolean(decrypt(589, 613, 3648)));
            // The int-to-boolean mapping is the reverse of toJson's 1/0 encoding. A key that is
            // absent or not numeric falls back to 1, which gives true.
            adDownloadInfo.setEnableNewActivity(jsonObject.optInt(decrypt(613, 632, 6224), 1) == 1);
            adDownloadInfo.setEnableClose(jsonObject.optInt(decrypt(632, 644, 8267), 1) == 1);
            adDownloadInfo.setEnableAH(jsonObject.optInt(decrypt(644, 653, 9206), 1) == 1);
            adDownloadInfo.setEnableAM(jsonObject.optInt(decrypt(653, 662, 5877), 1) == 1);
            // Read last. optJSONObject gives null when the key is absent or does not hold an
            // object, so extra can be null after a restore.
            adDownloadInfo.setExtra(jsonObject.optJSONObject(decrypt(662, 669, 5867)));
        } catch (Exception e) {
            // As in toJson, the error is reported under a decrypted tag and swallowed. The fields
            // read before the failure remain set.
            DownloadContext.getMonitor().reportException(e, decrypt(669, 697, 9356));
        }

        return adDownloadInfo;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    public void setExtraValue(long extra) {
        this.extraValue = extra;
    }

    public void setLogExtra(String logExtra) {
        this.logExtra = logExtra;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setCreateTime(long createTime) {

        // This guard is the only validation among the setters. A zero or negative time keeps
        // whatever createTime already held.
        if (createTime > 0L) {
            this.createTime = createTime;
        }
    }

    public void setExtra(JSONObject extra) {

        this.extra = extra;
    }

    public void setEnableV3Event(boolean enableV3Event) {

        this.enableV3Event = enableV3Event;
    }

    public void setSourceType(int sourceType) {

        this.sourceType = sourceType;
    }

    public void setEnableBackDialog(boolean enableBackDialog) {

        this.enableBackDialog = enableBackDialog;
    }

    public void setClickButtonTag(String clickButtonTag) {

        this.clickButtonTag = clickButtonTag;
    }

    public void setRefer(String refer) {

        this.refer = refer;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setIsAd(boolean isAd) {
        this.isAd = isAd;
    }

    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    /**
     * Stores the string unchanged. fromJson passes it the empty string when the key is missing.
     */
    public void setExtraInfo(String string) {
        this.extraInfo = string;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPatchApply(boolean patchApply) {
        this.patchApply = patchApply;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFunnelType(int funnelType) {
        this.funnelType = funnelType;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * This plain write does not take the lock that incrementShowCount uses.
     */
    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public void setLastTime(long lastTime) {
        // Storing 0 here makes getLastTime and toJson report createTime again.
        this.lastTime = lastTime;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public void setLastEventTime(long lastEventTime) {
        this.lastEventTime = lastEventTime;
    }

    public void setFirstShowTime(long firstShowTime) {
        this.firstShowTime = firstShowTime;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setEnableComplianceDialog(boolean enableComplianceDialog) {
        this.enableComplianceDialog = enableComplianceDialog;
    }

    public void setAutoDownloadOnCardShow(boolean autoDownloadOnCardShow) {
        this.autoDownloadOnCardShow = autoDownloadOnCardShow;
    }

    public void setEnableNewActivity(boolean enableNewActivity) {
        this.enableNewActivity = enableNewActivity;
    }

    /**
     * enableClose is changed only here and by fromJson. The constructor leaves it at true, and no
     * build method passes it on.
     */
    public void setEnableClose(boolean enableClose) {
        this.enableClose = enableClose;
    }

    public void setEnableAH(boolean enableAH) {
        this.enableAH = enableAH;
    }

    public void setEnableAM(boolean enableAM) {
        this.enableAM = enableAM;
    }
}
