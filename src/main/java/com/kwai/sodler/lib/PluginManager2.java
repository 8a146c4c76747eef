/*
 * Resolves a plugin task to a loaded PluginEntry and reports the outcome through the task's
 * callback. execute first uses a loaded entry stored under the task's effective version. Otherwise
 * it builds a download request and either points the task at an installed dependency directory or
 * hands it to the configured downloader. When the task then sits in state 1, it loads the plugin
 * through loadPlugin, retrying on failure. loadPlugin reuses an installed copy or installs the
 * entry, loads it and stores it via putPlugin. Every path after notifyStart ends in
 * dispatchResult, handleError or handleCancel, which set the final state and call onSuccess,
 * onFailure or onCancel.
 */
package com.kwai.sodler.lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.kwai.sodler.lib.archive.FileUtils;
import com.kwai.sodler.lib.ext.PluginError;
import com.kwai.sodler.lib.kwai.PluginContext;
import com.kwai.sodler.lib.kwai.PluginEntry;
import com.kwai.sodler.lib.kwai.PluginTask;
import com.kwai.sodler.lib.kwai.ScreenUtil;
import com.kwai.sodler.lib.model.DownloadRequest;
import com.kwai.sodler.lib.model.PluginDependency;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs plugin tasks: reuses loaded or installed plugins, otherwise downloads and loads them,
 * and keeps loaded entries in a cache.
 */
public class PluginManager2 implements ScreenUtil {

