package com.qq.e.comm.managers.plugin;

/** What a plugin update reports to: the plugin manager's listener is one. */
public interface FileUtils {
}
