package com.kwad.sdk.core.config.item;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.config.ConfigManager;
import com.kwad.sdk.core.log.Logger2;

import org.json.JSONObject;

/**
 * One server setting: its key in the server's config answer, its default and its current value.
 * Creating an item registers it with ConfigManager, which loads and saves all of them. An item is
 * kept in the preferences as the JSON object {key: value}.
 */
public abstract class ConfigItem<T> {
    private final String key;
    private final T defaultValue;
    private T value;

    public ConfigItem(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
        ConfigManager.register(this);
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    /** The value the raw JSON value stands for, or the default when it is of another type. */
    protected abstract T read(Object raw);

    /** The JSON value written for the current value. */
    protected Object write(T value) {
        return value;
    }

    public void loadFrom(@NonNull JSONObject json) {
        Object raw = json.opt(key);
        setValue(raw == null ? defaultValue : read(raw));
    }

    public void loadFrom(@NonNull SharedPreferences preferences) {
        String stored = preferences.getString(key, null);
        if (stored == null) {
            return;
        }
        try {
            loadFrom(new JSONObject(stored));
        } catch (Exception e) {
            Logger2.printIfDebug(e);
        }
    }

    public void saveTo(@NonNull SharedPreferences.Editor editor) {
        try {
            JSONObject json = new JSONObject();
            json.put(key, write(value));
            editor.putString(key, json.toString());
        } catch (Exception e) {
            Logger2.printIfDebug(e);
        }
    }
}
