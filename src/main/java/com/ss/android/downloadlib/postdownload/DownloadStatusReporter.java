/*
 * Turns download status changes into a labelled ad event, and runs a delayed sweep over stored ad
 * models. The ad model's failed-resume count acts as a marker. A non-resume report sets it to -1
 * and saves it, and later non-resume reports are then dropped. They resume only after a resume
 * report stores a count other than -1. The sweep starts five seconds after checkPendingDownloads
 * and reloads models from storage. For each download whose settings enable it, the sweep calls one
 * of three PendingDownloadHandler methods. Each call is capped by its own per-download counter,
 * checked against a limit from settings.
 */
package com.ss.android.downloadlib.postdownload;

import androidx.annotation.WorkerThread;

import com.ss.android.downloadlib.ExecutorManager;
import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.downloadlib.addownload.store.AdRecordSaver;
import com.ss.android.downloadlib.addownload.store.DownloadModelManager;
import com.ss.android.downloadlib.jump.JsonUtils;
import com.ss.android.socialbase.appdownloader.monitor.AppDownloadMonitor;
import com.ss.android.socialbase.downloader.depend.DownloadSyncListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.util.NetworkUtils;

import java.util.List;

import org.json.JSONObject;

public class DownloadStatusReporter implements AppDownloadMonitor, DownloadSyncListener {
    /**
     * Character data for the event JSON keys and for the two leading strings passed to
     * sendLabelEventWithExtra.
     */
    private static short[] ENCODED = {2733, 2726, 2750, 2727, 2725, 2726, 2728, 2733, 2710, 2720, 2733, 594, 605, 593,
            601, 6076, 6075, 6053, 3900, 3895, 3887, 3894, 3892, 3895, 3897, 3900, 3847, 3884, 3889, 3893, 3901, 1297,
            1306, 1282, 1307, 1305, 1306, 1300, 1297, 1322, 1286, 1281, 1300, 1281, 1280, 1286, 8294, 8304, 8311, 8282,
            8295, 8316, 8305, 8288, 8310, 6163, 6152, 6163, 6150, 6155, 6200, 6149, 6174, 6163, 6146, 6164, 6260, 6261,
            6263, 6242, 6212, 6252, 6258, 6269, 6258, 159, 148, 137, 146, 151, 163, 159, 147, 137, 146, 136, 7249, 7260,
            7240, 7251, 7262, 7253, 7266, 7247, 7256, 7246, 7240, 7248, 7256, 7257, 8711, 8704, 8712, 8717, 8708, 8709,
            8766, 8723, 8708, 8722, 8724, 8716, 8708, 8766, 8706, 8718, 8724, 8719, 8725, 3552, 3560, 3559, 3552, 3553,
            3552, 3553, 3546, 3556, 3553, 3485, 3478, 3470, 3479, 3477, 3478, 3480, 3485, 3494, 3468, 3479, 3482, 3478,
            3476, 3465, 3477, 3484, 3469, 3484, 3485};

    /**
     * The sync callbacks are left empty; the reporting work happens in onDownloadStatusChanged and
     * checkPendingDownloads.
     */
    @Override
    public void onSyncStart() {

    }

