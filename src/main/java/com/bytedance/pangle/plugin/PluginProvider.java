package com.bytedance.pangle.plugin;

/** The embedding app's choice of where plugins come from. */
public interface PluginProvider {
    /** True: install what lies in the download folder instead of fetching. */
    boolean useLocalPlugin();
}
