/*
 * Holds the SDK's server-side settings and the H5 templates they point to, and hands them out
 * through static getters. Most getters read one typed item from the nested ConfigItems table. Some
 * first let a value from the development plugin override that item, and many turn an int into a
 * flag by comparing it with 0, 1 or 2. loadConfig runs first on a worker thread: it initialises
 * ConfigItems, calls ConfigManager.load and restores five template configs from SharedPreferences.
 * Later, updateTemplateConfigs takes fresh SdkConfigData and compares each template with the one
 * held in the static fields; where the cache is stale it calls downloadTemplate, which fetches,
 * verifies, copies and records the H5 file in the background.
 */
package com.kwad.sdk.core.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.config.item.AdInfoListConfigItem;
import com.kwad.sdk.core.config.item.AvatarGuiderConfigItem;
import com.kwad.sdk.core.config.item.BooleanConfigItem;
import com.kwad.sdk.core.config.item.ConfigHolderItem;
import com.kwad.sdk.core.config.item.ConfigItemBase;
import com.kwad.sdk.core.config.item.DoubleConfigItem;
import com.kwad.sdk.core.config.item.FloatConfigItem;
import com.kwad.sdk.core.config.item.InstallActivateReminderConfigItem;
import com.kwad.sdk.core.config.item.IntConfigItem;
import com.kwad.sdk.core.config.item.JsonConfigItem;
import com.kwad.sdk.core.config.item.LongConfigItem;
import com.kwad.sdk.core.config.item.PhoneInfoConfigItem;
import com.kwad.sdk.core.config.item.ReportInfoListConfigItem;
import com.kwad.sdk.core.config.item.ScanConfigItem;
import com.kwad.sdk.core.config.item.StringConfigItem;
import com.kwad.sdk.core.config.item.StringListConfigItem;
import com.kwad.sdk.core.config.item.StringPairConfigItem;
import com.kwad.sdk.core.config.item.TagConfigItem;
import com.kwad.sdk.core.config.item.TipsConfigItem;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.diskcache.manager.CacheDownloader;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.model.AdCacheConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.ReportInfo;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.plugin.DevelopMangerPlugin;
import com.kwad.sdk.plugin.DevelopPluginLoader;
import com.kwad.sdk.utils.FileHashUtils;
import com.kwad.sdk.utils.StringUtils2;
import com.kwad.sdk.utils.ThreadUtils2;
import com.calralin.download.network.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置参数管理类
 */
public class ConfigManager2 {

    /**
     * The last SdkConfigData given to setSdkConfigData, or null before that. getSdkConfigData,
     * getConfigResult and getConfigValue all read this one field.
     */
    public static volatile SdkConfigData sdkConfig;
    /**
     * Each template field below is replaced by one update method and read by one or more getters.
     * volatile makes a config written by an update on a worker thread visible to readers on other
     * threads. Main, splash, reward mini card and interact page start from the copies loadConfig
     * restores; the others stay null until updateTemplateConfigs runs.
     */
    public static volatile SdkConfigData.TemplateConfig mainTemplateConfig;
    public static volatile SdkConfigData.TemplateConfig splashTemplateConfig;
    public static volatile SdkConfigData.TemplateConfig rewardMiniCardConfig;
    public static volatile SdkConfigData.TemplateConfig downloadPopWindowConfig;
    public static volatile SdkConfigData.TemplateConfig insertScreenTemplateConfig;
    public static volatile SdkConfigData.TemplateConfig interactPageConfig;
    public static volatile SdkConfigData.TemplateConfig interactPageDialogTipsConfig;
    public static volatile SdkConfigData.TemplateConfig interstitialAdConfig;
    public static volatile SdkConfigData.TemplateConfig couponOpenConfig;
    public static volatile SdkConfigData.TemplateConfig couponInfoConfig;
    public static volatile SdkConfigData.TemplateConfig downloadLandingPageConfig;
    /**
     * Restored by loadConfig and replaced by updateTemplateConfigs only after
     * updateTemplateIfChanged has compared the new config against it, so that comparison sees the
     * previous value.
     */
    public static SdkConfigData.TemplateConfig rewardReflowConfig;
    /**
     * Replaced only when a non-null config arrives, so a null in a later update keeps the last
     * one.
     */
    public static volatile SdkConfigData.TemplateConfig rewardMiddleEndcardConfig;
    /**
     * Cached result of the single random draw made by isSampled; it means nothing until hasSampled
     * is true.
     */
    public static boolean isBuriedPointSampled = false;
    /**
     * Set after the first draw made with a positive rate, so the draw happens at most once per
     * process.
     */
    public static boolean hasSampled = false;
    private static short[] $ = {};

