/*
 * Handles finished downloads when DownloadSettingsHelper.isFeatureEnabled accepts that download's
 * settings. It renames the file to the label that PackageInfoReader.getAppLabel returns, plus a
 * fixed suffix, and then stores a MediaStore content URI for the file in the download's JSON data.
 * Registration runs only when the rename reports success, which includes the case where the file
 * already had that name. If the media store already has a row for the path, its id is used.
 * Otherwise the media scanner is asked, and the record is persisted from its callback.
 */
package com.ss.android.downloadlib.postdownload;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.downloadlib.jump.DownloadSettingsHelper;
import com.ss.android.socialbase.appdownloader.AppInstaller;
import com.ss.android.socialbase.appdownloader.stringpool.PackageInfoReader;
import com.ss.android.socialbase.downloader.depend.DownloadCompletedHandler;
import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.util.NetworkUtils;

import java.io.File;

public class DownloadMediaRegistrar implements DownloadCompletedHandler {
    /**
     * Character data for the volume name passed to getContentUri, the id column, the selection
     * clause, the JSON key, the MIME type for the scan and the suffix added to renamed files.
     */
    private static short[] ENCODED = {5948, 5921, 5933, 5948, 5931, 5943, 5944, 5941, 8299, 8285, 8272, 448, 507, 510,
            491, 510, 418, 416, 447, 9658, 9653, 9648, 9657, 9603, 9663, 9651, 9650, 9640, 9657, 9650, 9640, 9603, 9641,
            9646, 9653, 2423, 2406, 2406, 2426, 2431, 2421, 2423, 2402, 2431, 2425, 2424, 2361, 2400, 2424, 2418, 2360,
            2423, 2424, 2418, 2404, 2425, 2431, 2418, 2360, 2406, 2423, 2421, 2429, 2423, 2417, 2419, 2363, 2423, 2404,
            2421, 2430, 2431, 2400, 2419, 3354, 3413, 3396, 3423};

    @Override
    public void handle(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        // Registration uses the name that renameApkFile may have just set, so a failed rename
        // skips it entirely.
        if (renameApkFile(downloadInfo)) {
            registerMediaFile(DownloadContext.getContext(), downloadInfo);
        }
    }

    @Override
    public boolean shouldHandle(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            DownloadSettings downloadSettings = DownloadSettings.obtain(downloadInfo.getId());
            return DownloadSettingsHelper.isFeatureEnabled(downloadSettings);
        }
        return false;
    }

    private boolean renameApkFile(DownloadInfo downloadInfo) {
        File file = new File(downloadInfo.getSavePath() + File.separator + downloadInfo.getName());
        PackageInfo packageInfo = AppInstaller.getApkPackageInfo(downloadInfo, file);
        boolean ret = false;
        // The label is read from the package info parsed from the file; a null or empty label
        // leaves ret false, so no rename and no registration happen.
        String name = PackageInfoReader.getAppLabel(DownloadContext.getContext(), packageInfo, downloadInfo.getSavePath() + File.separator + downloadInfo.getName());
        if (!TextUtils.isEmpty(name)) {
            name = name + decode(74, 78, 3380);
            // A file that already has the target name counts as success without touching the disk.
            if (name.equals(downloadInfo.getName())) {
                ret = true;
            } else {
                try {
                    File target = new File(downloadInfo.getSavePath() + File.separator + name);
                    // Comparing canonical parent folders rejects any label that would move the
                    // file out of the save folder, for example one containing a separator or "..";
                    // ret then stays false.
                    File folder = file.getCanonicalFile().getParentFile();
                    if (folder != null && folder.equals(target.getCanonicalFile().getParentFile())) {
                        // The record's name changes only when renameTo reports success, which
                        // keeps the record in step with the disk.
                        ret = file.renameTo(target);
                        if (ret) {
                            downloadInfo.setName(name);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Queries the media store's files table for a row whose path matches filePath, using the
     * decoded selection with filePath as its only argument.
     */
    private void registerMediaFile(Context context, DownloadInfo downloadInfo) {
        String filePath = downloadInfo.getSavePath() + File.separator + downloadInfo.getName();
        ContentResolver contentResolver = context.getContentResolver();
        Uri contentUri = MediaStore.Files.getContentUri(decode(0, 8, 5977));
        String[] projection = {decode(8, 11, 8244)};
        String selection = decode(11, 19, 415);
        String[] selectionArgs = {filePath};
        Cursor cursor = contentResolver.query(contentUri, projection, selection, selectionArgs, null);
        // On a hit, the first row's id is appended to the files content URI and put on
        // downloadInfo; this branch does not save the record to storage itself.
        if (cursor != null && cursor.moveToFirst()) {
            int oldAppId = cursor.getInt(cursor.getColumnIndex(decode(8, 11, 8244)));
            Uri mediaUri = ContentUris.withAppendedId(MediaStore.Files.getContentUri(decode(0, 8, 5977)), oldAppId);
            downloadInfo.safePutToDBJsonData(decode(19, 35, 9692), mediaUri.toString());
        } else {
            // With no row, a scan is queued for the single path with the decoded MIME type, and
            // the URI is only known once the callback runs.
            MediaScannerConnection.scanFile(context, new String[]{filePath}, new String[]{decode(35, 74, 2326)}, new MediaScannerConnection.OnScanCompletedListener() {
                // The callback's own character data for the JSON key; the decode inside this
                // anonymous class reads this array, not the outer one.
                private final short[] encoded = {12868, 12875, 12878, 12871, 12925, 12865, 12877, 12876, 12886, 12871,
                        12876, 12886, 12925, 12887, 12880, 12875};

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    // A null uri, which the scanner reports when a scan fails, leaves the record
                    // unchanged.
                    if (uri != null) {
                        downloadInfo.safePutToDBJsonData(decode(0, 16, 12834), uri.toString());
                        // Only this branch writes the record through the download storage; the
                        // found-row branch above only updates the in-memory value.
                        AppContextProvider.getDownloadStorage().updateDownloadInfo(downloadInfo);
                    }
                }

                // XORs a slice of the encoded array with the given key.
                private String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int index = 0; index < end - start; index++) {
                        chars[index] = (char) (encoded[start + index] ^ key);
                    }
                    return new String(chars);
                }
            });
        }
        // The cursor is closed in both branches, after its id has been read.
        NetworkUtils.closeQuietly(cursor);
    }

    // XORs a slice of the encoded array with the given key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED[start + index] ^ key);
        }
        return new String(chars);
    }
}
