package com.kwad.sdk.g;

import android.app.Service;
import android.content.Intent;

/** The SDK's side of a service the host app declares: the service hands its calls on to it. */
public class ServiceProxy {
    public void onCreate(Service service) {
    }

    public int onStartCommand(Service service, Intent intent, int flags, int startId) {
        return Service.START_NOT_STICKY;
    }
}
