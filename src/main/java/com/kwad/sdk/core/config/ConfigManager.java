/*
 * Keeps a static registry of ConfigItem objects keyed by each item's own key, and moves their
 * values between that registry and JSON or private SharedPreferences. Items must be registered
 * before loadFromJson, save or load is called, because each of these only walks the keys already
 * in the registry. save writes every item into one editor and commits it. load reads the items
 * back and handles a failure in one item without stopping the rest.
 */
package com.kwad.sdk.core.config;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.kwad.sdk.core.config.item.ConfigItem;
import com.kwad.sdk.core.log.Logger2;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ConfigManager {

    /**
     * A ConcurrentHashMap, so register can run while another thread iterates the keys without a
     * ConcurrentModificationException.
     */
    public static final Map<String, ConfigItem> registry = new ConcurrentHashMap<>();

    private static short[] encodedChars = {6464, 6488, 6474, 6479, 6488, 6479, 6464, 6516, 6472, 6468, 6469, 6477, 6466,
            6476, 4825, 4801, 4819, 4822, 4801, 4822, 4825, 4845, 4817, 4829, 4828, 4820, 4827, 4821};
    /**
     * Builds e - s chars, each taken from encodedChars[s + i] XOR k, so decode(0, 14, k) yields a
     * 14-char string; needs 0 <= s <= e <= encodedChars.length.
     */
    private static String decode(int s, int e, int k) {
        char[] result = new char[e - s];
        for (int i = 0; i < e - s; i++)
            result[i] = (char) (encodedChars[s + i] ^ k);
        return new String(result);
    }

    public static void saveToEditor(SharedPreferences.Editor editor) {
        if (editor == null) {
            return;
        }
        Set<String> sets = registry.keySet();
        for (String key : sets) {
            // saveTo is not wrapped in a try here, so one item that throws stops the loop and the
            // commit in save is never reached.
            registry.get(key).saveTo(editor);
        }
    }

    public static void loadFromPreferences(SharedPreferences sharedPreferences) {
        if (sharedPreferences == null) {
            return;
        }
        Set<String> sets = registry.keySet();
        for (String key : sets) {
            ConfigItem item = registry.get(key);
            // Each item gets its own try, so a bad stored value only prints in debug and the
            // remaining items still load.
            try {
                item.loadFrom(sharedPreferences);
            } catch (Exception e) {
                Logger2.printIfDebug(e);
            }
        }
    }

    public static <T> void register(@NonNull ConfigItem<T> configItem) {
        // A second item with the same key replaces the earlier one.
        registry.put(configItem.getKey(), configItem);
    }

    public static void loadFromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        Set<String> sets = registry.keySet();
        for (String key : sets) {
            ConfigItem item = registry.get(key);
            // Keys absent from the JSON are skipped, so those items keep their current values.
            if (json.has(key)) {
                item.loadFrom(json);
            }
        }
    }

    @WorkerThread
    public static synchronized boolean save(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(decode(0, 14, 6443), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            saveToEditor(editor);
            return editor.commit();
        } else {
            return false;
        }
    }

    @WorkerThread
    public static synchronized void load(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(decode(14, 28, 4786), Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            loadFromPreferences(sharedPreferences);
        }
    }


}
