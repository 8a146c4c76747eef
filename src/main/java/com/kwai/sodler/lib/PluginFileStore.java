/*
 * Manages plugin files inside the app's private directory named by the config. Installed versions
 * live at pluginDir/name/version/fileName, and temporary files go in the app cache directory.
 * installEntry moves a downloaded file to its versioned location, keeping an existing valid copy
 * unless install is forced, and falls back to a copy after a free-space check when rename fails.
 * Validity is judged only by the path existing, and the check-or-delete helpers, removeFile and
 * shouldPrepare all build on that check.
 */
package com.kwai.sodler.lib;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.sodler.lib.archive.FileUtils;
import com.kwai.sodler.lib.ext.PluginConfig;
import com.kwai.sodler.lib.ext.PluginError;
import com.kwai.sodler.lib.kwai.FileStore;
import com.kwai.sodler.lib.kwai.PluginEntry;

import java.io.File;
import java.io.IOException;

public class PluginFileStore implements FileStore {

    public final PluginConfig config;
    public final File pluginDir;
    public final File cacheDir;
    public final Context appContext;
    /**
     * Table sliced by decodeString for all log tags and messages in this class.
     */
    private static short[] encodedChars = {5924,5893,5962,5903,5892,5893,5919,5901,5890,5962,5897,5899,5914,5899,5897,5891,5918,5907,5956,262,314,305,313,304,295,379,316,315,294,289,308,313,313,304,295,6309,6286,6275,6277,6285,6342,6294,6282,6291,6273,6287,6280,6337,6293,6342,6288,6279,6282,6287,6274,6279,6290,6287,6281,6280,6344,9489,9517,9524,9510,9512,9519,9569,9519,9518,9525,9569,9511,9518,9524,9519,9509,9581,9569,9521,9504,9525,9513,9569,9596,9569,318,277,280,286,278,349,269,273,264,282,276,275,346,270,349,270,276,282,275,284,265,264,271,280,270,349,270,264,286,286,280,270,270,337,349,269,284,265,277,349,320,349,3744,3719,3738,3741,3720,3717,3717,3785,3737,3717,3740,3726,3712,3719,3781,3785,3737,3720,3741,3713,3785,3796,3785,3031,3051,3040,3048,3041,3062,2986,3053,3050,3063,3056,3045,3048,3048,3041,3062,7311,7347,7338,7352,7350,7345,7423,7353,7350,7347,7354,7423,7345,7344,7339,7423,7354,7335,7350,7340,7339,7409,2035,1999,2006,1988,1994,1997,1923,2003,1986,2007,1995,1923,1997,1996,2007,1923,1990,2011,1994,2000,2007,3541,3582,3571,3573,3581,3510,3558,3578,3555,3569,3583,3576,3505,3557,3510,3557,3583,3569,3576,3575,3554,3555,3556,3571,3557,3512,4521,4494,4499,4500,4481,4492,4492,4544,4496,4481,4500,4488,4544,4573,4544,8710,8762,8739,8753,8767,8760,8822,8766,8759,8741,8822,8756,8755,8755,8760,8822,8759,8762,8740,8755,8759,8754,8751,8822,8767,8760,8741,8738,8759,8762,8762,8755,8754,8824,8179,8157,8148,8149,8136,8159,8090,8147,8148,8137,8142,8155,8150,8150,8159,8158,8090,8138,8150,8143,8157,8147,8148,8084,7134,7161,7140,7139,7158,7163,7163,7095,7143,7163,7138,7152,7166,7161,7099,7095,7153,7141,7160,7162,7095,7082,7095,8960,8972,9048,9027,8972,8977,8972,2318,2361,2354,2365,2353,2361,2428,2351,2345,2367,2367,2361,2351,2351,2418,4909,4890,4881,4894,4882,4890,4959,4889,4894,4886,4883,4947,4959,4875,4877,4870,4959,4892,4880,4879,4870,4959,4889,4886,4883,4890,4945,6960,6930,6941,6995,6941,6940,6919,6995,6932,6934,6919,6995,6938,6941,6912,6919,6930,6943,6943,6995,6915,6930,6919,6939,7005,9468,9431,9434,9436,9428,9375,9423,9427,9418,9432,9430,9425,9368,9420,9375,9420,9430,9432,9425,9438,9419,9418,9421,9434,9420,9375,9433,9438,9430,9427,9361,50,19,26,19,2,19,86,16,23,31,26,90,86,18,31,4,86,24,25,2,86,16,25,3,24,18,90,86,6,23,2,30,86,75,86,5870,5842,5849,5841,5848,5839,5779,5844,5843,5838,5833,5852,5841,5841,5848,5839};