    // XOR-encoded string data, read through decryptString
    private static short[] encodedStrings = {5489, 5458, 5468, 5465, 5460, 5459, 5466, 5405, 5453, 5457, 5448, 5466, 5460, 5459,
            5393, 5405, 5453, 5468, 5449, 5461, 5405, 5376, 5405, 1593, 1541, 1550, 1542, 1551, 1560, 1604, 1542, 1541,
            1547, 1550, 1551, 1560, 3264, 3324, 3313, 3252, 3319, 3297, 3302, 3302, 3313, 3322, 3296, 3252, 3298, 3313,
            3302, 3303, 3325, 3323, 3322, 3252, 3324, 3317, 3303, 3252, 3318, 3313, 3313, 3322, 3252, 3325, 3322, 3303,
            3296, 3317, 3320, 3320, 3313, 3312, 3252, 3318, 3313, 3314, 3323, 3302, 3313, 3258, 210, 238, 227, 166, 229,
            243, 244, 244, 227, 232, 242, 166, 246, 234, 243, 225, 239, 232, 166, 238, 231, 245, 166, 228, 227, 227,
            232, 166, 234, 233, 231, 226, 227, 226, 170, 166, 239, 226, 166, 187, 166, 3590, 3621, 3627, 3630, 3690,
            3642, 3622, 3647, 3629, 3619, 3620, 3690, 3628, 3640, 3621, 3623, 3690, 3619, 3620, 3641, 3646, 3627, 3622,
            3622, 3631, 3630, 3690, 3642, 3627, 3646, 3618, 3684, 1797, 1830, 1832, 1837, 1897, 1849, 1829, 1852, 1838,
            1824, 1831, 1897, 1839, 1851, 1830, 1828, 1897, 1837, 1836, 1850, 1853, 1897, 1849, 1832, 1853, 1825, 1895,
            706, 709, 728, 735, 714, 711, 711, 718, 719, 651, 645, 7879, 7926, 7917, 7846, 7904, 7919, 7914, 7907, 7846,
            7912, 7913, 7922, 7846, 7907, 7934, 7919, 7925, 7922, 7848, 8250, 8251, 8208, 8231, 8231, 8250, 8231, 8309,
            8230, 8225, 8244, 8225, 8240, 8309, 8296, 8309, 9610, 9654, 9661, 9653, 9660, 9643, 9719, 9653, 9654, 9656,
            9661, 9660, 9643, 9037, 9026, 9032, 9054, 9027, 9029, 9032, 8962, 9052, 9033, 9054, 9025, 9029, 9055, 9055,
            9029, 9027, 9026, 8962, 9069, 9071, 9071, 9065, 9087, 9087, 9075, 9058, 9065, 9080, 9083, 9059, 9086, 9063,
            9075, 9087, 9080, 9069, 9080, 9065, 8777, 8773, 8772, 8772, 8783, 8777, 8798, 8771, 8796, 8771, 8798, 8787,
            7509, 7508, 7530, 7496, 7519, 7542, 7509, 7515, 7518, 7450, 7497, 7502, 7515, 7502, 7519, 7450, 7431, 7450,
            8487, 8475, 8464, 8472, 8465, 8454, 8538, 8472, 8475, 8469, 8464, 8465, 8454, 6977, 6976, 7021, 6991, 6976,
            6989, 6987, 6978, 6987, 6986, 6926, 7005, 7002, 6991, 7002, 6987, 6926, 6931, 6926, 357, 345, 338, 346, 339,
            324, 280, 346, 345, 343, 338, 339, 324, 2555, 2554, 2500, 2555, 2535, 2528, 2520, 2555, 2549, 2544, 2484,
            2535, 2528, 2549, 2528, 2545, 2484, 2473, 2484, 982, 1002, 993, 1001, 992, 1015, 939, 1001, 1002, 996, 993,
            992, 1015, 2794, 2760, 2759, 2697, 2759, 2758, 2781, 2697, 2766, 2764, 2781, 2697, 2777, 2757, 2780, 2766,
            2752, 2759, 2697, 2752, 2759, 2778, 2781, 2760, 2759, 2762, 2764, 2697, 2118, 2149, 2155, 2158, 2147, 2148,
            2157, 2090, 2170, 2150, 2175, 2157, 2147, 2148, 2086, 2090, 2147, 2158, 2090, 2103, 2090, 9069, 9041, 9050,
            9042, 9051, 9036, 8976, 9042, 9041, 9055, 9050, 9051, 9036, 4101, 4134, 4136, 4141, 8090, 8121, 8119, 8114,
            8182, 8102, 8122, 8099, 8113, 8127, 8120, 8182, 8101, 8099, 8117, 8117, 8115, 8101, 8101, 8186, 8182, 8102,
            8119, 8098, 8126, 8182, 8171, 8182, 7792, 7792, 7792, 7792, 7792, 7792, 7742, 7733, 7730, 7730, 7726, 7736,
            7805, 7743, 7736, 7726, 7721, 7805, 7725, 7729, 7720, 7738, 7732, 7731, 7792, 7792, 7792, 7792, 7792, 7792,
            7792, 7792, 7792, 7792, 7792, 7792, 7875, 7875, 7875, 7875, 7875, 7875, 7875, -28366, 25829, 17846, 18886,
            7875, 7875, 7875, 7875, 7875, 7875, 7875, 7875, 7875, 7875, 7875, 7875, 7631, 7666, 7590, 7653, 7655, 7656,
            7590, 7652, 7651, 7590, 7650, 7657, 7665, 7656, 7658, 7657, 7655, 7650, 7651, 7650, 7590, 7657, 7656, 7658,
            7679, 7590, 7657, 7656, 7590, 7633, 7663, 7616, 7663, 5020, 5020, 5020, 5020, 5020, 5020, 5020, 29853,
            17537, 18665, 17561, 5020, 5020, 5020, 5020, 5020, 5020, 5020, 5020, 5020, 5020, 5020, 5020, 3951, 3951,
            3951, 3951, 3951, 3951, 3951, 26734, 22642, -26558, -31037, 23557, 29157, 3951, 3951, 3951, 3951, 3951,
            3951, 3951, 3951, 6984, 6984, 6984, 6984, 6984, 6984, 6984, 31817, 19541, 31003, 18773, 6984, 6984, 6984,
            6984, 6984, 6984, 6984, 6984, 5513, 5513, 5513, 5513, 5513, 5513, 5513, 29320, 17044, 23465, 20220, 17036,
            -5464, -25534, 18037, 29520, 28692, 5513, 5513, 5513, 5513, 5513, 5513, 5513, 5513, 5513, 5513, 5513, 5513,
            2383, 2383, 2383, 2383, 2383, 2383, 2383, 28566, 27858, 27506, 23549, 27508, -30361, -29995, 23220, 23378,
            28238, 24146, 27506, 23549, 2383, 2383, 2383, 2383, 2383, 2383, 2383, 2383, 2383, 2383, 2383, 2383, 3314,
            3281, 3295, 3290, 3230, 3288, 3295, 3287, 3282, 3218, 3230, 3276, 3291, 3274, 3276, 3271, 3230, 8668, 8683,
            8698, 8700, 8695, 8622, 8674, 8673, 8687, 8682, 8622, 6522, 6489, 6487, 6482, 6422, 6470, 6490, 6467, 6481,
            6495, 6488, 6422, 6480, 6487, 6495, 6490, 6426, 6422, 6483, 6468, 6468, 6489, 6468, 6422, 6411, 6422};

    /**
     * Maps an effective version string to its PluginEntry. putPlugin fills it, and execute and
     * getPlugin read it. This class never removes entries.
     */
    public final ConcurrentHashMap<String, PluginEntry> pluginCache = new ConcurrentHashMap<>();
    /**
     * The application context taken in the constructor. It is passed to plugin.load,
     * createDownloadRequest and isWifiConnected.
     */
    public final Context context;

