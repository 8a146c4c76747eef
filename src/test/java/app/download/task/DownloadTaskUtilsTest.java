package app.download.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import app.download.AppContextHolder;
import app.download.model.CompletedTask;
import app.download.model.DownloadTask2;
import app.download.model.PendingTask;

import java.io.File;
import java.util.List;

import jaygoo.library.m3u8downloader.db.M3U8dbManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The download records: a download moves from the pending table to the finished one, survives a restart, and clears. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskUtilsTest {
    private static final String URL = "http://127.0.0.1:1/show/index.m3u8";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void aDownloadMovesToTheFinishedRecordsAndSurvivesARestart() {
        DownloadTask2 task = new DownloadTask2(URL);
        task.setName("Episode 1");
        DownloadTaskUtils.addTask(task);
        assertTrue(DownloadTaskUtils.isTaskExists(URL));

        task.setProgress(0.456f);
        DownloadTaskUtils.updateProgress(task);
        List<PendingTask> pending = DownloadTaskUtils.getPendingByUrl(URL);
        assertEquals(1, pending.size());
        assertEquals(45, pending.get(0).getProgress());
        assertEquals("Episode 1", pending.get(0).getName());

        DownloadTaskUtils.completeTask(URL);
        M3U8dbManager.reset();
        assertTrue(DownloadTaskUtils.getPendingByUrl(URL).isEmpty());
        List<CompletedTask> done = DownloadTaskUtils.getCompletedByUrl(URL);
        assertEquals(1, done.size());
        assertEquals(URL, done.get(0).getUrl());
        assertEquals("Episode 1", done.get(0).getName());
        assertTrue(DownloadTaskUtils.isTaskExists(URL));

        DownloadTaskUtils.removeFinished(URL);
        assertFalse(DownloadTaskUtils.isTaskExists(URL));
    }

    @Test
    public void clearingEmptiesBothTablesAndTheDownloadFolder() throws Exception {
        File folder = temp.newFolder("downloads");
        new File(folder, "segment.ts").createNewFile();
        AppContextHolder.cacheDir = folder.getPath();
        DownloadTaskUtils.addTask(new DownloadTask2(URL));
        DownloadTaskUtils.addTask(new DownloadTask2(URL + "?second"));
        DownloadTaskUtils.completeTask(URL);

        DownloadTaskUtils.clearAll();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(M3U8dbManager.getInstance(app).pendingTaskDao().getAll().isEmpty());
        assertTrue(DownloadTaskUtils.getAllCompleted().isEmpty());
        assertFalse(folder.exists());
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void clearingRemovesTheFoldersInTheDownloadFolder() throws Exception {
        File folder = temp.newFolder("downloads");
        new File(folder, "video").mkdir();
        new File(folder, "video/segment.ts").createNewFile();
        AppContextHolder.cacheDir = folder.getPath();
        DownloadTaskUtils.clearAll();
        assertFalse(folder.exists());
    }
}
