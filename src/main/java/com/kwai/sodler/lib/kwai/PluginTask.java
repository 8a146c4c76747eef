/*
 * Tracks one plugin load or update job: its state code, a text log, the last error, a retry
 * budget, the chosen version and the plugin files found on disk. setState, setError and appendLog
 * all write to the same log buffer, so the log records state numbers and error messages in the
 * order they were set. State reads and writes go through lock. listPlugins and loadFiles need
 * setConfig to have supplied a PluginContext, whose installer maps a plugin name to a directory
 * and filters that directory's entries.
 */
package com.kwai.sodler.lib.kwai;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.sodler.lib.model.DownloadRequest;
import com.kwai.sodler.lib.model.PluginDependency;
import com.kwai.sodler.lib.ext.PluginCallback;
import com.kwai.sodler.lib.ext.PluginError;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract public class PluginTask<P extends PluginEntry> {

    public boolean finished;

    public long duration;

    public String pluginName;

    public String source;

    public String pluginVersion;

    public String defaultVersion;

    /**
     * Stays -1 until setState is first called; cancel sets -7 and onUpdateError sets -3.
     */
    public int state = -1;

    public Throwable error;

    public final byte[] lock = new byte[0];

    /**
     * The starting value is negative, so unless setRetryCount supplies a positive count, the first
     * retry() call throws.
     */
    public int retryCount = -2233;

    /**
     * Seeded with the initial state, so the log starts with "-1" before any entries are appended.
     */
    public StringBuffer log = new StringBuffer(state + "");

    public PluginCallback callback;

    public List<PluginDependency> files;

    public DownloadRequest loadListener;

    public String message;

    public String detail;

    public String localDir;

    public String url;

    public String md5;

    public int code;

    @Deprecated
    public void ignoreUpdateError(PluginError.UpdateError error) {

    }

    public PluginContext config;

    public void setCallback(PluginCallback callback) {
        this.callback = callback;
    }

    /**
     * Writes the state under lock, then appends its number to the log and returns this so calls
     * can be chained.
     */
    public PluginTask setState(int state) {
        synchronized (lock) {
            this.state = state;
        }

        return appendLog(state + "");
    }

    public PluginTask setConfig(PluginContext config) {
        this.config = config;

        return this;
    }

    /**
     * A null or empty error message adds nothing to the log, because appendLog skips it.
     */
    public PluginTask setError(@NonNull Throwable error) {
        this.error = error;

        appendLog(error.getLocalizedMessage());

        return this;
    }

    public String getSource() {
        return source;
    }

    @Deprecated
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLoadListener(DownloadRequest listener) {
        this.loadListener = listener;
    }

    public void setPlugin(P plugin) {
        this.plugin = plugin;
    }

    public PluginContext getConfig() {
        return config;
    }

    /**
     * Zero or negative counts are ignored and the previous budget stays in place.
     */
    public void setRetryCount(int count) {
        if (count > 0) {
            this.retryCount = count;
        }
    }

    public void onUpdateError(PluginError.UpdateError e) {
        setState(-3);
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getState() {
        synchronized (lock) {
            return state;
        }
    }

    /**
     * Each non-empty entry is preceded by a fixed separator built by decode; null or empty text is
     * dropped.
     */
    public PluginTask appendLog(String log) {
        if (!TextUtils.isEmpty(log)) {
            this.log.append(decode(0, 5, 2163)).append(log);
        }

        return this;
    }

    public String getLog() {
        return log.toString();
    }

    public void setPluginVersion(String version) {
        this.pluginVersion = version;
    }

    /**
     * setState takes the same monitor again, which Java allows because intrinsic locks are
     * reentrant.
     */
    public void cancel() {
        synchronized (lock) {
            setState(-7);
        }
    }

    public void setDefaultVersion(String defaultVersion) {
        this.defaultVersion = defaultVersion;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLocalDir(String localDir) {
        this.localDir = localDir;
    }

    public String getLocalDir() {
        return localDir;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /** A task that runs again is no longer finished. */
    public void markRunning() {
        finished = false;
    }

    /**
     * Reads state without taking the lock, unlike getState.
     */
    public boolean isCancelled() {
        return state == -7;
    }

    @Nullable
    public Throwable getError() {
        return error;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public abstract PluginEntry createPlugin(String name);

    public P plugin;

    /**
     * Returns a new, sorted list of the entries in the plugin's install directory that the
     * installer accepts for preparation, each marked as installed. A missing directory produces a
     * debug log line and an empty list. Sorting uses PluginDependency's natural ordering.
     */
    public List<PluginDependency> listPlugins(@NonNull String pluginName) {
        List<PluginDependency> plugins = new ArrayList<>();

        final String dir = config.getInstaller().getFilePath(pluginName);

        final File file = new File(dir);

        if (!file.exists()) {
            Log.d(decode(29, 43, 8747), decode(5, 29, 9501) + file.getAbsolutePath());

            return plugins;
        }

        for (String child : file.list()) {
            if (!config.getInstaller().shouldPrepare(pluginName, child)) {
                continue;
            }

            PluginDependency denpendency = new PluginDependency();
            denpendency.pluginName = pluginName;
            denpendency.fileName = child;
            denpendency.installed = true;

            plugins.add(denpendency);
        }

        Collections.sort(plugins);

        return plugins;
    }

    public void loadFiles() {
        final String pluginName = getPluginName();

        // Lists only once: after files is set, later calls keep the cached list even if the
        // directory changes. A null or empty plugin name leaves files null.
        if (!TextUtils.isEmpty(pluginName) && files == null) {
            files = listPlugins(pluginName);
        }
    }

    /**
     * Decrements first and throws once the budget drops below zero. With setRetryCount(2), the
     * first two calls return (2→1→0) and the third throws at -1.
     */
    public void retry() throws PluginError.RetryError {
        retryCount--;
        if (retryCount < 0) {
            throw new PluginError.RetryError();
        }
    }

    @Nullable
    public String getPluginName() {
        return pluginName;
    }

    public boolean isSkipped() {
        return false;
    }

    public boolean isFinished() {
        return finished;
    }

    @Nullable
    public String getEffectiveVersion() {
        // A null or empty pluginVersion falls back to defaultVersion, which may itself be null.
        if (!TextUtils.isEmpty(pluginVersion)) {
            return pluginVersion;
        }

        return defaultVersion;
    }

    @Nullable
    public P getPlugin() {
        return plugin;
    }

    public String getDownloadUrl() {
        return null;
    }

    @Nullable
    public PluginCallback getCallback() {
        return callback;
    }

    public String getMessage() {
        return message;
    }

    @Nullable
    public String getDetail() {
        return detail;
    }

    @Nullable
    public List<PluginDependency> getFiles() {
        return files;
    }

    @Nullable
    public DownloadRequest getLoadListener() {
        return loadListener;
    }

    @Override
    public String toString() {
        return decode(43, 62, 22917) + pluginName + "'}";
    }

    /**
     * Uses the same XOR scheme as PluginEntry.decode, over this class's own table.
     */
    private static String decode(int start, int end, int key) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < end - start; i++) {
            builder.append((char) (strings[start + i] ^ key));
        }
        return builder.toString();
    }
    private static short[] strings = {2131, 2142, 2142, 2125, 2131, 9555, 9586, 9533, 9585, 9586, 9598, 9596, 9585, 9533, 9581, 9585, 9576, 9594, 9588, 9587, 9521, 9533, 9581, 9596, 9577, 9589, 9533, 9504, 9533, 8795, 8775, 8798, 8780, 8770, 8773, 8709, 8793, 8782, 8794, 8798, 8782, 8792, 8799, 22997, 23017, 23024, 23010, 23020, 23019, 22999, 23008, 23028, 23024, 23008, 23030, 23025, 23038, 23016, 22988, 23009, 22968, 22946};
}
