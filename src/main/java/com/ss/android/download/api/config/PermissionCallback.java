package com.ss.android.download.api.config;

/**
 * The outcome of a permission request made through the host's permission handler.
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied(String permission);
}
