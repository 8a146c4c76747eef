/*
 * Keeps in-memory registries of download models, event configs and controllers keyed by download
 * id, plus ad download info keyed by ad id, behind one process-wide instance. Ad entries are
 * written through to AdRecordSaver when added or removed, and loadFromStore merges the saved ad
 * entries into memory once, on a background executor. Ad lookups scan the ad map by URL, package
 * name, position, or the ad id found in a DownloadInfo's extra JSON. buildBundle gathers the
 * per-download model, config and controller for one id, putting in defaults for a missing config
 * or controller, and removeModel clears all three for that id.
 */
package com.ss.android.downloadlib.addownload.store;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.ExecutorManager;
import com.ss.android.downloadlib.jump.JsonUtils;
import com.ss.android.downloadlib.log.ErrorReporter;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DownloadModelManager {
    /**
     * Character table read only through decode, which turns slices of it into the string literals
     * used below.
     */
    private static short[] encoded = {7534, 7539, 7551, 7545, 7530, 3337, 3339, 3354, 3360, 3343, 3354, 3335, 3352, 3339, 3363, 3329, 3338, 3339, 3330, 3372, 3351, 3367, 3328, 3336, 3329};
    /**
     * Volatile so that the unlocked first check in loadFromStore sees a write made on another
     * thread; it is set only after the stored ad models have been merged.
     */
    public volatile boolean initialized = false;

    /**
     * The JVM creates the instance when this holder class is first used, so the manager is built
     * lazily without explicit locking.
     */
    public static class InstanceHolder {
        public static DownloadModelManager instance = new DownloadModelManager();

        public static DownloadModelManager getInstance() {
            return instance;
        }
    }


    public static DownloadModelManager getInstance() {
        return InstanceHolder.getInstance();
    }


    /**
     * These three maps share the download id as key, so a model, its event config and its
     * controller are found and removed by the same id.
     */
    public final ConcurrentHashMap<Long, DownloadModel> downloadModels = new ConcurrentHashMap<>();/*key downloadId */
    public final ConcurrentHashMap<Long, DownloadEventConfig> eventConfigs = new ConcurrentHashMap<>();/*key downloadId */
    public final ConcurrentHashMap<Long, DownloadController> controllers = new ConcurrentHashMap<>();/*key downloadId */


    /**
     * Keyed by ad id; filled by addAdModel and by the one-time merge in loadFromStore.
     */
    public final ConcurrentHashMap<Long, AdDownloadInfo> adModels = new ConcurrentHashMap<>();/*key adId*/


    public DownloadModel getModel(long downloadId) {
        return downloadModels.get(downloadId);
    }

    public DownloadEventConfig getEventConfig(long downloadId) {
        return eventConfigs.get(downloadId);
    }

    public DownloadController getController(long downloadId) {
        return controllers.get(downloadId);
    }

    /**
     * A null model is ignored, and a model with an existing id replaces the earlier one. When a
     * deep link is present it is stamped with the model's id and package name, so the deep link
     * carries the same identity as the model.
     */
    public void addModel(DownloadModel model) {
        if (model == null) {
            return;
        }
        downloadModels.put(model.getId(), model);


        if (model.getDeepLink() != null) {
            model.getDeepLink().setId(model.getId());
            model.getDeepLink().setPackageName(model.getPackageName());
        }


    }

    /**
     * Linear scan that returns the first entry whose download URL equals the argument;
     * ConcurrentHashMap iteration order is not insertion order, so with duplicate URLs the choice
     * is unspecified. Returns null for an empty URL or no match.
     */
    public AdDownloadInfo findAdModelByUrl(String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return null;
        }
        Collection<AdDownloadInfo> collection = adModels.values();
        for (AdDownloadInfo adModel1 : collection) {
            if (adModel1 != null && downloadUrl.equals(adModel1.getDownloadUrl())) {
                return adModel1;
            }
        }
        return null;
    }

    /**
     * Updates every matching entry, not just the first; only models that are AdDownloadModel
     * instances are touched, and nothing is persisted here.
     */
    public void updatePackageName(String downloadUrl, String packageName) {
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(packageName)) {
            return;
        }
        Collection<DownloadModel> collection = downloadModels.values();
        for (DownloadModel model : collection) {
            if (model instanceof AdDownloadModel && TextUtils.equals(model.getDownloadUrl(), downloadUrl)) {
                ((AdDownloadModel) model).setPackageName(packageName);
            }
        }
    }


    /**
     * Clears the three per-download maps for this id; the ad map is left unchanged.
     */
    public void removeModel(long downloadId) {
        downloadModels.remove(downloadId);
        eventConfigs.remove(downloadId);
        controllers.remove(downloadId);
    }

    /**
     * A null config is ignored, so passing null cannot clear an existing entry; removeModel does
     * that.
     */
    public void putEventConfig(long downloadId, DownloadEventConfig eventConfig) {
        if (eventConfig != null) {
            eventConfigs.put(downloadId, eventConfig);
        }
    }

    /**
     * A null controller is ignored in the same way as in putEventConfig.
     */
    public void putController(long downloadId, DownloadController controller) {
        if (controller != null) {
            controllers.put(downloadId, controller);
        }
    }

    /**
     * Locking on this keeps the memory map and the saved store updated in the same order as
     * removeAdModels. An entry with the same ad id is replaced.
     */
    public void addAdModel(AdDownloadInfo adModel) {
        synchronized (this) {
            if (adModel != null) {
                adModels.put(adModel.getAdId(), adModel);
                AdRecordSaver.getInstance().save(adModel);
            }
        }
    }

    /**
     * 在后台线程中加载已保存的广告下载数据，只加载一次。
     */
    public void loadFromStore() {
        // Double-checked on the volatile flag under the class lock, so the store is read at most
        // once per process even if this is called repeatedly. putAll overwrites in-memory entries
        // that share an ad id with a stored one.
        ExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    synchronized (DownloadModelManager.class) {
                        if (!initialized) {
                            adModels.putAll(AdRecordSaver.getInstance().loadAdModels());
                            initialized = true;
                        }
                    }
                }
            }
        }, true);
    }

    /**
     * Same linear first-match scan as findAdModelByUrl, comparing package names instead.
     */
    public AdDownloadInfo findAdModelByPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        Collection<AdDownloadInfo> collection = adModels.values();
        for (AdDownloadInfo adModel1 : collection) {
            if (adModel1 != null && packageName.equals(adModel1.getPackageName())) {
                return adModel1;
            }
        }
        return null;
    }

    /**
     * Tries three matches in order, each returning the first hit: an entry whose position equals
     * the download id, then an entry whose ad id equals the one in the extra JSON, then an entry
     * with an equal download URL. Returns null for a null argument or when no stage matches.
     */
    public AdDownloadInfo findAdModelByDownloadInfo(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return null;
        }
        Collection<AdDownloadInfo> collection = adModels.values();
        for (AdDownloadInfo model : collection) {
            if (model != null && model.getPosition() == downloadInfo.getId()) {
                return model;
            }
        }
        if (!TextUtils.isEmpty(downloadInfo.getExtra())) {
            try {
                JSONObject jsonObject = new JSONObject(downloadInfo.getExtra());
                // An ad id of 0 (key absent or zero) skips this stage. A parse failure is printed
                // and falls through to the URL stage.
                long adId = JsonUtils.optLong(jsonObject, decode(0, 5, 7435));
                if (adId != 0) {
                    collection = adModels.values();
                    for (AdDownloadInfo model : collection) {
                        if (model != null && model.getAdId() == adId) {
                            return model;
                        }
                    }
                    // Reached when the extra JSON names an ad id that no entry has; the message is
                    // reported and the search still goes on to the URL stage.
                    ErrorReporter.getInstance().reportMessage(decode(5, 25, 3438));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        collection = adModels.values();
        for (AdDownloadInfo model : collection) {
            if (model != null && TextUtils.equals(model.getDownloadUrl(), downloadInfo.getUrl())) {
                return model;
            }
        }
        return null;
    }

    /**
     * Returns the first ad entry whose position equals the given value, or null.
     */
    public AdDownloadInfo getAdModelByPosition(int i) {
        Collection<AdDownloadInfo> collection = adModels.values();
        for (AdDownloadInfo action : collection) {
            if (action != null && action.getPosition() == i) {
                return action;
            }
        }
        return null;
    }

    /**
     * Never returns null: the result is empty for an empty URL or package name. The updated
     * objects are the same instances held in the ad map, so other lookups see the new package name
     * at once, but nothing is saved here. The result maps each changed entry by its ad id.
     */
    @NonNull
    public Map<Long, AdDownloadInfo> updateAdModelsByUrl(String downloadUrl, String packageName) {
        Map<Long, AdDownloadInfo> map = new HashMap<>();
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(packageName)) {
            return map;
        }
        Collection<AdDownloadInfo> c = adModels.values();
        for (AdDownloadInfo adModel1 : c) {
            if (adModel1 != null && TextUtils.equals(adModel1.getDownloadUrl(), downloadUrl)) {
                adModel1.setPackageName(packageName);
                map.put(adModel1.getAdId(), adModel1);
            }
        }
        return map;
    }

    /**
     * Removes each id from memory and passes the whole list, converted to strings, to the store in
     * one call, under the same lock as addAdModel.
     */
    public void removeAdModels(List<Long> ids) {
        synchronized (this) {
            List<String> adIds = new ArrayList<>();
            for (long id : ids) {
                adIds.add(String.valueOf(id));
                adModels.remove(id);
            }
            AdRecordSaver.getInstance().removeAdModels(adIds);
        }
    }

    public AdDownloadInfo getAdModel(long adId) {
        return adModels.get(adId);
    }

    /**
     * Returns the live map, not a copy, so changes by callers affect the manager.
     */
    public ConcurrentHashMap<Long, AdDownloadInfo> getAdModels() {
        return adModels;
    }

    /**
     * The model may be null, but the event config and controller never are: missing ones are
     * replaced by new default instances that are not stored back into the maps.
     */
    @NonNull
    public DownloadBundle buildBundle(long downloadId) {
        DownloadBundle bundle = new DownloadBundle();
        bundle.id = downloadId;
        bundle.model = getModel(downloadId);
        bundle.eventConfig = getEventConfig(downloadId);
        if (bundle.eventConfig == null) {
            bundle.eventConfig = new AdDownloadEventConfig();
        }
        bundle.controller = getController(downloadId);
        if (bundle.controller == null) {
            bundle.controller = new AdDownloadController();
        }
        return bundle;
    }

    /**
     * XORs each entry of encoded from start (inclusive) to end (exclusive) with keyy and takes it
     * as a char, so decode(0, 5, k) yields a five-character string.
     */
    private static String decode(int start, int end, int keyy) {
        char[] dst = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            dst[i] = (char) (encoded[i + start] ^ keyy);
        }
        return new String(dst);
    }

    /**
     * Private so that the holder's single instance is the only one.
     */
    private DownloadModelManager() {
    }
}
