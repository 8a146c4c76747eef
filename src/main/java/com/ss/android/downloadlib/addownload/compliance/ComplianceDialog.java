package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.app.AlertDialog;

import com.ss.android.downloadlib.addownload.store.DownloadRecord2;
import com.ss.android.socialbase.appdownloader.AppInstaller;

/**
 * Shows an app's compliance record before its download; continuing starts the download.
 */
public class ComplianceDialog {
    private final Activity activity;
    private final long key;

    public ComplianceDialog(Activity activity, long key) {
        this.activity = activity;
        this.key = key;
    }

    public void show() {
        DownloadRecord2 record = PendingDownloadStore.getInstance().find(key, key);
        if (record == null) {
            AppInstaller.finishActivitySafely(activity);
            return;
        }
        StringBuilder message = new StringBuilder(record.appName + " " + record.versionName + "\n" + record.developerName);
        for (android.util.Pair<String, String> permission : record.permissions) {
            message.append('\n').append(permission.first);
        }
        new AlertDialog.Builder(activity).setTitle(record.appName).setMessage(message)
                .setPositiveButton("Download", (dialog, which) -> ComplianceHelper.getInstance().continueDownload(record.downloadId))
                .setNegativeButton("Cancel", null)
                .setOnDismissListener(dialog -> AppInstaller.finishActivitySafely(activity))
                .show();
    }
}
