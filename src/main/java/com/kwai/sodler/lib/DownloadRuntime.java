package com.kwai.sodler.lib;

import android.content.Context;

import com.kwai.sodler.lib.ext.PluginConfig;
import com.kwai.sodler.lib.kwai.PluginContext;
import com.kwai.sodler.lib.kwai.PluginProcessor;
import com.kwai.sodler.lib.kwai.PluginTask;
import com.kwai.sodler.lib.model.DownloadRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The plugin framework's runtime: its settings, the installer, the fetch step (PluginUpdateTask)
 * and the load step (PluginManager2), and the one thread that runs submitted tasks in turn.
 */
public class DownloadRuntime {
    /** Receives the framework's measurements (name, value). */
    public interface Monitor {
        void report(String key, String value);
    }

    private static final DownloadRuntime INSTANCE = new DownloadRuntime();

    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /** The last request submitted per plugin, for tasks that come without one. */
    public final Map<String, DownloadRequest> requests = new ConcurrentHashMap<>();
    public PluginConfig config;
    public PluginContext pluginContext;
    public PluginUpdateTask processor;
    /** One load step per plugin name: a manager's cache of loaded plugins is keyed by the tag. */
    public Map<String, PluginManager2> managers;
    public Context context;
    public PluginProcessor.Callback2 updateListener;
    public Monitor monitor;

    public static DownloadRuntime getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, PluginConfig config) {
        this.config = config;
        processor = new PluginUpdateTask(context);
        this.context = context;
        managers = new ConcurrentHashMap<>();
        pluginContext = new PluginContext(config, new PluginFileStore(context, config), processor,
                task -> task.setLoadListener(requests.get(task.getPluginName())));
    }

    public PluginConfig getConfig() {
        return config;
    }

    public PluginProcessor getProcessor() {
        return processor;
    }

    public PluginProcessor.Callback2 getUpdateListener() {
        return updateListener;
    }

    public void setUpdateListener(PluginProcessor.Callback2 updateListener) {
        this.updateListener = updateListener;
    }

    public Monitor getMonitor() {
        return monitor;
    }

    public void setMonitor(Monitor monitor) {
        this.monitor = monitor;
    }

    /** Runs the task on the runtime's thread after the delay: fetch, install and load. */
    public void submit(final PluginTask task, int delayMillis) {
        task.setConfig(pluginContext);
        if (task.getLoadListener() != null) {
            requests.put(task.getPluginName(), task.getLoadListener());
        }
        executor.schedule(() -> {
            task.loadFiles();
            managers.computeIfAbsent(task.getPluginName(), name -> new PluginManager2(context)).execute(task);
        }, delayMillis, TimeUnit.MILLISECONDS);
    }
}
