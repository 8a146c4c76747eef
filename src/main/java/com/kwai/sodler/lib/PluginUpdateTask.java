/*
 * Runs one plugin update for a PluginTask and reports it to the task's update listener. process
 * calls notifyStart, then prepare, which asks the configured requester and query helper for update
 * info and sets the task state. It then branches on that state: 2 copies an asset named by the
 * download URL into a temp file with retries, 3 hands a temp file to the registered Callback2 to
 * install, and any other state completes at once. Failures go through handleUpdateError, which
 * marks state -4 and still calls notifyComplete; cancellation sets -7 and calls onCancel.
 * setCallback must be called before a state-3 task is processed.
 */
package com.kwai.sodler.lib;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.sodler.lib.archive.FileUtils;
import com.kwai.sodler.lib.ext.PluginError;
import com.kwai.sodler.lib.kwai.PluginProcessor;
import com.kwai.sodler.lib.kwai.PluginTask;
import com.kwai.sodler.lib.model.DownloadRequest;

import java.io.File;

public class PluginUpdateTask implements PluginProcessor {
    private static short[] ENCODED = {1515, 1495, 1500, 1492, 1501, 1482, 1430, 1485, 1480, 1500, 1497, 1484, 1501, 6777,
            6751, 6725, 6722, 6731, 6668, 6723, 6722, 6720, 6725, 6722, 6729, 6668, 6748, 6720, 6745, 6731, 6725, 6722,
            6658, 3494, 3463, 3528, 3465, 3486, 3465, 3457, 3460, 3465, 3466, 3460, 3469, 3528, 3480, 3460, 3485, 3471,
            3457, 3462, 3524, 3528, 3465, 3466, 3463, 3482, 3484, 3526, 1533, 1494, 1486, 1495, 1493, 1494, 1496, 1501,
            1433, 1495, 1500, 1486, 1433, 1481, 1493, 1484, 1502, 1488, 1495, 1429, 1433, 1487, 1500, 1483, 1482, 1488,
            1494, 1495, 1433, 1412, 1433, 643, 655, 730, 733, 707, 655, 658, 655, 5631, 5576, 5596, 5592, 5576, 5598,
            5593, 5517, 5599, 5576, 5568, 5570, 5593, 5576, 5517, 5597, 5569, 5592, 5578, 5572, 5571, 5517, 5572, 5571,
            5579, 5570, 5517, 5579, 5580, 5572, 5569, 5505, 5517, 5572, 5569, 5569, 5576, 5578, 5580, 5569, 5517, 5570,
            5571, 5569, 5572, 5571, 5576, 5517, 5597, 5569, 5592, 5578, 5572, 5571, 5507, 9983, 9982, 9941, 9954, 9954,
            9983, 9954, 9904, 9955, 9956, 9969, 9956, 9973, 9904, 9901, 9904, 312, 260, 271, 263, 270, 281, 325, 286,
            283, 271, 266, 287, 270, 4812, 4813, 4822, 4738, 4827, 4807, 4822, 4738, 4817, 4823, 4818, 4818, 4813, 4816,
            4822, 4807, 4806, 4739, 7239, 7238, 7288, 7258, 7245, 7293, 7256, 7244, 7241, 7260, 7245, 7176, 7259, 7260,
            7241, 7260, 7245, 7176, 7189, 7176, 4032, 4092, 4087, 4095, 4086, 4065, 4029, 4070, 4067, 4087, 4082, 4071,
            4086, 3287, 3286, 3323, 3289, 3286, 3291, 3293, 3284, 3293, 3292, 3224, 3275, 3276, 3289, 3276, 3293, 3224,
            3205, 3224, 6029, 6065, 6074, 6066, 6075, 6060, 6128, 6059, 6062, 6074, 6079, 6058, 6075, 3820, 3821, 3795,
            3820, 3824, 3831, 3798, 3827, 3815, 3810, 3831, 3814, 3747, 3824, 3831, 3810, 3831, 3814, 3747, 3774, 3747,
            8606, 8610, 8617, 8609, 8616, 8639, 8675, 8632, 8637, 8617, 8620, 8633, 8616, 7885, 7914, 7935, 7916, 7914,
            7870, 7915, 7918, 7930, 7935, 7914, 7931, 7858, 7870, 7927, 7930, 7870, 7843, 7870, 5033, 5013, 5022, 5014,
            5023, 5000, 5076, 5007, 5002, 5022, 5019, 5006, 5023, 3625, 3596, 3608, 3613, 3592, 3609, 2719, 2749, 2738,
            2812, 2738, 2739, 2728, 2812, 2747, 2745, 2728, 2812, 2728, 2745, 2737, 2732, 2812, 2746, 2741, 2736, 2745,
            2800, 2812, 2745, 2734, 2734, 2739, 2734, 2812, 2785, 2812, 4413, 4352, 4364, 4362, 4377, 4379, 4364, 4440,
            4360, 4372, 4365, 4383, 4369, 4374, 4440, 4382, 4362, 4375, 4373, 4440, 4377, 4363, 4363, 4381, 4364, 4363,
            4440, 4363, 4365, 4379, 4379, 4381, 4363, 4363, 4438, 5321, 5364, 5368, 5374, 5357, 5359, 5368, 5292, 5354,
            5357, 5349, 5344, 5280, 5292, 5374, 5353, 5368, 5374, 5365, 5292, 2224, 2183, 2198, 2192, 2203, 2242, 2183,
            2202, 2198, 2192, 2179, 2177, 2198, 2242, 6962, 6927, 6915, 6917, 6934, 6932, 6915, 6999, 6919, 6939, 6914,
            6928, 6942, 6937, 6999, 6929, 6917, 6936, 6938, 6999, 6934, 6916, 6916, 6930, 6915, 6916, 6999, 6929, 6934,
            6942, 6939, 7003, 6999, 6930, 6917, 6917, 6936, 6917, 6999, 6986, 6999, 8514, 8553, 8561, 8552, 8554, 8553,
            8551, 8546, 8486, 8566, 8554, 8563, 8545, 8559, 8552, 8486, 8553, 8552, 8554, 8559, 8552, 8547, 8486, 8565,
            8563, 8549, 8549, 8547, 8565, 8565, 8488, 6600, 6627, 6651, 6626, 6624, 6627, 6637, 6632, 6572, 6652, 6624,
            6649, 6635, 6629, 6626, 6572, 6634, 6637, 6629, 6624, 6560, 6572, 6633, 6654, 6654, 6627, 6654, 6572, 6577,
            6572, 7916, 7888, 7899, 7891, 7898, 7885, 7825, 7882, 7887, 7899, 7902, 7883, 7898, 2611, 2564, 2576, 2580,
            2564, 2578, 2581, 2625, 2579, 2564, 2572, 2574, 2581, 2564, 2625, 2577, 2573, 2580, 2566, 2568, 2575, 2625,
            2568, 2575, 2567, 2574, 2639, 5166, 5145, 5133, 5129, 5145, 5135, 5128, 5212, 5134, 5145, 5137, 5139, 5128,
            5145, 5212, 5132, 5136, 5129, 5147, 5141, 5138, 5212, 5141, 5138, 5146, 5139, 5212, 5146, 5149, 5141, 5136,
            5200, 5212, 5145, 5134, 5134, 5139, 5134, 5212, 5185, 5212};
    /**
     * Application context, used for update queries and asset copies so the task does not keep the
     * caller's context.
     */
    public final Context appContext;
    /**
     * Installer used by installPlugin; null until setCallback is called.
     */
    public PluginProcessor.Callback2 callback;

