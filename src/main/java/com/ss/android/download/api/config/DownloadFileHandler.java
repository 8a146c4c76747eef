package com.ss.android.download.api.config;

import org.json.JSONObject;

import java.io.File;

/**
 * The host's handler of a finished download that is not an app package yet: it turns the file at
 * path into the package at target.
 */
public interface DownloadFileHandler {
    void handleFile(String packageName, String path, File target, JSONObject adExtra);
}
