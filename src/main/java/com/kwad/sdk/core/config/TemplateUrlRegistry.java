package com.kwad.sdk.core.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which cached template file stands for a template address, so a page can load the local copy.
 */
public class TemplateUrlRegistry {
    private static final TemplateUrlRegistry instance = new TemplateUrlRegistry();

    private final Map<String, String> templates = new ConcurrentHashMap<>();

    public static TemplateUrlRegistry getInstance() {
        return instance;
    }

    public void register(String url, String fileName) {
        templates.put(url, fileName);
    }

    public String getFileName(String url) {
        return templates.get(url);
    }
}
