package com.kwad.sdk.plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out one instance of each of the SDK's plugins, made on first use.
 */
public class DevelopPluginLoader {
    private static final Map<Class<?>, Object> plugins = new ConcurrentHashMap<>();

    public static <T> T getPlugin(Class<T> type) {
        Object plugin = plugins.get(type);
        if (plugin == null) {
            try {
                plugin = type.newInstance();
            } catch (Exception e) {
                return null;
            }
            plugins.put(type, plugin);
        }
        return type.cast(plugin);
    }
}
