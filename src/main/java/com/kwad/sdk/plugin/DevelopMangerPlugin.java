package com.kwad.sdk.plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Developer overrides of the SDK's settings, by key. A release build has none, so every lookup
 * gives null and the server's settings hold.
 */
public class DevelopMangerPlugin {
    private final Map<String, DevelopValue> values = new ConcurrentHashMap<>();

    public DevelopValue getDevelopValue(String key) {
        return values.get(key);
    }

    public static class DevelopValue {
        private final Object value;

        public DevelopValue(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }
}
