/*
 * Interceptor that, when enabled for the ad, holds back a download already past a percentage
 * threshold and opens a confirmation dialog through TTDelegateActivity. The dialog's callbacks
 * live in a static listener. Each callback clears that listener and reports a click event with two
 * extra pairs; only confirm resumes the chain by calling proceed. setReady(true) marks that the
 * dialog was launched, so later dispatches for the same info skip it.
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

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressInterceptor implements Interceptor2 {
    /**
     * Static, so one listener is shared by every instance; launching a new dialog overwrites any
     * earlier one.
     */
    public static DialogListener listener;

    public static DialogListener setListener(DialogListener listener) {
        ProgressInterceptor.listener = listener;
        return listener;
    }

    public static DialogListener getListener() {
        return listener;
    }

    @Override
    public boolean handle(final AdDownloadInfo adInfo, int loh, final InterceptListener interceptListener) {
        if (adInfo == null) {
            return false;
        }
        // isReady is set when this interceptor launches its dialog, so a repeated dispatch does
        // not raise it again.
        if (adInfo.isReady()) {
            return false;
        }
        if (!isProgressCheckEnabled(adInfo)) {
            return false;
        }

        DownloadInfo downloadInfo = DownloadExecutors.getInstance(null).getDownloadInfo(adInfo.getDownloadUrl());
        if (downloadInfo == null) {
            return false;
        }
        long curBytes = downloadInfo.getCurBytes();
        long totalBytes = downloadInfo.getTotalBytes();
        // This guard excludes a zero total, which would divide by zero below, as well as negative
        // or unknown sizes.
        if (curBytes <= 0 || totalBytes <= 0) {
            return false;
        }
        // Multiplying before dividing keeps integer precision, and the long product cannot
        // overflow before the cast; for example, 30 MB of 40 MB gives 75.
        int curPercent = (int) (curBytes * 100 / totalBytes);
        // AdDownloadUtils may substitute its own percentage for this download id, and the
        // substituted value is the one compared and shown.
        curPercent = AdDownloadUtils.getDownloadedPercent(downloadInfo.getId(), curPercent);

        // The comparison is strict: with the default threshold of 50, 50 percent does not trigger
        // the dialog and 51 does.
        if (curPercent > getPercentThreshold(adInfo.getPosition())) {
            listener = new DialogListener() {
                private final short[] encodedStrings = {4693, 4676, 4688, 4694, 4672, 4730, 4682, 4693, 4689, 4684, 4680, 4684, 4694, 4672, 4730, 4689, 4700, 4693, 4672, 38, 45, 53, 44, 46, 45, 35, 38, 29, 50, 39, 48, 33, 39, 44, 54, 4850, 4835, 4855, 4849, 4839, 4829, 4845, 4850, 4854, 4843, 4847, 4843, 4849, 4839, 4829, 4835, 4833, 4854, 4843, 4845, 4844, 9473, 9485, 9484, 9476, 9483, 9488, 9487, 785, 768, 788, 786, 772, 830, 782, 785, 789, 776, 780, 776, 786, 772, 5539, 5554, 5542, 5536, 5558, 5516, 5564, 5539, 5543, 5562, 5566, 5562, 5536, 5558, 5516, 5543, 5546, 5539, 5558, 4487, 4492, 4500, 4493, 4495, 4492, 4482, 4487, 4540, 4499, 4486, 4497, 4480, 4486, 4493, 4503, 8755, 8738, 8758, 8752, 8742, 8732, 8748, 8755, 8759, 8746, 8750, 8746, 8752, 8742, 8732, 8738, 8736, 8759, 8746, 8748, 8749, 6501, 6503, 6504, 6501, 6499, 6506, 7456, 7473, 7461, 7459, 7477, 7439, 7487, 7456, 7460, 7481, 7485, 7481, 7459, 7477};

                @Override
                public void onCancel() {
                    // The static reference is cleared first so the listener is not kept alive
                    // after a button press.
                    setListener(null);
                    //在下载进度弹窗点击取消按钮时触发事件
                    JSONObject extraObj = new JSONObject();
                    try {
                        // Inside this anonymous class, decodeString resolves to the listener's own
                        // method and table, so these indexes refer to the listener's table, not
                        // the static one.
                        extraObj.putOpt(decodeString(0, 19, 4645), decodeString(19, 35, 66));
                        extraObj.putOpt(decodeString(35, 56, 4738), decodeString(56, 63, 9570));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Cancel only reports the event; proceed is never called, so the intercepted
                    // download does not continue through the chain.
                    DownloadEventReporter.getInstance().sendEventWithExtra(decodeString(63, 77, 865), extraObj, adInfo);
                }

                @Override
                public void onConfirm() {
                    setListener(null);
                    //在下载进度弹窗点击继续按钮时触发事件
                    JSONObject extraObj = new JSONObject();
                    try {
                        extraObj.putOpt(decodeString(77, 96, 5587), decodeString(96, 112, 4579));
                        extraObj.putOpt(decodeString(112, 133, 8771), decodeString(133, 139, 6406));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DownloadEventReporter.getInstance().sendEventWithExtra(decodeString(139, 153, 7504), extraObj, adInfo);
                    // Confirm reports first and then resumes the download by handing adInfo back
                    // to the chain's listener.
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
            // This call is outside the anonymous class, so it uses the static table; curPercent is
            // the only format argument.
            TTDelegateActivity.startWithTypeSeven(adInfo, String.format(decodeString(69, 91, 2112), curPercent), decodeString(91, 93, 4109), decodeString(93, 95, 1551)
            );
            // The flag is set before returning true, so the chain stops here and this interceptor
            // will not fire again for this info.
            adInfo.setReady(true);
            return true;
        }
        return false;
    }

    private int getPercentThreshold(int position) {
        // The threshold is read from the position's settings and defaults to 50 when the key is
        // absent.
        return DownloadSettings.obtain(position).optInt(
                decodeString(0, 31, 6164), 50);
    }

    private boolean isProgressCheckEnabled(AdAppInfo adInfo) {
        // Both conditions must hold: the flag from the ad-specific settings must equal 1, and the
        // ad must allow dialogs.
        return DownloadSettingsHelper.getSettings(adInfo).optInt(
                decodeString(31, 69, 3931), 0)
                == 1 && adInfo.isEnableShowDialog();
    }

    private static short[] encodedStrings = {6244, 6261, 6241, 6247, 6257, 6219, 6267, 6244, 6240, 6269, 6265, 6269, 6247, 6257, 6219, 6256, 6267, 6243, 6266, 6264, 6267, 6261, 6256, 6219, 6244, 6257, 6246, 6263, 6257, 6266, 6240, 3883, 3898, 3886, 3880, 3902, 3844, 3892, 3883, 3887, 3890, 3894, 3890, 3880, 3902, 3844, 3903, 3892, 3884, 3893, 3895, 3892, 3898, 3903, 3844, 3883, 3902, 3881, 3896, 3902, 3893, 3887, 3844, 3880, 3884, 3890, 3887, 3896, 3891, 21938, 17995, -30915, 2149, 2099, 2149, 2149, -2228, 23347, 21574, 17995, -30915, 21452, 27216, -2228, 28271, 23654, 30375, 30381, 17995, -30915, -2209, 28394, 28384, 24717, 22099};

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
