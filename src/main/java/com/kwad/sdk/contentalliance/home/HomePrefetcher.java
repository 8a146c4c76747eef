/*
 * Sends one ad request covering the given scenes. On a successful result it stores every returned
 * template in HomeTemplateCache, reports them, and queues video prefetch tasks for the first
 * template of each position id. The path runs from requestScenes through its callback to
 * prefetchTemplates, prefetchIfEnabled, addPrefetchTasks and createPrefetchModel. Prefetching
 * happens only when the player plugin check, the config flags and the network mode check all pass.
 * The static sRequesting flag is set when a request starts, and while it is set, later calls
 * return without requesting.
 */
package com.kwad.sdk.contentalliance.home;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.request.AdRequest;
import com.kwad.sdk.core.request.AdRequestManager;
import com.kwad.sdk.core.request.model.RequestExtraModel;
import com.kwad.sdk.core.request.model.RequestPageModel;
import com.kwad.sdk.core.request.model.SceneModel;
import com.kwad.sdk.core.response.adinfo.AdCacheConfig;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.video.kwai.KwaiPlayerUtils;
import com.kwad.sdk.core.video.kwai.PlayerPluginLoader;
import com.kwad.sdk.utils.StringUtils2;
import com.calralin.download.network.NetworkUtils;
import com.kwai.video.ksvodplayerkit.prefetcher.AdaptivePrefetchModel;
import com.kwai.video.ksvodplayerkit.prefetcher.BasePrefetchModel;
import com.kwai.video.ksvodplayerkit.prefetcher.KSPrefetcher;
import com.kwai.video.ksvodplayerkit.prefetcher.NomalPrefetchModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Requests templates for the given scenes once, caches them and prefetches their videos.
 * */
public class HomePrefetcher {

    /**
     * Table of char codes that decodeString slices and XORs with a key to build this class's log
     * tags and messages.
     */
    private static short[] encodedChars = {8910, 8907, 8907, 8959, 8925, 8906, 8899, 8896, 8910, 8907, 8955, 8910, 8924, 8900, 8847, 5584, 5531, 5525, 5513, 5581, 8395, 8423, 8422, 8444, 8429, 8422, 8444, 8408, 8442, 8429, 8420, 8423, 8425, 8428, 8389, 8425, 8422, 8425, 8431, 8429, 8442};

    /**
     * Becomes true when requestScenes starts a request, and while it is true requestScenes returns
     * without sending another.
     */
    public static AtomicBoolean sRequesting = new AtomicBoolean(false);

    /**
     * Returns the entries at indices startIndex up to endIndex (exclusive), each XORed with
     * magicInt and cast to char. endIndex must not be below startIndex or past the table's end.
     */
    private static String decodeString(final int startIndex, final int endIndex, final int magicInt) {
        final char[] ret = new char[endIndex - startIndex];
        final int magic = magicInt;
        for(int i = 0; i < endIndex - startIndex; i++) {
            ret[i] = (char)(encodedChars[startIndex + i] ^ magic);
        }
        return new String(ret);
    }

    /**
     * A null or empty list does nothing. Otherwise each scene becomes one SceneModel in a single
     * request for page 1.
     */
    public static void requestScenes(List<KsScene> allScenes) {
        if (allScenes != null && !allScenes.isEmpty()) {
            if (sRequesting.get()) {
                return;
            }
            sRequesting.set(true);
            AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder();
            Iterator<KsScene> iterator = allScenes.iterator();
    
            while (iterator.hasNext()) {
                KsScene scene = iterator.next();
                builder.sceneModels.add(new SceneModel(scene));
            }
    
            builder.extraModel = new RequestExtraModel();
            builder.pageModel = new RequestPageModel(1);
            AdRequestManager.request(builder, new AdRequestManager.ResultCallback() {
    
                // The callback keeps its own table for its log strings, read only by its own
                // decodeString.
                private static short[] encodedChars = {8973, 9013, 9010, 9001, 9010, 8975, 9016, 9004, 9000, 9016, 9006, 9001, 8976, 9020, 9011, 9020, 9018, 9016, 9007, 9085, 9010, 9011, 8984, 9007, 9007, 9010, 9007, 9085, 9008, 9006, 9018, 9056, 8531, 8575, 8574, 8548, 8565, 8574, 8548, 8512, 8546, 8565, 8572, 8575, 8561, 8564, 8541, 8561, 8574, 8561, 8567, 8565, 8546, 1287, 1323, 1322, 1328, 1313, 1322, 1328, 1300, 1334, 1313, 1320, 1323, 1317, 1312, 1289, 1317, 1322, 1317, 1315, 1313, 1334, 7802, 7746, 7749, 7774, 7749, 7800, 7759, 7771, 7775, 7759, 7769, 7774, 7783, 7755, 7748, 7755, 7757, 7759, 7768, 7690, 7749, 7748, 7801, 7775, 7753, 7753, 7759, 7769, 7769, 6556, 6530, 6595, 6558, 6529, 6557, 6535, 6538, 6606, 6611, 6606, 589, 594, 590, 628, 601, 541, 512, 541, 2590, 2649, 2651, 2634, 2687, 2635, 2634, 2646, 2641, 2636, 2672, 2655, 2643, 2651, 2590, 2563, 2590, 9643, 9657, 9646, 9661};

                private static String decodeString(final int startIndex, final int endIndex, final int magicInt) {
                    final char[] ret = new char[endIndex - startIndex];
                    final int magic = magicInt;
                    for(int i = 0; i < endIndex - startIndex; i++) {
                        ret[i] = (char)(encodedChars[startIndex + i] ^ magic);
                    }
                    return new String(ret);
                }

                @Override
                public void onError(int errorCode, final String errorMessage) {
                    // Only logs the message, so nothing is cached or prefetched on this path.
                    Logger2.debug(decodeString(32, 53, 8464), decodeString(0, 32, 9053) + errorMessage);
                }
    
                @Override
                public void onSuccess(@NonNull AdResultData adResultData) {
                    final String TAG = decodeString(53, 74, 1348);
                    Logger2.debug(TAG, decodeString(74, 103, 7722));
                    // A result code other than 1 is handled the same way as an empty response.
                    if (adResultData.result != 1) {
                        onError(ErrorCode.EMPTY_DATA.errorCode, ErrorCode.EMPTY_DATA.msg);
                        return;
                    }
                    // templates keeps every non-null template in response order. first keeps only
                    // the first template seen for each posId, so a response with positions A, A, B
                    // caches all three but prefetches only the first A and B.
                    List<AdTemplate> templates = new ArrayList<>();
                    Map<Long, AdTemplate> first = new HashMap<>();
                    for (AdTemplate adTemplate : adResultData.adTemplateList) {
                        if(adTemplate == null) {
                            continue;
                        }
                        templates.add(adTemplate);
                        if (!first.containsKey(adTemplate.posId)) {
                            Logger2.verbose(decodeString(103, 114, 6638) + adTemplate.posId);
                            Logger2.debug(TAG, decodeString(114, 122, 573) + adTemplate.posId + decodeString(122, 139, 2622) + AdInfoHelper2.describe(adTemplate));
                            first.put(adTemplate.posId, adTemplate);
                        }
                    }
                    // A list holding only nulls counts as empty, as does an empty list.
                    if (templates.isEmpty()) {
                        onError(ErrorCode.EMPTY_DATA.errorCode, ErrorCode.EMPTY_DATA.msg);
                        return;
                    }
                    Logger2.debug(TAG, decodeString(139, 143, 9688));
                    // The cache is cleared first, so templates from an earlier request do not
                    // outlive a successful new one.
                    HomeTemplateCache.getInstance().clearAll();
                    HomeTemplateCache.getInstance().cacheTemplates(templates);            
                    AdReporter.report(templates);
                    // Prefetch order follows the HashMap's key iteration, which does not keep
                    // response order.
                    prefetchTemplates(first);
                }
            });
        }
    }

