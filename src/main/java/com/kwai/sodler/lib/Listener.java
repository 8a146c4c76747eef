package com.kwai.sodler.lib;

import com.kwai.sodler.lib.ext.PluginCallback;

/** Supplies the callback for each plugin by name. */
public interface Listener {
    PluginCallback getCallback(String pluginName);
}
