package yx.ssp.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the device identifier the fingerprint readers found, across runs.
 */
public class PrefsStore {
    private static final String PREFS = "yx_ssp_ids";
    private static final String KEY_VALUE = "stored_value";

    private final SharedPreferences prefs;

    public PrefsStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getStoredValue() {
        return prefs.getString(KEY_VALUE, "");
    }

    public void setStoredString(String value) {
        prefs.edit().putString(KEY_VALUE, value).apply();
    }
}
