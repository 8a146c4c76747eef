/*
 * Keeps ad templates in memory grouped by position id, each marked as preloaded and stamped with
 * the elapsed time at which it was cached. cacheTemplates builds a new map and then assigns it.
 * getCachedTemplates returns a copy of one position's list with expired entries filtered out, or
 * another position's list when shared cache is enabled. removeTemplates and clearAll drop entries,
 * and isEmpty is built on getCachedTemplates. Each instance method locks this object, and callers
 * reach the single static instance through getInstance.
 */
package com.kwad.sdk.contentalliance.home;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.response.adinfo.AdCacheConfig;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.utils.AdCacheUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomeTemplateCache {

    /**
     * Table of char codes that decodeString slices and XORs with a key to build this class's log
     * tags and messages.
     */
    private static short[] encodedChars = {6446, 6402, 6403, 6425, 6408, 6403, 6425, 6441, 6412, 6425, 6412, 6432, 6408, 6400, 6446, 6412, 6414, 6405, 6408, 4875, 4889, 4878, 4893, 4944, 4945, 5799, 5813, 5794, 5809, 5884, 5885, 5876, 5811, 5809, 5792, 5778, 5821, 5798, 5799, 5792, 5778, 5798, 5813, 5817, 5809, 5789, 5818, 5810, 5819, 5876, 5793, 5798, 5816, 5876, 5865, 5876, 4167, 4203, 4202, 4208, 4193, 4202, 4208, 4160, 4197, 4208, 4197, 4169, 4193, 4201, 4167, 4197, 4199, 4204, 4193, 8851, 8849, 8838, 8847, 8844, 8834, 8839, 8899, 8848, 8834, 8853, 8838, 8899, 8851, 8844, 8848, 8874, 8839, 8926, 8450, 8494, 8495, 8501, 8484, 8495, 8501, 8453, 8480, 8501, 8480, 8460, 8484, 8492, 8450, 8480, 8482, 8489, 8484, 2952, 2980, 2981, 3007, 2990, 2981, 3007, 2959, 2986, 3007, 2986, 2950, 2990, 2982, 2952, 2986, 2984, 2979, 2990, 1385, 1382, 1391, 1387, 1400, 1355, 1382, 1382, 1314, 1315, 3511, 3512, 3505, 3509, 3494, 3580, 3581, 3572, 3492, 3515, 3495, 3485, 3504, 3561, 2434, 2478, 2479, 2485, 2468, 2479, 2485, 2437, 2464, 2485, 2464, 2444, 2468, 2476, 2434, 2464, 2466, 2473, 2468};

    /**
     * Maps posId to its cached templates, and cacheTemplates replaces the whole map. Inside this
     * class it is only read or changed while holding the instance lock.
     */
    public Map<Long, List<AdTemplate>> templateMap = new HashMap<>();

    public static HomeTemplateCache INSTANCE = new HomeTemplateCache();

    /**
     * Returns the entries at indices startIndex up to endIndex (exclusive), each XORed with
     * magicInt and cast to char.
     */
    private static String decodeString(final int startIndex, final int endIndex, final int magicInt) {
        final char[] ret = new char[endIndex - startIndex];
        final int magic = magicInt;
        for(int i = 0; i < endIndex - startIndex; i++) {
            ret[i] = (char)(encodedChars[startIndex + i] ^ magic);
        }
        return new String(ret);
    }


    public static HomeTemplateCache getInstance() {
        return INSTANCE;
    }

    /**
     * A template is valid only if the ad itself is valid, it was marked preloaded, and its age is
     * under the ad's cache valid time minus a 120,000 ms margin. For example, with a valid time of
     * 1,800,000 ms the limit is 1,680,000 ms. elapsedRealtime counts from boot, so wall-clock
     * changes do not affect the age.
     */
    public static boolean isCacheValid(@NonNull AdTemplate adTemplate) {
        return AdInfoHelper2.isValidAd(adTemplate) && adTemplate.mPreloadData.isPreload && SystemClock.elapsedRealtime() - adTemplate.mPreloadData.mCacheTime < AdCacheConfig.getCacheValidTime(AdInfoHelper2.getAdInfo(adTemplate)) - 2 * 60 * 1000L;
    }

    @Nullable
    public List<AdTemplate> getCachedTemplates(long posId) {
        List<AdTemplate> templateList;
        synchronized (this) {
            templateList = templateMap != null ? templateMap.get(posId) : null;
            //读取单独槽位失败就读取第一个槽位
            if (templateMap != null && ConfigManager2.isSharedCacheEnabled() && (templateList == null || templateList.isEmpty())) {
                for (final Long key : templateMap.keySet()) {
                    templateList = templateMap.get(key);
                    if (templateList != null && !templateList.isEmpty()) {
                        break;
                    }
                }
            }
            if (templateList == null) {
                return null;
            }
            // Filtering a copy drops expired templates only from the returned list, not from the
            // cache, and the result may be empty.
            templateList = new ArrayList<>(templateList);
            final Iterator<AdTemplate> iterator = templateList.iterator();
            while (iterator.hasNext()) {
                if (!isCacheValid(iterator.next())) {
                    iterator.remove();
                }
            }
            return templateList;
        }
    }

    /**
     * Each template is passed to AdCacheUtils.cache under its preload id, marked preloaded, and
     * stamped with the current time. Templates sharing a posId keep their input order.
     */
    public void cacheTemplates(@NonNull List<AdTemplate> templates) {
        synchronized (this) {
            com.kwad.sdk.core.log.Logger2.debug(decodeString(0, 19, 6509), decodeString(19, 25, 4984));
            Map<Long, List<AdTemplate>> templateMapTemp = new HashMap<Long, List<AdTemplate>>();
            for (final AdTemplate template : templates) {
                List<AdTemplate> templateList = templateMapTemp.get(template.posId);
                if (templateList == null) {
                    templateList = new ArrayList<AdTemplate>();
                    templateMapTemp.put(template.posId, templateList);
                }

                final String cacheKey = AdInfoHelper.getPreloadId(AdInfoHelper2.getAdInfo(template));
                final String s = decodeString(25, 56, 5844) + cacheKey;
                com.kwad.sdk.core.log.Logger2.debug(decodeString(56, 75, 4100), s);
                AdCacheUtils.cache(KsAdSDKImpl.get().getContext(), cacheKey);
                template.mPreloadData.mCacheTime = SystemClock.elapsedRealtime();
                template.mPreloadData.isPreload = true;

                templateList.add(template);
                com.kwad.sdk.core.log.Logger2.debug(decodeString(94, 113, 8513), decodeString(75, 94, 8931) + template.posId);
            }
            // The finished map replaces the old one, so positions absent from templates are no
            // longer cached.
            this.templateMap = templateMapTemp;
        }
    }

    public void clearAll() {
        synchronized (this) {
            com.kwad.sdk.core.log.Logger2.debug(decodeString(113, 132, 3019), decodeString(132, 142, 1290));
            if (templateMap != null) {
                // Empties the current map in place rather than replacing it.
                templateMap.clear();
            }
        }
    }

    public void removeTemplates(long posId) {
        synchronized (this) {
            final String s = decodeString(142, 156, 3540) + posId;
            com.kwad.sdk.core.log.Logger2.debug(decodeString(156, 175, 2497), s);
            if (templateMap != null && templateMap.containsKey(posId)) {
                final List<AdTemplate> templateList = templateMap.get(posId);
                // Clearing the list before removing its entry means any other reference to that
                // list object also sees it empty.
                if(templateList != null) templateList.clear();
                templateMap.remove(posId);
            }
        }
    }

    /**
     * Returns true when no valid template is available for posId, including through the
     * shared-cache fallback. The nested lock on the same object is allowed because Java monitors
     * are reentrant.
     */
    public boolean isEmpty(long posId) {
        synchronized (this) {
            final List<AdTemplate> templates = getCachedTemplates(posId);
            return templates == null || templates.isEmpty();
        }
    }
}
