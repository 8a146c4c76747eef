package com.ss.android.socialbase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.time.Duration;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import files.FileServer;

/**
 * The embedding app's part for the com.ss download engine (README): hands the engine the app
 * context and the host's monitor, downloads two files from the file-host stand-in, and prints
 * their progress and records.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextProvider.setAppContext(app);
        // The host hands the engine's monitor events on to the ad SDK monitor it embeds.
        AppContextProvider.setSdkMonitor((event, category, metric, extra) ->
                SDKMonitor.getInstance().monitorStatusAndEvent(event, 0, category, metric, extra));
        FileServer server = new FileServer();
        System.out.println("file host stand-in at " + server.start());
        byte[] body = new byte[1536 * 1024];
        new Random(1).nextBytes(body);
        String folder = new File(app.getFilesDir(), "downloads").getPath();

        int first = Downloader.with(app).url(server.put("apps/first.apk", body)).name("first.apk").savePath(folder)
                .needSDKMonitor(true).monitorScene("example").download();
        int second = Downloader.with(app).url(server.put("apps/second.apk", body)).name("second.apk").savePath(folder)
                .download();
        // What the system does for the service the engine asked to start.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);

        Downloader downloader = Downloader.getInstance(app);
        for (int turn = 0; turn < 600; turn++) {
            DownloadInfo a = downloader.getDownloadInfo(first);
            DownloadInfo b = downloader.getDownloadInfo(second);
            System.out.println(line(a) + "   " + line(b));
            if (a.getStatus() == -3 && b.getStatus() == -3) {
                break;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        for (int id : new int[]{first, second}) {
            DownloadInfo info = downloader.getDownloadInfo(id);
            File file = new File(info.getSavePath(), info.getName());
            System.out.println(file + ": " + file.length() + " bytes in " + info.getChunkCount() + " chunks, chunk records "
                    + AppContextProvider.getDownloadStorage().getSegmentMap(id).size());
        }
        System.out.println("monitor events received: " + SDKMonitor.getInstance().buffer.size());
        server.stop();
    }

    private static String line(DownloadInfo info) {
        return info.getName() + " status " + info.getStatus() + " " + info.getCurBytes() + "/" + info.getTotalBytes();
    }
}
