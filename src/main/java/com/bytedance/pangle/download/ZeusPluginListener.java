package com.bytedance.pangle.download;

/** Told how a plugin fetch ended. */
public interface ZeusPluginListener {
    int EVENT_INSTALLED = 11;
    int EVENT_INSTALL_FAILED = 12;
    /** Nothing was installed: already there, or the fetch failed. */
    int EVENT_NOT_INSTALLED = 13;

    void onEvent(int event, String message);
}
