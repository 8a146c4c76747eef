package com.kwad.sdk;

import android.app.Application;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.kuaishou.live.audience.KSLiveAudience;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.core.identity.kwai.CursorValueReader;
import com.kwad.sdk.core.request.model.TaskStat;
import com.kwad.sdk.core.videocache.kwai.SizeLimitCacheStrategy;
import com.kwad.sdk.core.visibility.FragmentVisibilityPresenter;
import com.kwad.sdk.live.slide.detail.kwai.LiveAudienceManager;
import com.kwad.sdk.utils.DownloadRuntime;
import com.kwad.sdk.utils.Stopwatch;
import com.kwad.sdk.core.config.ConfigManager;
import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.diskcache.manager.CacheDownloader;
import com.kwad.sdk.core.diskcache.manager.DiskCacheConfig;
import com.kwad.sdk.core.diskcache.manager.DiskCacheManager;
import com.kwad.sdk.core.network.HttpResult;
import com.kwad.sdk.core.network.kwai.HttpUrlConnectionUtils;
import com.kwad.sdk.core.network.kwai.OkHttpUtils;
import com.kwad.sdk.core.network.metrics.NetworkTimer;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.core.stat.TaskStatStore;
import com.kwad.sdk.core.video.kwai.kwai.PlayerStatItem;
import com.kwad.sdk.core.video.kwai.kwai.PlayerStatRequest;
import com.kwad.sdk.crash.handler.CrashHandler;
import com.kwad.sdk.style.StyleManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import kwad.KwadServer;
import okhttp3.ConnectionSpec;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The embedding app's part for the SDK's core (README): starts the SDK's stand-in hosts, points
 * the SDK's base-URL setting at them, starts the SDK and makes the entry call of each core job,
 * printing what each gives and where a job stops.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkCoreExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KwadServer server = new KwadServer();
        ScreenUtil.baseUrl = server.start();
        // The local stand-in speaks plain HTTP, which the SDK's OkHttp client refuses by default.
        OkHttpUtils.client = OkHttpUtils.client.newBuilder()
                .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT)).build();
        System.out.println("SDK stand-in at " + ScreenUtil.baseUrl);

        SdkConfig config = new SdkConfig();
        config.appId = "90009";
        config.appName = "VOD";
        KsAdSDKImpl.get().init(app, config);
        System.out.println("start: crash handler installed = "
                + (Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)
                + " (stops at ConfigManager2's empty string table)");

        server.config.templateConfig = server.template("main.html", "<html><body>feed template</body></html>");
        server.settings.put("sdk.example.pageSize", 20);
        HttpResult answer = HttpUrlConnectionUtils.get(ScreenUtil.baseUrl + "/rest/config", null);
        JSONObject data = new JSONObject(answer.data).getJSONObject("data");
        System.out.println("config: HTTP " + answer.code + ", " + data.length() + " entries");
        ConfigManager.loadFromJson(data);
        System.out.println("config store: saved = " + ConfigManager.save(app));
        SdkConfigData sdkConfig = new SdkConfigData();
        sdkConfig.parseJson(data);
        ConfigManager2.setSdkConfigData(sdkConfig);
        try {
            ConfigManager2.updateTemplateConfigs(app, sdkConfig);
        } catch (Throwable stop) {
            System.out.println("template download: stops at ConfigManager2's empty string table ("
                    + stop.getClass().getSimpleName() + ")");
        }

        DiskCacheManager.getInstance().init(new DiskCacheConfig.Builder(app)
                .setDirectory(new File(app.getCacheDir(), "sdk_cache")).build());
        boolean cached = DiskCacheManager.getInstance().download(sdkConfig.templateConfig.h5Url, new CacheDownloader.Result());
        System.out.println("disk cache: template cached = " + cached + " at "
                + DiskCacheManager.getInstance().getFile(sdkConfig.templateConfig.h5Url));

        HttpResult viaOkHttp = OkHttpUtils.get(ScreenUtil.baseUrl + "/rest/config", null);
        System.out.println("OkHttp helper: HTTP " + viaOkHttp.code + ", " + viaOkHttp.data.length() + " chars");

        AdReporter.reportTemplateError(sdkConfig.templateConfig.h5Url, "0");
        NetworkTimer timer = new NetworkTimer();
        timer.setRequestInfo(ScreenUtil.baseUrl + "/rest/config", null);
        timer.markStart();
        timer.markConnectEnd();
        timer.markRequestEnd();
        timer.markResponseEnd();
        timer.report();
        AdsTestSupport.idleUntil(() -> server.reports.size() >= 2);
        System.out.println("report sink: " + server.reports);

        PlayerStatRequest stat = new PlayerStatRequest(Collections.singletonList(
                new PlayerStatItem(sdkConfig.templateConfig.h5Url, "example")));
        HttpResult statAnswer = HttpUrlConnectionUtils.postJson(stat.getUrl(), stat.getHeader(), stat.getBody());
        System.out.println("player stat upload: HTTP " + statAnswer.code + ", sink holds " + server.playerStats.size());

        StyleManager.getInstance().init(app);
        int dayArrow = StyleManager.getInstance().getEntryTitleStyle().arrowIcon;
        StyleManager.getInstance().setThemeMode(1);
        int nightArrow = StyleManager.getInstance().getEntryTitleStyle().arrowIcon;
        System.out.println("themes: entry-title arrow day " + app.getResources().getResourceEntryName(dayArrow)
                + ", night " + app.getResources().getResourceEntryName(nightArrow));

        AdTemplate template = new AdTemplate();
        template.adInfoList = Collections.singletonList(new AdInfo());
        template.adInfoList.get(0).adBaseInfo = new AdInfo.AdBaseInfo();
        template.adInfoList.get(0).adBaseInfo.taskType = 3;
        TaskStatStore.getInstance().onTemplateShown(template);
        TaskStatStore.getInstance().onTemplateShown(template);
        TaskStat counted = TaskStatStore.loadTaskStats().get(0);
        System.out.println("task counters: task type " + counted.taskType + " shown " + counted.count + " times today");

        System.out.println("video cache: 80 of 100 bytes kept = " + new SizeLimitCacheStrategy(100).isWithinLimit(null, 80, 1)
                + ", 120 kept = " + new SizeLimitCacheStrategy(100).isWithinLimit(null, 120, 2));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KsFragment fragment = new PageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        FragmentVisibilityPresenter visibility = new FragmentVisibilityPresenter(fragment, fragment.getView(), 70);
        boolean shown = visibility.checkVisibility();
        activity.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        System.out.println("fragment visibility: shown page visible = " + shown
                + ", hidden page visible = " + visibility.checkVisibility());

        System.out.println("identity: provider reader without the vendor's provider gives \""
                + new CursorValueReader(app).queryCursorValue() + "\"");

        LiveAudienceManager live = new LiveAudienceManager();
        live.audience = new KSLiveAudience();
        live.reporter = new Stopwatch();
        live.livePlayer = new DownloadRuntime();
        live.cachedObjects = new ArrayList<>();
        live.stateListeners = new ArrayList<>();
        live.surfaceListeners = new ArrayList<>();
        live.releaseListeners = new ArrayList<>();
        live.extraObjects = new ArrayList<>();
        live.release();
        System.out.println("live audience: released, room player destroyed = " + live.audience.destroyed);
        server.stop();
    }

    /** A page of the SDK: a fragment with a view of its own. */
    public static class PageFragment extends KsFragment {
        @Override
        public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, android.os.Bundle state) {
            return new android.widget.FrameLayout(inflater.getContext());
        }
    }
}
