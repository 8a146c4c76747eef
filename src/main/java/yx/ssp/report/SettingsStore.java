package yx.ssp.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/** The SDK's small key-value settings, kept in the app's shared preferences. */
public class SettingsStore {
    public static final String FILE_NAME = "ssp_settings";

    private final SharedPreferences preferences;

    public SettingsStore(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /** An empty value is not written. */
    public void putStringIfNotEmpty(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            preferences.edit().putString(key, value).apply();
        }
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
