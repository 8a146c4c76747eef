/*
 * Schedules a delayed check on a finished download and, when the check runs on the main thread,
 * decides whether to resume that download. scheduleDownloadCheck wraps the download's identifiers
 * in a DownloadRecord and posts it as message 200 to a WeakHandler on the main looper, and
 * handleMsg passes that message to handleCheck. Delays come from download settings, and
 * lastSendTime spaces the regular posts so that calls made close together fire at least one
 * timeout interval apart. handleCheck stops at the first of three cases (package installed, file
 * invalid, package pending in the install dialog manager) and reports an event for it. Only when
 * none applies does it ask AppDownloadServiceLocator to check and resume the download.
 */
package com.ss.android.downloadlib.addownload;

import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.dialog.InstallDialogManager;
import com.ss.android.downloadlib.addownload.store.DownloadModelManager;
import com.ss.android.downloadlib.addownload.store.DownloadRecord;
import com.ss.android.downloadlib.database.DownloadEventReporter;
import com.ss.android.downloadlib.jump.DownloadSettingsHelper;
import com.ss.android.downloadlib.jump.JsonUtils;
import com.ss.android.downloadlib.jump.WeakHandler;
import com.ss.android.socialbase.appdownloader.AppDownloadServiceLocator;
import com.ss.android.socialbase.appdownloader.device.RomUtils;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.util.DownloadRuntime;
import com.ss.android.socialbase.downloader.util.NetworkUtils;

import org.json.JSONObject;

/**
 * Implements the WeakHandler callback, so every message posted on handler comes back through
 * handleMsg on the main thread.
 */
public class AdDownloadHandler implements WeakHandler.HandlerCallback {

