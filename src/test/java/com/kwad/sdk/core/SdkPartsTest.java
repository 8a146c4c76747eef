package com.kwad.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import androidx.fragment.app.FragmentActivity;

import com.kuaishou.live.audience.KSLiveAudience;
import com.kwad.sdk.AdsTestSupport;
import com.kwad.sdk.SdkCoreExample;
import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.core.identity.kwai.ProviderIdReader;
import com.kwad.sdk.core.identity.kwai.ServiceIdFetcher;
import com.kwad.sdk.core.videocache.kwai.SizeLimitCacheStrategy;
import com.kwad.sdk.core.visibility.FragmentVisibilityPresenter;
import com.kwad.sdk.h.EntryTitleStyle;
import com.kwad.sdk.live.slide.detail.kwai.LiveAudienceManager;
import com.kwad.sdk.style.PresenterLifecycle;
import com.kwad.sdk.style.StyleManager;
import com.kwad.sdk.style.WeakCallback;
import com.kwad.sdk.utils.DownloadRuntime;
import com.kwad.sdk.utils.Stopwatch;
import com.youxiao.ssp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK core's parts that run on the device alone: themes, page visibility, the video-cache
 * size policy, the identity readers and the live room's teardown.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkPartsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void themeModeSwitchesTheStylesAndTellsTheListeners() {
        StyleManager styles = StyleManager.getInstance();
        styles.init(app);
        int[] heard = {-1};
        WeakCallback<PresenterLifecycle> callback = new WeakCallback<>(mode -> heard[0] = mode);
        styles.registerReceiver(callback);
        styles.setThemeMode(0);
        EntryTitleStyle day = styles.getEntryTitleStyle();
        assertEquals(R.drawable.ksad_entrytitle_arrow, day.arrowIcon);
        assertSame(day, styles.getEntryTitleStyle());
        styles.setThemeMode(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard[0]);
        EntryTitleStyle night = styles.getEntryTitleStyle();
        assertNotSame(day, night);
        assertEquals(R.drawable.ksad_entrytitle_arrow_night, night.arrowIcon);
        assertEquals(R.drawable.ksad_feed_item_cover_bg_night, styles.getFeedItemStyle().rootBackground);
        styles.unregisterReceiver(callback);
        styles.setThemeMode(0);
    }

    @Test
    public void aPageCountsAsVisibleOnlyWhileItsFragmentShows() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KsFragment fragment = new SdkCoreExample.PageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentVisibilityPresenter visibility = new FragmentVisibilityPresenter(fragment, fragment.getView(), 70);
        assertTrue(visibility.checkVisibility());
        activity.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        assertTrue(fragment.isAllFragmentIsHidden());
        visibility.notifyStatusChanged();
        assertFalse(visibility.visible);
        visibility.release();
        assertFalse(visibility.checkVisibility());
    }

    @Test
    public void videoCacheKeepsFilesUpToItsSize() {
        SizeLimitCacheStrategy policy = new SizeLimitCacheStrategy(1000);
        assertTrue(policy.isWithinLimit(null, 1000, 3));
        assertFalse(policy.isWithinLimit(null, 1001, 3));
        try {
            new SizeLimitCacheStrategy(0);
            throw new AssertionError("a cache of no size was accepted");
        } catch (IllegalArgumentException expected) {
            // refused
        }
    }

    @Test
    public void identityReadersFindNoVendorProviderAndStopAtTheEmptyServiceDescriptor() throws Exception {
        assertEquals("", new ProviderIdReader(app).fetchIdentifier());

        int[] calls = {0};
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("vendor.device", "vendor.device.IdService"),
                new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                        calls[0]++;
                        return true;
                    }
                });
        ExecutorService worker = Executors.newSingleThreadExecutor();
        Future<String> read = worker.submit(() -> new ServiceIdFetcher(app).fetchIdentifier());
        AdsTestSupport.idleUntil(read::isDone);
        assertNull(read.get(1, TimeUnit.SECONDS));
        assertEquals(0, calls[0]);
        worker.shutdownNow();
    }

    @Test
    public void releasingALiveRoomDestroysItsPlayerTellsAndDropsItsListeners() {
        LiveAudienceManager live = new LiveAudienceManager();
        live.audience = new KSLiveAudience();
        live.reporter = new Stopwatch();
        live.reporter.start();
        live.livePlayer = new DownloadRuntime();
        live.livePlayer.setListener(new com.kuaishou.live.audience.listener.KSLiveStateListener() {
        });
        live.cachedObjects = new ArrayList<>(Collections.singletonList(new Object()));
        live.stateListeners = new ArrayList<>();
        live.surfaceListeners = new ArrayList<>();
        live.extraObjects = new ArrayList<>();
        live.releaseListeners = new ArrayList<>();
        int[] released = {0};
        live.releaseListeners.add(() -> released[0]++);
        live.prepared = true;
        live.release();
        assertEquals(1, released[0]);
        assertTrue(live.releaseListeners.isEmpty());
        assertTrue(live.destroyed);
        assertTrue(live.audience.destroyed);
        assertFalse(live.prepared);
        assertNull(live.livePlayer.listener);
        assertTrue(live.cachedObjects.isEmpty());
    }
}
