/*
 * Loads the video player core, fetching it as a plugin when no ready copy exists. init pushes
 * configuration into the player core, checks isPluginAvailable, and if that is false asks
 * PluginBootstrap to download and install the plugin. The install callback updates the shared
 * pluginReady flag that isPluginAvailable reads. startPlayerCore runs right after the install
 * request and again from onLoaded, so the core may be started more than once.
 */
package com.kwad.sdk.core.video.kwai;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.SdkBuildConfig;
import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.log.Logger2;
import com.kwai.sodler.kwai.PluginBootstrap;
import com.kwai.sodler.lib.PluginFileLoader;
import com.kwai.sodler.lib.archive.DeviceAbi;
import com.kwai.sodler.lib.ext.PluginCallback;
import com.kwai.sodler.lib.ext.PluginError;
import com.kwai.sodler.lib.kwai.PluginTask;
import com.kwai.sodler.lib.model.DownloadRequest;
import com.kwai.video.ksvodplayerkit.KSVodPlayerCoreInitConfig;

import java.util.concurrent.atomic.AtomicBoolean;

public class PlayerPluginLoader {

    /**
     * Shared readiness flag: false until the install callback reports onLoaded, and reset to false
     * on failure or cancel.
     */
    public static final AtomicBoolean pluginReady = new AtomicBoolean(false);
    /**
     * Stays null until the first isPluginClassPresent call, then holds the cached lookup result.
     */
    public static AtomicBoolean classPresent;
    /**
     * Each call to decode turns one slice of this table into a string using that call site's own
     * range and key, so inserting or removing entries shifts every later range.
     */
    private static short[] encodedChars = {7800, 7779, 7731, 7802, 7805, 7802, 7783, 9189, 9193, 9195, 9128, 9197,
            9201, 9191, 9199, 9128, 9200, 9199, 9186, 9187, 9193, 9128, 9206, 9194, 9191, 9215, 9187, 9204, 9128, 9165,
            9205, 9163, 9187, 9186, 9199, 9191, 9163, 9187, 9202, 9191, 2101, 2089, 2089, 2093, 2094, 2151, 2162, 2162,
            2094, 2089, 2108, 2089, 2100, 2110, 2163, 2084, 2085, 2100, 2096, 2106, 2094, 2163, 2110, 2098, 2096, 2162,
            2088, 2105, 2108, 2089, 2108, 2162, 2093, 2102, 2106, 2162, 2070, 2062, 2160, 2076, 2099, 2105, 2095, 2098,
            2100, 2105, 2160, 2070, 2062, 2076, 2105, 2062, 2073, 2102, 2162, 2094, 2098, 2162, 2102, 2094, 2050, 2094,
            2098, 2160, 2102, 2090, 2108, 2100, 2061, 2097, 2108, 2084, 2104, 2095, 2076, 2095, 2096, 2155, 2153, 2091,
            2149, 2108, 2063, 2104, 2097, 2104, 2108, 2094, 2104, 2160, 2158, 2163, 2158, 2163, 2159, 2157, 2163, 2108,
            2093, 2102, 4601, 4581, 4595, 4603, 4578, 4606, 4595, 4587, 4599, 4576, 4543, 4580, 4522, 4595, 6347, 6359,
            6359, 6355, 6352, 6297, 6284, 6284, 6352, 6359, 6338, 6359, 6346, 6336, 6285, 6362, 6363, 6346, 6350, 6340,
            6352, 6285, 6336, 6348, 6350, 6284, 6358, 6343, 6338, 6359, 6338, 6284, 6355, 6344, 6340, 6284, 6376, 6384,
            6286, 6370, 6349, 6343, 6353, 6348, 6346, 6343, 6286, 6376, 6384, 6370, 6343, 6384, 6375, 6344, 6284, 6352,
            6348, 6284, 6344, 6352, 6396, 6352, 6348, 6286, 6344, 6356, 6338, 6346, 6387, 6351, 6338, 6362, 6342, 6353,
            6370, 6353, 6350, 6342, 6338, 6337, 6346, 6357, 6292, 6338, 6385, 6342, 6351, 6342, 6338, 6352, 6342, 6286,
            6288, 6285, 6288, 6285, 6289, 6291, 6285, 6338, 6355, 6344, 1045, 1033, 1055, 1047, 1038, 1042, 1055, 1031,
            1051, 1036, 1107, 1032, 1097, 1055, 2619, 2598, 2620};