    /**
     * Returns table entries a (inclusive) to b (exclusive), each XORed with c, as a string of
     * length b - a.
     */
    private static String decodeString(int a, int b, int c) {
        char[] tmp = new char[b - a];
        for (int i = 0; i < b - a; i++) {
            tmp[i] = (char) (encodedChars[a + i] ^ c);
        }
        return new String(tmp);
    }

    /**
     * The application context is kept instead of the given one; getDir returns the private app
     * directory for the configured name, creating it if needed.
     */
    public PluginFileStore(Context context, PluginConfig config) {
        appContext = context.getApplicationContext();
        this.config = config;
        pluginDir = appContext.getDir(config.getDirName(), Context.MODE_PRIVATE);
        cacheDir = appContext.getCacheDir();
    }

    @Nullable
    public String resolvePluginPath(PluginEntry pluginEntry) {
        // Uses the entry's directory as the name segment of the version path.
        return getVersionPath(pluginEntry.getDir(), pluginEntry.getVersion());
    }

    @Override
    public void checkFreeSpace() throws IOException {
        // The threshold is 10,000,000 bytes; getFreeSpace counts all free bytes on the partition,
        // not only those usable by the app.
        if (pluginDir.getFreeSpace() < 10000000L) {
            throw new IOException(decodeString(0,19,5994));
        }
    }

    public void deleteVersion(String name, String version) {
        FileUtils.deleteByPath(getVersionPath(name, version));
    }

    @Override
    public String getVersionPath(String name, String version) {
        // For name "a", version "1" and file name "f" this gives pluginDir/a/1/f; nothing is
        // created or checked here.
        return getPluginDir() + File.separator + name + File.separator + version + File.separator + config.getFileName();
    }

    /**
     * Validity means only that the path exists; file contents are not inspected.
     */
    public boolean isValidFile(String path) {
        String tag = decodeString(19,35,341);
        Logger2.d(tag,decodeString(35,61,6374));
        if (!FileUtils.existsPath(path)) {
            Logger2.e(tag,decodeString(61,86,9537) + path);
            return false;
        }
        Logger2.v(tag,decodeString(86,128,381) + path);
        return true;
    }

    /**
     * On a failed check, deleteVersion removes the same version file path that was checked.
     */
    public boolean checkOrDeleteVersion(String name, String version, boolean deleteOnVerifyFailed) {
        if (isValidFile(getVersionPath(name, version))) {
            return true;
        }
        if (deleteOnVerifyFailed) {
            deleteVersion(name, version);
        }
        return false;
    }

    public boolean checkOrDeletePath(String path, boolean deleteOnVerifyFailed) {
        if (isValidFile(path)) {
            return true;
        }
        if (deleteOnVerifyFailed) {
            deletePath(path);
        }
        return false;
    }

    public String getPluginDir() {
        return pluginDir.getAbsolutePath();
    }

