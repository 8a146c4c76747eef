package jaygoo.library.m3u8downloader.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.download.ActionHandler;
import app.download.AppContextHolder;
import app.download.model.PendingTask;
import app.download.model.DownloadError;
import app.download.task.DownloadTaskUtils;
import app.download.util.FileReaderUtils;
import app.download.util.PlaylistHelper;
import jaygoo.library.m3u8downloader.db.M3U8dbManager;

/**
 * Merges a finished download: decrypts the segments of its folder where the playlist has a key,
 * joins them into one file (PlaylistHelper.concatSegments) and moves the download, with the
 * merged file's size, to the finished records. One merge at a time, off the main thread.
 */
public class VideoService extends Service {
    public static final String TAG = "VideoService";
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_NAME = "name";
    public static final Companion Companion = new Companion();
    static final String[] SHARED_STORAGE_NAMES = {"/storage/emulated/0", "/sdcard", "/mnt/sdcard"};

    private ExecutorService worker;

    @Override
    public void onCreate() {
        super.onCreate();
        worker = Executors.newSingleThreadExecutor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String path = intent == null ? null : intent.getStringExtra(EXTRA_PATH);
        final String name = intent == null ? null : intent.getStringExtra(EXTRA_NAME);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                merge(path, name);
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Merges the folder's segments into one file named NAME. True when the merged file is there; the
     * download's record then moves to the finished ones and the download screens are told.
     */
    public static boolean merge(String path, String name) {
        if (path == null || name == null) {
            return false;
        }
        File folder = onThisDevice(path);
        DownloadError playlist = null;
        try {
            playlist = new Gson().fromJson(FileReaderUtils.readText(new File(folder, ActionHandler.PLAYLIST_FILE)), DownloadError.class);
        } catch (RuntimeException e) {
            Log.e(TAG, "unreadable playlist in " + folder, e);
        }
        boolean merged;
        try {
            merged = PlaylistHelper.concatSegments(folder.getPath(), name);
        } catch (Exception e) {
            Log.e(TAG, "merge failed in " + folder, e);
            merged = false;
        }
        File output = ActionHandler.mergedFile(folder, name);
        merged = merged && output.isFile();
        Log.d(TAG, "merged " + folder + ": " + merged);
        if (merged && playlist != null && playlist.getUrl() != null && AppContextHolder.getContext() != null) {
            String url = playlist.getUrl();
            List<PendingTask> pending = DownloadTaskUtils.getPendingByUrl(url);
            if (pending != null && !pending.isEmpty()) {
                PendingTask task = pending.get(0);
                task.setSize(PlaylistHelper.formatSize(output.length()));
                M3U8dbManager.getInstance(AppContextHolder.getContext()).pendingTaskDao().update(task);
            }
            DownloadTaskUtils.completeTask(url);
            DownloadTaskUtils.notifyChanged();
        }
        return merged;
    }

    /**
     * The folder of a path given as a phone names its shared storage (/storage/emulated/0,
     * /sdcard): the same place under this device's external storage directory.
     */
    public static File onThisDevice(String path) {
        File file = new File(path);
        File storage = Environment.getExternalStorageDirectory();
        if (file.exists() || storage == null) {
            return file;
        }
        for (String root : SHARED_STORAGE_NAMES) {
            if (path.startsWith(root + "/") && !storage.getPath().equals(root)) {
                return new File(storage, path.substring(root.length() + 1));
            }
        }
        return file;
    }

    public static final class Companion {
        /** Starts the merge of the download folder path into one file named NAME. */
        public final void start(Context context, String path, String name) {
            Intent intent = new Intent(context, VideoService.class);
            intent.putExtra(EXTRA_PATH, path);
            intent.putExtra(EXTRA_NAME, name);
            context.startService(intent);
        }
    }
}
