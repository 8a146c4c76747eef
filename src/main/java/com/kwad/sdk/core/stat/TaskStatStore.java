/*
 * Keeps counters in SharedPreferences, keyed by the pair of adStyle and taskType taken from each
 * AdTemplate. recordTaskStat loads the stored JSON array, bumps the matching TaskStat or adds one,
 * and writes the array back as a string. saveString stamps the save time alongside.
 * clearIfNotToday formats that time and the current time with dateFormat, and wipes the
 * preferences when the two differ. Without the SDK context, each method returns null or does
 * nothing.
 */
package com.kwad.sdk.core.stat;

import android.content.Context;
import android.content.SharedPreferences;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.request.model.TaskStat;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.utils.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * TaskStat数据的本地存储
 * 按adStyle、taskType累计次数，上次保存日期不是今天时清空
 */
public class TaskStatStore {
    // 必须在dateFormat之前初始化，dateFormat的初始化会用到它
    private static short[] encodedChars = {
        4130, 4130, 4130, 4130, 4214, 4118, 4118, 4214, 4159, 4159, 7672, 7648, 7666, 7671, 7648, 7671, 7672, 7628, 7679, 7676, 7664, 7666, 7679, 7628, 7666, 7671, 7628, 7655, 7666, 7648, 7672, 7628, 7674, 7677, 7669, 7676, 6941, 6917, 6935, 6930, 6917, 6930, 6941, 6953, 6938, 6937, 6933, 6935, 6938, 6953, 6935, 6930, 6953, 6914, 6935, 6917, 6941, 6953, 6943, 6936, 6928, 6937, 2052, 2076, 2062, 2059, 2076, 2059, 2052, 2096, 2051, 2048, 2060, 2062, 2051, 2096, 2062, 2059, 2096, 2075, 2062, 2076, 2052, 2096, 2054, 2049, 2057, 2048, 2096, 2062, 2059, 2076, 2075, 2070, 2051, 2058, 2096, 2059, 2062, 2075, 2062, 3287, 3279, 3293, 3288, 3279, 3288, 3287, 3299, 3280, 3283, 3295, 3293, 3280, 3299, 3293, 3288, 3299, 3272, 3293, 3279, 3287, 3299, 3285, 3282, 3290, 3283, 3299, 3293, 3288, 3279, 3272, 3269, 3280, 3289, 3299, 3288, 3293, 3272, 3293, 72, 80, 66, 71, 80, 71, 72, 124, 79, 76, 64, 66, 79, 124, 66, 71, 124, 87, 66, 80, 72, 124, 74, 77, 69, 76, 7223, 7215, 7229, 7224, 7215, 7224, 7223, 7171, 7216, 7219, 7231, 7229, 7216, 7171, 7229, 7224, 7171, 7208, 7229, 7215, 7223, 7171, 7221, 7218, 7226, 7219, 2752, 2776, 2762, 2767, 2776, 2767, 2752, 2804, 2759, 2756, 2760, 2762, 2759, 2804, 2762, 2767, 2804, 2783, 2762, 2776, 2752, 2804, 2754, 2757, 2765, 2756, 2804, 2767, 2762, 2783, 2766
    };

    public static SimpleDateFormat dateFormat = new SimpleDateFormat(decode(0, 10, 4187));
    /**
     * getInstance creates this lazily with double-checked locking, and volatile makes the finished
     * instance visible to other threads. The instance holds no state, and only onTemplateShown
     * needs it.
     */
    public static volatile TaskStatStore sInstance;