    @Override
    public void checkPendingDownloads() {
        // The sweep runs once per call, 5000 ms later, on ExecutorManager rather than on the
        // caller's thread.
        ExecutorManager.getInstance().scheduleDelayed(new Runnable() {
            // Character data for the enabling settings key, the three per-download counter keys
            // and the three limit keys used in the sweep.
            private final short[] encoded = {-19436, -19435, -19442, -19437, -19428, -19437, -19431, -19429, -19442,
                    -19437, -19435, -19436, -19419, -19435, -19446, -19442, -19419, -19384, -25621, -25604, -25622,
                    -25619, -25608, -25621, -25619, -25658, -25609, -25610, -25619, -25616, -25601, -25632, -25658,
                    -25610, -25623, -25604, -25609, -25658, -25608, -25623, -25623, -25658, -25606, -25610, -25620,
                    -25609, -25619, -22783, -22784, -22757, -22778, -22736, -22784, -22753, -22774, -22783, -22736,
                    -22755, -22774, -22756, -22757, -22770, -22755, -22757, -22736, -22757, -22778, -22782, -22774,
                    -22756, -19535, -19546, -19536, -19529, -19550, -19535, -19529, -19556, -19539, -19540, -19529,
                    -19542, -19547, -19526, -19556, -19552, -19540, -19539, -19529, -19542, -19539, -19530, -19546,
                    -19556, -19552, -19540, -19530, -19539, -19529, -24901, -24902, -24927, -24900, -24950, -24906,
                    -24902, -24901, -24927, -24900, -24901, -24928, -24912, -24950, -24921, -24912, -24922, -24927,
                    -24908, -24921, -24927, -24950, -24927, -24900, -24904, -24912, -24922, -18550, -18531, -18549,
                    -18548, -18535, -18550, -18548, -18521, -18538, -18537, -18548, -18543, -18530, -18559, -18521,
                    -18543, -18538, -18549, -18548, -18535, -18540, -18540, -18521, -18533, -18537, -18547, -18538,
                    -18548, -20752, -20751, -20758, -20745, -20799, -20745, -20752, -20755, -20758, -20737, -20750,
                    -20750, -20799, -20756, -20741, -20755, -20758, -20737, -20756, -20758, -20799, -20758, -20745,
                    -20749, -20741, -20755};

            @Override
            public void run() {
                // Reloads models from storage first, so the sweep also sees models that were saved
                // but are not yet in memory.
                DownloadModelManager.getInstance().loadFromStore();
                for (com.ss.android.downloadad.api.model.AdDownloadInfo adModel : DownloadModelManager.getInstance().getAdModels().values()) {
                    // getPosition is used as the download id for the settings and downloader
                    // lookups; models where it is 0 are skipped.
                    int downloadId = adModel.getPosition();
                    if (downloadId == 0) {
                        continue;
                    }
                    DownloadSettings settings = DownloadSettings.obtain(downloadId);
                    // The settings value under the first key must be exactly 1; any other value
                    // skips this download.
                    if (settings.getInt(decode(0, 18, -19334)) != 1) {
                        continue;
                    }

                    DownloadInfo downloadInfo = Downloader.getInstance(DownloadContext.getContext())
                            .getDownloadInfo(downloadId);
                    if (downloadInfo == null) {
                        continue;
                    }
                    // The three cases are tested in order, and only the first match acts. First is
                    // a ready model whose package is not installed. Next is real status -2. Last
                    // is real status -3 with a file that passes checkDownloadFile and a model that
                    // is not ready.
                    if (JsonUtils.isModelReady(adModel) && !JsonUtils.isAppInstalled(DownloadContext.getContext(), adModel.getPackageName())) {
                        String key = decode(18, 47, -25703);
                        // Each case keeps its own counter in the download's SP values and reads a
                        // limit from settings, defaulting to 1. Example with limit 1: the first
                        // sweep sees 0 < 1, calls the handler and stores 1. Later sweeps see 1 and
                        // skip, so by default each action fires once per download.
                        int retryCount = downloadInfo.getSpIntVal(key);
                        int limit = settings.optInt(decode(47, 70, -22673), 1);
                        if (retryCount < limit) {
                            PendingDownloadHandler.getInstance().handleUninstalled(adModel);
                            // The counter is raised only after the handler returns; an exception
                            // from the handler leaves it unchanged and ends the rest of this loop.
                            downloadInfo.setSpValue(key, String.valueOf(retryCount + 1));
                        }
                    } else if (downloadInfo.getRealStatus() == -2) {
                        // Same counter-and-limit pattern as above, with its own keys, for status
                        // -2.
                        String key = decode(70, 99, -19517);
                        int retryCount = downloadInfo.getSpIntVal(key);
                        int limit = settings.optInt(decode(99, 126, -24875), 1);
                        if (retryCount < limit) {
                            PendingDownloadHandler.getInstance().handlePaused(adModel);
                            downloadInfo.setSpValue(key, String.valueOf(retryCount + 1));
                        }
                    } else if (downloadInfo.getRealStatus() == -3 && NetworkUtils.checkDownloadFile(downloadInfo) && !JsonUtils.isModelReady(adModel)) {
                        // Same counter-and-limit pattern again, with its own keys, for the status
                        // -3 case.
                        String key = decode(126, 154, -18440);
                        int retryCount = downloadInfo.getSpIntVal(key);
                        int limit = settings.optInt(decode(154, 180, -20834), 1);
                        if (retryCount < limit) {
                            PendingDownloadHandler.getInstance().handleCompleted(adModel);
                            downloadInfo.setSpValue(key, String.valueOf(retryCount + 1));
                        }
                    }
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
        }, 5000L);
    }

    @Override
    public void onDownloadStatusChanged(DownloadInfo downloadInfo, boolean isResume) {
        if (downloadInfo == null) {
            return;
        }
        // The live real status is reported, so the event reflects the record's state at the moment
        // of the callback.
        reportDownloadEvent(downloadInfo, downloadInfo.getRealStatus(), isResume);
    }

    @Override
    public void onSyncFinished(List<DownloadInfo> downloadInfo) {

    }

    /**
     * Loads the model store and saves a record before sending, which is why it is annotated for
     * background threads.
     */
    @WorkerThread
    public void reportDownloadEvent(DownloadInfo downloadInfo, int downloadStatus, boolean isResume) {
        DownloadModelManager.getInstance().loadFromStore();
        com.ss.android.downloadad.api.model.AdDownloadInfo downloadModel = DownloadModelManager.getInstance().findAdModelByDownloadInfo(downloadInfo);
        if (downloadModel == null) {
            return;
        }
        try {
            // A resume report stores the download's current failed-resume count and always
            // proceeds. A non-resume report proceeds only if the marker is not yet -1, and then
            // sets it to -1.
            if (isResume) {
                downloadModel.setFailedResumeCount(downloadInfo.getFailedResumeCount());
            } else if (downloadModel.getFailedResumeCount() == -1) {
                return;
            } else {
                downloadModel.setFailedResumeCount(-1);
            }
            // The model is saved before the event is built, so the marker persists even if
            // building or sending the event fails afterwards.
            AdRecordSaver.getInstance().save(downloadModel);

            JSONObject eventJson = new JSONObject();
            eventJson.put(decode(0, 11, 2761), downloadInfo.getId());
            eventJson.put(decode(11, 15, 572), downloadInfo.getName());
            eventJson.put(decode(15, 18, 6089), downloadInfo.getUrl());
            eventJson.put(decode(18, 31, 3928), downloadInfo.getDownloadTime());
            eventJson.put(decode(31, 46, 1397), downloadStatus);
            eventJson.put(decode(46, 55, 8197), downloadInfo.getCurBytes());
            eventJson.put(decode(55, 66, 6247), downloadInfo.getTotalBytes());
            // The Wi-Fi-only flag is sent as 1 or 0.
            eventJson.put(decode(66, 75, 6171), downloadInfo.isOnlyWifi() ? 1 : 0);
            eventJson.put(decode(75, 86, 252), downloadInfo.getChunkCount());
            // A resume is sent as 1 and any other report as 2, unlike the 1/0 flag above.
            eventJson.put(decode(86, 100, 7229), isResume ? 1 : 2);
            eventJson.put(decode(100, 119, 8801), downloadInfo.getFailedResumeCount());

            com.ss.android.downloadlib.database.DownloadEventReporter.getInstance().sendLabelEventWithExtra(decode(119, 129, 3461), decode(129, 149, 3577), eventJson, downloadModel);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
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
