package com.kwai.sodler.lib.ext;

import com.kwai.sodler.lib.PluginFileLoader;
import com.kwai.sodler.lib.kwai.PluginTask;

/** What the embedding app is told about one plugin task. */
public abstract class PluginCallback {
    public void onStart(PluginTask task) {
    }

    public void onCanceled(PluginTask task) {
    }

    public abstract void onLoaded(PluginTask task, PluginFileLoader plugin);

    public abstract void onFailed(PluginTask task, PluginError error);
}
