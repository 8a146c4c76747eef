package com.kwai.sodler.lib.kwai;

/** Runs a plugin task to its end: fetch if needed, install and load. */
public interface ScreenUtil {
    PluginTask execute(PluginTask task);
}