    static public void prefetchTemplates(Map<Long, AdTemplate> templateMap) {
        prefetchIfEnabled(templateMap);
    }

    /**
     * All five checks must pass, and they are evaluated left to right, stopping at the first false
     * one.
     */
    public static boolean isPrefetchEnabled() {
        return PlayerPluginLoader.isPluginAvailable() && ConfigManager2.isVideoPreloadEnabled() && ConfigManager2.isHomePrefetchEnabled() && isAdaptiveEnabled() && KwaiPlayerUtils.isPlayerReady();
    }

    public static void prefetchIfEnabled(@NonNull final Map<Long, AdTemplate> templateMap) {
        if (isPrefetchEnabled()) {
            addPrefetchTasks(templateMap);
        }
    }

    // Mode 1 always allows prefetching; mode 2 only on the network checked by NetworkUtils
    public static boolean isAdaptiveEnabled() {
        // Any mode value other than 1 or 2 returns false, which keeps prefetching off.
        return ConfigManager2.getPrefetchNetworkMode() == 1 || (ConfigManager2.getPrefetchNetworkMode() == 2 && NetworkUtils.isWifiConnected(KsAdSDKImpl.get().getContext()));
    }

    /**
     * Priorities count down from 1000 in key iteration order, so three keys get 1000, 999 and 998.
     * A key whose template yields no model still uses up its priority value.
     */
    public static void addPrefetchTasks(@NonNull final Map<Long, AdTemplate> templateMap) {
        int priority = 0;
        for (final Long posId : templateMap.keySet()) {
            final AdTemplate adTemplate = templateMap.get(posId);
            //优先级由高到低
            BasePrefetchModel model = createPrefetchModel(adTemplate, 1000 - priority++);
            // Templates without a usable url are skipped and not logged.
            if (model != null) {
                KSPrefetcher.getInstance().addTask(model);
                Logger2.debug(decodeString(20, 41, 8328), decodeString(0, 15, 8879) + AdInfoHelper2.describe(adTemplate) + decodeString(15, 20, 5616) + posId);
            }
        }
    }

    // Uses the adaptive model when a manifest is available and enabled, else the plain video url
    @Nullable
    public static BasePrefetchModel createPrefetchModel(final AdTemplate adTemplate, final int priority) {
        // A null template yields no model, which addPrefetchTasks treats as nothing to queue.
        if (adTemplate == null) {
            return null;
        }

        final String hlsUrl = AdCacheConfig.getAdaptiveManifest(AdInfoHelper2.getAdInfo(adTemplate));
        // The adaptive path needs both a non-empty manifest url and the adaptive config flag.
        // Failing either falls back to the plain video url, and both paths use the video id as the
        // model's key.
        final boolean isSupportAdaptive = !TextUtils.isEmpty(hlsUrl) && ConfigManager2.isAdaptivePrefetchEnabled();

        BasePrefetchModel model;
        if (isSupportAdaptive) {
            model = new AdaptivePrefetchModel(hlsUrl, String.valueOf(AdInfoHelper2.getVideoId(adTemplate)), priority);
        } else {
            final String url = AdInfoHelper2.getVideoUrl(adTemplate);
            // With no plain url either, there is nothing to fetch, so null is returned.
            if (StringUtils2.isNullOrEmpty(url)) {
                return null;
            }
            model = new NomalPrefetchModel(url, String.valueOf(AdInfoHelper2.getVideoId(adTemplate)), priority);
        }

        return model;
    }
}
