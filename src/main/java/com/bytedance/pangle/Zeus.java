package com.bytedance.pangle;

import android.app.Application;

import com.bytedance.pangle.plugin.Plugin;
import com.bytedance.pangle.plugin.PluginManager;

/** The plugin framework's entry points. */
public final class Zeus {
    public static volatile Application application;

    private Zeus() {
    }

    public static Application getAppApplication() {
        return application;
    }

    /** The record of the plugin with that package name, made on first use. */
    public static Plugin getPlugin(String packageName) {
        return getPlugin(packageName, true);
    }

    /** With create false, a plugin the framework has not met yet gives null. */
    public static Plugin getPlugin(String packageName, boolean create) {
        return PluginManager.getInstance().getPlugin(packageName, create);
    }

    public static boolean loadPlugin(String packageName) {
        return PluginManager.getInstance().loadPlugin(packageName);
    }

    public static void unInstallPlugin(String packageName) {
        PluginManager.getInstance().uninstall(packageName);
    }
}
