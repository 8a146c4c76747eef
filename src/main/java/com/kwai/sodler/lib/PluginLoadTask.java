package com.kwai.sodler.lib;

import com.kwai.sodler.lib.kwai.PluginEntry;
import com.kwai.sodler.lib.kwai.PluginTask;
import com.kwai.sodler.lib.model.DownloadRequest;

/** A task that fetches one plugin APK by its download request and loads it as a file. */
public class PluginLoadTask extends PluginTask<PluginFileLoader> {
    public PluginLoadTask(DownloadRequest request, String pluginName) {
        this.pluginName = pluginName;
        setLoadListener(request);
        setPluginVersion(request.pluginTag);
    }

    @Override
    public PluginEntry createPlugin(String path) {
        return new PluginFileLoader(path);
    }
}
