/*
 * Connects the ad SDK's download proxy interface to the download service helper. startDownload
 * names the file from a hash of the URL plus a fixed decoded suffix, and getDownloadFilePath joins
 * that same name to the download directory, so both agree on where a given URL's file goes. Pause
 * and cancel pass only the key through, so it must be the key used at start.
 */
package com.kwad.sdk.core.download.proxy;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import com.calralin.download.DownloadPathHelper;
import com.calralin.download.DownloadTask;
import com.calralin.download.kwai.DownloadServiceHelper;
import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.export.proxy.AdDownloadProxy;
import com.kwad.sdk.core.diskcache.manager.CacheUtils;

import java.io.File;

public class DownloadProxyImpl implements AdDownloadProxy {
    /**
     * Each started request gets visibility 3 when this is true and 0 when false; it is public and
     * mutable, so a change affects only later starts.
     */
    public boolean notifyVisible;

    public DownloadProxyImpl(boolean notifyVisible) {
        this.notifyVisible = notifyVisible;
    }

    @Override // com.kwad.sdk.export.proxy.AdDownloadProxy
    public void cancelDownload(Context context, String key, DownloadParams downloadParams) {
        // The params are ignored here; the key alone selects the task to cancel.
        DownloadServiceHelper.cancelDownload(context, key);
    }

    @Override // com.kwad.sdk.export.proxy.AdDownloadProxy
    @Nullable
    public String getDownloadFilePath(DownloadParams downloadParams) {
        // TextUtils.isEmpty is true for null as well, so a null or empty URL yields null rather
        // than a path.
        if (TextUtils.isEmpty(downloadParams.mFileUrl)) {
            return null;
        }
        // The path is computed, not checked, so it is returned whether or not the file has been
        // downloaded yet.
        return DownloadPathHelper.getDownloadDir() + File.separator + buildFileName(downloadParams.mFileUrl);
    }

    @Override // com.kwad.sdk.export.proxy.AdDownloadProxy
    public void pauseDownload(Context context, String key, DownloadParams downloadParams) {
        DownloadServiceHelper.pauseDownload(context, key);
    }

    @Override // com.kwad.sdk.export.proxy.AdDownloadProxy
    public void startDownload(Context context, String key, DownloadParams downloadParams) {
        String fileUrl = downloadParams.mFileUrl;
        // URLs that are not http or https, such as file or content URIs, are dropped without
        // starting anything or reporting back.
        if (!TextUtils.isEmpty(fileUrl) && URLUtil.isNetworkUrl(fileUrl)) {
            DownloadTask.DownloadRequest downloadRequest = new DownloadTask.DownloadRequest(downloadParams.mFileUrl);
            downloadRequest.setDestinationFileName(buildFileName(downloadParams.mFileUrl));
            // Attaching the params as the tag lets them be read back from the request later.
            downloadRequest.setTag(downloadParams);
            downloadRequest.setDownloadEnablePause(downloadParams.downloadEnablePause);
            downloadRequest.setNotificationVisibility(this.notifyVisible ? 3 : 0);
            DownloadServiceHelper.startDownload(context, key, downloadRequest);
        }
    }

    /**
     * The name depends only on the URL, so the same URL always maps to the same file and the path
     * returned by getDownloadFilePath matches what startDownload writes.
     */
    private String buildFileName(String url) {
        return CacheUtils.hashString(url) + decodeString(0, 4, 1340);
    }

    // Decodes table[start, end) XORed with key into a string.
    private static String decodeString(int start, int end, int key) {
        // The result has end - start characters, so (0, 4) gives four; a range past the table
        // throws ArrayIndexOutOfBoundsException, and end < start throws
        // NegativeArraySizeException.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedTable[start + index] ^ key);
        }
        return new String(chars);
    }

    private static short[] encodedTable = {1298, 1373, 1356, 1367};
}
