package com.qq.e.comm.pi;

import android.app.Activity;

import com.qq.e.comm.managers.plugin.PluginException;

/** The loaded plugin's factory: it makes the ad objects and takes the server's settings. */
public interface POFactory {
    ACTD getActivityDelegate(String name, Activity activity);

    void config(int type, String settings) throws PluginException;
}
