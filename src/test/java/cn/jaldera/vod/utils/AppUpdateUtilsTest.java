package cn.jaldera.vod.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import app.config.StringTable;

import cn.jaldera.vod.Screens;
import cn.jaldera.vod.ui.down.M3u8Site;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App update: the new package comes down from the update server into the app's storage. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateUtilsTest {
    private M3u8Site updates;
    private final List<String> progress = new CopyOnWriteArrayList<>();
    private volatile File downloaded;
    private volatile boolean failed;

    @Before
    public void setUp() throws Exception {
        updates = new M3u8Site();
        StringTable.defaultName = updates.url("/");
        AppUpdateUtils.INSTANCE.setOnDownloadingLisenter(new AppUpdateUtils.DowloadingLisenter() {
            @Override
            public void downloading(String text) {
                progress.add(text);
            }

            @Override
            public void downloadSuc(File file) {
                downloaded = file;
            }

            @Override
            public void downloadFail() {
                failed = true;
            }
        });
    }

    @After
    public void tearDown() {
        updates.stop();
    }

    @Test
    public void downloadsTheUpdateWithItsProgress() throws Exception {
        byte[] apk = new byte[20000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        updates.put("/app/release-2.0.apk", apk);
        AppUpdateUtils.INSTANCE.startDownload2(RuntimeEnvironment.getApplication(), updates.url("/app/release-2.0.apk"));
        Screens.waitFor(() -> downloaded != null || failed);

        assertFalse(failed);
        assertEquals(Environment.getExternalStorageDirectory(), downloaded.getParentFile());
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
        assertTrue(progress.size() > 1);
        assertTrue(progress.get(progress.size() - 1).startsWith("100"));
    }

    @Test
    public void aMissingUpdateReportsFailure() {
        AppUpdateUtils.INSTANCE.startDownload2(RuntimeEnvironment.getApplication(), updates.url("/app/missing.apk"));
        Screens.waitFor(() -> downloaded != null || failed);
        assertTrue(failed);
        assertNull(downloaded);
    }
}
