package com.kwad.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.api.proxy.app.BaseFragmentActivity;
import com.kwad.sdk.contentalliance.detail.DetailCallerContext;
import com.kwad.sdk.contentalliance.detail.video.DetailVideoView;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayer;
import com.kwad.sdk.contentalliance.home.HomeSlideConfig;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.profile.home.ProfileHomeLauncher;
import com.kwad.sdk.contentalliance.profile.home.ProfileHomeParam;
import com.kwad.sdk.contentalliance.profile.home.ProfilePageHost;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoAd;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.core.response.model.TabInfo;
import com.kwad.sdk.core.view.AdBaseFrameLayout;
import com.kwad.sdk.core.visibility.FragmentVisibilityPresenter;
import com.kwad.sdk.style.StyleManager;
import com.youxiao.ssp.R;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import kwad.KwadServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** What the detail, profile and landscape pages' tests and example share. */
public class DetailTestSupport {
    private static ProxySelector systemSelector;

    /** The SDK against its stand-in hosts, its themes, and no way to an outside host. */
    public static KwadServer startSdk() throws Exception {
        KwadServer server = ContentTestSupport.startSdk();
        StyleManager.getInstance().init(RuntimeEnvironment.getApplication());
        // The SDK names some addresses only in hidden text (a profile's header art): any host but
        // this machine is sent to a closed local port, so no run reaches one.
        if (systemSelector == null) {
            systemSelector = ProxySelector.getDefault();
        }
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return "127.0.0.1".equals(uri.getHost()) ? Collections.singletonList(Proxy.NO_PROXY)
                        : Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException error) {
            }
        });
        return server;
    }

    /** Stops the host and gives the system its own proxy choice back (later tests in the run use it). */
    public static void stopSdk(KwadServer server) {
        server.stop();
        ProxySelector.setDefault(systemSelector);
    }

    /** A video the host keeps: its author, its title and product, and a 3 s file the system's player knows. */
    public static AdTemplate video(KwadServer server, String caption, long authorId) {
        AdTemplate video = server.content(caption);
        PhotoInfo photo = video.photoInfo;
        photo.authorInfo = new PhotoInfo.AuthorInfo();
        photo.authorInfo.authorId = authorId;
        photo.authorInfo.authorName = "Author " + authorId;
        photo.authorInfo.authorIcon = photo.coverInfo.coverUrl;
        photo.baseInfo.title = caption;
        photo.baseInfo.playTimes = 1200;
        photo.baseInfo.likeCount = 41;
        photo.videoInfo.duration = 3000;
        photo.videoInfo.width = 1280;
        photo.videoInfo.height = 720;
        photo.productInfo = new PhotoInfo.ProductInfo();
        photo.productInfo.shennongjiaLog = "log " + photo.baseInfo.photoId;
        video.photoAd = new PhotoAd();
        knowVideo(video);
        return video;
    }

    /** An author's profile the host keeps: 12000 fans, 7 followed, and one tab of videos. */
    public static void profile(KwadServer server, long authorId, String name) throws JSONException {
        TabInfo tab = new TabInfo();
        tab.tabId = 1;
        tab.tabName = "Videos";
        server.profiles.put(authorId, new JSONObject().put("authorName", name)
                .put("ownerCount", new JSONObject().put("fansCount", 12000).put("followCount", 7))
                .put("tabList", new JSONArray().put(tab.toJson())));
    }

    /** The system's player (Robolectric's) plays the video's file as 3 s long. */
    public static void knowVideo(AdTemplate video) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.photoInfo.videoInfo.videoUrl),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** The template as the SDK reads it from the host's answer. */
    public static AdTemplate asLoaded(AdTemplate template) {
        AdTemplate loaded = new AdTemplate();
        loaded.parseJson(template.toJson());
        loaded.mAdScene = ContentTestSupport.scene();
        return loaded;
    }

    /** A host page with the view given (what the detail pages sit in). */
    public static class HostPage extends KsFragment {
        public View view;

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, android.os.Bundle state) {
            return view;
        }
    }

    public static HostPage hostPage(FragmentActivity activity, View view) {
        HostPage page = new HostPage();
        page.view = view;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    /**
     * The host's part: its activity adds the page; returns where it stopped. The stopped page is
     * taken out again, so its manager does not try it once more.
     */
    public static Throwable open(FragmentActivity activity, Fragment page) {
        try {
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            return null;
        } catch (Throwable stop) {
            activity.getSupportFragmentManager().beginTransaction().remove(page).commitNowAllowingStateLoss();
            return stop;
        }
    }

    /**
     * The video detail page's part: its view (root frame, debug view, web front layer, video view)
     * in a host page, and its context as the page binds its presenters to it: the item, the page's
     * player, its pager and the content page's settings (with its visibility tracker).
     */
    public static DetailCallerContext detailPage(FragmentActivity activity, AdTemplate video) {
        FrameLayout root = new FrameLayout(activity);
        AdBaseFrameLayout frame = new AdBaseFrameLayout(activity);
        frame.setId(R.id.ksad_root_container);
        root.addView(frame, new FrameLayout.LayoutParams(-1, -1));
        View debug = new View(activity);
        debug.setId(R.id.ksad_photo_debug_view);
        root.addView(debug, new FrameLayout.LayoutParams(-1, 40));
        DetailVideoView videoView = new DetailVideoView(activity);
        frame.addView(videoView);
        DetailCallerContext context = new DetailCallerContext();
        context.adTemplate = video;
        context.hostFragment = hostPage(activity, root);
        context.viewPager = new SlidePlayViewPager(activity, null);
        context.homeConfig = new HomeSlideConfig();
        context.homeConfig.scene = ContentTestSupport.scene();
        context.homeConfig.visibilityTracker = new FragmentVisibilityPresenter(context.hostFragment, root, 70);
        context.videoPlayer = new VideoPlayer(activity, videoView, video);
        return context;
    }

    /** The author's profile as the detail page opens it (its avatar's tap), through the host's stand-in activity. */
    public static ProfilePageHost openProfile(FragmentActivity activity, ProfileHomeParam param) {
        ProfileHomeLauncher.launch(hostPage(activity, new FrameLayout(activity)), 1001, param);
        Activity host = Robolectric.buildActivity(BaseFragmentActivity.FragmentActivity6.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        return Robolectric.buildActivity(ProfilePageHost.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** The report sink's reports of the action (the report's own plain fields). */
    public static int reports(KwadServer server, String action) {
        int count = 0;
        for (JSONObject report : server.reports) {
            count += action.equals(report.optString("action")) ? 1 : 0;
        }
        return count;
    }
}
