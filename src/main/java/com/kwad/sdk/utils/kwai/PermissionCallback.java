package com.kwad.sdk.utils.kwai;

/** Told whether the permission asked for was granted. */
public interface PermissionCallback {
    void onResult(PermissionResult result);
}
