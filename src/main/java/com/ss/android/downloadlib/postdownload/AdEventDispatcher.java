/*
 * Forwards downloader monitor events to the ad event reporter, but only for downloads that the
 * downloader still knows and that map to an ad model in DownloadModelManager. Anything else is
 * dropped silently. notifyEvent adds download details and the ad id to one particular event name
 * before sending. onEvent passes its JSON through unchanged to a different reporter method.
 */
package com.ss.android.downloadlib.postdownload;

import com.ss.android.downloadlib.AdDownloadManager;
import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.downloadlib.addownload.store.DownloadModelManager;
import com.ss.android.downloadlib.database.DownloadEventReporter;
import com.ss.android.downloadlib.jump.JsonUtils;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.monitor.MonitorNotifier;

import org.json.JSONObject;

public class AdEventDispatcher implements MonitorNotifier {
    /**
     * Character data for the two strings built with decode: entries 0 to 18 give the event name
     * that gets extra fields, and entries 19 to 26 give the key under which the ad id is stored.
     */
    private static short[] ENCODED = {6558, 6553, 6532, 6531, 6550, 6555, 6555, 6568, 6529, 6558, 6546, 6528, 6568,
            6533, 6546, 6532, 6530, 6555, 6531, 9411, 9409, 9418, 9419, 9410, 9457, 9415, 9418};

    @Override
    public void notifyEvent(int downloadId, String eventName, JSONObject jsonObject) {
        // An unknown id yields null here and ends the call, so events for downloads the downloader
        // no longer tracks are never reported.
        DownloadInfo downloadInfo = Downloader.getInstance(DownloadContext.getContext()).getDownloadInfo(downloadId);
        if (downloadInfo == null) {
            return;
        }
        // Downloads without a matching ad model are skipped as well, since the reporter call below
        // takes that model as an argument.
        com.ss.android.downloadad.api.model.AdDownloadInfo downloadModel = DownloadModelManager.getInstance().findAdModelByDownloadInfo(downloadInfo);
        if (downloadModel == null) {
            return;
        }
        // The constant is the receiver of equals, so a null eventName simply falls through to the
        // plain send instead of throwing.
        if (decode(0, 19, 6647).equals(eventName)) {
            // Fields are added to the object returned by copyJson, and that object replaces the
            // parameter for the send below.
            jsonObject = JsonUtils.copyJson(jsonObject);
            AdDownloadManager.buildDownloadInfoJson(jsonObject, downloadInfo);
            Long creativeId = downloadModel.getAdId();
            JsonUtils.put(jsonObject, decode(19, 27, 9390), creativeId);
        }
        DownloadEventReporter.getInstance().sendEventWithExtra(eventName, jsonObject, downloadModel);
    }


    /**
     * Same lookup and filtering as notifyEvent, but no event gets extra fields, and the send goes
     * through sendEventWithParams rather than sendEventWithExtra.
     */
    public void onEvent(int downloadId, String eventName, JSONObject jsonObject) {
        DownloadInfo downloadInfo = Downloader.getInstance(DownloadContext.getContext()).getDownloadInfo(downloadId);
        if (downloadInfo == null) {
            return;
        }
        com.ss.android.downloadad.api.model.AdDownloadInfo downloadModel = DownloadModelManager.getInstance().findAdModelByDownloadInfo(downloadInfo);
        if (downloadModel == null) {
            return;
        }
        DownloadEventReporter.getInstance().sendEventWithParams(eventName, jsonObject, downloadModel);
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
