package com.ss.android.socialbase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.SqlDownloadCacheService;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.impls.DefaultDownloadRuntime;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.util.NetworkUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import files.FileServer;

/** The download engine's jobs, run as the embedding app runs them, against the file-host stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    private static final String MIME = "application/octet-stream";

    private Application app;
    private FileServer server;
    private File folder;
    private ServiceController<DownloadService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContextProvider.setAppContext(app);
        server = new FileServer();
        server.start();
        folder = new File(app.getFilesDir(), "downloads");
    }

    @After
    public void tearDown() {
        server.stop();
        AppContextProvider.setSdkMonitor(null);
        DownloadConstants.MIME_TYPE = null;
        if (service != null) {
            service.destroy();
        }
    }

    private static byte[] bytes(int size, long seed) {
        byte[] data = new byte[size];
        new Random(seed).nextBytes(data);
        return data;
    }

    private DownloadTask task(String url, String name) {
        return Downloader.with(app).url(url).name(name).savePath(folder.getPath()).mimeType(MIME);
    }

    /** What the system does for a started service: creates it once and gives it each start command. */
    private int startRequestedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent == null) {
            return -1;
        }
        if (service == null) {
            service = Robolectric.buildService(DownloadService.class, intent).create();
        }
        return service.get().onStartCommand(intent, 0, 1);
    }

    private int start(DownloadTask task) {
        int id = task.download();
        startRequestedService();
        return id;
    }

    private DownloadInfo info(int id) {
        return Downloader.getInstance(app).getDownloadInfo(id);
    }

    /** Waits, moving the clock on by the step each turn (ChunkWriter reports progress by it). */
    private static void waitFor(BooleanSupplier condition, Duration step) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, Duration.ofMillis(50));
    }

    private void waitForStatus(int id, int status) throws InterruptedException {
        waitFor(() -> info(id).getStatus() == status);
    }

    private File file(String name) {
        return new File(folder, name);
    }

    /** What a new process of the app gives the engine: a storage made afresh, from the database. */
    private static void restartStorage() throws Exception {
        Field storage = AppContextProvider.class.getDeclaredField("downloadStorage");
        storage.setAccessible(true);
        storage.set(null, new DefaultDownloadRuntime());
    }

    private static TreeSet<Long> rangeStarts(List<String> ranges) {
        TreeSet<Long> starts = new TreeSet<>();
        for (String range : ranges) {
            starts.add(Long.parseLong(range.substring("bytes=".length(), range.indexOf('-'))));
        }
        return starts;
    }

    @Test
    public void twoFilesComeInChunksToTheirPaths() throws Exception {
        byte[] big = bytes(1024 * 1024, 1);
        byte[] small = bytes(600 * 1024, 2);
        int bigId = start(task(server.put("big.bin", big), "big.bin"));
        int smallId = start(task(server.put("small.bin", small), "small.bin"));
        waitForStatus(bigId, -3);
        waitForStatus(smallId, -3);

        assertArrayEquals(big, Files.readAllBytes(file("big.bin").toPath()));
        assertArrayEquals(small, Files.readAllBytes(file("small.bin").toPath()));
        assertEquals(4, info(bigId).getChunkCount());
        assertEquals(2, info(smallId).getChunkCount());
        assertEquals(big.length, info(bigId).getCurBytes());
        assertEquals(big.length, info(bigId).getTotalBytes());
        assertEquals(4, server.ranges("big.bin").size());
        assertTrue(info(bigId).getDownloadSpeed() > 0);
    }

    @Test
    public void pausedDownloadResumesFromTheBytesItHas() throws Exception {
        byte[] data = bytes(1024 * 1024, 3);
        server.hold("app.apk", 100_000);
        int id = start(task(server.put("app.apk", data), "app.apk"));
        waitFor(() -> info(id).getCurBytes() > 0);

        Downloader.getInstance(app).pause(id);
        waitForStatus(id, -2);
        Map<Long, DownloadChunk> kept = AppContextProvider.getDownloadStorage().getSegmentMap(id);
        long keptBytes = 0;
        TreeSet<Long> offsets = new TreeSet<>();
        for (DownloadChunk chunk : kept.values()) {
            keptBytes += chunk.getCurrentOffset() - chunk.getStartOffset();
            offsets.add(chunk.getCurrentOffset());
        }
        assertTrue(keptBytes > 0);
        assertEquals(keptBytes, info(id).getCurBytes());

        server.release();
        int asked = server.ranges("app.apk").size();
        Downloader.getInstance(app).resume(id);
        waitForStatus(id, -3);
        List<String> ranges = server.ranges("app.apk");
        assertEquals(offsets, rangeStarts(ranges.subList(asked, ranges.size())));
        assertArrayEquals(data, Files.readAllBytes(file("app.apk").toPath()));
    }

    @Test
    public void heldDownloadDoesNotHoldUpAnother() throws Exception {
        server.hold("stuck.bin", 100_000);
        int stuckId = start(task(server.put("stuck.bin", bytes(1024 * 1024, 9)), "stuck.bin"));
        waitFor(() -> server.heldAnswers() == 4);

        int id = start(task(server.put("quick.bin", bytes(200 * 1024, 10)), "quick.bin"));
        waitForStatus(id, -3);
        assertTrue(Downloader.getInstance(app).isDownloading(stuckId));
        server.release();
        waitForStatus(stuckId, -3);
    }

    @Test
    public void cancelledDownloadLosesItsBytesAndRestartsFromZero() throws Exception {
        byte[] data = bytes(1024 * 1024, 4);
        server.hold("game.apk", 100_000);
        int id = start(task(server.put("game.apk", data), "game.apk"));
        waitFor(() -> server.heldAnswers() > 0);

        Downloader.getInstance(app).cancel(id);
        // The run marks the download cancelled before it empties its chunk records.
        waitFor(() -> info(id).getStatus() == -4 && AppContextProvider.getDownloadStorage().getSegmentMap(id).isEmpty());
        assertFalse(file("game.apk").exists());
        assertEquals(0, info(id).getCurBytes());
        assertTrue(AppContextProvider.getDownloadStorage().getSegmentMap(id).isEmpty());

        server.release();
        int asked = server.ranges("game.apk").size();
        Downloader.getInstance(app).restart(id);
        waitForStatus(id, -3);
        List<String> ranges = server.ranges("game.apk");
        assertEquals(new TreeSet<>(List.of(0L, 262144L, 524288L, 786432L)),
                rangeStarts(ranges.subList(asked, ranges.size())));
        assertArrayEquals(data, Files.readAllBytes(file("game.apk").toPath()));
    }

    @Test
    public void recordsOfDownloadsAndChunksAreKeptAndReadBack() throws Exception {
        restartStorage();
        byte[] data = bytes(700 * 1024, 5);
        String url = server.put("doc.bin", data);
        server.hold("doc.bin", 100_000);
        List<Integer> statuses = new CopyOnWriteArrayList<>();
        int id = start(task(url, "doc.bin").notificationListener((info, failure, status) -> statuses.add(status)));
        waitFor(() -> server.heldAnswers() == 2);
        Downloader.getInstance(app).pause(id);
        // The listener hears of the pause after its record is written.
        waitFor(() -> statuses.contains(-2));

        Map<Long, DownloadChunk> chunks = AppContextProvider.getDownloadStorage().getSegmentMap(id);
        assertEquals(2, chunks.size());
        long covered = 0;
        for (DownloadChunk chunk : chunks.values()) {
            covered += chunk.getEndOffset() - chunk.getStartOffset() + 1;
        }
        assertEquals(data.length, covered);

        Parcel parcel = Parcel.obtain();
        info(id).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DownloadInfo back = DownloadInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(id, back.getId());
        assertEquals(-2, back.getStatus());
        assertEquals(data.length, back.getTotalBytes());
        assertEquals(file("doc.bin").getParent(), back.getSavePath());

        // The app starts again: its download and chunks are read back and it resumes from them.
        long curBytes = info(id).getCurBytes();
        restartStorage();
        DownloadInfo kept = info(id);
        assertEquals(url, kept.getUrl());
        assertEquals(file("doc.bin").getParent(), kept.getSavePath());
        assertEquals(-2, kept.getStatus());
        assertEquals(curBytes, kept.getCurBytes());
        assertEquals(data.length, kept.getTotalBytes());
        Map<Long, DownloadChunk> keptChunks = AppContextProvider.getDownloadStorage().getSegmentMap(id);
        assertEquals(chunks.keySet(), keptChunks.keySet());
        TreeSet<Long> offsets = new TreeSet<>();
        for (DownloadChunk chunk : chunks.values()) {
            assertEquals(chunk.getCurrentOffset(), keptChunks.get(chunk.getStartOffset()).getCurrentOffset());
            assertEquals(chunk.getEndOffset(), keptChunks.get(chunk.getStartOffset()).getEndOffset());
            offsets.add(chunk.getCurrentOffset());
        }
        server.release();
        int asked = server.ranges("doc.bin").size();
        start(task(url, "doc.bin"));
        waitForStatus(id, -3);
        List<String> ranges = server.ranges("doc.bin");
        assertEquals(offsets, rangeStarts(ranges.subList(asked, ranges.size())));
        assertArrayEquals(data, Files.readAllBytes(file("doc.bin").toPath()));
    }

    @Test
    public void failedDownloadIsRetriedWhenTheNetworkReturns() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        DownloadConstants.MIME_TYPE = MIME;
        byte[] data = bytes(1024 * 1024, 6);
        String url = server.put("video.mp4", data);
        server.cutNext("video.mp4", 80_000);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int id = start(task(url, "video.mp4"));
        // The run keeps the failure just after the status.
        waitFor(() -> info(id).getStatus() == -1 && info(id).getFailedException() != null);
        assertTrue(NetworkUtils.isNetworkError(info(id).getFailedException()));
        List<DownloadChunk> cut = new ArrayList<>();
        for (DownloadChunk chunk : AppContextProvider.getDownloadStorage().getSegmentMap(id).values()) {
            if (!chunk.isComplete()) {
                cut.add(chunk);
            }
        }
        assertEquals(1, cut.size());
        assertTrue(cut.get(0).getCurrentOffset() > cut.get(0).getStartOffset());
        int asked = server.ranges("video.mp4").size();

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        waitFor(() -> info(id).getStatus() == -3, Duration.ofSeconds(1));
        assertArrayEquals(data, Files.readAllBytes(file("video.mp4").toPath()));
        // Only the cut chunk is asked for again, from where it stopped.
        assertEquals(List.of("bytes=" + cut.get(0).getCurrentOffset() + "-" + cut.get(0).getEndOffset()),
                server.ranges("video.mp4").subList(asked, server.ranges("video.mp4").size()));
    }

    @Test
    public void missingFileFailsAndIsNotRetried() throws Exception {
        DownloadConstants.MIME_TYPE = MIME;
        int id = start(task(server.baseUrl() + "gone.apk", "gone.apk"));
        waitFor(() -> info(id).getStatus() == -1 && info(id).getFailedException() != null);
        BaseException failure = info(id).getFailedException();
        assertEquals(NetworkUtils.ERROR_HTTP_STATUS, failure.getErrorCode());
        assertEquals(404, info(id).getHttpStatusCode());

        // Five minutes on the clock; a run again would leave a new failure.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(10);
        }
        assertSame(failure, info(id).getFailedException());
    }

    @Test
    public void downloadServiceHostsTheTasksQueuedBeforeItStarted() throws Exception {
        byte[] data = bytes(300 * 1024, 7);
        int id = task(server.put("queued.bin", data), "queued.bin").download();
        Thread.sleep(200);
        assertFalse(file("queued.bin").exists());
        assertFalse(AppContextProvider.getServiceDelegate().isServiceAlive());

        assertEquals(Service.START_REDELIVER_INTENT, startRequestedService());
        waitForStatus(id, -3);
        assertTrue(AppContextProvider.getServiceDelegate().isServiceAlive());
        assertArrayEquals(data, Files.readAllBytes(file("queued.bin").toPath()));
    }

    @Test
    public void monitoredStatusesReachTheHostsMonitor() throws Exception {
        // The host hands the engine's monitor events on to the ad SDK monitor it embeds.
        List<String> monitored = SDKMonitor.getInstance().buffer;
        int before = monitored.size();
        AppContextProvider.setSdkMonitor((event, category, metric, extra) ->
                SDKMonitor.getInstance().monitorStatusAndEvent(event, 0, category, metric, extra));
        List<Integer> statuses = new ArrayList<>();
        String url = server.put("watched.bin", bytes(200 * 1024, 8));
        int id = start(task(url, "watched.bin").needSDKMonitor(true).monitorScene("example_scene")
                .depend((info, exception, status) -> statuses.add(status)));
        waitForStatus(id, -3);
        waitFor(() -> monitored.size() == before + 2);

        assertEquals(List.of(2, -3), statuses);
        for (String event : new ArrayList<>(monitored.subList(before, monitored.size()))) {
            assertTrue(event.contains(JSONObject.quote(url)));
            assertTrue(event.contains(JSONObject.quote("example_scene")));
        }
    }

    @Test
    public void databaseServiceRunsInProcess() {
        SqlDownloadCacheService.startCacheService(app, null);
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(SqlDownloadCacheService.class.getName(), intent.getComponent().getClassName());

        AppContextProvider.setAppContext(null);
        ServiceController<SqlDownloadCacheService> cache = Robolectric.buildService(SqlDownloadCacheService.class, intent).create();
        assertSame(app, AppContextProvider.getAppContext());
        assertNotNull(cache.get().onBind(intent));
        assertEquals(Service.START_STICKY, cache.get().onStartCommand(intent, 0, 1));
        cache.destroy();
    }
}
