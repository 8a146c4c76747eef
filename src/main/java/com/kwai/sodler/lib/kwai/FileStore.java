package com.kwai.sodler.lib.kwai;

import com.kwai.sodler.lib.ext.PluginError;

import java.io.File;
import java.io.IOException;

/** Where plugin builds are fetched to and installed. */
public interface FileStore {
    /** Throws when there is too little room to install. */
    void checkFreeSpace() throws IOException;

    String getVersionPath(String name, String version);

    /** Moves the entry's fetched file into its version folder; returns the installed path. */
    String installEntry(PluginEntry entry) throws PluginError.InstallError;

    void removeFile(String path);

    String getFilePath(String name);

    /** Whether a valid build of the plugin is installed under that version. */
    boolean shouldPrepare(String name, String version);

    File createTempFile(String prefix) throws IOException;
}
