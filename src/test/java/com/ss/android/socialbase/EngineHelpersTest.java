package com.ss.android.socialbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ss.android.socialbase.appdownloader.DownloadStatusInfo;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.scheduler.DelayedMessageHandler;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.util.DownloadChecks;
import com.ss.android.socialbase.downloader.util.TextLookup;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The engine's small jobs that need nothing else: status records, HTTP reason text, the re-poster. */
@RunWith(RobolectricTestRunner.class)
public class EngineHelpersTest {

    @Test
    public void statusRecordRoundTripsThroughJson() {
        DownloadStatusInfo info = new DownloadStatusInfo();
        info.title = "Sample app";
        info.status = -3;
        info.message = "done";
        info.extra = "{\"k\":1}";
        info.packageName = "com.example.sample";

        DownloadStatusInfo back = DownloadStatusInfo.parse(info.toJsonString());
        assertEquals("Sample app", back.title);
        assertEquals(-3, back.status);
        assertEquals("done", back.message);
        assertEquals("{\"k\":1}", back.extra);
        assertEquals("com.example.sample", back.packageName);
    }

    @Test
    public void statusRecordWithoutStatusOrTextStaysUnset() {
        assertNull(DownloadStatusInfo.parse(""));
        DownloadStatusInfo partial = DownloadStatusInfo.parse(new JSONObject().toString());
        assertEquals(-1, partial.status);
        assertNull(partial.title);
        DownloadStatusInfo bad = DownloadStatusInfo.parse("not json");
        assertEquals(-1, bad.status);
    }

    @Test
    public void httpReasonTextCoversOnlyKnownCodes() {
        assertEquals("", TextLookup.getMessage(99));
        assertEquals("", TextLookup.getMessage(999));
        assertFalse(TextLookup.getMessage(404).isEmpty());
        assertNotEquals(TextLookup.getMessage(200), TextLookup.getMessage(404));
    }

    @Test
    public void delayedTaskIsRepostedUntilItAsksForNoDelay() {
        DelayedMessageHandler handler = new DelayedMessageHandler();
        ShadowLooper looper = shadowOf(DelayedMessageHandler.getLooper());
        AtomicInteger calls = new AtomicInteger();
        handler.postDelayed(() -> calls.incrementAndGet() < 3 ? 5 : 0, 5);
        looper.idleFor(Duration.ofMillis(4));
        assertEquals(0, calls.get());
        looper.idleFor(Duration.ofMillis(1));
        assertEquals(1, calls.get());
        looper.idleFor(Duration.ofMillis(5));
        assertEquals(2, calls.get());
        looper.idleFor(Duration.ofMillis(5));
        assertEquals(3, calls.get());
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(3, calls.get());
        handler.release();
    }

    @Test
    public void releasedHandlerPostsNothing() throws Exception {
        DelayedMessageHandler handler = new DelayedMessageHandler();
        handler.release();
        AtomicInteger calls = new AtomicInteger();
        handler.postDelayed(() -> {
            calls.incrementAndGet();
            return 0;
        }, 1);
        shadowOf(DelayedMessageHandler.getLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, calls.get());
    }

    /** Settings whose every key holds the same number, so the check's own key is answered without naming it. */
    private static JSONObject everyKeyIs(int value) {
        return new JSONObject() {
            @Override
            public int optInt(String name, int fallback) {
                return value;
            }
        };
    }

    @Test
    public void optionChecksFollowTheDownloadsOwnSettings() {
        DownloadSettings.bindSettings(7, everyKeyIs(1));
        DownloadSettings.bindSettings(8, everyKeyIs(2));
        try {
            assertTrue(DownloadChecks.isFlagOneSet(new DownloadInfo(7)));
            assertTrue(DownloadChecks.isFlagTwoSet(new DownloadInfo(7)));
            assertFalse(DownloadChecks.isFlagOneSet(new DownloadInfo(8)));
            assertFalse(DownloadChecks.isFlagTwoSet(new DownloadInfo(8)));
            assertFalse(DownloadChecks.isFlagOneSet(new DownloadInfo(9)));
            assertFalse(DownloadChecks.isFlagOneSet(null));
        } finally {
            DownloadSettings.bindSettings(7, null);
            DownloadSettings.bindSettings(8, null);
        }
    }
}
