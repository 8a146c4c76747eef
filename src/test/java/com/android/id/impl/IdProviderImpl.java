package com.android.id.impl;

import android.content.Context;

/**
 * The device side for the tests: the system id provider a Xiaomi ROM ships, answering each
 * identifier from the package that asks.
 */
public class IdProviderImpl {
    public String getOAID(Context context) {
        return "oaid-" + context.getPackageName();
    }

    public String getUDID(Context context) {
        return "udid-" + context.getPackageName();
    }

    public String getVAID(Context context) {
        return "vaid-" + context.getPackageName();
    }

    public String getAAID(Context context) {
        return "aaid-" + context.getPackageName();
    }
}
