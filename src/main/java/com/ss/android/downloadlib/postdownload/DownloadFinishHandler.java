/*
 * Post-processes finished downloads whose MIME type passes FileTypeChecker under that download's
 * own settings. handle gives the downloaded file to the app-supplied DownloadFileHandler, along
 * with a derived output file in the same folder and the ad model's extra JSON. It then rewrites
 * the download record so that it describes the output file. shouldHandle is the only place the
 * MIME type is checked; handle does not repeat that check.
 */
package com.ss.android.downloadlib.postdownload;

import com.ss.android.download.api.config.DownloadFileHandler;
import com.ss.android.download.api.helper.FileTypeChecker;
import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.downloadlib.addownload.store.DownloadModelManager;
import com.ss.android.downloadlib.jump.JsonUtils;
import com.ss.android.socialbase.downloader.depend.DownloadCompletedHandler;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import java.io.File;

import org.json.JSONObject;

public class DownloadFinishHandler implements DownloadCompletedHandler {
    /**
     * Entries 0 to 3 give the suffix added to the output file name; entries 4 to 42 give the MIME
     * type written back after handling.
     */
    private static short[] ENCODED = {9869, 9922, 9939, 9928, 4040, 4057, 4057, 4037, 4032, 4042, 4040, 4061, 4032,
            4038, 4039, 3974, 4063, 4039, 4045, 3975, 4040, 4039, 4045, 4059, 4038, 4032, 4045, 3975, 4057, 4040, 4042,
            4034, 4040, 4046, 4044, 3972, 4040, 4059, 4042, 4033, 4032, 4063, 4044};

    @Override
    public void handle(DownloadInfo downloadInfo) {
        DownloadFileHandler downloadAppService = DownloadContext.getDownloadFileHandler();
        // With no file handler registered, or a null record, nothing is processed and the record
        // stays untouched.
        if (downloadInfo != null && downloadAppService != null) {
            String packageName = downloadInfo.getPackageName();
            String targetAppPath = downloadInfo.getTargetFilePath();
            File targetFile = buildTargetFile(packageName, targetAppPath);

            com.ss.android.downloadad.api.model.AdDownloadInfo downloadModel = DownloadModelManager.getInstance().findAdModelByDownloadInfo(downloadInfo);
            // adMeta stays null when the download has no ad model, and the handler receives null
            // in that case.
            JSONObject adMeta = null;
            if (downloadModel != null) {
                adMeta = JsonUtils.copyJson(downloadModel.getExtra());
            }
            downloadAppService.handleFile(packageName, targetAppPath, targetFile, adMeta);
            // These updates run after handleFile returns, with no check of its outcome; the name
            // comes from the output file and the MD5 is cleared because the record now names a
            // different file.
            downloadInfo.setMimeType(decode(4, 43, 4009));
            downloadInfo.setName(targetFile.getName());
            downloadInfo.setMd5(null);
        }
    }

    @Override
    public boolean shouldHandle(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            DownloadSettings downloadSettings = DownloadSettings.obtain(downloadInfo.getId());
            return FileTypeChecker.check(downloadSettings, downloadInfo.getMimeType());
        } else {
            return false;
        }
    }

    /**
     * Keeps the download's folder and takes the name up to its last period (character code 46),
     * then adds the decoded suffix. Example: "game.apk" becomes "game" plus the suffix. A name
     * with no period, or with the period at index 0 such as ".apk", falls back to packageName plus
     * the suffix. If targetAppPath has no parent, getParent returns null and the result is a bare
     * relative name.
     */
    private File buildTargetFile(String packageName, String targetAppPath) {
        File file = new File(targetAppPath);
        String suffix = file.getName();
        int dot = suffix.lastIndexOf(46);
        if (dot > 0) {
            suffix = suffix.substring(0, dot);
        } else {
            suffix = packageName;
        }
        suffix = suffix + decode(0, 4, 9891);
        return new File(file.getParent(), suffix);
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