    @Override
    public String installEntry(PluginEntry entry) throws PluginError.InstallError {
        // The plugin id is treated as the filesystem path of the downloaded file.
        String path = entry.getPluginId();
        String tag = decodeString(151,167,2948);
        Logger2.i(tag,decodeString(128,151,3817) + path);

        File pluginDownloadFile = new File(path);
        if (!pluginDownloadFile.exists()) {
            Logger2.e(tag,decodeString(189,210,1955));
            // Error codes in this method: 3001 missing download, 3003 failed check, 3006 empty
            // install path, 3005 low space, 3004 copy failure.
            throw new PluginError.InstallError(decodeString(167,189,7391), 3001);
        }

        Logger2.v(tag,decodeString(210,236,3478));
        if (!checkOrDeletePath(path, true)) {
            String message = decodeString(406,437,9407);
            Logger2.e(tag,message);
            throw new PluginError.InstallError(message, 3003);
        }

        String installDir = resolvePluginPath(entry);
        if (TextUtils.isEmpty(installDir)) {
            throw new PluginError.InstallError(decodeString(381,406,7027),3006);
        }
        Logger2.v(tag,decodeString(236,251,4576) + installDir);

        File pluginDonateFile = new File(installDir);

        String log;
        // An existing target is reused and the download left untouched, unless install is forced
        // or the existing file fails the check, in which case installation continues over it.
        if (pluginDonateFile.exists()) {
            if (config.isForceInstall() || !checkOrDeletePath(pluginDonateFile.getAbsolutePath(), true)) { // 强制安装或已有文件无效时重新安装
                Logger2.d(tag,decodeString(285,309,8122));
            } else {
                log = decodeString(251,285,8790);
                Logger2.d(tag,log);
                return installDir;
            }
        }
        log=decodeString(309,332,7063)+path+decodeString(332,339,9004)+installDir;

        Logger2.d(tag,log);
        // The download is checked again right before the move, since it is the source for both
        // rename and copy.
        if (!pluginDownloadFile.exists()) {
            Logger2.e(tag,decodeString(189,210,1955));
            throw new PluginError.InstallError(decodeString(167,189,7391), 3001);
        }

        // rename 可能失败，失败时改为拷贝
        if (!pluginDownloadFile.renameTo(pluginDonateFile)) {
            try {
                checkFreeSpace();
            } catch (Throwable throwable) {
                Logger2.v(tag,throwable);
                throw new PluginError.InstallError(throwable, 3005);
            }

            String copyLog = decodeString(354,381,4991);
            try {
                Logger2.d(tag,copyLog);
                FileUtils.copyFile(pluginDownloadFile, pluginDonateFile);
                return installDir;
            } catch (Throwable throwable) {
                Logger2.v(tag,throwable);
                throw new PluginError.InstallError(throwable, 3004);
            }
        }

        log = decodeString(339,354,2396);
        Logger2.d(tag,log);
        return installDir;
    }

    @Override
    public void removeFile(String path) {
        // The argument is a name relative to pluginDir; a missing file is only logged, so removing
        // twice is harmless.
        File file = new File(getFilePath(path));
        if (!file.exists()) {
            Logger2.e(decodeString(472,488,5821),decodeString(437,472,118) + file.getAbsolutePath());
            return;
        }
        FileUtils.delete(file);
    }

    @Override
    public String getFilePath(@NonNull String name) {
        return getPluginDir() + File.separator + name;
    }

    public void deletePath(String path) {
        FileUtils.deleteByPath(path);
    }

    @Override
    public boolean shouldPrepare(String name, String version) {
        // With forced install this always reports false; otherwise it reports whether the version
        // file exists and deletes that version path when it does not.
        if (config.isForceInstall()) {
            return false;
        }
        return checkOrDeleteVersion(name, version, true);
    }

    @Override
    public File createTempFile(String prefix) throws IOException {
        // The current time is appended to the prefix, and the file is created in the cache
        // directory with the configured suffix.
        return File.createTempFile(prefix + System.currentTimeMillis(), config.getTempFileSuffix(), cacheDir);
    }
}
