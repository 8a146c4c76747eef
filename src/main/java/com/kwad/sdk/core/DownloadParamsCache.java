package com.kwad.sdk.core;

import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The downloads' params under the keys the notifications look them up by (a file path or a
 * package name), and each started download's ad template under its download id.
 */
public class DownloadParamsCache {
    private static final DownloadParamsCache instance = new DownloadParamsCache();

    private final Map<String, DownloadParams> params = new ConcurrentHashMap<>();
    private final Map<String, AdTemplate> templates = new ConcurrentHashMap<>();

    public static DownloadParamsCache getInstance() {
        return instance;
    }

    public DownloadParams get(String key) {
        return key == null ? null : params.get(key);
    }

    public void put(String key, DownloadParams downloadParams) {
        if (key != null && downloadParams != null) {
            params.put(key, downloadParams);
        }
    }

    public void remove(String key) {
        if (key != null) {
            params.remove(key);
        }
    }

    public AdTemplate getTemplate(String downloadId) {
        return downloadId == null ? null : templates.get(downloadId);
    }

    /** Every started download's template. */
    public Collection<AdTemplate> getTemplates() {
        return templates.values();
    }

    public void putTemplate(String downloadId, AdTemplate template) {
        templates.put(downloadId, template);
    }
}
