package com.bytedance.pangle;

import android.app.Application;

import com.bytedance.pangle.log.IZeusReporter;
import com.bytedance.pangle.plugin.PluginProvider;

/** The plugin framework's start and the settings the embedding app gives it. */
public class PangleCore {
    /** What the embedding app sets before init. */
    public static class Config {
        public IZeusReporter reporter;
        public boolean closeDefaultReport;
        public PluginProvider pluginProvider;

        public IZeusReporter getReporter() {
            return reporter;
        }

        public boolean isCloseDefaultReport() {
            return closeDefaultReport;
        }

        public PluginProvider getPluginProvider() {
            return pluginProvider;
        }
    }

    private static final PangleCore INSTANCE = new PangleCore();

    public volatile Config config = new Config();

    public static PangleCore getInstance() {
        return INSTANCE;
    }

    public void init(Application application, Config config) {
        this.config = config;
        Zeus.application = application;
    }
}