    /**
     * Builds a string of end minus start characters by XORing each short in encodedStrings from
     * start up to end with key and narrowing the result to a char; for example, (23, 36, key)
     * gives 13 characters. It requires 0 <= start <= end <= array length, otherwise an index or
     * negative-size exception is thrown. Each call allocates a new string and nothing is cached.
     */
    private static String decryptString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    public PluginManager2(Context context) {
        // Only the application context is kept, so a passed Activity is not retained by this
        // manager and its cache.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns a loaded entry for the task's effective version or throws. execute catches both
     * error types and decides whether to retry, so each call must be repeatable with the same
     * plugin object.
     */
    private PluginEntry loadPlugin(PluginTask task, PluginEntry plugin)
            throws PluginError.InstallError, PluginError.LoadError {
        // The plugin id is used as the path of the source file. That file must exist even when an
        // installed copy ends up being used instead.
        final String path = plugin.getPluginId();
        File pathFile = new File(path);
        final String tag = decryptString(23, 36, 1642);
        Logger2.d(tag, decryptString(0, 23, 5437) + path);

        final PluginContext pluginContext = task.getConfig();

        // This check comes before any installer call, so a missing source fails every retry
        // attempt the same way, with code 3001.
        if (!pathFile.exists()) {
            throw new PluginError.LoadError(decryptString(193, 212, 7814), 3001);
        }

        final String version = task.getEffectiveVersion();
        final String dir = task.getPluginName();

        // Version and dir are set before the installer is consulted, so installEntry receives an
        // entry that already carries them.
        plugin.setVersion(version);
        plugin.setDir(dir);

        // check installed copy
        if (pluginContext.getInstaller().shouldPrepare(dir, version)) {
            // The installed copy is used only when shouldPrepare is true and its versioned path
            // exists. Otherwise control falls through to the cache check and a fresh install.
            final String pluginName = pluginContext.getInstaller().getVersionPath(dir, version);
            if (FileUtils.existsPath(pluginName)) {
                Logger2.d(tag, decryptString(36, 82, 3220));
                plugin.setName(pluginName);

                // reuse cached if loaded
                PluginEntry cachedPlugin = getPlugin(version);
                // The cache is keyed by version alone, so an entry loaded earlier for the same
                // version is returned here instead of the passed-in plugin (a manager serves one dir).
                if (cachedPlugin != null) {
                    Logger2.d(tag, decryptString(82, 123, 134) + dir);
                    return cachedPlugin;
                }

                Logger2.w(tag, decryptString(123, 155, 3658));
                // load must run before putPlugin, because putPlugin skips entries whose isLoaded
                // is false.
                plugin.load(context, pluginName);
                putPlugin(version, plugin);

                return plugin;
            }
        }

        // check if plugin is cached
        final PluginEntry cached = getPlugin(version);
        // This second lookup covers the case where shouldPrepare is false or the versioned path is
        // missing, but an entry for this version was loaded earlier.
        if (cached != null) {
            return cached;
        }

        Logger2.d(tag, decryptString(155, 182, 1865));
        // installEntry returns the path the entry is loaded from. An InstallError or LoadError
        // thrown here or by load propagates to execute's retry loop, and the entry is then not
        // cached.
        String zipPath = pluginContext.getInstaller().installEntry(plugin);
        plugin.setName(zipPath);

        Logger2.d(tag, decryptString(182, 193, 683) + zipPath);
        plugin.load(context, zipPath);

        putPlugin(version, plugin);

        // delete the source file if it carries the package suffix
        if (path.endsWith(pluginContext.getConfig().getPackageSuffix())) {
            FileUtils.deleteByPath(path);
        }

        return plugin;
    }

    private void handleError(PluginTask task, PluginError error) {
        // Setting state -5 and storing the error before dispatchResult makes dispatchResult take
        // its failure branch, where the error just stored is wrapped in a LoadError coded 4011.
        Logger2.i(decryptString(228, 241, 9689), decryptString(212, 228, 8277) +
                task.getState());
        task.setState(-5);
        task.setError(error);
        dispatchResult(task);
    }

    /**
     * Returns true only when the permission check passes, a ConnectivityManager is available, the
     * active network is connected and its type is TYPE_WIFI. Every other case, including any
     * thrown exception, yields false.
     */
    public static boolean isWifiConnected(Context context) {
        try {
            // The permission check runs first, so a denial answers false instead of reaching
            // getActiveNetworkInfo.
            if (ContextCompat.checkSelfPermission(
                    context, decryptString(241, 280, 9004))
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }

            context = context.getApplicationContext();
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context
                            .getSystemService(decryptString(280, 292, 8746));
            if (connectivityManager == null) {
                return false;
            }

            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo == null || !activeNetInfo.isConnected()) {
                return false;
            }
            return ConnectivityManager.TYPE_WIFI == activeNetInfo.getType();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Called once per execute, before the cancel check, so onStart fires even for a task that is
     * cancelled immediately.
     */
    private void notifyStart(PluginTask task) {
        Logger2.i(decryptString(310, 323, 8564), decryptString(292, 310, 7482) + task.getState());
        task
                .getConfig()
                .getCallback()
                .onStart(task);
    }

    private void handleCancel(PluginTask task) {
        Logger2.i(decryptString(342, 355, 310), decryptString(323, 342, 6958) + task.getState());
        // State -7 marks cancellation. Cancel does not go through dispatchResult, so onFailure is
        // not called for it.
        task.setState(-7);
        task
                .getConfig()
                .getCallback()
                .onCancel(task);
    }

    /**
     * Success requires both state 0 and a non-null plugin; state 0 with no plugin is rewritten to
     * -1 and reported as a failure. Every other state reaches onFailure with a LoadError coded
     * 4011. That error wraps the stored error if there is one, else it is built from a message
     * ending in the state, for example -1.
     */
    private void dispatchResult(PluginTask task) {
        Logger2.i(decryptString(374, 387, 901), decryptString(355, 374, 2452) + task.getState());
        // state 0 means the plugin was loaded
        if (task.getState() == 0) {
            final PluginEntry plugin = task.getPlugin();
            if (plugin != null) {
                task
                        .getConfig()
                        .getCallback()
                        .onSuccess(task, plugin);
                return;
            } else {
                task.setState(-1);
            }
        }

        final PluginError.LoadError ex;
        if (task.getError() != null) {
            ex = new PluginError.LoadError(
                    task.getError(),
                    4011);
        } else {
            ex = new PluginError.LoadError(
                    decryptString(387, 415, 2729) + task.getState(),
                    4011);
        }
        task
                .getConfig()
                .getCallback()
                .onFailure(task, ex);
    }

    /**
     * Returns the entry for version only when it is loaded; an absent or unloaded entry gives
     * null. It locks on this so it pairs with putPlugin.
     */
    public PluginEntry getPlugin(String version) {
        synchronized (this) {
            final PluginEntry one = pluginCache.get(version);
            if (one != null) {
                if (one.isLoaded()) {
                    return one;
                }
            }
            return null;
        }
    }

    /**
     * Drives one task from start to a single callback outcome on the calling thread. The order is
     * fixed: start notice, cancel check, cache hit, download request, dependency match or
     * download, then load with retries. Callers get the same task back with its final state.
     */
    @Override
    public PluginTask execute(@NonNull PluginTask task) {
        final String version = task.getEffectiveVersion();
        final String tag = decryptString(436, 449, 9022);
        Logger2.d(tag, decryptString(415, 436, 2058) + version);
        // The message is set before onStart, so the callback sees it.
        task.setMessage(decryptString(449, 453, 4169));
        notifyStart(task);

        if (task.isCancelled()) {
            handleCancel(task);
            return task;
        }

        // markRunning comes only after the cancel check, so a task cancelled before execution is
        // never marked running.
        task.markRunning();

        // Reads the map directly instead of through getPlugin. The loaded-only rule is the same,
        // but the lock is not taken.
        final PluginEntry cached = pluginCache.get(task.getEffectiveVersion());
        final String successPrefix = decryptString(453, 481, 8150);
        if (cached != null && cached.isLoaded()) {
            task.setPlugin(cached);
            Logger2.d(tag, successPrefix +
                    cached.getPluginId());
            task.setState(0);
            dispatchResult(task);
            return task;
        }

        Logger2.d(tag, decryptString(481, 517, 7773));
        Logger2.d(tag, decryptString(517, 540, 7918));
        final List<PluginDependency> pluginDependencies = task.getFiles();
        DownloadRequest downloadRequest = PluginManager3.createDownloadRequest(
                context,
                task);
        // A null request ends the task as a failure with state -1, before any wifi check or
        // download.
        if (downloadRequest == null) {
            task.setState(-1);
            dispatchResult(task);
            return task;
        }

        final String errorMessageNoWifi = decryptString(540, 573, 7558);
        // With no dependency list, the wifi rule is checked and the downloader takes over.
        // Whatever state process leaves then decides below whether loading follows.
        if (pluginDependencies == null || pluginDependencies.isEmpty()) {
            Logger2.d(tag, decryptString(636, 665, 5540));

            // if need wifi download
            if (downloadRequest.wifiOnly && !isWifiConnected(context)) {
                //wifi error
                handleError(
                        task,
                        new PluginError.NotWifiDownloadError(
                                errorMessageNoWifi,
                                2007)
                );
                return task;
            }

            task.getConfig().getDownloader().process(task);
        } else {
            Logger2.d(tag, decryptString(573, 596, 5041));
            PluginDependency dependency = null;
            // The first dependency whose fileName equals the request's pluginTag wins; later
            // entries with the same name are ignored.
            for (PluginDependency p : pluginDependencies) {
                if (downloadRequest.pluginTag.equals(p.fileName)) {
                    dependency = p;
                    break;
                }
            }

            // A match skips downloading. The installer's versioned path for that dependency
            // becomes both source and local dir, pluginVersion becomes its fileName, and state 1
            // sends the task straight into loading below.
            if (dependency != null) {
                PluginContext pluginContext = task.getConfig();
                String normalDir = pluginContext.getInstaller().getVersionPath(dependency.pluginName, dependency.fileName);
                task.setSource(normalDir);
                task.setLocalDir(normalDir);
                // state 1: continue with loading from the local directory
                task.setState(1);
                task.setPluginVersion(dependency.fileName);
                Logger2.d(tag, decryptString(617, 636, 7013) + normalDir);
            } else {
                Logger2.d(tag, decryptString(596, 617, 3906));

                // if need wifi download
                if (downloadRequest.wifiOnly && !isWifiConnected(context)) {
                    //wifi error
                    handleError(
                            task,
                            new PluginError.NotWifiDownloadError(
                                    errorMessageNoWifi,
                                    2007)
                    );
                    return task;
                }

                task.getConfig().getDownloader().process(task);
            }
        }

        // State 1 can come from the dependency branch or from downloader.process. Any other state
        // skips loading and is reported as it stands by the final dispatchResult.
        if (task.getState() == 1) {

            final String normalDir = task.getLocalDir();

            Logger2.d(tag, decryptString(665, 697, 2402) + normalDir);

            // An empty or null local dir cannot be loaded, so the task fails with state -1.
            if (!TextUtils.isEmpty(normalDir)) {
                PluginEntry plugin = task
                        .createPlugin(normalDir)
                        .setListener(downloadRequest);

                // The retry budget is copied onto the task before the first attempt. task.retry
                // throws RetryError once it allows no further attempts.
                final int maxCount = task.getConfig().getConfig().getMaxRetryCount();

                task.setRetryCount(maxCount);

                // retry if load failed
                int finalReTryCount = 0;
                // The loop exits only on success, on cancellation (checked before each attempt) or
                // on RetryError. The same plugin object is reused for every attempt.
                while (true) {
                    if (task.isCancelled()) {
                        handleCancel(task);
                        return task;
                    }

                    try {
                        task.setPlugin(loadPlugin(task, plugin));
                        Logger2.d(tag, successPrefix +
                                normalDir);
                        task.setState(0);
                        dispatchResult(task);
                        return task;
                    } catch (PluginError.LoadError | PluginError.InstallError ex) {
                        Logger2.e(tag, ex);
                        try {
                            task.retry();
                            // The counter is logged before it is incremented and put in the
                            // message after. So the first failed attempt logs 0 and sets a message
                            // ending in 1.
                            Logger2.d(tag, decryptString(697, 714, 3262) +
                                    finalReTryCount);
                            finalReTryCount++;
                            task.setMessage(decryptString(714, 725, 8590) + finalReTryCount);
                        } catch (PluginError.RetryError error) {
                            Logger2.d(tag, decryptString(725, 751, 6454) + ex.toString());
                            // Reports the original load or install exception, not the RetryError,
                            // so onFailure receives the real cause.
                            handleError(task, ex);
                            return task;
                        }
                    }
                }

            } else {
                task.setState(-1);
                dispatchResult(task);
                return task;
            }
        }

        // Reached when the state is not 1 after downloader.process. dispatchResult reports success
        // only if the state is 0 and a plugin is set.
        dispatchResult(task);
        return task;
    }

    /**
     * Only non-null, loaded entries are stored, and an existing entry under the same version is
     * replaced. It locks on this, like getPlugin.
     */
    public void putPlugin(String version, PluginEntry plugin) {
        synchronized (this) {
            if (plugin != null && plugin.isLoaded()) {
                pluginCache.put(version, plugin);
            }
        }
    }
}
