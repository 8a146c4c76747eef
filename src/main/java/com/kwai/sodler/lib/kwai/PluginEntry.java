/*
 * Holds the state of one plugin: its id, directory, display name, APK file, config, listener,
 * version and a loaded flag. The id is fixed at construction and is also the initial name. The
 * config is copied from the DownloadRuntime singleton at that moment. Subclasses implement load
 * and can record success through markLoaded.
 */
package com.kwai.sodler.lib.kwai;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kwai.sodler.lib.DownloadRuntime;
import com.kwai.sodler.lib.model.DownloadRequest;
import com.kwai.sodler.lib.ext.PluginConfig;
import com.kwai.sodler.lib.ext.PluginError;

import java.io.File;

public abstract class PluginEntry {

    public boolean loaded = false;

    public final String pluginId;
    /**
     * A zero-length array used only as the monitor that guards the loaded flag.
     */
    public final byte[] lock = new byte[0];
    public String dir;
    public String name;
    public File apkFile;
    public PluginConfig config;
    public DownloadRequest listener;
    public String version;

    public PluginEntry(String pluginId) {
        this.pluginId = pluginId;
        this.name = pluginId;

        // Read once here, so a later change to the runtime config does not reach entries already
        // built.
        this.config = DownloadRuntime.getInstance().getConfig();
    }

    public PluginEntry setListener(@NonNull DownloadRequest listener) {
        this.listener = listener;
        return this;
    }

    public String getDir() {
        return dir;
    }

    abstract public void load(Context context, String name) throws PluginError.LoadError;

    public void setDir(String newDir) {
        this.dir = newDir;
    }

    public final void setVersion(String versionName) {
        this.version = versionName;
    }

    /**
     * Returns true at once if the field already reads true; otherwise it reads the field again
     * while holding the lock.
     */
    public final boolean isLoaded() {
        if(loaded) {
            return true;
        }

        synchronized (lock) {
            return loaded;
        }
    }

    public final String getVersion() {
        return version;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This is one-way: nothing in this class sets loaded back to false, so a second call returns
     * early.
     */
    public final void markLoaded() {
        if(loaded) {
            return;
        }

        synchronized (lock) {
            loaded = true;
        }
    }

    public String getPluginId() {
        return pluginId;
    }

    @Override
    public String toString() {
        return decode(0, 20, 18680) + pluginId + "'}";
    }

    /**
     * Builds a string by XORing each short in strings[start, end) with key and casting the result
     * to a char.
     */
    private static String decode(int start, int end, int key) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < end - start; i++) {
            builder.append((char) (strings[start + i] ^ key));
        }
        return builder.toString();
    }
    private static short[] strings = {18600, 18580, 18573, 18591, 18577, 18582, 18563, 18644, 18648, 18617, 18568, 18579, 18600, 18585, 18572, 18576, 18648, 18629, 18648, 18655};
}