    public WeakHandler handler;
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile AdDownloadHandler instance = null;
    // XOR-masked string data, read through decode()
    private static short[] ENCODED_STRINGS = {1594, 1594, 1578, 1569, 1593, 1568, 1570, 1569, 1583, 1578, 1579, 1596, 1553, 1594,
            1591, 1598, 1579, 293, 289, 317, 289, 279, 315, 289, 292, 301, 294, 316, 279, 289, 294, 315, 316, 297, 292,
            292, 2464, 2464, 2480, 2491, 2467, 2490, 2488, 2491, 2485, 2480, 2481, 2470, 2443, 2489, 2481, 2471, 2471,
            2485, 2483, 2481, 453, 449, 477, 449, 503, 475, 449, 452, 461, 454, 476, 503, 449, 454, 475, 476, 457, 452,
            452, 503, 475, 477, 459, 459, 461, 461, 460, 3070, 3066, 3046, 3066, 3020, 3040, 3066, 3071, 3062, 3069,
            3047, 3020, 3066, 3069, 3040, 3047, 3058, 3071, 3071, 3020, 3061, 3058, 3066, 3071, 3062, 3063, 2985, 2995,
            3067, 3058, 3040, 2995, 3040, 3047, 3058, 3041, 3047, 3062, 3063, 2995, 3040, 3062, 3041, 3045, 3066, 3056,
            3062, 3707, 3699, 3708, 3707, 3706, 3707, 3706, 3649, 3711, 3706, 2132, 2141, 2154, 2119, 2128, 2118, 2112,
            2137, 2113, 6894, 6895, 6886, 6891, 6899, 6883, 6884, 6905, 6910, 6891, 6886, 6886, 6869, 6883, 6884, 6905,
            6910, 6891, 6886, 6886, 6895, 6894, 8352, 8353, 8360, 8357, 8381, 8365, 8362, 8375, 8368, 8357, 8360, 8360,
            8347, 8354, 8365, 8360, 8353, 8347, 8360, 8363, 8375, 8368, 2576, 2577, 2584, 2581, 2573, 2589, 2586, 2567,
            2560, 2581, 2584, 2584, 2603, 2583, 2587, 2586, 2578, 2584, 2589, 2583, 2560, 2603, 2563, 2589, 2560, 2588,
            2603, 2582, 2581, 2583, 2591, 2603, 2576, 2589, 2581, 2584, 2587, 2579, 9402, 9403, 9394, 9407, 9383, 9399,
            9392, 9389, 9386, 9407, 9394, 9394, 9345, 9399, 9392, 9389, 9386, 9407, 9394, 9394, 9345, 9389, 9386, 9407,
            9388, 9386, 9298, 9297, 9299, 9307, 9327, 9309, 9305, 9285, 9305, 9327, 9283, 9305, 9308, 9301, 9310, 9284,
            9327, 9305, 9310, 9283, 9284, 9297, 9308, 9308, 3700, 3704, 3706, 3641, 3706, 3710, 3682, 3710, 3641, 3684,
            3698, 3700, 3682, 3685, 3710, 3683, 3694, 3700, 3704, 3685, 3698, 1850, 1846, 1844, 1911, 1844, 1840, 1836,
            1840, 1911, 1852, 1847, 1837, 1852, 1835, 1833, 1835, 1840, 1834, 1852, 1911, 1834, 1852, 1835, 1839, 1840,
            1850, 1852, 1911, 1820, 1847, 1837, 1808, 1847, 1834, 1837, 1848, 1845, 1845, 1802, 1852, 1835, 1839, 1840,
            1850, 1852, 4539, 4518, 4522, 4524, 4543, 4481, 4525, 4535, 4530, 4539, 4528, 4522, 4481, 4535, 4528, 4525,
            4522, 4543, 4530, 4530, 4481, 4525, 4523, 4541, 4541, 4539, 4539, 4538, 478, 469, 472, 478, 470, 482, 462,
            468, 465, 472, 467, 457, 482, 468, 467, 462, 457, 476, 465, 465, 482, 468, 467, 457, 472, 463, 459, 476,
            465, 5752, 5752, 5736, 5731, 5755, 5730, 5728, 5731, 5741, 5736, 5737, 5758, 5715, 5752, 5749, 5756, 5737,
            4037, 4033, 4061, 4033, 4087, 4059, 4033, 4036, 4045, 4038, 4060, 4087, 4033, 4038, 4059, 4060, 4041, 4036,
            4036, 285, 285, 269, 262, 286, 263, 261, 262, 264, 269, 268, 283, 310, 260, 268, 282, 282, 264, 270, 268,
            6336, 6340, 6360, 6340, 6386, 6366, 6340, 6337, 6344, 6339, 6361, 6386, 6340, 6339, 6366, 6361, 6348, 6337,
            6337, 6386, 6347, 6348, 6340, 6337, 6344, 6345, 6295, 6285, 6341, 6348, 6366, 6285, 6339, 6338, 6361, 6285,
            6366, 6361, 6348, 6367, 6361, 6344, 6345, 6285, 6366, 6344, 6367, 6363, 6340, 6350, 6344, 639, 631, 632,
            639, 638, 639, 638, 581, 635, 638, 1504, 1513, 1502, 1523, 1508, 1522, 1524, 1517, 1525, 8596};
    /**
     * Built by decode during static initialisation, which works only because ENCODED_STRINGS is
     * declared, and so initialised, above this field.
     */
    public static String TAG = decode(530, 531, 8693);

    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static AdDownloadHandler getInstance() {
        if (instance == null) {
            synchronized (AdDownloadHandler.class) {
                if (instance == null) {
                    instance = new AdDownloadHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Binding the handler to the main looper means handleCheck always runs on the main thread,
     * whichever thread scheduled it.
     */
    public AdDownloadHandler() {
        handler = new WeakHandler(Looper.getMainLooper(), this);
    }

    public void scheduleDownloadCheck(@NonNull DownloadInfo info, long modelId, long creativeId, String downloadUrl, String packageName, String logExtra, String eventTag) {
        DownloadRecord record = new DownloadRecord(info.getId(), modelId, creativeId, downloadUrl, packageName, logExtra, eventTag);
        DownloadSettings downloadSettings = DownloadSettings.obtain(info.getId());
        // The setting defaults to 1, so this branch is taken only when the setting is explicitly 0
        // and both the ROM and component checks pass.
        if (downloadSettings.optInt(decode(257, 281, 9264), 1) == 0
                && (RomUtils.isRomTypeOne() || RomUtils.isRomTypeTwo())
                && DownloadRuntime.isComponentAvailable(DownloadContext.getContext(), decode(281, 302, 3607), decode(302, 347, 1881))) {
            // A missing or unparsable cache entry counts as false and leads to the immediate
            // report below.
            if (NetworkUtils.parseBoolean(info.getTempCacheData().get(decode(347, 375, 4574)), false)) {
                // Defaults to 60000 ms, one minute; this delay skips the lastSendTime spacing
                // because the method returns straight after posting.
                int time = downloadSettings.optInt(decode(375, 404, 445), 60000);
                Message msg02 = handler.obtainMessage(200, record);
                // arg1 of 2 tells handleCheck to run its extra reporting block before the usual
                // checks.
                msg02.arg1 = 2;
                handler.sendMessageDelayed(msg02, time);
                return;
            } else {
                AdDownloadInfo adDownloadInfo = DownloadModelManager.getInstance().getAdModel(record.adId);
                JSONObject extJson = new JSONObject();
                // Stays -1 if either put throws; it becomes 5 only after both keys are written.
                int result = -1;
                try {
                    extJson.put(decode(404, 421, 5644), decode(421, 440, 4008));
                    extJson.put(decode(440, 460, 361), decode(460, 511, 6317));
                    result = 5;
                } catch (Exception e) {
                }
                // The same number is the exception's code and the tag passed to the monitor.
                BaseException baseException = new BaseException(result, extJson.toString());
                DownloadContext.getMonitor().reportException(baseException, String.valueOf(result));
                DownloadEventReporter.getInstance().sendLabelEventWithExtra(decode(511, 521, 538), decode(521, 530, 1409), extJson, adDownloadInfo);
            }
        }
        // With the switch off, no regular check is scheduled, even though the report in the branch
        // above may already have been sent.
        if (!DownloadSettingsHelper.isFeatureSwitchOn()) {
            return;
        }

        // Example with a 10000 ms timeout: a call 4000 ms after the last send gives delay = expire
        // + 6000 and moves lastSendTime to now + 6000. An immediate second call then sees offset
        // -6000, so its delay is expire + 16000. lastSendTime starts at 0, so the first call
        // always takes the else branch.
        long offsetFromLastSend = System.currentTimeMillis() - lastSendTime;
        long delay = DownloadSettingsHelper.getCacheExpireMillis();
        if (offsetFromLastSend < DownloadSettingsHelper.getTimeoutMillis()) {
            delay += (DownloadSettingsHelper.getTimeoutMillis() - offsetFromLastSend);
            lastSendTime = System.currentTimeMillis() + DownloadSettingsHelper.getTimeoutMillis() - offsetFromLastSend;
        } else {
            lastSendTime = System.currentTimeMillis();
        }
        // obtainMessage leaves arg1 at 0, so this check skips the type-2 block in handleCheck.
        handler.sendMessageDelayed(handler.obtainMessage(200, record), delay);
    }

    /**
     * Can point into the future, because it records when the most recently spaced message is due
     * rather than when a call was made.
     */
    public long lastSendTime;

    @Override
    public void handleMsg(Message msg) {
        // Messages with any other what value are ignored.
        if (msg.what == 200) {
            handleCheck((DownloadRecord) msg.obj, msg.arg1);
        }
    }

    private void handleCheck(DownloadRecord downloadRecord, int type) {
        // Without an install checker, or with it disabled, nothing happens, not even the type-2
        // report.
        if (DownloadContext.getInstallChecker() == null) {
            return;
        }
        if(DownloadContext.getInstallChecker().isDisabled()){
            return;
        }

        if (downloadRecord == null) {
            return;
        }
        // Reports code 4 if the package is already installed and 5 if it is not; if a put throws
        // before either assignment, -1 is reported instead.
        if (2 == type) {
            AdDownloadInfo adDownloadInfo = DownloadModelManager.getInstance().getAdModel(downloadRecord.adId);
            JSONObject extJson = new JSONObject();
            int result = -1;
            try {
                extJson.put(decode(0, 17, 1614), decode(17, 36, 328));
                boolean installed = JsonUtils.isAppInstalled(DownloadContext.getContext(), downloadRecord.appName);
                if (installed) {
                    extJson.put(decode(36, 56, 2516), decode(56, 83, 424));
                    result = 4;
                } else {
                    extJson.put(decode(36, 56, 2516), decode(83, 130, 2963));
                    result = 5;
                }
            } catch (Exception e) {
            }
            BaseException baseException = new BaseException(result, extJson.toString());
            DownloadContext.getMonitor().reportException(baseException, String.valueOf(result));
            DownloadEventReporter.getInstance().sendLabelEventWithExtra(decode(130, 140, 3614), decode(140, 149, 2101), extJson, adDownloadInfo);
        }
        // Checked first, so an installed package never leads to a resume.
        if (JsonUtils.isAppInstalled(DownloadContext.getContext(), downloadRecord.appName)) {
            DownloadEventReporter.getInstance().sendEventByDownloadId(decode(149, 171, 6794), downloadRecord.adId);
            return;
        }
        if (!JsonUtils.isFileValid(downloadRecord.extraJson)) {
            DownloadEventReporter.getInstance().sendEventByDownloadId(decode(171, 193, 8388), downloadRecord.adId);
            return;
        }
        if (InstallDialogManager.getInstance().isPendingPackage(downloadRecord.appName)) {
            DownloadEventReporter.getInstance().sendEventByDownloadId(decode(193, 231, 2676), downloadRecord.adId);
            return;
        }
        DownloadEventReporter.getInstance().sendEventByDownloadId(decode(231, 257, 9438), downloadRecord.adId);
        // The stored download id is narrowed to int for this call.
        AppDownloadServiceLocator.checkAndResume(DownloadContext.getContext(), (int) downloadRecord.downloadId);
    }

    // Unmasks the characters in [start, end) of ENCODED_STRINGS with the given key
    private static String decode(int start, int end, int key) {
        // Output length is end - start, for example decode(257, 281, ...) yields 24 characters.
        // Each character is its table entry XORed with key. start must not exceed end, and end
        // must be within the table, or an exception is thrown.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED_STRINGS[start + index] ^ key);
        }
        return new String(chars);
    }

}
