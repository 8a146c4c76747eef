package cn.jaldera.vod.ui.down;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.download.DownloadConfig;
import app.download.DownloadQueue;
import app.download.task.DownloadTaskUtils;
import app.download.util.PlaylistHelper;

import cn.jaldera.vod.R;
import cn.jaldera.vod.Screens;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jaygoo.library.m3u8downloader.service.VideoService;
import jaygoo.library.m3u8downloader.view.DownloadItemList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Cache a video: queue it, watch it in the downloads screen's two tabs, pause, resume, remove, delete. */
@RunWith(RobolectricTestRunner.class)
public class AllDownloadActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private M3u8Site site;
    private File saveDir;
    private AllDownloadActivity screen;

    @Before
    public void setUp() throws Exception {
        site = new M3u8Site();
        saveDir = temp.newFolder("M3u8Downloader");
        DownloadConfig.create(RuntimeEnvironment.getApplication()).setSavePath(saveDir.getPath());
        DownloadQueue.DownloadQueueHolder.instance = new DownloadQueue();
        screen = Robolectric.buildActivity(AllDownloadActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        site.stop();
    }

    /** The texts of each row of a tab, as the user reads them. */
    private static List<String> rows(Fragment tab) {
        RecyclerView list = tab.getView().findViewById(R.id.m3u8_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Waits until the tab shows exactly these rows; says what it shows if it never does. */
    private static void waitForRows(Fragment tab, String... expected) {
        try {
            Screens.waitFor(() -> rows(tab).equals(Arrays.asList(expected)));
        } catch (AssertionError e) {
            throw new AssertionError("rows " + rows(tab) + " instead of " + Arrays.asList(expected), e);
        }
    }

    private static void click(Fragment tab, int row, int button) {
        rows(tab);
        RecyclerView list = tab.getView().findViewById(R.id.m3u8_list);
        list.getChildAt(row).findViewById(button).performClick();
    }

    private static Intent nextStartedService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        Screens.waitFor(() -> (next[0] = shadowOf(app).getNextStartedService()) != null);
        return next[0];
    }

    private static void pauseBetweenTaps() throws InterruptedException {
        Thread.sleep(150);
    }

    @Test
    public void cachesAnEncryptedVideoIntoOneFileShownInBothTabs() throws Exception {
        byte[] video = site.putVideo("/v1", true, "first segment;", "second segment;", "third segment.");
        site.hold("/v1/seg2.ts");
        String url = site.url("/v1/index.m3u8");

        DownloadTaskUtils.startDownload(screen, url, "Episode 1", "ep1");
        waitForRows(screen.downloadingItemList, "Episode 1 | 66% | Downloading | Pause | Remove");
        assertTrue(rows(screen.downloadItemList).isEmpty());

        site.open("/v1/seg2.ts");
        Intent merge = nextStartedService();
        assertEquals(VideoService.class.getName(), merge.getComponent().getClassName());
        Robolectric.buildService(VideoService.class, merge).create().startCommand(0, 1);
        // The finished record is written before the pending one is deleted, and a refresh may come between.
        Screens.waitFor(() -> rows(screen.downloadItemList).size() == 1 && rows(screen.downloadingItemList).isEmpty());

        assertTrue(rows(screen.downloadingItemList).isEmpty());
        assertTrue(rows(screen.downloadItemList).get(0).startsWith("Episode 1 | "));
        File merged = DownloadItemList.fileOf(DownloadTaskUtils.getAllCompleted().get(0));
        assertArrayEquals(video, Files.readAllBytes(merged.toPath()));

        click(screen.downloadItemList, 0, R.id.m3u8_delete);
        Screens.waitFor(() -> rows(screen.downloadItemList).isEmpty() && !merged.getParentFile().exists());
    }

    @Test
    public void refusesABadAddressAndOneAlreadyQueued() throws Exception {
        site.putVideo("/v3", false, "one;", "two;", "three;");
        int toasts = ShadowToast.shownToastCount();
        DownloadTaskUtils.startDownload(screen, "ftp://127.0.0.1/index.m3u8", "Bad", "bad");
        String refused = Screens.lastToast();
        DownloadTaskUtils.startDownload(screen, site.url("/v3/video.mp4"), "Bad", "bad");
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals(refused, Screens.lastToast());
        assertTrue(rows(screen.downloadingItemList).isEmpty());

        site.hold("/v3/seg0.ts");
        DownloadTaskUtils.startDownload(screen, site.url("/v3/index.m3u8"), "Episode 3", "ep3");
        Screens.waitFor(() -> rows(screen.downloadingItemList).size() == 1);
        pauseBetweenTaps();
        DownloadTaskUtils.startDownload(screen, site.url("/v3/index.m3u8"), "Episode 3", "ep3");
        assertEquals(toasts + 4, ShadowToast.shownToastCount());
        assertNotEquals(refused, Screens.lastToast());
        assertEquals(1, rows(screen.downloadingItemList).size());
    }

    @Test
    public void pausesResumesAndRemovesADownload() throws Exception {
        site.putVideo("/v2", false, "a;", "b;", "c;");
        site.hold("/v2/seg1.ts");
        site.hold("/v2/seg2.ts");
        String url = site.url("/v2/index.m3u8");
        DownloadTaskUtils.startDownload(screen, url, "Episode 2", "ep2");
        waitForRows(screen.downloadingItemList, "Episode 2 | 33% | Downloading | Pause | Remove");

        click(screen.downloadingItemList, 0, R.id.m3u8_pause);
        assertEquals(Collections.singletonList("Episode 2 | 33% | Paused | Resume | Remove"), rows(screen.downloadingItemList));

        site.open("/v2/seg1.ts");
        site.open("/v2/seg2.ts");
        pauseBetweenTaps();
        click(screen.downloadingItemList, 0, R.id.m3u8_pause);
        waitForRows(screen.downloadingItemList, "Episode 2 | 100% | Merging | Resume | Remove");
        assertEquals(1, Collections.frequency(site.requests, "/v2/seg0.ts"));

        File folder = new File(PlaylistHelper.getCachePath(url));
        assertTrue(folder.isDirectory());
        click(screen.downloadingItemList, 0, R.id.m3u8_remove);
        Screens.waitFor(() -> rows(screen.downloadingItemList).isEmpty() && !folder.exists());
        assertFalse(DownloadTaskUtils.isTaskExists(url));
    }
}
