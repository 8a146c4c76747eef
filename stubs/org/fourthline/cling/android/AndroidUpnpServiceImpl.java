/*
 * Stand-in for Cling's org.fourthline.cling.android.AndroidUpnpServiceImpl (Cling is not served
 * by the Maven registry). A plain Android Service: when created it asks its subclass for the
 * UPnP configuration (createConfiguration) and keeps it; its binder hands the configuration to
 * whoever binds. No network, no UPnP stack.
 */
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import s.c.a.f_2;
import s.c.a.h.d_2;

public class AndroidUpnpServiceImpl extends Service {
    protected f_2 configuration;
    private final IBinder binder = new LocalBinder();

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
        return binder;
    }

    /** What a bound client gets: the service's configuration. */
    public class LocalBinder extends Binder {
        public f_2 getConfiguration() {
            return configuration;
        }
    }
}
