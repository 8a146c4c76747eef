/*
 * Interceptor that, when enabled for the ad's position, blocks a download attempted within a
 * configured time window after the ad's first show time. When it blocks, it reports an event and
 * returns true without calling proceed, so InterceptorChain stops and the download does not
 * continue. Outside the window, or when disabled, it returns false and leaves the decision to
 * later interceptors.
 */
package com.ss.android.downloadlib.addownload.interceptor;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.database.DownloadEventReporter;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeWindowInterceptor implements Interceptor2 {
    @Override
    public boolean handle(AdDownloadInfo adInfo, int loh, InterceptListener interceptListener) {
        if (adInfo == null) {
            return false;
        }
        if (!isInterceptionEnabled(adInfo.getPosition())) {
            return false;
        }
        long firstShowTime = adInfo.getFirstShowTime();

        // The setting is compared against a millisecond difference, so the default of 300 means
        // 300 ms; a dispatch 200 ms after the first show is blocked, and a first show time of 0
        // never is.
        if (System.currentTimeMillis() - firstShowTime <= getTimeWindowMs(adInfo.getPosition())) {
            // disable再次弹窗
            JSONObject param = new JSONObject();
            try {
                param.putOpt(decodeString(81, 100, 2372), decodeString(100, 113, 901));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DownloadEventReporter.getInstance().sendEventWithExtra(decodeString(113, 127, 4018), param, adInfo);
            // interceptListener is never called here, so returning true ends the dispatch with no
            // proceed.
            return true;

        } else {
            return false;
        }
    }

    private boolean isInterceptionEnabled(int position) {
        // The setting defaults to 0, so interception stays off unless the position's settings set
        // it to 1.
        return DownloadSettings.obtain(position).optInt(decodeString(37, 81, 2741), 0) == 1;
    }

    private long getTimeWindowMs(int position) {
        // The int setting is widened to long for the comparison with the elapsed time.
        return DownloadSettings.obtain(position).optInt(decodeString(0, 37, 6388), 300);
    }

    private static short[] encodedStrings = {6276, 6293, 6273, 6279, 6289, 6315, 6299, 6276, 6272, 6301, 6297, 6301, 6279, 6289, 6315, 6297, 6301, 6279, 6272, 6293, 6303, 6289, 6315, 6295, 6296, 6301, 6295, 6303, 6315, 6301, 6298, 6272, 6289, 6278, 6274, 6293, 6296, 2757, 2772, 2752, 2758, 2768, 2794, 2778, 2757, 2753, 2780, 2776, 2780, 2758, 2768, 2794, 2776, 2780, 2758, 2753, 2772, 2782, 2768, 2794, 2774, 2777, 2780, 2774, 2782, 2794, 2780, 2779, 2753, 2768, 2759, 2755, 2772, 2777, 2794, 2758, 2754, 2780, 2753, 2774, 2781, 2356, 2341, 2353, 2359, 2337, 2331, 2347, 2356, 2352, 2349, 2345, 2349, 2359, 2337, 2331, 2352, 2365, 2356, 2337, 1000, 1004, 1014, 1009, 996, 1006, 992, 986, 998, 1001, 1004, 998, 1006, 4034, 4051, 4039, 4033, 4055, 4077, 4061, 4034, 4038, 4059, 4063, 4059, 4033, 4055};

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
