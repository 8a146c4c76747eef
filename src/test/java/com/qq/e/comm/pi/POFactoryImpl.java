package com.qq.e.comm.pi;

import android.app.Activity;

/**
 * The plugin's factory for the qq.e example and tests. A plugin's dex cannot be built here, so
 * this class stands on the test class path, which the plugin's class loader reaches through its
 * parent. It offers no ad page (nothing here names one) and takes no settings.
 */
public class POFactoryImpl implements POFactory {
    @Override
    public ACTD getActivityDelegate(String name, Activity activity) {
        return null;
    }

    @Override
    public void config(int type, String settings) {
    }
}
