/*
 * Stand-in for Cling's org.fourthline.cling.android.AndroidUpnpServiceImpl (Cling is not served
 * by the Maven registry). A plain Android Service: when created it asks its subclass for the
 * UPnP configuration (createConfiguration) and keeps it. No network, no UPnP stack, nothing to
 * bind to.
 */
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import s.c.a.f_2;
import s.c.a.h.d_2;

public class AndroidUpnpServiceImpl extends Service {
    protected f_2 configuration;

    @Override
    public void onCreate() {
        super.onCreate();
        configuration = createConfiguration();
    }

    public f_2 createConfiguration() {
        return new d_2();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
