package com.qq.e.comm.managers.plugin;

import android.content.Context;

import com.qq.e.comm.pi.POFactory;

import java.util.concurrent.Executor;

import dalvik.system.DexClassLoader;

/**
 * The plugin manager: loads the plugin that the last update left (checked by PluginState) and
 * gives its factory; starts plugin updates.
 */
public class PM {
    /** The class the plugin names its factory by: the interface's name with Impl. */
    public static final String FACTORY_CLASS = POFactory.class.getName() + "Impl";

    /** Hands an update's outcome to its manager. */
    public static class PluginListener implements FileUtils {
        public final PM manager;

        public PluginListener(PM manager) {
            this.manager = manager;
        }
    }

    public final Context context;
    public final Executor executor;
    public PluginState state;
    public POFactory factory;
    public volatile boolean updateDownloaded;
    public volatile int updateFailures;

    public PM(Context context, Executor executor) {
        this.context = context.getApplicationContext();
        this.executor = executor;
    }

    /** The loaded plugin's factory; the plugin is loaded on first use. */
    public synchronized POFactory getPOFactory() throws PluginException {
        if (factory == null) {
            PluginState loaded = new PluginState(PluginPaths.getPluginFile(context), PluginPaths.getPluginInfoFile(context));
            if (!loaded.loadState()) {
                throw new PluginException("no valid plugin");
            }
            try {
                ClassLoader loader = new DexClassLoader(loaded.pluginFile.getPath(), PluginPaths.getPluginDirFile(context).getPath(),
                        null, PM.class.getClassLoader());
                factory = (POFactory) loader.loadClass(FACTORY_CLASS).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | RuntimeException e) {
                throw new PluginException(e);
            }
            state = loaded;
        }
        return factory;
    }

    /** The loaded plugin's digest; null before a plugin is loaded. */
    public String getLocalSig() {
        return state == null ? null : state.getVersion();
    }

    /** The loaded plugin's revision; 0 before a plugin is loaded. */
    public int getPluginVersion() {
        return state == null ? 0 : state.getRevision();
    }

    /** Fetches the plugin update named by its digest from the address. */
    public void update(String name, String location) {
        PluginUpdater updater = new PluginUpdater(context, executor);
        updater.setListener(new PluginListener(this));
        updater.downloadPlugin(name, location);
    }

    /** The new plugin is in place; it is loaded on the next start. */
    public static void onPluginDownloaded(PM manager) {
        manager.updateDownloaded = true;
    }

    public static void onPluginUpdateFailed(PM manager) {
        manager.updateFailures++;
    }
}