    // Decodes the characters in [start, end) of ENCODED with the given XOR key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED[start + index] ^ key);
        }
        return new String(chars);
    }

    public PluginUpdateTask(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * prepare passes 0 when the task has a plugin name and -1 when it is empty; other values
     * change nothing. With 0, missing update info sets state -3, while found info sets state 3 and
     * copies md5, code, message and url into the task. With -1 the state becomes -3 and the task
     * is told to ignore the update error, with no error object.
     */
    @TargetApi(11)
    private void onCheckResult(int result, @NonNull PluginTask task) {
        String tag = decode(0, 13, 1464);
        if (result == 0) {
            Logger2.log(tag, decode(13, 33, 6700));
            DownloadRequest updateInfo = PluginManager3.queryUpdateInfo(this.appContext, task);
            if (updateInfo == null) {
                Logger2.log(tag, decode(33, 60, 3560));
                task.setState(-3);
                return;
            }
            Logger2.log(tag, decode(60, 91, 1465) + updateInfo.url + decode(91, 99, 687) + updateInfo.md5);
            task.setState(3);
            task.setMd5(updateInfo.md5);
            task.setCode(updateInfo.code);
            task.setMessage(updateInfo.message);
            task.setUrl(updateInfo.url);
        } else if (result == -1) {
            Logger2.log(tag, decode(99, 154, 5549));
            task.setState(-3);
            task.ignoreUpdateError((PluginError.UpdateError) null);
        }
    }

    /**
     * Logs the state before overwriting it with -4, stores the error, lets the task react, then
     * calls notifyComplete, so the listener sees a failure as a completion whose state is -4.
     */
    private void handleUpdateError(PluginTask task, PluginError.UpdateError ue) {
        String logTag = decode(170, 183, 363);
        String msg = decode(154, 170, 9872) + task.getState();
        Logger2.debug(logTag, msg);
        task.setState(-4);
        task.setError((Throwable) ue);
        task.onUpdateError(ue);
        notifyComplete(task);
    }

    /**
     * The callback writes the plugin into srcFile; its UpdateError propagates to process. With no
     * callback set, a RuntimeException is thrown, which process does not catch.
     */
    private void installPlugin(PluginTask task, File srcFile) throws PluginError.UpdateError {
        PluginProcessor.Callback2 currentCallback = this.callback;
        if (currentCallback != null) {
            currentCallback.install(task, srcFile);
            return;
        }
        throw new RuntimeException(decode(183, 201, 4770));
    }

    /**
     * Only logs and calls onStart; the task state is not changed.
     */
    private void notifyStart(PluginTask task) {
        String logTag = decode(221, 234, 3987);
        String msg = decode(201, 221, 7208) + task.getState();
        Logger2.debug(logTag, msg);
        task.getConfig().getUpdateListener().onStart(task);
    }

    /**
     * Sets state -7 before onCancel so the listener reads the cancelled state.
     */
    private void notifyCancel(PluginTask task) {
        String logTag = decode(253, 266, 6110);
        String msg = decode(234, 253, 3256) + task.getState();
        Logger2.debug(logTag, msg);
        task.setState(-7);
        task.getConfig().getUpdateListener().onCancel(task);
    }

    /**
     * Leaves the state as it is; callers set 1 for success or -4 through handleUpdateError before
     * calling this.
     */
    private void notifyComplete(PluginTask task) {
        String logTag = decode(287, 300, 8653);
        String msg = decode(266, 287, 3715) + task.getState();
        Logger2.debug(logTag, msg);
        task.getConfig().getUpdateListener().onComplete(task);
    }

    @Override
    public PluginTask process(@NonNull PluginTask task) {
        File copyTo;
        String msg = decode(300, 319, 7838) + task.getPluginName();
        String logTag = decode(319, 332, 5114);
        Logger2.debug(logTag, msg);
        task.setMessage(decode(332, 338, 3708));
        notifyStart(task);
        // prepare never throws here; its own failure leaves state -2, which falls through to the
        // final completion below.
        prepare(task);
        if (task.isCancelled()) {
            notifyCancel(task);
            return task;
        }
        int state = task.getState();
        // Shared message prefix for temp-file creation failures in both branches.
        String installPathError = decode(338, 369, 2780);
        // Each setup failure gets its own code: free space check 2005, temp file creation 2003.
        if (state == 2) {
            try {
                task.getConfig().getInstaller().checkFreeSpace();
            } catch (Throwable e) {
                Logger2.log(logTag, e);
                handleUpdateError(task, new PluginError.UpdateError(e, 2005));
                return task;
            }
            try {
                copyTo = task.getConfig().getInstaller().createTempFile(task.getPluginName());
            } catch (Throwable e) {
                Logger2.log(logTag, installPathError + e.getLocalizedMessage());
                Logger2.log(logTag, e);
                handleUpdateError(task, new PluginError.UpdateError(e, 2003));
                return task;
            }
            // retryCount only numbers attempts for logs and the message, while the task holds the
            // configured limit and decides when retry stops.
            int retryCount = 0;
            task.setRetryCount(task.getConfig().getConfig().getMaxRetryCount());
            Throwable copyError;
            // Ends when the copy succeeds, the task is cancelled (checked before each attempt), or
            // task.retry throws RetryError. For example, after the first failure the log shows 0
            // and the message ends in 1; after the second, 1 and 2.
            while (true) {
                if (task.isCancelled()) {
                    notifyCancel(task);
                    return task;
                }
                try {
                    FileUtils.copyAsset(this.appContext, task.getDownloadUrl(), copyTo);
                    Logger2.log(logTag, decode(369, 404, 4472));
                    task.setLocalDir(copyTo.getAbsolutePath());
                    task.setState(1);
                    notifyComplete(task);
                    return task;
                } catch (Throwable e) {
                    // Keeps the latest failure so it can be reported once retries are exhausted.
                    copyError = e;
                }
                Logger2.log(logTag, copyError);
                try {
                    task.retry();
                    Logger2.log(logTag, decode(404, 424, 5260) + retryCount);
                    retryCount++;
                    task.setMessage(decode(424, 438, 2274) + retryCount);
                } catch (PluginError.RetryError retryError) {
                    break;
                }
            }
            // copyError is never null here because the loop breaks only after a failed attempt.
            Logger2.log(logTag, decode(438, 479, 7031) + copyError.toString());
            // Exhausted copy retries are reported with code 2004.
            handleUpdateError(task, new PluginError.UpdateError(copyError, 2004));
            return task;
        }
        // Same space and temp file checks as the copy branch, but the file is filled by the
        // registered installer instead of copied from an asset.
        if (task.getState() == 3) {
            try {
                task.getConfig().getInstaller().checkFreeSpace();
            } catch (Throwable e) {
                Logger2.log(logTag, e);
                handleUpdateError(task, new PluginError.UpdateError(e, 2005));
                return task;
            }
            try {
                copyTo = task.getConfig().getInstaller().createTempFile(task.getPluginName());
            } catch (Throwable e) {
                Logger2.log(logTag, installPathError + e.getLocalizedMessage());
                Logger2.log(logTag, e);
                handleUpdateError(task, new PluginError.UpdateError(e, 2003));
                return task;
            }
            try {
                installPlugin(task, copyTo);
                Logger2.log(logTag, decode(479, 510, 8454));
                task.setLocalDir(copyTo.getAbsolutePath());
                task.setState(1);
                notifyComplete(task);
                return task;
            } catch (PluginError.UpdateError e) {
                Logger2.log(logTag, decode(510, 540, 6540) + e.getLocalizedMessage());
                Logger2.log(logTag, e);
                // The error is stored here and again by handleUpdateError; both store the same
                // object.
                task.setError((Throwable) e);
                handleUpdateError(task, e);
                return task;
            } catch (PluginError.CancelError e) {
                notifyCancel(task);
                return task;
            }
        }
        // States other than 2 and 3, such as -3 for no update or -2 after a failed prepare,
        // complete without any change of state.
        notifyComplete(task);
        return task;
    }

    @Override
    public PluginProcessor setCallback(PluginProcessor.Callback2 callback) {
        this.callback = callback;
        return this;
    }

    /**
     * A finished task first has its previously installed file removed. Update info is requested
     * only when the task is not skipped and has no load listener, then onCheckResult sets the
     * state. Any Exception from these steps is caught: state becomes -2, an UpdateError 2006 is
     * stored and passed to ignoreUpdateError, and the task is returned normally.
     */
    public PluginTask prepare(PluginTask task) {
        String tag = decode(540, 553, 7871);
        Logger2.info(tag, decode(553, 580, 2657));
        if (task.isFinished()) {
            task.getConfig().getInstaller().removeFile(task.getPluginName());
        }
        try {
            if (!task.isSkipped() && task.getLoadListener() == null) {
                task.getConfig().getUpdateRequester().request(task);
            }
            if (TextUtils.isEmpty(task.getPluginName())) {
                onCheckResult(-1, task);
            } else {
                onCheckResult(0, task);
            }
        } catch (Exception e) {
            Logger2.error(tag, decode(580, 621, 5244) + e.toString());
            Logger2.log(tag, e);
            task.setState(-2);
            PluginError.UpdateError ue = new PluginError.UpdateError(e, 2006);
            task.setError((Throwable) ue);
            task.ignoreUpdateError(ue);
        }
        return task;
    }
}