    public static TaskStatStore getInstance() {
        if (sInstance == null) {
            synchronized (TaskStatStore.class) {
                if (sInstance == null) {
                    sInstance = new TaskStatStore();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns null both when there is no context and when the key was never saved.
     */
    public static String loadString(String key) {
        Context context = KsAdSDKImpl.get().getContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(decode(10, 36, 7571), Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Without a context the value is dropped silently. The time of the save goes with it (for
     * clearIfNotToday). apply() writes asynchronously and reports no failure here.
     */
    public static void saveString(String key, String value) {
         Context context = KsAdSDKImpl.get().getContext();
         if (context == null) {
            return;
        }

         context.getSharedPreferences(decode(36, 62, 7030), Context.MODE_PRIVATE).edit().putString(key, value)
                 .putLong(decode(192, 223, 2731), System.currentTimeMillis()).apply();
    }

    /**
     * 读取已保存的TaskStat列表
     */
    @SuppressWarnings("unchecked")
    public static List<TaskStat> loadTaskStats() {

        // This null, as distinct from an empty list, means no context exists. recordTaskStat
        // treats the two cases the same.
        if (KsAdSDKImpl.get().getContext() == null) {
            return null;
        }

        clearIfNotToday();

        String stats = loadString(decode(62, 101, 2159));
        List<TaskStat> taskStats = new ArrayList<>();
        // Any failure while parsing, including absent or malformed stored text, is swallowed. The
        // list then holds only the entries parsed before the failure, often none.
        try {
            JSONArray jsonArray = new JSONArray(stats);
            for (int i = 0; i < jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                TaskStat taskStat = new TaskStat();
                taskStat.parseJson(jsonObject);
                taskStats.add(taskStat);
            }
        } catch (Exception ignored) {

        }


        return taskStats;
    }

    /**
     * 累加对应adStyle、taskType的次数
     */
    public static void recordTaskStat(AdTemplate adTemplate) {

        // Stored entries [(style 2, type 1, count 3)] with a template of style 2 and type 1 give
        // count 4. A template of style 3 instead appends a new entry (3, 1, 1). Only the first
        // matching entry is bumped.
        int taskType = AdInfoHelper2.getTaskType(adTemplate);
        int adStyle = AdInfoHelper2.getAdStyle(adTemplate);

        List<TaskStat> taskStats = loadTaskStats();
        if (taskStats != null && taskStats.size() != 0) {

            boolean found = false;
            for (TaskStat taskStat : taskStats) {
                if (taskStat.adStyle == adStyle &&
                        taskStat.taskType == taskType) {
                    taskStat.count = taskStat.count + 1;
                    found = true;
                    break;
                }
            }

            if (!found) {
                TaskStat taskStat = new TaskStat(adStyle, taskType, 1);
                taskStats.add(taskStat);
            }

        } else {
            // Reached when nothing was stored or no context exists. With no context, saveString
            // below returns without writing, so this list is dropped.
            taskStats = new ArrayList<>();
            TaskStat taskStat = new TaskStat(adStyle, taskType, 1);
            taskStats.add(taskStat);
        }

        // The whole array is rewritten on every call.
        String saveValue = JsonUtils.toJsonArray(taskStats).toString();
        saveString(decode(101, 140, 3260), saveValue);

    }

    public static void clearTaskStats() {
        Context context = KsAdSDKImpl.get().getContext();
        if (context == null) {
            return;
        }
        // clear() removes every entry of that preferences file, not only the stats.
        context.getSharedPreferences(decode(140, 166, 35), Context.MODE_PRIVATE).edit().clear().apply();

    }

    /**
     * 上次保存时间不是今天时清空数据
     */
    public static void clearIfNotToday() {
        Context context = KsAdSDKImpl.get().getContext();
        if (context == null) {
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(decode(166, 192, 7260), Context.MODE_PRIVATE);
        long lastSavedTimeMills = sharedPreferences.getLong(decode(192, 223, 2731), -1);
        // The default -1 means no save time was ever stored, so nothing is cleared.
        if (lastSavedTimeMills <= 0) {
            return;
        }

        // Both instants are formatted with the shared dateFormat in the default time zone.
        // Whenever the two strings differ, everything is cleared, so dateFormat's pattern alone
        // decides how often the reset happens.
        String lastSavedDateString = dateFormat.format(new Date(lastSavedTimeMills));
        String curDateString = dateFormat.format(new Date());
        if (!lastSavedDateString.equals(curDateString)) {
            clearTaskStats();
        }

    }

    public void onTemplateShown(AdTemplate adTemplate) {
        // recordTaskStat reaches loadTaskStats, which runs this check again, so it happens twice
        // per shown template.
        clearIfNotToday();
        // 累加统计数据
        recordTaskStat(adTemplate);
    }

    /**
     * XORs each entry of the slice from start to end with mask and casts to char. The same slice
     * and mask always give the same key, which is how saveString and clearIfNotToday share the
     * timestamp key.
     */
    private static String decode(int start, int end, int mask) {
        char[] chars = new char[end - start];

        for(int i = 0; i < end - start; ++i) {
            chars[i] = (char)(encodedChars[start + i] ^ mask);
        }

        return new String(chars);
    }
}