    /**
     * Builds a string of end - start characters, where character i is the short at position start
     * + i of the table XORed with key and cut to 16 bits. start must not exceed end, and end must
     * stay within the table, or the array access throws.
     */
    private static String $(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) ($[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Returns the item as stored, with no floor; the item's default is 90.
     */
    public static int getPageLoadTimeout() {
        return ConfigItems.pageLoadTimeout.getValue();
    }

    /**
     * A stored value of zero or below falls back to 5000, the same as the item's default, so
     * callers never get a non-positive timeout. For example, -1 gives 5000 and 3000 stays 3000.
     */
    public static int getPlayTimeoutMillis() {
        int millis;
        millis = ConfigItems.playTimeoutMillis.getValue();
        if (millis <= 0) {
            millis = 5000;
        }
        return millis;
    }

    /**
     * The item's default is 0.
     */
    public static int getAdCacheCount() {
        return ConfigItems.adCacheCount.getValue();
    }

    /**
     * The item's default is 0.
     */
    public static int getAdRetryCount() {
        return ConfigItems.adRetryCount.getValue();
    }

    public static int getRequestTimeoutCount() {
        // 开发插件的值优先于服务端配置
        DevelopMangerPlugin.DevelopValue value = DevelopPluginLoader
                .getPlugin(DevelopMangerPlugin.class).getDevelopValue($(0, 16, 7177));
        // The override wins only when both the value object and its payload are non-null.
        // Otherwise the server item, with default 20, is used. The payload is cast to Integer, so
        // a payload of another type throws ClassCastException.
        if (value != null) {
            Integer count = (Integer) value.getValue();
            if (count != null) {
                return count;
            }
        }
        return ConfigItems.requestTimeoutCount.getValue();
    }

    @NonNull
    public static List<String> getKeywordBlackList() {
        // The raw cast lets the item's list pass as List<String>. With no server value it is the
        // empty list the item was built with.
        return (List) ConfigItems.keywordBlackList.getValue();
    }

    public static boolean isTemplateEnabled() {
        // Any non-zero value counts as on, so 2 or -1 enable it as well; the default 0 is off.
        return ConfigItems.templateEnabled.getValue() != 0;
    }

    public static boolean isPreloadEnabled() {
        // Non-zero means on; the item's default is 0.
        return ConfigItems.preloadEnabled.getValue() != 0;
    }

    public static boolean isDevelopOptionEnabled() {
        // No server item backs this switch, so without a development value the result is false.
        // The payload is unboxed as Boolean.
        DevelopMangerPlugin.DevelopValue value = DevelopPluginLoader
                .getPlugin(DevelopMangerPlugin.class).getDevelopValue($(16, 37, 2385));
        if (value != null) {
            return (Boolean) value.getValue();
        }
        return false;
    }

    public static boolean isSplashPreloadEnabled() {
        // The item's default is 1, so this is on unless the server sends 0.
        return ConfigItems.splashPreloadEnabled.getValue() != 0;
    }

    public static boolean isPageModeEnabled() {
        // Goes through getPageMode, so a development override of the page mode also decides this
        // flag.
        return getPageMode() != 0;
    }

    public static int getPageMode() {
        DevelopMangerPlugin.DevelopValue developValue = DevelopPluginLoader
                .getPlugin(DevelopMangerPlugin.class).getDevelopValue($(37, 56, 8137));
        // The development value replaces the server item, whose default is 0, as a whole. Either
        // branch is cast to Integer, so the override must carry an Integer.
        return (Integer) (developValue != null ? developValue.getValue() : ConfigItems.pageMode.getValue());
    }

    public static boolean isAutoDownloadEnabled() {
        // The default is 1, so automatic download is on unless the server sends 0.
        return ConfigItems.autoDownloadEnabled.getValue() != 0;
    }

    public static boolean isCacheEnabled() {
        // Inverted test: the item stores a disable flag, so the default 0 means caching is on and
        // any non-zero value turns it off.
        return ConfigItems.cacheDisabled.getValue() == 0;
    }

    public static boolean isFeedbackEnabled() {
        // A development Boolean is checked first; otherwise any non-zero server value turns it on.
        // The server default is 0.
        DevelopMangerPlugin.DevelopValue value = DevelopPluginLoader
                .getPlugin(DevelopMangerPlugin.class).getDevelopValue($(56, 76, 5517));
        if (value != null) {
            return (Boolean) value.getValue();
        }
        return ConfigItems.feedbackEnabled.getValue() != 0;
    }

    public static boolean isIntermediatePageEnabled() {
        // Non-zero means on; the default is 0.
        return ConfigItems.intermediatePageEnabled.getValue() != 0;
    }

    public static boolean isAdBarEnabled() {
        // Non-zero means on; the default is 0.
        return ConfigItems.adBarEnabled.getValue() != 0;
    }

    public static boolean isPreviewEnabled() {
        // A development Boolean takes priority over the server item, whose default 0 leaves
        // preview off.
        DevelopMangerPlugin.DevelopValue value = DevelopPluginLoader
                .getPlugin(DevelopMangerPlugin.class).getDevelopValue($(76, 92, 8360));
        if (value != null) {
            return (Boolean) value.getValue();
        }
        return ConfigItems.previewEnabled.getValue() != 0;
    }

    public static boolean isPlayerReuseEnabled() {
        // A BooleanConfigItem returned as is; the default is false.
        return ConfigItems.playerReuseEnabled.getValue();
    }

    public static boolean isLandingCacheEnabled() {
        // A BooleanConfigItem; the default is false.
        return ConfigItems.landingCacheEnabled.getValue();
    }

    public static boolean isWebViewPreloadEnabled() {
        // A BooleanConfigItem; the default is false.
        return ConfigItems.webViewPreloadEnabled.getValue();
    }

    public static boolean isOfflineH5Enabled() {
        // A BooleanConfigItem; the default is false.
        return ConfigItems.offlineH5Enabled.getValue();
    }

    public static boolean isAdFullScreenEnabled() {
        // The only one of these Boolean items that starts as true.
        return ConfigItems.adFullScreenEnabled.getValue();
    }

    public static boolean isAdHalfScreenEnabled() {
        // The default is false, unlike the full-screen item above.
        return ConfigItems.adHalfScreenEnabled.getValue();
    }

    public static boolean isAdSplashEnabled() {
        // The default is false.
        return ConfigItems.adSplashEnabled.getValue();
    }

    public static int getAdStatusLimit() {
        // The default is 0.
        return ConfigItems.adStatusLimit.getValue();
    }

    public static int getAdPriority(long adId) {
        // Scans the per-ad list for the first entry whose id equals adId and skips null entries.
        // With no match the priority is 0, and with duplicate ids the earlier entry wins.
        for (AdCacheConfig config : (List<AdCacheConfig>) (List) ConfigItems.adItemList.getValue()) {
            if (config != null && config.adId == adId) {
                return config.priority;
            }
        }
        return 0;
    }

    public static int getMaxAdShowCount(AdInfo info) {
        int constraint = ConfigItems.maxAdShowCount.getValue();
        // Caps the configured count, default 999, by the video's duration for video material and
        // by 60 otherwise. For example, a video whose duration is 30 gives min(999, 30) = 30, and
        // an image ad gives min(999, 60) = 60.
        return AdInfoHelper.isVideoMaterial(info) ? Math.min(constraint, AdInfoHelper.getVideoDuration(info)) : Math.min(constraint, 60);
    }

    public static int getColor(boolean reverse) {
        // Picks one of two fixed colour strings and parses it with Color.parseColor; true selects
        // the first. getColorConfigColor and getReverseColorConfigColor call this.
        return Color.parseColor(reverse ? $(92, 101, 1336) : $(101, 110, 4026));
    }

    public static SdkConfigData.TemplateConfig getInsertScreenTemplateConfig() {
        // This field is not restored by loadConfig, so the result is null until
        // updateTemplateConfigs has run.
        return insertScreenTemplateConfig;
    }

    public static synchronized File getTemplateCacheFile(Context context, String fileName) {
        // Only builds the path inside the app's cache directory; it neither creates nor checks the
        // directory or the file. Like the other file getters, it is synchronized on the class.
        File dir = new File(context.getCacheDir(), $(110, 118, 4310));
        return new File(dir, fileName);
    }

    @Nullable
    public static String getRewardReflowUrl(Context context) {
        // Reads the field once into a local, so the null check and the read of h5Url use the same
        // object even if an update replaces the field in between.
        SdkConfigData.TemplateConfig config = rewardReflowConfig;
        if (config != null) {
            return config.h5Url;
        }
        return null;
    }

    public static String getTips(String sceneCode) {
        // Returns an empty string when no tips data is held; otherwise the tips data's text for
        // the scene code.
        TipsConfigItem.TipConfigData data = ConfigItems.tipsConfig.getValue();
        if (data != null) {
            return data.getTips(sceneCode);
        }
        return "";
    }

    @WorkerThread
    public static void updateRewardMiddleEndcardConfig(Context context, SdkConfigData.TemplateConfig config) {
        // A download is needed when there is no usable cache (no previous config, or no file) or
        // when the new checksum is non-empty and differs from the old one. An empty new checksum
        // never forces a new download.
        boolean updateH5WithMd5 = false;
        if (config != null) {
            // A previous config and its file must both exist for the cache to count;
            // getRewardMiddleEndcardFile only names the file.
            boolean hasValidH5Cache = rewardMiddleEndcardConfig != null
                    && getRewardMiddleEndcardFile(context).exists();
            if (hasValidH5Cache) {
                if (!TextUtils.isEmpty(config.h5Checksum)
                        && !config.h5Checksum.equals(rewardMiddleEndcardConfig.h5Checksum)) {
                    updateH5WithMd5 = true;
                }
            }
            // A config with no URL is still recorded but starts no download.
            if ((!hasValidH5Cache || updateH5WithMd5) && !TextUtils.isEmpty(config.h5Url)) {
                downloadTemplate(context, config, $(118, 163, 3113), $(163, 189, 6119));
            }
            // Assigned right after the download is posted, without waiting for it, so
            // getRewardMiddleEndcardConfig can return a config whose file is still being fetched.
            rewardMiddleEndcardConfig = config;
        }
    }

    @WorkerThread
    public static void updateTemplateIfChanged(Context context, @Nullable SdkConfigData.TemplateConfig config,
                                               @Nullable SdkConfigData.TemplateConfig lastConfig,
                                               @NonNull String sp, @NonNull String h5Prefix) {
        boolean updateH5WithMd5 = false;
        // A null config returns at once. Unlike the per-template update methods, this method never
        // writes a field, so the caller stores the new config itself.
        if (config == null) {
            return;
        }
        // Looks for the file named h5Prefix inside the directory that getTemplateCacheFile uses.
        boolean hasCacheFile = getTemplateCacheFile(context, h5Prefix).exists();
        // With no previous config or no cached file, a download is forced. Otherwise only a
        // non-empty checksum that differs from the old one starts one: old "abc" and new "abd"
        // download, while a new "" does not.
        if (lastConfig == null || !hasCacheFile) {
            updateH5WithMd5 = true;
        } else {
            if (!TextUtils.isEmpty(config.h5Checksum) && !config.h5Checksum.equals(lastConfig.h5Checksum)) {
                updateH5WithMd5 = true;
            }
        }
        if (updateH5WithMd5 && !TextUtils.isEmpty(config.h5Url)) {
            downloadTemplate(context, config, sp, h5Prefix);
        }
    }

    /**
     * 下载模板文件，校验后保存配置
     */
    public static void downloadTemplate(final Context context, final SdkConfigData.TemplateConfig config,
                                        final String prefName, final String h5Prefix) {
        // The JSON built here serves only the log line; the task below serialises the config again
        // when it stores it, so it records the config object as it is at that later moment.
        String configStore = config.toJson().toString();
        Logger2.debug($(227, 243, 6894),
                $(189, 212, 8920) + configStore + $(212, 217, 6026) + prefName + $(217, 227, 2638) + h5Prefix);
        // A missing URL ends the call before any background work. The update methods already check
        // this, so the guard matters for direct callers.
        if (StringUtils2.isNullOrEmpty(config.h5Url)) {
            return;
        }
        // Everything below is handed to ThreadUtils2.execute. This method returns without waiting
        // and gives its caller no result.
        ThreadUtils2.execute(new Runnable() {
            private static short[] $ = {};

            // Same string builder as the outer class, reading the inner class's own table.
            private static String $(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) ($[start + index] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void run() {
                // The URL is read when the task runs, from the config object the caller passed in.
                String h5Url = config.h5Url;
                File dir = new File(context.getCacheDir(), $(0, 8, -22946));
                boolean dirExists = dir.exists();
                String tag = $(8, 24, -26565);
                // mkdir creates only the last directory level, so the app cache directory must
                // already exist. If the directory is missing and cannot be made, the task logs and
                // stops before downloading.
                if (!dirExists && !dir.mkdir()) {
                    Logger2.debug(tag, $(24, 54, -22720));
                    return;
                }

                // The download goes to a separate file named by a fixed prefix plus h5Prefix, so
                // the cached file that readers use is replaced only after the checks below.
                final File inputFile = new File(dir, $(54, 60, -19311) + h5Prefix);
                // A failed write is reported with one of two codes, chosen by whether the device
                // has a network connection. The task then stops and leaves both the cached file
                // and the stored config as they were.
                if (!CacheDownloader.writeToFile(inputFile, h5Url)) {
                    AdReporter.reportTemplateError(h5Url, NetworkUtils.isNetworkConnected(context)
                            ? $(60, 61, -22330) : $(61, 62, -23770));
                    return;
                }
                DevelopMangerPlugin.DevelopValue value = DevelopPluginLoader.getPlugin(
                        DevelopMangerPlugin.class).getDevelopValue($(62, 75, -22404));
                // When this development switch is on, the checksum check is skipped entirely; with
                // no development value it is off.
                final boolean isEnable = value != null ? ((Boolean) value.getValue()).booleanValue() : false;
                String md5 = FileHashUtils.getFileChecksum(inputFile);
                if (!isEnable) {
                    // With the switch off and no checksum in the config, the task ends here. The
                    // download stays under its temporary name, and neither the cached file nor the
                    // stored config changes.
                    if (TextUtils.isEmpty(config.h5Checksum)) {
                        return;
                    } else {
                        // A checksum that is null or ten characters or shorter skips the
                        // comparison, and the file is accepted.
                        if (md5 != null && md5.length() > 10) {
                            // Only the first ten characters of the file's checksum are compared
                            // with config.h5Checksum, ignoring case. For example, a file checksum
                            // starting "ab12cd34ef" matches a config value "AB12CD34EF" but not
                            // the full-length value.
                            String tmpMd5 = md5.substring(0, 10);
                            Logger2.debug(tag, $(75, 87, -21429) + tmpMd5
                                    + $(87, 103, -21220) + config.h5Checksum);
                            // A mismatch is reported with a fixed code and logged, and the task
                            // stops before the copy, so the cached file and the stored config stay
                            // unchanged.
                            if (!tmpMd5.equalsIgnoreCase(config.h5Checksum)) {
                                AdReporter.reportTemplateError(h5Url, $(103, 104, -22974));
                                Logger2.debug(tag, $(104, 135, -26556));
                                return;
                            }
                        }
                    }
                }
                // The checked file is copied over the cached name h5Prefix; the temporary copy is
                // not deleted here.
                final File outputFile = new File(dir, h5Prefix);
                CacheDownloader.copyFile(inputFile, outputFile);

                // The config is written only after the copy, so the stored config changes only
                // once a file has been put in place. apply() writes the preference asynchronously.
                SharedPreferences prefs = context
                        .getSharedPreferences(prefName, Context.MODE_PRIVATE);
                String configStore = config.toJson().toString();
                prefs.edit().putString($(135, 152, -21498), configStore).apply();
            }
        });
    }

    public static void updateTemplateConfigs(Context context, SdkConfigData data) {
        // Applies one SdkConfigData to every template in a fixed order, and each update decides on
        // its own whether to download. data and data.templateConfigMap are used without null
        // checks. The data is not stored here; setSdkConfigData does that.
        updateMainTemplateConfig(context, data.templateConfig);
        updateSplashConfig(context, data.splashConfig);
        updateRewardMiniCardConfig(context, data.rewardMiniCardConfig);
        updateDownloadPopWindowConfig(context, data.templateConfigMap.downloadPopWindowConfig);
        updateInsertScreenTemplateConfig(context, data.templateConfigMap.insertScreenTemplateConfig);
        updateInterstitialAdConfig(context, data.templateConfigMap.interstitialAdConfig);
        updateRewardMiddleEndcardConfig(context, data.rewardMiddleEndcardConfig);
        updateInteractPageConfig(context, data.templateConfigMap.interactPageConfig);
        updateInteractPageDialogTipsConfig(context, data.templateConfigMap.interactPageDialogTipsConfig);
        updateCouponOpenConfig(context, data.templateConfigMap.couponOpenConfig);
        updateCouponInfoConfig(context, data.templateConfigMap.couponInfoConfig);
        updateDownloadLandingPageConfig(context, data.templateConfigMap.downloadLandingPageConfig);
        // The reward reflow template goes through the general comparison against the field's
        // current value before the next statement replaces it. Reversing the two steps would
        // compare the new config with itself.
        updateTemplateIfChanged(context, data.templateConfigMap.rewardReflowConfig, rewardReflowConfig,
                $(243, 271, 5837), $(271, 289, 4265));
        // Stored even when null, which makes getRewardReflowUrl return null.
        rewardReflowConfig = data.templateConfigMap.rewardReflowConfig;
    }

    public static void setSdkConfigData(SdkConfigData configData) {
        // Only stores the reference; the template configs inside it are applied by
        // updateTemplateConfigs, not here.
        sdkConfig = configData;
    }

    public static boolean shouldShowMiddleEndcard(AdInfo info, Context context) {
        boolean ocpc395Enabled = AdInfoHelper.isOcpc395Enabled(info);
        boolean show = false;
        // If either of the two OCPC switches on the ad is on, the card is ruled out at once and
        // false is returned.
        if (!ocpc395Enabled && !AdInfoHelper.isOcpc72Enabled(info)) {
            // The show time must be positive and no later than the video's duration. For example,
            // time 5 with duration 15 passes, while 0, or 20 with duration 15, returns false.
            if (AdInfoHelper.getMiddleEndcardShowTime(info) <= 0) {
                return false;
            }
            if (AdInfoHelper.getMiddleEndcardShowTime(info) > AdInfoHelper.getVideoDuration(info)) {
                return false;
            }
            boolean playableAvailable = AdInfoHelper.isPlayable(info, context);
            // Portrait means height strictly greater than width, so a square video does not count.
            boolean vertical = AdInfoHelper.getVideoHeight(info) > AdInfoHelper.getVideoWidth(info);
            boolean networkReady = NetworkUtils.isNetworkConnected(context);
            // Beyond those timing checks, the card is shown only for a non-playable portrait video
            // while a network is connected.
            if (!playableAvailable && vertical && networkReady) {
                show = true;
            }
        }
        return show;
    }

    public static boolean isFeatureSwitchOn() {
        // Only exactly 1 counts here, so 2 or -1 leave it off, unlike the non-zero tests earlier
        // in the class.
        return ConfigItems.featureSwitch.getValue() == 1;
    }

    public static boolean isInterstitialEnabled() {
        // Exactly 1 means on; the default is 0.
        return ConfigItems.interstitialEnabled.getValue() == 1;
    }

    public static boolean isInterstitialCloseEnabled() {
        // Exactly 1 means on; the default is 0.
        return ConfigItems.interstitialCloseEnabled.getValue() == 1;
    }

    public static boolean isAdCountdownEnabled() {
        // A BooleanConfigItem; the default is false.
        return ConfigItems.adCountdownEnabled.getValue();
    }

    public static boolean isInterstitialSkipEnabled() {
        // Exactly 1 means on; the default is 0.
        return ConfigItems.interstitialSkipEnabled.getValue() == 1;
    }

    public static boolean isPageClickEnabled() {
        DevelopMangerPlugin.DevelopValue value = DevelopPluginLoader
                .getPlugin(DevelopMangerPlugin.class).getDevelopValue($(289, 307, 2232));
        if (value != null) {
            return (Boolean) value.getValue();
        }
        return ConfigItems.pageClickEnabled.getValue() == 1;
    }

    public static int getAdCarouselCount() {
        // The default is 0.
        return ConfigItems.adCarouselCount.getValue();
    }

    public static boolean isAdFeedEnabled() {
        // Exactly 1 means on; the default is 1.
        return ConfigItems.adFeedEnabled.getValue() == 1;
    }

    public static boolean isAdTextEnabled() {
        // Exactly 1 means on; the default is 0.
        return ConfigItems.adTextEnabled.getValue() == 1;
    }

    public static boolean isAdImageEnabled() {
        // Exactly 1 means on; the default is 0.
        return ConfigItems.adImageEnabled.getValue() == 1;
    }

    public static int getPageScaleMode() {
        DevelopMangerPlugin.DevelopValue value = DevelopPluginLoader
                .getPlugin(DevelopMangerPlugin.class).getDevelopValue($(307, 330, 2659));
        // Same override pattern as getPageMode. The chosen mode is logged on every call, so
        // frequent callers add a log line each time.
        int mode = (Integer) (value != null ? value.getValue() : ConfigItems.pageScaleMode.getValue());
        Logger2.debug($(357, 373, 3951), $(330, 357, 1827) + mode);
        return mode;
    }

    public static boolean isAdVideoEnabled() {
        // Exactly 1 means on; the default is 1.
        return ConfigItems.adVideoEnabled.getValue() == 1;
    }

    public static long getRewardTimeoutMillis() {
        // The default is 5000.
        return ConfigItems.rewardTimeoutMillis.getValue();
    }

    public static boolean isAdTypeModePrimary() {
        // adTypeMode 1 selects this mode and 2 selects the secondary one. The default 0 matches
        // neither, so both methods return false.
        return ConfigItems.adTypeMode.getValue() == 1;
    }

    public static boolean isAdTypeModeSecondary() {
        // True only for 2; see isAdTypeModePrimary.
        return ConfigItems.adTypeMode.getValue() == 2;
    }

    public static boolean isSplashInteractEnabled() {
        // Exactly 1 means on; the default is 0.
        return ConfigItems.splashInteractEnabled.getValue() == 1;
    }

    public static boolean isAdAnimEnabled() {
        // Exactly 1 means on; the default is 0.
        return ConfigItems.adAnimEnabled.getValue() == 1;
    }

    public static boolean isAdBannerEnabled() {
        // A BooleanConfigItem; the default is false.
        return ConfigItems.adBannerEnabled.getValue();
    }

    public static boolean isAdPlayAgainEnabled() {
        // A BooleanConfigItem; the default is false.
        return ConfigItems.adPlayAgainEnabled.getValue();
    }

    public static int getAdAnimType() {
        // Returned unchanged; the default is 0.
        return ConfigItems.adAnimType.getValue();
    }

    public static boolean isDevelopSelectForced() {
        // Development only: when its Boolean is true, isAdSelected returns true for every ad id
        // without reading the list.
        DevelopMangerPlugin.DevelopValue value = DevelopPluginLoader
                .getPlugin(DevelopMangerPlugin.class).getDevelopValue($(373, 384, 298));
        if (value != null) {
            return (Boolean) value.getValue();
        }
        return false;
    }

    public static boolean isFlagConfigEnabled() {
        // Reads enableFlagConfig, whose default is false.
        return ConfigItems.enableFlagConfig.getValue();
    }

    public static boolean isBannerTwoEnabled() {
        DevelopMangerPlugin.DevelopValue value = DevelopPluginLoader
                .getPlugin(DevelopMangerPlugin.class).getDevelopValue($(384, 406, 10896));
        if (value != null) {
            return (Boolean) value.getValue();
        }
        return ConfigItems.bannerTwoEnabled.getValue() == 1;
    }

    public static String getPhoneInfoPrimary() {
        // The three phone-info getters each return one of the values held by the same
        // PhoneInfoConfigItem.
        return ConfigItems.phoneInfoConfig.getPrimaryValue();
    }

    public static String getPhoneInfoSecondary() {
        return ConfigItems.phoneInfoConfig.getSecondaryValue();
    }

    public static String getPhoneInfoTertiary() {
        return ConfigItems.phoneInfoConfig.getTertiaryValue();
    }

    public static boolean isLiveAdEnabled() {
        // Exactly 1 means on; the default is 0.
        return ConfigItems.liveAdEnabled.getValue() == 1;
    }

    public static int getAdTypeLimit() {
        // The default is 0.
        return ConfigItems.adTypeLimit.getValue();
    }

    public static int getAdLimitCount() {
        // The default is 0.
        return ConfigItems.adLimitCount.getValue();
    }

    public static SdkConfigData.TemplateConfig getRewardMiddleEndcardConfig() {
        // Null until the first non-null config reaches updateRewardMiddleEndcardConfig.
        return rewardMiddleEndcardConfig;
    }

    public static boolean isAdDisplayModePrimary() {
        // adDisplayMode works like adTypeMode: 1 and 2 pick the two modes, and the default 0 picks
        // neither.
        return ConfigItems.adDisplayMode.getValue() == 1;
    }

    public static boolean isAdDisplayModeSecondary() {
        // True only for 2.
        return ConfigItems.adDisplayMode.getValue() == 2;
    }

    public static int getAdMinInterval() {
        // The default is 0.
        return ConfigItems.adMinInterval.getValue();
    }

    public static int getAdCloseDelay() {
        // Negative values are raised to 0, so -5 gives 0; the default is 0.
        return Math.max(ConfigItems.adCloseDelay.getValue(), 0);
    }

    public static int getAdClickDelay() {
        // Negative values are raised to 0; the default is 60.
        return Math.max(ConfigItems.adClickDelay.getValue(), 0);
    }

    public static int getAdImpressionDelay() {
        // Negative values are raised to 0; the default is 3.
        return Math.max(ConfigItems.adImpressionDelay.getValue(), 0);
    }

    public static boolean isAutoPlay() {
        // Exactly 1 means on; the default is 1.
        return ConfigItems.autoPlay.getValue() == 1;
    }

    public static boolean isSkipEnabled() {
        // Exactly 1 means on; the default is 0.
        return ConfigItems.skipEnabled.getValue() == 1;
    }

    public static boolean isCloseEnabled() {
        // Exactly 1 means on; the default is 0.
        return ConfigItems.closeEnabled.getValue() == 1;
    }

    public static boolean isMuteEnabled() {
        // Exactly 1 means on; the default is 0.
        return ConfigItems.muteEnabled.getValue() == 1;
    }

    public static boolean isReplayEnabled() {
        // Exactly 1 means on; the default is 0.
        return ConfigItems.replayEnabled.getValue() == 1;
    }

    public static List<ReportInfo> getReportInfoList() {
        // A raw cast from the item's list, like the keyword lists.
        return (List) ConfigItems.reportInfoList.getValue();
    }

    public static boolean isShowTips() {
        boolean showTips;
        TipsConfigItem.TipConfigData data = ConfigItems.tipsConfig.getValue();
        // With no tips data the result is true, so tips are shown by default; otherwise the data
        // decides.
        if (data != null) {
            showTips = data.isShowTips();
        } else {
            showTips = true;
        }
        return showTips;
    }

    public static String getPrimaryTipText() {
        // The default is an empty string.
        return ConfigItems.primaryTipText.getValue();
    }

    public static String getSecondaryTipText() {
        // The default is an empty string.
        return ConfigItems.secondaryTipText.getValue();
    }

    public static boolean isVideoEnabled() {
        // Exactly 1 means on; the default is 1.
        return ConfigItems.videoEnabled.getValue() == 1;
    }

    public static boolean isAdLogoEnabled() {
        // Exactly 1 means on; the default is 0.
        return ConfigItems.adLogoEnabled.getValue() == 1;
    }

    public static boolean isAdDetailEnabled() {
        DevelopMangerPlugin.DevelopValue value = DevelopPluginLoader
                .getPlugin(DevelopMangerPlugin.class).getDevelopValue($(406, 440, 748));
        if (value != null) {
            return (Boolean) value.getValue();
        }
        return ConfigItems.adDetailEnabled.getValue() == 1;
    }

    public static boolean isCloseAfterPlayEnabled() {
        DevelopMangerPlugin.DevelopValue value = DevelopPluginLoader
                .getPlugin(DevelopMangerPlugin.class).getDevelopValue($(440, 469, 10324));
        if (value != null) {
            return (Boolean) value.getValue();
        }
        return ConfigItems.closeAfterPlayEnabled.getValue() == 1;
    }

    public static int getAdMaxCount() {
        // The default is 200.
        return ConfigItems.adMaxCount.getValue();
    }

    public static int getAdMaxDuration() {
        // The default is 10000.
        return ConfigItems.adMaxDuration.getValue();
    }

    public static int getAdExpandWidth() {
        // The default is 800.
        return ConfigItems.adExpandWidth.getValue();
    }

    public static SdkConfigData.TemplateConfig getMainTemplateConfig() {
        // Restored by loadConfig, so after loading it is non-null until an update replaces it.
        return mainTemplateConfig;
    }

    public static synchronized File getCachedTemplateFile(Context context, @NonNull String fileName) {
        // Same shape as getTemplateCacheFile but with its own directory string; it only builds the
        // path.
        File dir = new File(context.getCacheDir(), $(469, 477, 9706));
        return new File(dir, fileName);
    }

    @WorkerThread
    public static void loadConfig(Context context) {
        // Reads SharedPreferences, hence the worker-thread annotation.
        Logger2.debug($(477, 493, 4447), $(493, 497, 1545));
        // init has no body; calling it makes the JVM initialise ConfigItems, so every item field
        // is built before ConfigManager.load runs.
        ConfigItems.init();
        ConfigManager.load(context);
        // loadTemplateConfig never returns null, so these five fields are non-null after loading.
        // The first update for each of them then decides by whether the file exists and by the
        // checksum.
        mainTemplateConfig = loadTemplateConfig(context, $(497, 520, 9776));
        splashTemplateConfig = loadTemplateConfig(context, $(520, 550, 8542));
        rewardMiniCardConfig = loadTemplateConfig(context, $(550, 583, 2722));
        interactPageConfig = loadTemplateConfig(context, $(583, 620, 1195));
        rewardReflowConfig = loadTemplateConfig(context, $(620, 648, 6987));
    }

    @WorkerThread
    public static void updateInteractPageConfig(Context context, SdkConfigData.TemplateConfig config) {
        // Same decision as updateRewardMiddleEndcardConfig: download when there is no usable
        // cache, or when a non-empty new checksum differs from the old one.
        boolean updateH5WithMd5 = false;
        if (config != null) {
            boolean hasValidH5Cache = interactPageConfig != null
                    && getInteractPageFile(context).exists();
            if (hasValidH5Cache) {
                if (!TextUtils.isEmpty(config.h5Checksum) &&
                        !config.h5Checksum.equals(interactPageConfig.h5Checksum)) {
                    updateH5WithMd5 = true;
                }
            }
            if ((!hasValidH5Cache || updateH5WithMd5) && !TextUtils.isEmpty(config.h5Url)) {
                downloadTemplate(context, config, $(648, 685, 6065), $(685, 703, 5554));
            }
        }
        // Assigned even when config is null, which clears getInteractPageUrl and makes
        // hasInteractPageConfig false. The main template keeps its old value in that case.
        interactPageConfig = config;
    }

    public static boolean isAdSelected(long adId) {
        // The development switch is checked before the list and can make every ad count as
        // selected.
        boolean active = isDevelopSelectForced();
        if (active) {
            return true;
        }
        List<AdCacheConfig> itemIds = (List) ConfigItems.adItemList.getValue();
        // A missing or empty list means no ad is selected.
        if (itemIds == null || itemIds.isEmpty()) {
            return false;
        }
        boolean canLandingShow = false;
        // The first entry with a matching id decides, and its selected field must be exactly 1.
        // With no match the result is false.
        for (AdCacheConfig config : itemIds) {
            if (config.adId == adId) {
                canLandingShow = config.selected == 1;
                break;
            }
        }
        return canLandingShow;
    }

    public static int getAdIconStyle() {
        // Returned unchanged; the default is -3.
        return ConfigItems.adIconStyle.getValue();
    }

    public static String getAdIconUrl() {
        // The default is an empty string.
        return ConfigItems.adIconUrl.getValue();
    }

    public static boolean isAdIconEnabled() {
        // Exactly 1 means on; the default is 1.
        return ConfigItems.adIconEnabled.getValue() == 1;
    }

    public static int getAdButtonStyle() {
        // Returned unchanged; the default is 5.
        return ConfigItems.adButtonStyle.getValue();
    }

    public static boolean isAdButtonEnabled() {
        // Exactly 1 means on; the default is 1.
        return ConfigItems.adButtonEnabled.getValue() == 1;
    }

    public static boolean isAdTitleEnabled() {
        // Exactly 1 means on; the default is 0.
        return ConfigItems.adTitleEnabled.getValue() == 1;
    }

    public static String getAdTitleText() {
        // The default is an empty string.
        return ConfigItems.adTitleText.getValue();
    }

    public static int getAdTitleMaxLength() {
        // The default is 0.
        return ConfigItems.adTitleMaxLength.getValue();
    }

    public static double getDoubleConfig() {
        // The default is 2.0.
        return ConfigItems.doubleConfig.getValue();
    }

    public static boolean isAdRatioEnabled() {
        // Exactly 1 means on; the default is 1.
        return ConfigItems.adRatioEnabled.getValue() == 1;
    }

    public static boolean isAdSkipButtonEnabled() {
        // A BooleanConfigItem; the default is false.
        return ConfigItems.adSkipButtonEnabled.getValue();
    }

    public static boolean isAdCloseButtonEnabled() {
        // A BooleanConfigItem; the default is false.
        return ConfigItems.adCloseButtonEnabled.getValue();
    }

    public static int getAdTextSize() {
        // The default is 5.
        return ConfigItems.adTextSize.getValue();
    }

    /**
     * 按 1/采样率 的概率抽样，结果只计算一次
     */
    public static boolean isSampled() {
        int rate = ConfigItems.sampleRate.getValue();
        // A rate of zero or below returns false before the cached result is read, so setting the
        // rate to 0 turns sampling off even after an earlier draw.
        if (rate <= 0) {
            return false;
        }
        // Only the first call with a positive rate draws; later rate changes that stay above zero
        // return the same cached result.
        if (!hasSampled) {
            // nextFloat lies in [0, 1). Rate 100 gives a 1 in 100 chance; rate 1 gives 1.0f, which
            // every draw is below, so the result is always true.
            isBuriedPointSampled = new Random().nextFloat() < 1.0f / rate;
            hasSampled = true;
        }
        return isBuriedPointSampled;
    }

    public static int getAdCardPadding() {
        // The default is 5.
        return ConfigItems.adCardPadding.getValue();
    }

    public static String getAdCardText() {
        // The default is an empty string.
        return ConfigItems.adCardText.getValue();
    }

    public static boolean isAdCardDisplayEnabled() {
        // Exactly 1 means on; the default is 0.
        return ConfigItems.adCardDisplayEnabled.getValue() == 1;
    }

    public static int getAdCardPosition() {
        // Returned unchanged; the default is -1.
        return ConfigItems.adCardPosition.getValue();
    }

    public static long getSplashTimeoutMillis() {
        // The default is 30000.
        return ConfigItems.splashTimeoutMillis.getValue();
    }

    public static int getSplashLoadType() {
        // The default is 1.
        return ConfigItems.splashLoadType.getValue();
    }

    public static boolean isSplashSkipOrCountdownEnabled() {
        // True when either the skip item or the countdown item is exactly 1.
        return isSplashSkipEnabled() || isSplashCountdownEnabled();
    }

    public static boolean isSplashSkipEnabled() {
        // Exactly 1 means on; the default is 0.
        return ConfigItems.splashSkipEnabled.getValue() == 1;
    }

    public static boolean isSplashCountdownEnabled() {
        // Exactly 1 means on; the default is 0.
        return ConfigItems.splashCountdownEnabled.getValue() == 1;
    }

    public static boolean isSplashAutoCloseEnabled() {
        // Exactly 1 means on; the default is 0.
        return ConfigItems.splashAutoCloseEnabled.getValue() == 1;
    }

    public static boolean isAdTagEnabled() {
        // A BooleanConfigItem; the default is false.
        return ConfigItems.adTagEnabled.getValue();
    }

    public static int getAdTagTimeout() {
        // The default is 15.
        return ConfigItems.adTagTimeout.getValue();
    }

    public static boolean isWebViewTitleEnabled() {
        // Exactly 1 means on; the default is 0.
        return ConfigItems.webViewTitleEnabled.getValue() == 1;
    }

    public static boolean isWebViewBackEnabled() {
        // Exactly 1 means on; the default is 0.
        return ConfigItems.webViewBackEnabled.getValue() == 1;
    }

    public static boolean isWebViewCloseEnabled() {
        // Exactly 1 means on; the default is 0.
        return ConfigItems.webViewCloseEnabled.getValue() == 1;
    }

    public static int getWebViewProgressStyle() {
        // The default is 0.
        return ConfigItems.webViewProgressStyle.getValue();
    }

    public static int getWebViewBarHeight() {
        // The default is 0.
        return ConfigItems.webViewBarHeight.getValue();
    }

    public static boolean isWebViewLoadingEnabled() {
        // Exactly 1 means on; the default is 0.
        return ConfigItems.webViewLoadingEnabled.getValue() == 1;
    }

    public static int getWebViewTimeout() {
        // The default is 0.
        return ConfigItems.webViewTimeout.getValue();
    }

    public static long getWebViewDelayMillis() {
        long delaySecond;
        // Multiplying by 1000L does the arithmetic in long, so a large seconds value cannot
        // overflow int. The default 5 gives 5000.
        delaySecond = ConfigItems.webViewDelaySeconds.getValue() * 1000L;
        return delaySecond;
    }

    public static boolean isWebViewAutoLoadEnabled() {
        // Exactly 1 means on; the default is 1.
        return ConfigItems.webViewAutoLoadEnabled.getValue() == 1;
    }

    public static int getWebViewMaxCount() {
        // The default is 0.
        return ConfigItems.webViewMaxCount.getValue();
    }

    public static String getWebViewUserAgent() {
        // The default is an empty string.
        return ConfigItems.webViewUserAgent.getValue();
    }

    public static String getWebViewCookie() {
        // The default is an empty string.
        return ConfigItems.webViewCookie.getValue();
    }

    public static int getLandingPageMaxCount() {
        // The default is 0, which hasLandingPageLimit reads as no limit.
        return ConfigItems.landingPageMaxCount.getValue();
    }

    public static boolean hasLandingPageLimit() {
        boolean configToStore;
        // Only a positive count sets a limit; 0 or a negative value means none.
        configToStore = ConfigItems.landingPageMaxCount.getValue() > 0;
        return configToStore;
    }

    public static boolean isLandingPageEnabled() {
        // Inverted: the item stores a disable flag, so the default 0 keeps landing pages on.
        return ConfigItems.landingPageDisabled.getValue() == 0;
    }

    public static String getLandingPageUrl() {
        // The default is an empty string.
        return ConfigItems.landingPageUrl.getValue();
    }

    public static boolean isLandingPageAutoOpenEnabled() {
        // Exactly 1 means on; the default is 0.
        return ConfigItems.landingPageAutoOpenEnabled.getValue() == 1;
    }

    public static long getFlagMask() {
        long flag;
        // The default is 0, so hasFlag is false for every flag until the server sets bits.
        flag = ConfigItems.flagMask.getValue();
        return flag;
    }

    public static boolean isLandingPageBackEnabled() {
        // Exactly 1 means on; the default is 1.
        return ConfigItems.landingPageBackEnabled.getValue() == 1;
    }

    public static boolean isLandingPageCloseEnabled() {
        // Exactly 1 means on; the default is 0.
        return ConfigItems.landingPageCloseEnabled.getValue() == 1;
    }

    public static boolean isDownloadBarEnabled() {
        // Exactly 1 means on; the default is 0.
        return ConfigItems.downloadBarEnabled.getValue() == 1;
    }

    public static boolean isDownloadBarTextEnabled() {
        // Exactly 1 means on; the default is 0.
        return ConfigItems.downloadBarTextEnabled.getValue() == 1;
    }

    public static String getConfigHolderPrimary() {
        // The two holder getters return the two values of the same ConfigHolderItem.
        return ConfigItems.configHolder.getPrimaryValue();
    }

    public static String getConfigHolderSecondary() {
        return ConfigItems.configHolder.getSecondaryValue();
    }

    public static String getDownloadButtonText() {
        // The default is an empty string.
        return ConfigItems.downloadButtonText.getValue();
    }

    public static String getDownloadButtonHint() {
        // The default is an empty string.
        return ConfigItems.downloadButtonHint.getValue();
    }

    public static int getAdStyle(long adId) {
        // Same scan as getAdPriority, returning the entry's style. With no matching entry the
        // style is 3.
        for (AdCacheConfig config : (List<AdCacheConfig>) (List) ConfigItems.adItemList.getValue()) {
            if (config != null && config.adId == adId) {
                return config.style;
            }
        }
        return 3;
    }

    public static SdkConfigData.TemplateConfig getSplashTemplateConfig() {
        // Restored by loadConfig; after that it is null only if updateSplashConfig receives null.
        return splashTemplateConfig;
    }

    public static SdkConfigData.TemplateConfig loadTemplateConfig(Context context, String sp) {
        // Never returns null. A missing key yields an empty string and so an empty config.
        SdkConfigData.TemplateConfig templateConfig = new SdkConfigData.TemplateConfig();
        SharedPreferences adspackage = context.getSharedPreferences(sp, Context.MODE_PRIVATE);
        String configStore = adspackage.getString($(703, 720, 7662), "");
        if (!StringUtils2.isNullOrEmpty(configStore)) {
            try {
                // Malformed JSON is ignored. The config keeps whatever parseJson had set before
                // the exception, or its defaults.
                templateConfig.parseJson(new JSONObject(configStore));
            } catch (JSONException e) {
                // ignored
            }
        }
        return templateConfig;
    }

    public static synchronized File getDownloadPopWindowFile(Context context) {
        // Builds the path only; updateDownloadPopWindowConfig tests whether it exists.
        File dir = new File(context.getCacheDir(), $(720, 728, 2099));
        return new File(dir, $(728, 741, 8577));
    }

    @WorkerThread
    public static void updateInteractPageDialogTipsConfig(Context context, SdkConfigData.TemplateConfig config) {
        // Same decision as the interact page update, against its own previous config and file.
        boolean updateH5WithMd5 = false;
        if (config != null) {
            boolean hasValidH5Cache = interactPageDialogTipsConfig != null
                    && getInteractPageDialogTipsFile(context).exists();
            if (hasValidH5Cache) {
                if (!TextUtils.isEmpty(config.h5Checksum) &&
                        !config.h5Checksum.equals(interactPageDialogTipsConfig.h5Checksum)) {
                    updateH5WithMd5 = true;
                }
            }
            if ((!hasValidH5Cache || updateH5WithMd5) && !TextUtils.isEmpty(config.h5Url)) {
                downloadTemplate(context, config, $(741, 790, 7606), $(790, 820, 8922));
            }
        }
        // Assigned even when null, which makes getInteractPageDialogTipsUrl return null.
        interactPageDialogTipsConfig = config;
    }

    public static int getAdTagDelay() {
        // The default is 15.
        return ConfigItems.adTagDelay.getValue();
    }

    public static String getAdBadgeText() {
        // The default is a fixed string built by the table builder.
        return ConfigItems.adBadgeText.getValue();
    }

    public static boolean isCounterEnabled() {
        // Exactly 1 means on; the default is 0.
        return ConfigItems.isCounterEnabled.getValue() == 1;
    }

    public static String getAdFooterText() {
        // The default is a fixed string built by the table builder.
        return ConfigItems.adFooterText.getValue();
    }

    public static String getAdFooterUrl() {
        // The default is a fixed string built by the table builder.
        return ConfigItems.adFooterUrl.getValue();
    }

    public static String getAdBadgeUrl() {
        // The default is null, so callers can get null here.
        return ConfigItems.adBadgeUrl.getValue();
    }

    public static String getAdBadgeSecondUrl() {
        // The default is a fixed string built by the table builder.
        return ConfigItems.adBadgeSecondUrl.getValue();
    }

    /**
     * 只接受 1 和 2，其他值返回 0
     */
    public static int getAdAlignMode() {
        int mode = ConfigItems.adAlignMode.getValue();
        // The result starts at 2 and is kept only when the mode is 2. Mode 1 gives 1, and mode 3
        // or the default 0 give 0.
        int result = 2;
        if (mode != 1) {
            if (mode != 2) {
                result = 0;
            }
        } else {
            result = 1;
        }
        return result;
    }

    public static boolean isAdHeaderEnabled() {
        return ConfigItems.adHeaderEnabled.getValue() == 1;
    }

    @ColorInt
    public static int getColorConfigColor() {
        // A colorConfig of 1 passes false to getColor, and any other value passes true.
        return getColor(!(ConfigItems.colorConfig.getValue() == 1));
    }

    public static boolean isColorConfigEnabled() {
        // True only for exactly 1, the same test the colour getter uses.
        return ConfigItems.colorConfig.getValue() == 1;
    }

    @ColorInt
    public static int getReverseColorConfigColor() {
        // Same mapping as getColorConfigColor, driven by the reverse item.
        return getColor(!(ConfigItems.reverseColorConfig.getValue() == 1));
    }

    public static boolean isReverseColorConfigEnabled() {
        return ConfigItems.reverseColorConfig.getValue() == 1;
    }

    public static SdkConfigData getSdkConfigData() {
        // Reads the same field as getConfigResult.
        return sdkConfig;
    }

    public static int getAppVersionCode() {
        // The default is 1.
        return ConfigItems.appVersionCode.getValue();
    }

    public static int getDisplayMode() {
        // The default is 1.
        return ConfigItems.displayMode.getValue();
    }

    public static int getRenderMode() {
        // The default is 1.
        return ConfigItems.renderMode.getValue();
    }

    public static boolean isDevelopCardForced() {
        // Development only: when its Boolean is true, isCardEnabled returns true for every ad id.
        DevelopMangerPlugin.DevelopValue value = DevelopPluginLoader
                .getPlugin(DevelopMangerPlugin.class).getDevelopValue($(820, 839, 2868));
        if (value != null) {
            return (Boolean) value.getValue();
        }
        return false;
    }

    public static SdkConfigData.TemplateConfig getRewardMiniCardConfig() {
        // Never null. An empty config is substituted for this call only and is not stored back.
        return rewardMiniCardConfig != null
                ? rewardMiniCardConfig : new SdkConfigData.TemplateConfig();
    }

    public static synchronized File getInsertScreenFile(Context context) {
        // Builds the path only; updateInsertScreenTemplateConfig tests whether it exists.
        File dir = new File(context.getCacheDir(), $(839, 847, 9188));
        return new File(dir, $(847, 865, 6926));
    }

    @WorkerThread
    public static void updateMainTemplateConfig(Context context, SdkConfigData.TemplateConfig config) {
        // Download when there is no previous config or no file, or when a non-empty new checksum
        // differs from the old one.
        boolean updateH5WithMd5 = false;
        if (config != null) {
            boolean hasValidH5Cache = mainTemplateConfig != null
                    && getMainTemplateFile(context).exists();
            if (hasValidH5Cache) {
                if (!TextUtils.isEmpty(config.h5Checksum) &&
                        !config.h5Checksum.equals(mainTemplateConfig.h5Checksum)) {
                    updateH5WithMd5 = true;
                }
            }
            if ((!hasValidH5Cache || updateH5WithMd5) && !TextUtils.isEmpty(config.h5Url)) {
                downloadTemplate(context, config, $(865, 888, 5150), $(888, 897, 5234));
            }
            // Set only for a non-null config, so a null keeps the restored or previous template.
            mainTemplateConfig = config;
        }
    }

    public static boolean isCardEnabled(long adId) {
        boolean shown = false;
        // The development switch wins before the list is read.
        if (isDevelopCardForced()) {
            return true;
        }
        List<AdCacheConfig> itemIds = (List) ConfigItems.adItemList.getValue();
        // A missing or empty list turns the card off.
        if (itemIds == null || itemIds.isEmpty()) {
            return false;
        }
        // The first matching entry decides, and cardEnabled must be exactly 1; with no match the
        // card is off.
        for (AdCacheConfig config : itemIds) {
            if (config.adId == adId) {
                shown = config.cardEnabled == 1;
                break;
            }
        }
        return shown;
    }

    /**
     * 时长不超过 10000 时使用 10000
     */
    public static long getAdDuration(long adId) {
        // For example, a matching entry with 8000, or exactly 10000, gives 10000, while 15000
        // gives 15000.
        long duration = 10000;
        List<AdCacheConfig> itemIds = (List) ConfigItems.adItemList.getValue();
        // A missing or empty list gives the 10000 floor.
        if (itemIds == null || itemIds.isEmpty()) {
            return duration;
        }
        // Only the first entry with a matching id is used; with no match the floor stands.
        for (AdCacheConfig config : itemIds) {
            if (config.adId == adId) {
                if (config.duration > 10000) {
                    duration = config.duration;
                }
                break;
            }
        }
        return duration;
    }

    public static SdkConfigData.TemplateConfig getDownloadPopWindowConfig() {
        // Null until updateTemplateConfigs runs, since loadConfig does not restore it.
        return downloadPopWindowConfig;
    }

    public static synchronized File getInterstitialFile(Context context) {
        // Builds the path only; updateInterstitialAdConfig tests whether it exists.
        File dir = new File(context.getCacheDir(), $(897, 905, 5041));
        return new File(dir, $(905, 925, 5042));
    }

    @WorkerThread
    public static void updateSplashConfig(Context context, SdkConfigData.TemplateConfig config) {
        // Same download decision as the other templates, against splashTemplateConfig and
        // getSplashFile.
        boolean updateH5WithMd5 = false;
        if (config != null) {
            boolean hasValidH5Cache = splashTemplateConfig != null
                    && getSplashFile(context).exists();
            if (hasValidH5Cache) {
                if (!TextUtils.isEmpty(config.h5Checksum) &&
                        !config.h5Checksum.equals(splashTemplateConfig.h5Checksum)) {
                    updateH5WithMd5 = true;
                }
            }
            if ((!hasValidH5Cache || updateH5WithMd5) && !TextUtils.isEmpty(config.h5Url)) {
                downloadTemplate(context, config, $(925, 955, 1198), $(955, 971, 9249));
            }
        }
        // Assigned even when null, so getSplashTemplateConfig can become null after an update.
        splashTemplateConfig = config;
    }

    public static SdkConfigData.TemplateConfig getInterstitialAdConfig() {
        // Null until updateTemplateConfigs runs.
        return interstitialAdConfig;
    }

    public static synchronized File getMainTemplateFile(Context context) {
        // Builds the path only; updateMainTemplateConfig tests whether it exists.
        File dir = new File(context.getCacheDir(), $(971, 979, 7431));
        return new File(dir, $(979, 988, 424));
    }

    @WorkerThread
    public static void updateRewardMiniCardConfig(Context context, SdkConfigData.TemplateConfig config) {
        // Same download decision as the other templates, against rewardMiniCardConfig and its
        // file.
        boolean updateH5WithMd5 = false;
        if (config != null) {
            boolean hasValidH5Cache = rewardMiniCardConfig != null
                    && getRewardMiniCardFile(context).exists();
            if (hasValidH5Cache) {
                if (!TextUtils.isEmpty(config.h5Checksum) &&
                        !config.h5Checksum.equals(rewardMiniCardConfig.h5Checksum)) {
                    updateH5WithMd5 = true;
                }
            }
            if ((!hasValidH5Cache || updateH5WithMd5) && !TextUtils.isEmpty(config.h5Url)) {
                downloadTemplate(context, config, $(988, 1021, 9051), $(1021, 1035, 1333));
            }
        }
        // Assigned even when null; getRewardMiniCardConfig hides that null from callers.
        rewardMiniCardConfig = config;
    }

    public static boolean hasFlag(long flag) {
        // Tests the bits bitwise. For example, flag 4 with mask 6 gives 4 & 6 = 4, so true; flag 1
        // with mask 6 gives 0, so false. Flag 0 is never set.
        return (flag & ConfigItems.flagMask.getValue()) != 0L;
    }

    public static synchronized File getSplashFile(Context context) {
        // Builds the path only; updateSplashConfig tests whether it exists.
        File dir = new File(context.getCacheDir(), $(1035, 1043, 9339));
        return new File(dir, $(1043, 1059, 1801));
    }

    public static String getInteractPageUrl() {
        // Null when no interact page config is held.
        return interactPageConfig != null
                ? interactPageConfig.h5Url : null;
    }

    @WorkerThread
    public static void updateDownloadPopWindowConfig(Context context, SdkConfigData.TemplateConfig config) {
        if (config != null) {
            boolean hasCacheFile = getDownloadPopWindowFile(context).exists();
            // && binds tighter than ||, so the checksum comparison runs only when a previous
            // config exists and its file is present. That keeps downloadPopWindowConfig from being
            // dereferenced while it is null.
            boolean updateH5WithMd5 = downloadPopWindowConfig == null || !hasCacheFile
                    || !TextUtils.isEmpty(config.h5Checksum)
                    && !config.h5Checksum.equals(downloadPopWindowConfig.h5Checksum);
            if (updateH5WithMd5 && !TextUtils.isEmpty(config.h5Url)) {
                downloadTemplate(context, config, $(1059, 1093, 4403), $(1093, 1106, 5906));
            }
        }
        // Assigned even when null, which makes getWindowPopUrl return null.
        downloadPopWindowConfig = config;
    }

    public static synchronized File getRewardMiniCardFile(Context context) {
        // Builds the path only; updateRewardMiniCardConfig tests whether it exists.
        File dir = new File(context.getCacheDir(), $(1106, 1114, 1764));
        return new File(dir, $(1114, 1128, 5431));
    }

    public static String getInteractPageDialogTipsUrl() {
        // Null when no dialog tips config is held.
        return interactPageDialogTipsConfig != null
                ? interactPageDialogTipsConfig.h5Url : null;
    }

    @WorkerThread
    public static void updateInsertScreenTemplateConfig(Context context, SdkConfigData.TemplateConfig config) {
        if (config != null) {
            boolean hasCacheFile = getInsertScreenFile(context).exists();
            // Same grouping as the pop-window update: a null previous config or a missing file
            // forces the download before any checksum is read.
            boolean updateH5WithMd5 = insertScreenTemplateConfig == null || !hasCacheFile
                    || !TextUtils.isEmpty(config.h5Checksum)
                    && !config.h5Checksum.equals(insertScreenTemplateConfig.h5Checksum);
            if (updateH5WithMd5 && !TextUtils.isEmpty(config.h5Url)) {
                downloadTemplate(context, config, $(1128, 1156, 7440), $(1156, 1174, 5818));
            }
        }
        // Assigned even when null.
        insertScreenTemplateConfig = config;
    }

    public static SdkConfigData.TemplateConfig getCouponOpenConfig() {
        // Null until updateTemplateConfigs runs.
        return couponOpenConfig;
    }

    public static synchronized File getRewardMiddleEndcardFile(Context context) {
        // Builds the path only; updateRewardMiddleEndcardConfig tests whether it exists.
        File dir = new File(context.getCacheDir(), $(1174, 1182, 3414));
        return new File(dir, $(1182, 1208, 7830));
    }

    @WorkerThread
    public static void updateInterstitialAdConfig(Context context, SdkConfigData.TemplateConfig config) {
        if (config != null) {
            boolean hasCacheFile = getInterstitialFile(context).exists();
            // Same decision as the pop-window update, against the interstitial file.
            boolean updateH5WithMd5 = interstitialAdConfig == null || !hasCacheFile
                    || !TextUtils.isEmpty(config.h5Checksum)
                    && !config.h5Checksum.equals(interstitialAdConfig.h5Checksum);
            if (updateH5WithMd5 && !TextUtils.isEmpty(config.h5Url)) {
                downloadTemplate(context, config, $(1208, 1238, 2580), $(1238, 1258, 1143));
            }
        }
        // Assigned even when null.
        interstitialAdConfig = config;
    }

    public static SdkConfigData.TemplateConfig getCouponInfoConfig() {
        // Null until updateTemplateConfigs runs.
        return couponInfoConfig;
    }

    public static synchronized File getInteractPageFile(Context context) {
        // Builds the path only; updateInteractPageConfig tests whether it exists.
        File dir = new File(context.getCacheDir(), $(1258, 1266, 6126));
        return new File(dir, $(1266, 1284, 5898));
    }

    @WorkerThread
    public static void updateCouponOpenConfig(Context context, SdkConfigData.TemplateConfig config) {
        if (config != null) {
            boolean hasCacheFile = getCouponOpenFile(context).exists();
            // Same decision as the pop-window update, against the coupon open file.
            boolean updateH5WithMd5 = couponOpenConfig == null || !hasCacheFile
                    || !TextUtils.isEmpty(config.h5Checksum)
                    && !config.h5Checksum.equals(couponOpenConfig.h5Checksum);
            if (updateH5WithMd5 && !TextUtils.isEmpty(config.h5Url)) {
                downloadTemplate(context, config, $(1284, 1310, 6328), $(1310, 1326, 734));
            }
        }
        // Assigned even when null.
        couponOpenConfig = config;
    }

    public static SdkConfigData.TemplateConfig getDownloadLandingPageConfig() {
        // Null until updateTemplateConfigs runs.
        return downloadLandingPageConfig;
    }

    public static synchronized File getInteractPageDialogTipsFile(Context context) {
        // Builds the path only; updateInteractPageDialogTipsConfig tests whether it exists.
        File dir = new File(context.getCacheDir(), $(1326, 1334, 7449));
        return new File(dir, $(1334, 1364, 9287));
    }

    @WorkerThread
    public static void updateDownloadLandingPageConfig(Context context, SdkConfigData.TemplateConfig config) {
        if (config != null) {
            boolean hasCacheFile = getDownloadLandingPageFile(context).exists();
            // Same decision as the pop-window update, against the landing page file.
            boolean updateH5WithMd5 = downloadLandingPageConfig == null || !hasCacheFile
                    || !TextUtils.isEmpty(config.h5Checksum)
                    && !config.h5Checksum.equals(downloadLandingPageConfig.h5Checksum);
            if (updateH5WithMd5 && !TextUtils.isEmpty(config.h5Url)) {
                String tempName = $(1364, 1390, 486);
                downloadTemplate(context, config, $(1390, 1426, 1892), tempName);
                // Registers the URL under the same name that was passed to downloadTemplate as
                // h5Prefix, right after the download is posted and before its file exists.
                TemplateUrlRegistry.getInstance().register(config.h5Url, tempName);
            }
        }
        // Assigned even when null, which makes getLandingH5Url return null and hasTemplateData
        // false.
        downloadLandingPageConfig = config;
    }

    public static synchronized File getCouponOpenFile(Context context) {
        // Builds the path only; updateCouponOpenConfig tests whether it exists.
        File dir = new File(context.getCacheDir(), $(1426, 1434, 4441));
        return new File(dir, $(1434, 1450, 4397));
    }

    @WorkerThread
    public static void updateCouponInfoConfig(Context context, SdkConfigData.TemplateConfig config) {
        if (config != null) {
            boolean hasCacheFile = getDownloadLandingPageFile(context).exists();
            // The same grouped test as the other updates, applied to couponInfoConfig.
            boolean updateH5WithMd5 = couponInfoConfig == null || !hasCacheFile
                    || !TextUtils.isEmpty(config.h5Checksum)
                    && !config.h5Checksum.equals(couponInfoConfig.h5Checksum);
            if (updateH5WithMd5 && !TextUtils.isEmpty(config.h5Url)) {
                String tempName = $(1450, 1466, 1085);
                downloadTemplate(context, config, $(1466, 1492, 2006), tempName);
                // As in the landing page update, the URL is registered under the name handed to
                // downloadTemplate, before the download completes.
                TemplateUrlRegistry.getInstance().register(config.h5Url, tempName);
            }
        }
        // Assigned even when null.
        couponInfoConfig = config;
    }

    public static boolean hasInteractPageConfig() {
        if (interactPageConfig == null) {
            return false;
        }
        // A held config still has to report notEmpty to count.
        return interactPageConfig.notEmpty();
    }

    public static synchronized File getDownloadLandingPageFile(Context context) {
        // Builds the path only; the landing page and coupon info updates test whether it exists.
        File dir = new File(context.getCacheDir(), $(1492, 1500, 147));
        return new File(dir, $(1500, 1516, 3592));
    }

    public static boolean isAppVersionCodeEnabled() {
        boolean landscape;
        // True for exactly 1, which is the default, so this stays true until the server sends
        // another value.
        landscape = getAppVersionCode() == 1;
        return landscape;
    }

    public static synchronized File getSpareTemplateFile(Context context) {
        // Builds the path only.
        File dir = new File(context.getCacheDir(), $(1516, 1524, 1958));
        return new File(dir, $(1524, 1550, 2274));
    }

    public static boolean isDisplayModeEnabled() {
        boolean mirrorMode;
        // True for exactly 1, which is the default.
        mirrorMode = getDisplayMode() == 1;
        return mirrorMode;
    }

    public static boolean isRenderModeEnabled() {
        boolean renderModeEnabled;
        // True for exactly 1, which is the default.
        renderModeEnabled = getRenderMode() == 1;
        return renderModeEnabled;
    }

    public static int getSplashShowType() {
        // The default is 1.
        return ConfigItems.splashShowType.getValue();
    }

    public static boolean isSplashShowTypeEnabled() {
        // True for exactly 1, which is the default.
        return getSplashShowType() == 1;
    }

    public static int getRewardShowType() {
        // The default is 1.
        return ConfigItems.rewardShowType.getValue();
    }

    public static boolean isRewardShowTypeEnabled() {
        // True for exactly 1, which is the default.
        return getRewardShowType() == 1;
    }

    public static int getPageStayTime() {
        // The default is 4.
        return ConfigItems.pageStayTime.getValue();
    }

    public static boolean isClickAdTypeSecondary() {
        // True only for 2; the default 0 is false.
        return ConfigItems.clickAdType.getValue() == 2;
    }

    public static boolean isFeedEnabled() {
        // Exactly 1 means on; the default is 1.
        return ConfigItems.feedEnabled.getValue() == 1;
    }

    public static List<String> getKeywordWhiteList() {
        // A raw cast like getKeywordBlackList; the default is an empty list.
        return (List) ConfigItems.keywordWhiteList.getValue();
    }

    public static String getPageUrlConfig() {
        // Returns the JSON item's value, whose default is null.
        return ConfigItems.pageUrlConfig.getValue();
    }

    public static boolean isPrivacyEnabled() {
        DevelopMangerPlugin.DevelopValue value = DevelopPluginLoader
                .getPlugin(DevelopMangerPlugin.class).getDevelopValue($(1550, 1565, 8921));
        // The development value replaces the server item, whose default is false. Either branch is
        // unboxed as Boolean.
        return (Boolean) (value != null ? value.getValue() : ConfigItems.privacyEnabled.getValue());
    }

    public static float getScaleRatio() {
        // The default is 0.0.
        return ConfigItems.scaleRatio.getValue();
    }

    public static boolean isRiskDetectEnabled() {
        // Exactly 1 means on.
        return ConfigItems.riskDetectEnabled.getValue() == 1;
    }

    public static String getConfigOaid() {
        return ConfigItems.configOaid.getValue();
    }

    public static int getOcpc72Switch() {
        // Returned unchanged, not turned into a flag.
        return ConfigItems.ocpc72Switch.getValue();
    }

    public static boolean isOcpc395SwitchOn() {
        // Exactly 1 means on.
        return ConfigItems.ocpc395Switch.getValue() == 1;
    }

    public static boolean isH5Restricted() {
        // Exactly 1 means on.
        return ConfigItems.h5Restricted.getValue() == 1;
    }

    public static String getWindowPopUrl() {
        // Null when no pop-window config is held.
        return downloadPopWindowConfig != null
                ? downloadPopWindowConfig.h5Url : null;
    }

    public static String getLandingH5Url() {
        // Null when no landing page config is held.
        return downloadLandingPageConfig != null
                ? downloadLandingPageConfig.h5Url : null;
    }

    /** The config answer the SDK was last given, or null before the first. */
    public static SdkConfigData getConfigResult() {
        return sdkConfig;
    }

    public static String getConfigValue() {
        // Serialises the whole config to JSON on every call, and returns null before
        // setSdkConfigData has run.
        return sdkConfig == null ? null : sdkConfig.toJson().toString();
    }

    /** The value the reward's config condition is named by. */
    public static int getRewardConditionConfig() {
        return ConfigItems.rewardConditionConfig.getValue();
    }

    /** The reward's config item id; the app-info card's action text also takes it. */
    public static int getRewardConfigId() {
        return ConfigItems.rewardConfigId.getValue();
    }

    /** The value the app-info card's action text takes in the wide style. */
    public static int getPortraitConfigId() {
        return ConfigItems.portraitConfigId.getValue();
    }

    public static boolean hasTemplateData() {
        // Needs a landing page config that is both held and reports notEmpty.
        return downloadLandingPageConfig != null && downloadLandingPageConfig.notEmpty();
    }

    /** The coupon card's and the coupon page's templates, and the files they are kept in. */
    public static SdkConfigData.TemplateConfig getCouponCardConfig() {
        return couponOpenConfig;
    }

    public static SdkConfigData.TemplateConfig getCouponPageConfig() {
        return couponInfoConfig;
    }

    public static File getCouponCardCacheFile(AdTemplate adTemplate) {
        // The context comes from KsAdSDKImpl.get(), not from the caller.
        return getCouponOpenFile(KsAdSDKImpl.get().getContext());
    }

    public static File getCouponPageCacheFile(AdTemplate adTemplate) {
        // The path is the same one getDownloadLandingPageFile builds for the landing page.
        return getDownloadLandingPageFile(KsAdSDKImpl.get().getContext());
    }

    // The content page's settings (their items' keys are hidden text, see ConfigItems).
    public static boolean isPlayerEntryEnabled() {
        return ConfigItems.playerEntryEnabled.getValue() == 1;
    }

    public static boolean isSecondPlayerEntryEnabled() {
        return ConfigItems.secondPlayerEntryEnabled.getValue() == 1;
    }

    public static boolean isShowGuideEnabled() {
        return ConfigItems.showGuideEnabled.getValue() == 1;
    }

    public static boolean isRefreshEnabled() {
        return ConfigItems.refreshEnabled.getValue() == 1;
    }

    public static boolean isAutoPlayEnabled(long posId) {
        // The result comes from the single item alone; exactly 1 means on.
        return ConfigItems.autoPlayEnabled.getValue() == 1;
    }

    /** How long a content video plays (ms) before the next ad is moved behind it. */
    public static long getAutoAdvanceDuration(long posId) {
        return ConfigItems.autoAdvanceDuration.getValue();
    }

    public static boolean isAdInsertDebugEnabled() {
        return ConfigItems.adInsertDebugEnabled.getValue() == 1;
    }

    public static boolean isFeedAdEnabled() {
        // Exactly 1 means on.
        return ConfigItems.feedAdEnabled.getValue() == 1;
    }

    public static boolean isCouponEnabled() {
        return ConfigItems.couponEnabled.getValue() == 1;
    }

    public static boolean isNetworkRefreshEnabled() {
        // Exactly 1 means on.
        return ConfigItems.networkRefreshEnabled.getValue() == 1;
    }

    public static int getBottomBannerStyle() {
        // Returned unchanged.
        return ConfigItems.bottomBannerStyle.getValue();
    }

    public static boolean isHomeBannerEnabled() {
        return ConfigItems.homeBannerEnabled.getValue() == 1;
    }

    public static int getBannerShowSeconds() {
        return ConfigItems.bannerShowSeconds.getValue();
    }

    public static int getBannerReportValue() {
        // The two banner report getters return their items unchanged.
        return ConfigItems.bannerReportValue.getValue();
    }

    public static int getBannerReportExtraValue() {
        return ConfigItems.bannerReportExtraValue.getValue();
    }

    public static boolean isVideoPreloadEnabled() {
        // Exactly 1 means on.
        return ConfigItems.videoPreloadEnabled.getValue() == 1;
    }

    public static boolean isHomePrefetchEnabled() {
        return ConfigItems.homePrefetchEnabled.getValue() == 1;
    }

    public static boolean isAdaptivePrefetchEnabled() {
        return ConfigItems.adaptivePrefetchEnabled.getValue() == 1;
    }

    /** 1 prefetches on any network, 2 on Wi-Fi only, anything else never. */
    public static int getPrefetchNetworkMode() {
        return ConfigItems.prefetchNetworkMode.getValue();
    }

    public static boolean isSharedCacheEnabled() {
        // Exactly 1 means on.
        return ConfigItems.sharedCacheEnabled.getValue() == 1;
    }

    /** The player's settings text and its plugin's addresses per ABI. */
    public static String getAdTips() {
        // Returns the player settings string without parsing it.
        return ConfigItems.playerConfig.getValue();
    }

    public static String getPrimaryAbiPluginUrl() {
        // The two ABI plugin getters return their URL strings unchanged.
        return ConfigItems.primaryAbiPluginUrl.getValue();
    }

    public static String getFallbackAbiPluginUrl() {
        return ConfigItems.fallbackAbiPluginUrl.getValue();
    }

    // The video detail, profile and landscape pages' settings (their items' keys are hidden text).
    public static boolean isAppAdClickEnabled() {
        return ConfigItems.appAdClickEnabled.getValue() == 1;
    }

    public static boolean isAvatarGuiderEnabled() {
        return ConfigItems.avatarGuiderEnabled.getValue() == 1;
    }

    public static boolean useAggregateEntranceV2() {
        return ConfigItems.aggregateEntranceV2.getValue() == 1;
    }

    public static boolean isShareEnabled() {
        return ConfigItems.shareEnabled.getValue() == 1;
    }

    public static boolean isPhotoInfoEnabled() {
        return ConfigItems.photoInfoEnabled.getValue() == 1;
    }

    public static boolean isSpaceClickCopyEnabled() {
        return ConfigItems.spaceClickCopyEnabled.getValue() == 1;
    }

    public static boolean isPhotoDebugEnabled() {
        return ConfigItems.photoDebugEnabled.getValue() == 1;
    }

    public static String getShareIconUrl() {
        // The two share icon getters return their URLs unchanged.
        return ConfigItems.shareIconUrl.getValue();
    }

    public static String getNightShareIconUrl() {
        return ConfigItems.nightShareIconUrl.getValue();
    }

    public static String getShareButtonText() {
        return ConfigItems.shareButtonText.getValue();
    }

    public static boolean isAutoPlayNextEnabled() {
        // Exactly 1 means on.
        return ConfigItems.autoPlayNextEnabled.getValue() == 1;
    }

    /** How long (ms) before a video's end its play-end ad is asked for. */
    public static long getPatchAdPreloadTime() {
        return ConfigItems.patchAdPreloadTime.getValue();
    }

    /** How long (s) after a banner hides the next one is asked for, and how many a video may show. */
    public static int getBannerRequestInterval() {
        return ConfigItems.bannerRequestInterval.getValue();
    }

    public static int getBannerMaxShowCount() {
        // Returned unchanged.
        return ConfigItems.bannerMaxShowCount.getValue();
    }

    /** How tall (times the page's height) a news article shows before its expand tip. */
    public static double getNewsExpandRatio() {
        return ConfigItems.newsExpandRatio.getValue();
    }

    public static boolean isNewsScrollRestoreEnabled() {
        // Exactly 1 means on.
        return ConfigItems.newsScrollRestoreEnabled.getValue() == 1;
    }

    /**
     * 服务端配置项及其默认值
     */
    public static class ConfigItems {
        private static short[] $ = {};

        /**
         * Each item pairs a key built by the table builder with the default the getters above
         * return when no server value is held. The item objects are built in declaration order
         * when ConfigItems is initialised.
         */
        public static IntConfigItem sdkVersionCode = new IntConfigItem($(0, 15, 1078), 1);
        public static IntConfigItem appVersionCode = new IntConfigItem($(15, 37, 557), 1);
        public static IntConfigItem cacheVersion = new IntConfigItem($(37, 52, 4101), 1);
        public static IntConfigItem displayMode = new IntConfigItem($(52, 65, 1943), 1);
        public static IntConfigItem renderMode = new IntConfigItem($(65, 81, 4298), 1);
        public static IntConfigItem splashShowType = new IntConfigItem($(81, 97, 10293), 1);
        public static IntConfigItem rewardShowType = new IntConfigItem($(97, 116, 6101), 1);
        public static IntConfigItem reservedLimit = new IntConfigItem($(116, 129, 8185), 59);
        public static IntConfigItem clickAdType = new IntConfigItem($(129, 145, 321), 0);
        public static IntConfigItem backupFlag = new IntConfigItem($(145, 163, 3514), 0);
        /**
         * This default is what getPageLoadTimeout returns with no server value.
         */
        public static IntConfigItem pageLoadTimeout = new IntConfigItem($(163, 180, 11835), 90);
        public static IntConfigItem adCacheCount = new IntConfigItem($(180, 200, 2575), 0);
        public static IntConfigItem adRetryCount = new IntConfigItem($(200, 217, 10387), 0);
        /**
         * This default applies only when no development Integer overrides it.
         */
        public static IntConfigItem requestTimeoutCount = new IntConfigItem($(217, 238, 10324), 20);
        public static IntConfigItem feedEnabled = new IntConfigItem($(238, 251, 5443), 1);
        public static IntConfigItem templateEnabled = new IntConfigItem($(251, 271, 2012), 0);
        public static IntConfigItem preloadEnabled = new IntConfigItem($(271, 295, 574), 0);
        public static IntConfigItem reservedSwitch = new IntConfigItem($(295, 305, 1459), 0);
        public static IntConfigItem pageMode = new IntConfigItem($(305, 318, 10782), 0);
        public static IntConfigItem splashPreloadEnabled = new IntConfigItem($(318, 337, 1881), 1);
        public static IntConfigItem autoDownloadEnabled = new IntConfigItem($(337, 361, 7369), 1);
        /**
         * With this default, isCacheEnabled reads the inverted flag as on.
         */
        public static IntConfigItem cacheDisabled = new IntConfigItem($(361, 381, 6706), 0);
        public static IntConfigItem feedbackEnabled = new IntConfigItem($(381, 396, 4184), 0);
        public static IntConfigItem intermediatePageEnabled = new IntConfigItem($(396, 406, 4973), 0);
        public static IntConfigItem adBarEnabled = new IntConfigItem($(406, 423, 6116), 0);
        public static IntConfigItem previewEnabled = new IntConfigItem($(423, 441, 4816), 0);
        public static IntConfigItem adDisplayMode = new IntConfigItem($(441, 454, 2881), 0);
        public static IntConfigItem adMinInterval = new IntConfigItem($(454, 471, 2406), 0);
        public static IntConfigItem adCloseDelay = new IntConfigItem($(471, 490, 11712), 0);
        public static IntConfigItem adClickDelay = new IntConfigItem($(490, 505, 1914), 60);
        public static IntConfigItem adImpressionDelay = new IntConfigItem($(505, 522, 985), 3);
        public static IntConfigItem reservedFlag = new IntConfigItem($(522, 543, 5728), 0);
        public static IntConfigItem autoPlay = new IntConfigItem($(543, 556, 11900), 1);
        public static IntConfigItem skipEnabled = new IntConfigItem($(556, 572, 3266), 0);
        public static IntConfigItem closeEnabled = new IntConfigItem($(572, 587, 10473), 0);
        public static IntConfigItem closeAfterPlayEnabled = new IntConfigItem($(587, 609, 11015), 1);
        public static IntConfigItem pageStayTime = new IntConfigItem($(609, 628, 2355), 4);
        public static IntConfigItem muteEnabled = new IntConfigItem($(628, 651, 6889), 0);
        public static IntConfigItem replayEnabled = new IntConfigItem($(651, 669, 331), 0);
        public static IntConfigItem pageClickEnabled = new IntConfigItem($(669, 680, 7504), 0);
        public static IntConfigItem pageScaleMode = new IntConfigItem($(680, 697, 5386), 0);
        public static IntConfigItem interstitialEnabled = new IntConfigItem($(697, 722, 4076), 0);
        public static IntConfigItem interstitialCloseEnabled = new IntConfigItem($(722, 742, 5140), 0);
        public static IntConfigItem interstitialSkipEnabled = new IntConfigItem($(742, 766, 4224), 0);
        public static IntConfigItem splashInteractEnabled = new IntConfigItem($(766, 783, 10277), 0);
        public static IntConfigItem downloadBarEnabled = new IntConfigItem($(783, 808, 2602), 0);
        public static IntConfigItem downloadBarTextEnabled = new IntConfigItem($(808, 826, 11322), 0);
        public static IntConfigItem videoEnabled = new IntConfigItem($(826, 842, 11706), 1);
        public static IntConfigItem adDetailEnabled = new IntConfigItem($(842, 869, 6703), 0);
        public static IntConfigItem adLogoEnabled = new IntConfigItem($(869, 891, 10903), 0);
        public static IntConfigItem adMaxCount = new IntConfigItem($(891, 910, 1003), 200);
        /**
         * getPlayTimeoutMillis also falls back to 5000 for any stored value of zero or below.
         */
        public static IntConfigItem playTimeoutMillis = new IntConfigItem($(910, 934, 125), 5000);
        public static IntConfigItem reservedState = new IntConfigItem($(934, 955, 11192), 0);
        public static IntConfigItem adTypeMode = new IntConfigItem($(955, 965, 11454), 0);
        public static IntConfigItem reservedOption = new IntConfigItem($(965, 986, 5687), 2);
        public static IntConfigItem reservedLevel = new IntConfigItem($(986, 1005, 5082), 3);
        public static IntConfigItem adMaxDuration = new IntConfigItem($(1005, 1027, 11953), 10000);
        public static IntConfigItem reservedMode = new IntConfigItem($(1027, 1045, 7706), 1);
        public static IntConfigItem adTextSize = new IntConfigItem($(1045, 1065, 753), 5);
        public static IntConfigItem splashSkipEnabled = new IntConfigItem($(1065, 1083, 6489), 0);
        public static IntConfigItem splashCountdownEnabled = new IntConfigItem($(1083, 1100, 950), 0);
        public static IntConfigItem splashAutoCloseEnabled = new IntConfigItem($(1100, 1117, 4853), 0);
        public static IntConfigItem splashLoadType = new IntConfigItem($(1117, 1134, 7534), 1);
        /**
         * Long items back the getters that return long.
         */
        public static LongConfigItem splashTimeoutMillis = new LongConfigItem($(1134, 1150, 4995), 30000L);
        public static LongConfigItem rewardTimeoutMillis = new LongConfigItem($(1150, 1163, 2091), 5000L);
        public static LongConfigItem flagMask = new LongConfigItem($(1163, 1186, 367), 0L);
        public static BooleanConfigItem privacyEnabled = new BooleanConfigItem($(1186, 1198, 4593), false);
        public static BooleanConfigItem playerReuseEnabled = new BooleanConfigItem($(1198, 1211, 6937), false);
        public static BooleanConfigItem adFullScreenEnabled = new BooleanConfigItem($(1211, 1224, 11277), true);
        public static BooleanConfigItem adBannerEnabled = new BooleanConfigItem($(1224, 1249, 11960), false);
        public static BooleanConfigItem adCloseButtonEnabled = new BooleanConfigItem($(1249, 1270, 849), false);
        public static BooleanConfigItem adPlayAgainEnabled = new BooleanConfigItem($(1270, 1293, 10363), false);
        public static BooleanConfigItem adSkipButtonEnabled = new BooleanConfigItem($(1293, 1311, 3476), false);
        public static BooleanConfigItem landingCacheEnabled = new BooleanConfigItem($(1311, 1335, 3976), false);
        public static BooleanConfigItem webViewPreloadEnabled = new BooleanConfigItem($(1335, 1357, 7926), false);
        public static BooleanConfigItem offlineH5Enabled = new BooleanConfigItem($(1357, 1386, 3303), false);
        public static BooleanConfigItem adCountdownEnabled = new BooleanConfigItem($(1386, 1404, 1827), false);
        public static BooleanConfigItem adHalfScreenEnabled = new BooleanConfigItem($(1404, 1427, 11933), false);
        public static BooleanConfigItem adSplashEnabled = new BooleanConfigItem($(1427, 1454, 13), false);
        public static IntConfigItem adStatusLimit = new IntConfigItem($(1454, 1471, 4536), 0);
        public static IntConfigItem liveAdEnabled = new IntConfigItem($(1471, 1498, 6288), 0);
        public static IntConfigItem adTypeLimit = new IntConfigItem($(1498, 1525, 6974), 0);
        /**
         * The default is large, so getMaxAdShowCount usually returns the video duration or 60
         * instead.
         */
        public static IntConfigItem maxAdShowCount = new IntConfigItem($(1525, 1549, 7401), 999);
        public static IntConfigItem adLimitCount = new IntConfigItem($(1549, 1576, 104), 0);
        public static FloatConfigItem scaleRatio = new FloatConfigItem($(1576, 1589, 5743), 0.0F);
        public static StringConfigItem primaryTipText = new StringConfigItem($(1589, 1601, 3985), "");
        public static StringConfigItem secondaryTipText = new StringConfigItem($(1601, 1613, 4241), "");
        public static StringConfigItem extraText = new StringConfigItem($(1613, 1623, 11355), "");
        public static StringConfigItem extraHint = new StringConfigItem($(1623, 1633, 10269), "");
        public static JsonConfigItem pageUrlConfig = new JsonConfigItem($(1633, 1645, 11870), null);
        /**
         * Both keyword lists start as empty lists, so their getters return an empty list rather
         * than null.
         */
        public static StringListConfigItem keywordWhiteList =
                new StringListConfigItem($(1645, 1656, 187), new ArrayList<String>(0));
        public static StringListConfigItem keywordBlackList =
                new StringListConfigItem($(1656, 1664, 772), new ArrayList<String>(0));
        /**
         * These structured items take no key or default argument.
         */
        public static TipsConfigItem tipsConfig = new TipsConfigItem();
        public static AdInfoListConfigItem adItemList = new AdInfoListConfigItem();
        public static ReportInfoListConfigItem reportInfoList = new ReportInfoListConfigItem();
        public static ScanConfigItem scanConfig = new ScanConfigItem();
        public static AvatarGuiderConfigItem avatarGuiderConfig = new AvatarGuiderConfigItem();
        public static InstallActivateReminderConfigItem installActivateReminderConfig =
                new InstallActivateReminderConfigItem();
        public static StringPairConfigItem stringPairConfig = new StringPairConfigItem($(1664, 1685, 810), "");
        public static IntConfigItem bannerTwoEnabled = new IntConfigItem($(1685, 1707, 11873), 0);
        public static PhoneInfoConfigItem phoneInfoConfig =
                new PhoneInfoConfigItem($(1707, 1723, 12268), $(1723, 1727, 461));
        public static ConfigItemBase configItemBase = new ConfigItemBase();
        public static IntConfigItem adExpandWidth = new IntConfigItem($(1727, 1752, 7033), 800);
        public static IntConfigItem adCarouselCount = new IntConfigItem($(1752, 1772, 783), 0);
        public static IntConfigItem adFeedEnabled = new IntConfigItem($(1772, 1794, 7987), 1);
        public static IntConfigItem adTextEnabled = new IntConfigItem($(1794, 1818, 5720), 0);
        public static IntConfigItem adImageEnabled = new IntConfigItem($(1818, 1846, 1355), 0);
        public static IntConfigItem featureSwitch = new IntConfigItem($(1846, 1867, 4066), 0);
        public static IntConfigItem adVideoEnabled = new IntConfigItem($(1867, 1890, 3377), 1);
        public static IntConfigItem adAnimEnabled = new IntConfigItem($(1890, 1917, 2082), 0);
        public static IntConfigItem adAnimType = new IntConfigItem($(1917, 1939, 1283), 0);
        public static IntConfigItem reservedValue = new IntConfigItem($(1939, 1960, 1761), 0);
        public static IntConfigItem reservedType = new IntConfigItem($(1960, 1980, 7609), 0);
        public static IntConfigItem reservedStyle = new IntConfigItem($(1980, 2006, 316), 0);
        public static TagConfigItem tagConfig = new TagConfigItem($(2006, 2030, 5266));
        public static IntConfigItem reservedCount = new IntConfigItem($(2030, 2045, 6834), 0);
        public static IntConfigItem reservedStatus = new IntConfigItem($(2045, 2066, 2716), 0);
        public static IntConfigItem webViewTitleEnabled = new IntConfigItem($(2066, 2089, 3970), 0);
        public static IntConfigItem webViewBackEnabled = new IntConfigItem($(2089, 2106, 3652), 0);
        public static IntConfigItem landingPageAutoOpenEnabled = new IntConfigItem($(2106, 2123, 8008), 0);
        public static IntConfigItem reservedPolicy = new IntConfigItem($(2123, 2140, 1873), 0);
        public static IntConfigItem webViewCloseEnabled = new IntConfigItem($(2140, 2158, 5435), 0);
        public static StringConfigItem webViewUserAgent = new StringConfigItem($(2158, 2176, 2095), "");
        public static StringConfigItem webViewCookie = new StringConfigItem($(2176, 2190, 11804), "");
        public static IntConfigItem webViewProgressStyle = new IntConfigItem($(2190, 2204, 95), 0);
        public static IntConfigItem webViewBarHeight = new IntConfigItem($(2204, 2216, 5324), 0);
        public static IntConfigItem webViewTimeout = new IntConfigItem($(2216, 2234, 6420), 0);
        public static IntConfigItem webViewAutoLoadEnabled = new IntConfigItem($(2234, 2257, 3175), 1);
        public static IntConfigItem webViewLoadingEnabled = new IntConfigItem($(2257, 2275, 6555), 0);
        public static IntConfigItem webViewDelaySeconds = new IntConfigItem($(2275, 2297, 510), 5);
        public static IntConfigItem webViewMaxCount = new IntConfigItem($(2297, 2311, 3485), 0);
        public static IntConfigItem landingPageBackEnabled = new IntConfigItem($(2311, 2334, 10362), 1);
        public static IntConfigItem landingPageCloseEnabled = new IntConfigItem($(2334, 2355, 3354), 0);
        public static BooleanConfigItem boolConfig = new BooleanConfigItem($(2355, 2378, 5993), true);
        public static IntConfigItem reservedInterval = new IntConfigItem($(2378, 2395, 187), 5);
        public static IntConfigItem reservedStrategy = new IntConfigItem($(2395, 2413, 11265), 0);
        public static StringConfigItem landingPageUrl = new StringConfigItem($(2413, 2425, 7330), "");
        public static StringConfigItem downloadButtonText = new StringConfigItem($(2425, 2442, 5717), "");
        public static StringConfigItem downloadButtonHint = new StringConfigItem($(2442, 2459, 6429), "");
        public static StringConfigItem adIconUrl = new StringConfigItem($(2459, 2477, 1119), "");
        public static IntConfigItem adIconEnabled = new IntConfigItem($(2477, 2496, 488), 1);
        public static IntConfigItem landingPageMaxCount = new IntConfigItem($(2496, 2515, 3518), 0);
        /**
         * With this default, isLandingPageEnabled reads the inverted flag as on.
         */
        public static IntConfigItem landingPageDisabled = new IntConfigItem($(2515, 2535, 3246), 0);
        public static IntConfigItem adIconStyle = new IntConfigItem($(2535, 2554, 1463), -3);
        public static ConfigHolderItem configHolder = new ConfigHolderItem();
        public static IntConfigItem adButtonStyle = new IntConfigItem($(2554, 2580, 6649), 5);
        public static StringConfigItem reservedText = new StringConfigItem($(2580, 2602, 5914), $(2602, 2604, 10402));
        public static IntConfigItem reservedMark = new IntConfigItem($(2604, 2626, 10267), 0);
        public static IntConfigItem adTitleEnabled = new IntConfigItem($(2626, 2655, 10441), 0);
        public static IntConfigItem adButtonEnabled = new IntConfigItem($(2655, 2678, 11709), 1);
        public static StringConfigItem adTitleText = new StringConfigItem($(2678, 2702, 4844), "");
        public static IntConfigItem adTitleMaxLength = new IntConfigItem($(2702, 2729, 7044), 0);
        public static DoubleConfigItem doubleConfig = new DoubleConfigItem($(2729, 2744, 2693), 2.0);
        public static IntConfigItem adRatioEnabled = new IntConfigItem($(2744, 2765, 5917), 1);
        /**
         * With this default, isSampled draws with a 1 in 100 chance.
         */
        public static IntConfigItem sampleRate = new IntConfigItem($(2765, 2788, 5327), 100);
        public static StringConfigItem reservedString = new StringConfigItem($(2788, 2796, 397), null);
        public static BooleanConfigItem disableFlagConfig = new BooleanConfigItem($(2796, 2813, 4705), false);
        public static IntConfigItem adCardDisplayEnabled = new IntConfigItem($(2813, 2826, 5850), 0);
        public static IntConfigItem adCardPosition = new IntConfigItem($(2826, 2836, 3535), -1);
        public static IntConfigItem adCardPadding = new IntConfigItem($(2836, 2860, 7236), 5);
        public static StringConfigItem adCardText = new StringConfigItem($(2860, 2875, 3805), "");
        public static BooleanConfigItem adTagEnabled = new BooleanConfigItem($(2875, 2897, 7232), false);
        public static IntConfigItem adTagTimeout = new IntConfigItem($(2897, 2925, 4057), 15);
        public static IntConfigItem adTagDelay = new IntConfigItem($(2925, 2952, 3787), 15);
        public static StringConfigItem adBadgeText = new StringConfigItem($(2952, 2965, 8151), $(2965, 2978, 11013));
        /**
         * Unlike most string items, this default is null.
         */
        public static StringConfigItem adBadgeUrl = new StringConfigItem($(2978, 2989, 11065), null);
        public static StringConfigItem adBadgeSecondUrl = new StringConfigItem($(2989, 3002, 5135), $(3002, 3007, 7792));
        public static StringConfigItem adFooterText = new StringConfigItem($(3007, 3019, 1931), $(3019, 3026, 7820));
        public static StringConfigItem adFooterUrl = new StringConfigItem($(3026, 3036, 11595), $(3036, 3040, 1001));
        public static StringConfigItem reservedLabel = new StringConfigItem($(3040, 3056, 11738), $(3056, 3063, 6902));
        public static BooleanConfigItem enableFlagConfig = new BooleanConfigItem($(3063, 3083, 205), false);
        public static IntConfigItem adHeaderEnabled = new IntConfigItem($(3083, 3104, 3076), 0);
        public static IntConfigItem adAlignMode = new IntConfigItem($(3104, 3123, 3749), 0);
        public static IntConfigItem reverseColorConfig = new IntConfigItem($(3123, 3149, 7464), 0);
        public static IntConfigItem colorConfig = new IntConfigItem($(3149, 3173, 249), 0);
        public static IntConfigItem isCounterEnabled = new IntConfigItem($(3173, 3200, 6366), 0);
        // The keys of these five are hidden text that the tree does not hold, so they are left empty.
        public static IntConfigItem riskDetectEnabled = new IntConfigItem("", 0);
        public static StringConfigItem configOaid = new StringConfigItem("", "");
        public static IntConfigItem ocpc72Switch = new IntConfigItem("", 0);
        public static IntConfigItem ocpc395Switch = new IntConfigItem("", 0);
        public static IntConfigItem h5Restricted = new IntConfigItem("", 0);
        // So are the keys of the reward items' configs.
        public static IntConfigItem rewardConditionConfig = new IntConfigItem("", 0);
        public static IntConfigItem rewardConfigId = new IntConfigItem("", 0);
        public static IntConfigItem portraitConfigId = new IntConfigItem("", 0);
        // So are those of the content page's settings.
        public static IntConfigItem playerEntryEnabled = new IntConfigItem("", 0);
        public static IntConfigItem secondPlayerEntryEnabled = new IntConfigItem("", 0);
        public static IntConfigItem showGuideEnabled = new IntConfigItem("", 0);
        public static IntConfigItem refreshEnabled = new IntConfigItem("", 0);
        public static IntConfigItem autoPlayEnabled = new IntConfigItem("", 0);
        public static LongConfigItem autoAdvanceDuration = new LongConfigItem("", 0L);
        public static IntConfigItem adInsertDebugEnabled = new IntConfigItem("", 0);
        public static IntConfigItem feedAdEnabled = new IntConfigItem("", 0);
        public static IntConfigItem couponEnabled = new IntConfigItem("", 0);
        public static IntConfigItem networkRefreshEnabled = new IntConfigItem("", 0);
        public static IntConfigItem bottomBannerStyle = new IntConfigItem("", 0);
        public static IntConfigItem homeBannerEnabled = new IntConfigItem("", 0);
        public static IntConfigItem bannerShowSeconds = new IntConfigItem("", 0);
        public static IntConfigItem bannerReportValue = new IntConfigItem("", 0);
        public static IntConfigItem bannerReportExtraValue = new IntConfigItem("", 0);
        public static IntConfigItem slidePageThreshold = new IntConfigItem("", 0);
        public static StringConfigItem loginH5Url = new StringConfigItem("", "");
        public static IntConfigItem videoPreloadEnabled = new IntConfigItem("", 0);
        public static IntConfigItem homePrefetchEnabled = new IntConfigItem("", 0);
        public static IntConfigItem adaptivePrefetchEnabled = new IntConfigItem("", 0);
        public static IntConfigItem prefetchNetworkMode = new IntConfigItem("", 0);
        public static IntConfigItem sharedCacheEnabled = new IntConfigItem("", 0);
        public static StringConfigItem playerConfig = new StringConfigItem("", "");
        public static StringConfigItem primaryAbiPluginUrl = new StringConfigItem("", "");
        public static StringConfigItem fallbackAbiPluginUrl = new StringConfigItem("", "");
        // So are those of the video detail, profile and landscape pages' settings.
        public static IntConfigItem avatarGuiderSwitch = new IntConfigItem("", 0);
        public static IntConfigItem appAdClickEnabled = new IntConfigItem("", 0);
        public static IntConfigItem avatarGuiderEnabled = new IntConfigItem("", 0);
        public static IntConfigItem aggregateEntranceV2 = new IntConfigItem("", 0);
        public static IntConfigItem shareEnabled = new IntConfigItem("", 0);
        public static IntConfigItem photoInfoEnabled = new IntConfigItem("", 0);
        public static IntConfigItem spaceClickCopyEnabled = new IntConfigItem("", 0);
        public static IntConfigItem photoDebugEnabled = new IntConfigItem("", 0);
        public static StringConfigItem shareIconUrl = new StringConfigItem("", "");
        public static StringConfigItem nightShareIconUrl = new StringConfigItem("", "");
        public static StringConfigItem shareButtonText = new StringConfigItem("", "");
        public static IntConfigItem autoPlayNextEnabled = new IntConfigItem("", 0);
        public static LongConfigItem patchAdPreloadTime = new LongConfigItem("", 0L);
        public static IntConfigItem bannerRequestInterval = new IntConfigItem("", 0);
        public static IntConfigItem bannerMaxShowCount = new IntConfigItem("", 0);
        public static DoubleConfigItem newsExpandRatio = new DoubleConfigItem("", 0.0);
        public static IntConfigItem newsScrollRestoreEnabled = new IntConfigItem("", 0);

        /**
         * Same builder as the outer class, reading this class's own table.
         */
        private static String $(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) ($[start + index] ^ key);
            }
            return new String(chars);
        }

        /**
         * Has no body. Calling it makes the JVM initialise ConfigItems, so loadConfig calls it
         * before ConfigManager.load.
         */
        public static void init() {
        }

    }
}
