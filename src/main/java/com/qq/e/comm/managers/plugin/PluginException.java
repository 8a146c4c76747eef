package com.qq.e.comm.managers.plugin;

/** The plugin is missing, invalid, or refused a call. */
public class PluginException extends Exception {
    public PluginException(String message) {
        super(message);
    }

    public PluginException(Throwable cause) {
        super(cause);
    }
}
