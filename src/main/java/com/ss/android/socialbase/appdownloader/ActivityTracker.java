package com.ss.android.socialbase.appdownloader;

import android.app.Activity;
import android.content.Context;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Follows the install guide's screens (JumpUnknownSourceActivity) and the installs that go
 * through them: the screens close once the package is installed.
 */
public class ActivityTracker {
    private static final ActivityTracker instance = new ActivityTracker();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityTracker getInstance() {
        return instance;
    }

    public synchronized void add(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * The install settings the host gives the guide; the first commit's host gives none.
     */
    public String getInstallConfig() {
        return null;
    }

    /**
     * Installs the download's file; the guide's screens wait for its package.
     */
    public int startInstall(Context context, int downloadId, boolean byUser) {
        return AppInstaller.installInBackground(context, downloadId, byUser);
    }

    /**
     * The download's package is on the device: the guide's screens close.
     */
    public void onAppRemoved(DownloadInfo info, String packageName) {
        List<WeakReference<Activity>> open;
        synchronized (this) {
            open = new ArrayList<>(activities);
            activities.clear();
        }
        for (WeakReference<Activity> reference : open) {
            AppInstaller.finishActivitySafely(reference.get());
        }
    }
}
