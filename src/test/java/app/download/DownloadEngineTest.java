package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.download.model.DownloadError;
import app.download.model.DownloadTask2;
import app.download.util.CipherUtils;
import app.download.util.PlaylistHelper;
import app.download.util.UrlUtils;

import cn.jaldera.vod.Screens;
import cn.jaldera.vod.ui.down.M3u8Site;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jaygoo.library.m3u8downloader.service.VideoService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the download engine rests on: playlists, keys, failures, and one-at-a-time queueing. */
@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private M3u8Site site;

    @Before
    public void setUp() throws Exception {
        site = new M3u8Site();
        DownloadConfig.create(RuntimeEnvironment.getApplication()).setSavePath(temp.newFolder("save").getPath());
        DownloadManager2.DownloadManagerHolder.instance = new DownloadManager2();
    }

    @After
    public void tearDown() {
        site.stop();
    }

    /** A callback that writes down what it is told. */
    static final class Recorder implements DownloadCallback {
        final List<String> events = new CopyOnWriteArrayList<>();
        volatile Throwable error;

        public void onStart() { events.add("start"); }
        public void onProgress(int contentLength, int currentLength) { events.add(currentLength + "/" + contentLength); }
        public void onChunkProgress(DownloadTask2 task, long bytes, long speed, int contentLength, int currentLength, String fileName) { }
        public void onPrepare(DownloadTask2 task) { events.add("prepare"); }
        public void onTaskDone(DownloadTask2 task) { events.add("done"); }
        public void onComplete() { events.add("complete"); }
        public void onError(Throwable t) { error = t; events.add("error"); }
        public void onAborted(DownloadError playlist) { events.add("playlist " + playlist.getTrackCount()); }
    }

    /** Downloads the address and merges it as the app does; the merged file's bytes. */
    private static byte[] cache(String url, Recorder recorder) throws Exception {
        new ActionHandler().start(new DownloadTask2(url), url, recorder);
        Screens.waitFor(() -> recorder.events.contains("complete"));
        String folder = PlaylistHelper.getCachePath(url);
        assertTrue(VideoService.merge(folder, ActionHandler.OUTPUT_NAME));
        return Files.readAllBytes(ActionHandler.mergedFile(new File(folder), ActionHandler.OUTPUT_NAME).toPath());
    }

    @Test
    public void aMasterPlaylistLeadsToItsMediaPlaylist() throws Exception {
        byte[] video = site.putVideo("/show/720", false, "one;", "two;", "three;");
        site.put("/show/master.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\n720/index.m3u8\n");
        Recorder recorder = new Recorder();
        assertArrayEquals(video, cache(site.url("/show/master.m3u8"), recorder));
        assertEquals("start", recorder.events.get(0));
        assertTrue(recorder.events.containsAll(List.of("prepare", "1/3", "2/3", "3/3", "done", "playlist 3")));
    }

    @Test
    public void anEncryptedMediaPlaylistBehindAMasterFindsItsKey() throws Exception {
        byte[] video = site.putVideo("/enc/720", true, "one;", "two;");
        site.put("/enc/master.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\n720/index.m3u8\n");
        assertArrayEquals(video, cache(site.url("/enc/master.m3u8"), new Recorder()));
    }

    @Test
    public void eachSegmentIsDecryptedUnderItsOwnKeyAndIv() throws Exception {
        byte[] twoWithIv = site.putVideo("/iv", 0, 0, "000102030405060708090a0b0c0d0e0f", "one;", "two;");
        assertArrayEquals(twoWithIv, cache(site.url("/iv/index.m3u8"), new Recorder()));
        byte[] plainFirst = site.putVideo("/mixed", 7, 1, null, "plain;", "sealed;", "sealed too;");
        assertArrayEquals(plainFirst, cache(site.url("/mixed/index.m3u8"), new Recorder()));
    }

    @Test
    public void aMissingPlaylistOrSegmentIsAnError() throws Exception {
        Recorder noPlaylist = new Recorder();
        ActionHandler handler = new ActionHandler();
        handler.start(new DownloadTask2(site.url("/gone.m3u8")), site.url("/gone.m3u8"), noPlaylist);
        Screens.waitFor(() -> noPlaylist.error != null);
        assertFalse(handler.isRunning());
        assertTrue(handler.getLastError().getMessage().contains("no segments"));

        site.putVideo("/broken", false, "one;", "two;", "three;");
        site.remove("/broken/seg1.ts");
        Recorder noSegment = new Recorder();
        DownloadTask2 task = new DownloadTask2(site.url("/broken/index.m3u8"));
        new ActionHandler().start(task, task.getUrl(), noSegment);
        Screens.waitFor(() -> noSegment.error != null);
        assertTrue(noSegment.error.getMessage().contains("HTTP 404"));
        assertEquals(4, task.getStatus());
        assertEquals(DownloadConfig.getRetryCount(), site.requests.stream().filter("/broken/seg1.ts"::equals).count());
        assertFalse(noSegment.events.contains("done"));
    }

    @Test
    public void theManagerRunsOneTaskAtATimeAndThenTheNext() throws Exception {
        site.putVideo("/first", false, "1a;", "1b;", "1c;");
        site.putVideo("/second", false, "2a;", "2b;", "2c;");
        site.hold("/first/seg2.ts");
        DownloadManager2 manager = DownloadManager2.getInstance();
        DownloadTask2 first = manager.addTask(site.url("/first/index.m3u8"), "First", "first");
        Thread.sleep(150);
        DownloadTask2 second = manager.addTask(site.url("/second/index.m3u8"), "Second", "second");
        Screens.waitFor(() -> first.getStatus() == 2);
        assertEquals(-1, second.getStatus());
        assertFalse(site.requests.contains("/second/index.m3u8"));

        site.open("/first/seg2.ts");
        Screens.waitFor(() -> first.getStatus() == 3 && second.getStatus() == 3);
        assertTrue(new File(PlaylistHelper.getCachePath(second.getUrl()), ActionHandler.PLAYLIST_FILE).isFile());
    }

    @Test
    public void segmentsDecryptOnlyWithTheirKey() throws Exception {
        byte[] plain = "a segment".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = M3u8Site.encrypt(plain, "00000000000000000000000000000000");
        String key = new String(M3u8Site.KEY, StandardCharsets.ISO_8859_1);
        assertArrayEquals(plain, CipherUtils.transform(sealed, sealed.length, key, "", "AES-128"));
        assertNull(CipherUtils.transform(sealed, sealed.length, "fedcba9876543210", "", "AES-128"));
        assertNull(CipherUtils.transform(sealed, sealed.length, key, "", "SAMPLE-AES"));
    }

    @Test
    public void aShortIvIsTheSameNumberWithZerosInFront() throws Exception {
        byte[] plain = "a segment".getBytes(StandardCharsets.UTF_8);
        String key = new String(M3u8Site.KEY, StandardCharsets.ISO_8859_1);
        byte[] sealed = M3u8Site.encrypt(plain, String.format("%032x", 0x1f07));
        assertArrayEquals(plain, CipherUtils.transform(sealed, sealed.length, key, "0x1f07", "AES-128"));
        sealed = M3u8Site.encrypt(plain, String.format("%032x", 7));
        assertArrayEquals(plain, CipherUtils.transform(sealed, sealed.length, key, "7", "AES-128"));
    }

    @Test
    public void addressesResolveAgainstThePlaylist() {
        assertEquals("http://h/a/b/seg.ts", UrlUtils.resolve("http://h/a/b/", "seg.ts"));
        assertEquals("http://h/seg.ts", UrlUtils.resolve("http://h/a/b/index.m3u8", "/seg.ts"));
        assertEquals("https://cdn/x.ts", UrlUtils.resolve("http://h/a/", "https://cdn/x.ts"));
        assertTrue(UrlUtils.isAbsoluteUrl("HTTPS://h/x"));
        assertFalse(UrlUtils.isAbsoluteUrl("seg.ts"));
    }
}
