package com.bytedance.pangle.plugin;

import android.content.pm.Signature;

import java.util.HashMap;
import java.util.Map;

/** One plugin the framework knows: its installed build, its signers and, once loaded, its class loader. */
public class Plugin {
    public final String mPackageName;
    /** The installed build's version code; -1 when none is installed. */
    public volatile int mVersionCode = -1;
    public volatile ClassLoader mClassLoader;
    public volatile Signature[] mSignatures;
    /** Per version code: the host version codes it runs with, {min, max}. */
    public final Map<Integer, int[]> hostCompat = new HashMap<>();
    /** Per version code: the plugin API versions it offers, {min, max}. */
    public final Map<Integer, int[]> apiCompat = new HashMap<>();

    public Plugin(String packageName) {
        mPackageName = packageName;
    }

    /** The installed build's version code, which is the API it offers; -1 when none. */
    public int getApiVersionCode() {
        return mVersionCode;
    }

    public boolean isVersionInstalled(int versionCode) {
        return mVersionCode == versionCode;
    }

    public boolean isLoaded() {
        return mClassLoader != null;
    }

    public synchronized void setHostCompatVersion(int versionCode, int min, int max) {
        hostCompat.put(versionCode, new int[]{min, max});
    }

    public synchronized void setApiCompatVersion(int versionCode, int min, int max) {
        apiCompat.put(versionCode, new int[]{min, max});
    }

    /** A build without a recorded range runs with any host. */
    public synchronized boolean isHostCompatible(int versionCode, int hostVersionCode) {
        int[] range = hostCompat.get(versionCode);
        return range == null || (hostVersionCode >= range[0] && hostVersionCode <= range[1]);
    }
}