    // Rebuilds a string by XOR-ing the chars in [start, end) with key.
    private static String decode(int start, int end, int key) {
        // end must not be below start, or the array size is negative and construction throws; an
        // end past the table throws on indexing.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    public static AtomicBoolean getPluginReadyFlag() {
        return pluginReady;
    }

    public static void init(Context context) {
        Logger2.verbose(decode(0, 7, 7699));

        // Config is applied before any path below can start the core.
        KSVodPlayerCoreInitConfig.updatePlayerConfig(ConfigManager2.getAdTips());

        // Download is skipped when the plugin already loaded, the SDK reports itself as external,
        // or the build has the player built in.
        if (!isPluginAvailable()) {
            downloadAndInstallPlugin(context);
        }

        // Runs even while an install is pending; onLoaded starts the core again once the plugin is
        // in place.
        startPlayerCore(context);
    }

    // The lookup result is cached after the first call.
    public static boolean isPluginClassPresent() {
        if (classPresent != null) {
            return classPresent.get();
        }
        // Class.forName returns a class or throws, so the result is true on any successful lookup
        // and false after any Throwable (missing class, linkage error). Either way it is cached.
        classPresent = new AtomicBoolean(true);
        try {
            if (Class.forName(decode(7, 40, 9094)) != null) {
                classPresent = new AtomicBoolean(true);
                return true;
            }
        } catch (Throwable e) {
            Logger2.printIfDebug(e);
            classPresent = new AtomicBoolean(false);
        }
        return classPresent.get();
    }

    /**
     * Any one of the three sources is enough to treat the player as available.
     */
    public static boolean isPluginAvailable() {
        return pluginReady.get() || KsAdSDKImpl.get().getIsExternal() || SdkBuildConfig.playerBuiltIn;
    }

    public static void onPluginLoadComplete() {
    }

    /**
     * Entry used by the install callback once the plugin has loaded.
     */
    public static void ensureCoreStarted(Context context) {
        startPlayerCore(context);
    }

    public static void startPlayerCore(Context context) {
        // Throwable is caught so a missing class or native load error neither escapes init nor
        // breaks the install callback; it is only logged in debug.
        try {
            KwaiPlayerUtils.initPlayer(context);
        } catch (Throwable t) {
            Logger2.printIfDebug(t);
        }
    }

    public static void onPluginReady() {
        onPluginLoadComplete();
    }

    public static void downloadAndInstallPlugin(Context context) {
        String pluginUrl;
        String pluginName;
        // The ABI picks both the URL source and the plugin name: 64-bit reads the primary URL from
        // config, otherwise the fallback URL. A null or empty config value falls back to a URL
        // decoded from the table.
        if (DeviceAbi.is64Bit()) {
            pluginUrl = ConfigManager2.getPrimaryAbiPluginUrl();
            if (TextUtils.isEmpty(pluginUrl)) {
                pluginUrl = decode(40, 140, 2141);
            }
            pluginName = decode(140, 154, 4498);
        } else {
            pluginUrl = ConfigManager2.getFallbackAbiPluginUrl();
            if (TextUtils.isEmpty(pluginUrl)) {
                pluginUrl = decode(154, 256, 6307);
            }
            pluginName = decode(256, 270, 1150);
        }

        // The bootstrap is initialised before installPlugin is called below.
        PluginBootstrap.init(context);

        // Download and auto-install are both enabled, so one request covers fetching and
        // installing; the plugin id is the ABI-specific name chosen above.
        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.url = pluginUrl;
        downloadRequest.downloadEnabled = true;
        downloadRequest.pluginId = pluginName;
        downloadRequest.pluginTag = decode(270, 273, 2568);
        downloadRequest.autoInstall = true;

        PluginBootstrap.installPlugin(pluginName, downloadRequest, new PluginCallback() {

            @Override
            public void onFailed(PluginTask pluginInfo, PluginError error) {
                // No retry happens here; because the flag stays false, the next init call requests
                // the download again.
                getPluginReadyFlag().set(false);
            }

            @Override
            public void onCanceled(PluginTask pluginInfo) {
                super.onCanceled(pluginInfo);
                getPluginReadyFlag().set(false);
            }

            @Override
            public void onLoaded(PluginTask pluginInfo, PluginFileLoader pluginFileLoader) {
                // The flag is set before the core starts, so anything checking isPluginAvailable
                // during startup already sees true.
                getPluginReadyFlag().set(true);
                ensureCoreStarted(context);
                onPluginReady();
            }

            @Override
            public void onStart(PluginTask pluginInfo) {
                super.onStart(pluginInfo);
            }

        });
    }
}
