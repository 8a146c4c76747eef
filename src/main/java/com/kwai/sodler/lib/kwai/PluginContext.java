package com.kwai.sodler.lib.kwai;

import com.kwai.sodler.lib.PluginFileLoader;
import com.kwai.sodler.lib.ext.PluginCallback;
import com.kwai.sodler.lib.ext.PluginConfig;
import com.kwai.sodler.lib.ext.PluginError;

/** What a running task reaches through: settings, installer, fetcher and its callback. */
public class PluginContext {
    /** Finds a download request for a task that has none. */
    public interface UpdateRequester {
        void request(PluginTask task) throws Exception;
    }

    /** Hands each stage's outcome on to the task's own callback. */
    public static class Events {
        public void onStart(PluginTask task) {
            PluginCallback callback = task.getCallback();
            if (callback != null) {
                callback.onStart(task);
            }
        }

        public void onCancel(PluginTask task) {
            PluginCallback callback = task.getCallback();
            if (callback != null) {
                callback.onCanceled(task);
            }
        }

        /** The fetch step is over; the load step tells the outcome. */
        public void onComplete(PluginTask task) {
        }

        public void onSuccess(PluginTask task, PluginEntry plugin) {
            PluginCallback callback = task.getCallback();
            if (callback != null) {
                callback.onLoaded(task, (PluginFileLoader) plugin);
            }
        }

        public void onFailure(PluginTask task, PluginError.LoadError error) {
            PluginCallback callback = task.getCallback();
            if (callback != null) {
                callback.onFailed(task, error);
            }
        }
    }

    public final PluginConfig config;
    public final FileStore installer;
    public final PluginProcessor downloader;
    public final UpdateRequester updateRequester;
    public final Events events = new Events();

    public PluginContext(PluginConfig config, FileStore installer, PluginProcessor downloader, UpdateRequester updateRequester) {
        this.config = config;
        this.installer = installer;
        this.downloader = downloader;
        this.updateRequester = updateRequester;
    }

    public PluginConfig getConfig() {
        return config;
    }

    public FileStore getInstaller() {
        return installer;
    }

    public PluginProcessor getDownloader() {
        return downloader;
    }

    public UpdateRequester getUpdateRequester() {
        return updateRequester;
    }

    public Events getCallback() {
        return events;
    }

    public Events getUpdateListener() {
        return events;
    }
}
