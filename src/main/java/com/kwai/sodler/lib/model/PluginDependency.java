package com.kwai.sodler.lib.model;

/** One installed build of a plugin: its name and the tag folder it is installed under. */
public class PluginDependency implements Comparable<PluginDependency> {
    public String pluginName;
    public String fileName;
    public boolean installed;

    /** Newest tag first. */
    @Override
    public int compareTo(PluginDependency other) {
        return other.fileName.compareTo(fileName);
    }
}
