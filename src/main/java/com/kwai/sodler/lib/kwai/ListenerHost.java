package com.kwai.sodler.lib.kwai;

/** Gives a task the callback that belongs to its plugin. */
public interface ListenerHost {
    void attachCallback(PluginTask task);
}
