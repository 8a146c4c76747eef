/*
 * Interceptor that, when enabled for the ad, stops a started download whose total size is at or
 * below a configured megabyte threshold. It then opens a dialog through TTDelegateActivity showing
 * how much is left to download. The dialog's callbacks sit in a static listener; both clear it and
 * report a click event, and only confirm calls proceed to resume the chain. setShowing(true) marks
 * the dialog as launched so later dispatches skip this check; formatSize turns a byte count into
 * the short size text used in the message.
 */
package com.ss.android.downloadlib.addownload.interceptor;

import com.ss.android.downloadad.api.model.AdAppInfo;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.DownloadExecutors;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.AdDownloadUtils;
import com.ss.android.downloadlib.addownload.dialog.DialogListener;
import com.ss.android.downloadlib.database.DownloadEventReporter;
import com.ss.android.downloadlib.jump.DownloadSettingsHelper;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class SpaceInterceptor implements Interceptor2 {
    /**
     * Static and shared by all instances; a new dialog replaces any listener still pending.
     */
    public static DialogListener listener;

    public static DialogListener setListener(DialogListener listener) {
        SpaceInterceptor.listener = listener;
        return listener;
    }

    public static DialogListener getListener() {
        return listener;
    }

    @Override
    public boolean handle(final AdDownloadInfo adInfo, int scene, final InterceptListener interceptListener) {
        if (adInfo == null) {
            return false;
        }
        // isShowing is set when this interceptor launches its dialog, so it is not raised twice
        // for the same info.
        if (adInfo.isShowing()) {
            return false;
        }
        if (!isSpaceCheckEnabled(adInfo)) {
            return false;
        }

        DownloadInfo downloadInfo = DownloadExecutors.getInstance(null).getDownloadInfo(adInfo.getDownloadUrl());
        if (downloadInfo == null) {
            return false;
        }
        // AdDownloadUtils may adjust the downloaded byte count for this id, and the adjusted value
        // drives both the guard and the remaining-size text.
        long curBytes = AdDownloadUtils.getDownloadedBytes(downloadInfo.getId(), downloadInfo.getCurBytes(), downloadInfo.getTotalBytes());
        long totalBytes = downloadInfo.getTotalBytes();
        if (curBytes <= 0 || totalBytes <= 0) {
            return false;
        }
        // This fires for downloads at or below the threshold; with the default of 100 MB, an 80 MB
        // download triggers it and a 150 MB download does not.
        if (totalBytes <= getThresholdBytes(adInfo.getPosition())) {
            listener = new DialogListener() {
                private final short[] encodedStrings = {5634, 5651, 5639, 5633, 5655, 5677, 5661, 5634, 5638, 5659, 5663, 5659, 5633, 5655, 5677, 5638, 5643, 5634, 5655, 6503, 6518, 6509, 6489, 6517, 6511, 6524, 6499, 1839, 1854, 1834, 1836, 1850, 1792, 1840, 1839, 1835, 1846, 1842, 1846, 1836, 1850, 1792, 1854, 1852, 1835, 1846, 1840, 1841, 9689, 9685, 9684, 9692, 9683, 9672, 9687, 6818, 6835, 6823, 6817, 6839, 6797, 6845, 6818, 6822, 6843, 6847, 6843, 6817, 6839, 4150, 4135, 4147, 4149, 4131, 4121, 4137, 4150, 4146, 4143, 4139, 4143, 4149, 4131, 4121, 4146, 4159, 4150, 4131, 4094, 4079, 4084, 4032, 4076, 4086, 4069, 4090, 3435, 3450, 3438, 3432, 3454, 3396, 3444, 3435, 3439, 3442, 3446, 3442, 3432, 3454, 3396, 3450, 3448, 3439, 3442, 3444, 3445, 6710, 6708, 6715, 6710, 6704, 6713, 7056, 7041, 7061, 7059, 7045, 7103, 7055, 7056, 7060, 7049, 7053, 7049, 7059, 7045};

                @Override
                public void onCancel() {
                    setListener(null);
                    JSONObject extraObj = new JSONObject();
                    try {
                        // Inside the listener, decodeString is the listener's own method, so these
                        // ranges index the listener's table.
                        extraObj.putOpt(decodeString(0, 19, 5746), decodeString(19, 27, 6406));
                        extraObj.putOpt(decodeString(27, 48, 1887), decodeString(48, 55, 9658));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Cancel only reports; without a proceed call the download stays held back.
                    DownloadEventReporter.getInstance().sendEventWithExtra(decodeString(55, 69, 6866), extraObj, adInfo);
                }

                @Override
                public void onConfirm() {
                    setListener(null);
                    JSONObject extraObj = new JSONObject();
                    try {
                        extraObj.putOpt(decodeString(69, 88, 4166), decodeString(88, 96, 3999));
                        extraObj.putOpt(decodeString(96, 117, 3355), decodeString(117, 123, 6741));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DownloadEventReporter.getInstance().sendEventWithExtra(decodeString(123, 137, 7136), extraObj, adInfo);
                    // Confirm reports the event and then resumes the chain with the same adInfo.
                    interceptListener.proceed(adInfo);
                }

                // XOR-decodes the slice [begin, end) of this listener's string table with the given key
                private String decodeString(int begin, int end, int base) {
                    char[] chars = new char[(end - begin)];
                    for (int i = 0; i < end - begin; i++) {
                        chars[i] = (char) (encodedStrings[begin + i] ^ base);
                    }
                    return new String(chars);
                }
            };
            // The message gets the remaining bytes: for a total of 80 MB with 30 MB done,
            // formatSize receives 50 MB and yields 50 plus its suffix.
            TTDelegateActivity.startWithUrls(adInfo, String.format(decodeString(59, 83, 1646), formatSize(totalBytes - curBytes)), decodeString(83, 85, 3216), decodeString(85, 87, 6986)
            );
            // The flag is set before returning true so the chain stops here and the dialog is not
            // raised again.
            adInfo.setShowing(true);
            return true;
        }
        return false;
    }

    private int getThresholdBytes(int position) {
        int thresholdMb = DownloadSettings.obtain(position).optInt(decodeString(0, 23, 6367), 100);
        // The megabyte count is converted to bytes in int arithmetic; for example, 100 gives
        // 104,857,600.
        return thresholdMb * 1024 * 1024;
    }


    private boolean isSpaceCheckEnabled(AdAppInfo adInfo) {
        // Both conditions must hold: the ad-specific flag must equal 1, and the ad must allow
        // dialogs.
        return DownloadSettingsHelper.getSettings(adInfo).optInt(
                decodeString(29, 59, 5967), 0)
                == 1 && adInfo.isEnableShowDialog();
    }

    public static String formatSize(long size) {
        String sizeStr;
        // The pattern is only used by the sub-megabyte branch below.
        DecimalFormat df = new DecimalFormat(decodeString(23, 27, 6981));
        // Integer division truncates, so 1.5 GiB prints as 1 followed by a one-character suffix.
        if (size >= 1 * 1024 * 1024 * 1024) {
            sizeStr = (size / (1024 * 1024 * 1024)) + decodeString(27, 28, 2434);
        } else if (size >= 1 * 1024 * 1024) {
            // Whole mebibytes only: 5.7 MiB prints as 5.
            sizeStr = ((size / (1024 * 1024))) + decodeString(28, 29, 2683);
        } else {
            // Below one mebibyte, the size is shown as a fraction of a MiB through the pattern,
            // with the same suffix slice and key as the MiB branch; 512 KiB becomes 0.5 before
            // formatting.
            sizeStr = df.format((float) size / (1024 * 1024)) + decodeString(28, 29, 2683);
        }
        return sizeStr;
    }

    private static short[] encodedStrings = {6319, 6334, 6314, 6316, 6330, 6272, 6320, 6319, 6315, 6326, 6322, 6326, 6316, 6330, 6272, 6334, 6319, 6324, 6272, 6316, 6326, 6309, 6330, 7029, 7019, 7029, 7029, 2501, 2614, 5951, 5934, 5946, 5948, 5930, 5904, 5920, 5951, 5947, 5926, 5922, 5926, 5948, 5930, 5904, 5934, 5951, 5924, 5904, 5948, 5926, 5941, 5930, 5904, 5948, 5944, 5926, 5947, 5932, 5927, -29301, 18533, -30445, 18581, 21711, 18603, -28306, 1611, 1565, -1694, 21789, 23144, 18533, -30445, 24034, 25726, -1694, 24641, 21064, 30857, 30851, 18533, -30445, -1679, 29303, 29309, 32200, 19222};

    // XOR-decodes the slice [begin, end) of the string table with the given key
    private static String decodeString(int begin, int end, int base) {
      char[] chars = new char[(end - begin)];
      for (int i = 0; i < end - begin; i++) {
        // Only the low 16 bits of each XOR result survive the cast to char.
        chars[i] = (char) (encodedStrings[begin + i] ^ base);
      }
      return new String(chars);
    }
}
