package com.qq.e.comm.managers.setting;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The SDK's ids and the signatures of the cloud settings it holds. */
public class SM {
    public static final String PREFS = "gdt_settings";

    public final SharedPreferences preferences;
    /** New for each start of the SDK. */
    public final String sid = UUID.randomUUID().toString();

    public SM(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The id the server gave this install; null until it gives one. */
    public String getSuid() {
        return preferences.getString("suid", null);
    }

    public String getSid() {
        return sid;
    }

    public String getDevCloudSettingSig() {
        return preferences.getString("dev_setting_sig", null);
    }

    public String getSdkCloudSettingSig() {
        return preferences.getString("sdk_setting_sig", null);
    }
}
