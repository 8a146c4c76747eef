/*
 * Lazily created singleton that runs a fixed, ordered list of download interceptors before a
 * download proceeds. dispatch looks up the DownloadInfo by the ad's URL and runs interceptors only
 * when its mime type equals a decoded constant; in every other case listener.proceed is called at
 * once. The first interceptor whose handle returns true ends dispatch and becomes responsible for
 * calling proceed later, or for never calling it. A per-position setting decides whether all
 * interceptors run or only ApkInterceptor.
 */
package com.ss.android.downloadlib.addownload.interceptor;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.DownloadExecutors;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class InterceptorChain {
    /**
     * The order matters: an earlier interceptor that returns true hides every later one for that
     * dispatch.
     */
    public List<Interceptor2> interceptors;
    /**
     * volatile is needed so the double-checked locking in getInstance never hands out a partly
     * built chain.
     */
    public static volatile InterceptorChain instance;

    public InterceptorChain() {
        interceptors = new ArrayList<>();
        interceptors.add(new TimeWindowInterceptor());
        interceptors.add(new ApkInterceptor());
        interceptors.add(new ProgressInterceptor());
        interceptors.add(new SpaceInterceptor());
    }

    public static InterceptorChain getInstance() {
        if (instance == null) {
            synchronized (InterceptorChain.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a chain.
                if (instance == null) {
                    instance = new InterceptorChain();
                }
            }
        }
        return instance;
    }

    public void dispatch(AdDownloadInfo adInfo, int loh, InterceptListener listener) {
        // When adInfo is null, proceed is still called with null, so the listener must cope with a
        // null argument; a null listener throws here.
        if (interceptors == null || interceptors.size() == 0 || adInfo == null) {
            listener.proceed(adInfo);
            return;
        }
        DownloadInfo downloadInfo = DownloadExecutors.getInstance(null).getDownloadInfo(adInfo.getDownloadUrl());
        if (downloadInfo == null) {
            listener.proceed(adInfo);
            return;
        }
        String mimeType = downloadInfo.getMimeType();
        // equals is called on the decoded constant, so a null mime type falls to the else branch
        // instead of throwing.
        if (decodeString(0, 39, 2229).equals(mimeType)) {
            // The setting defaults to 0, so the switch is off unless the position's settings
            // explicitly set it to 1.
            boolean isApkSwitchOpen = DownloadSettings.obtain(adInfo.getPosition()).optInt(decodeString(39, 60, 2632), 0) == 1;

            for (Interceptor2 item : interceptors) {
                // With the switch off, TimeWindowInterceptor, ProgressInterceptor and
                // SpaceInterceptor are skipped and only ApkInterceptor is asked; with it on, all
                // four run in list order.
                if (!isApkSwitchOpen && !(item instanceof ApkInterceptor)) {
                    continue;
                }
                // A true result means the interceptor took over, so proceed is not called here;
                // TimeWindowInterceptor, for example, returns true and never calls proceed.
                if (item.handle(adInfo, loh, listener)) {
                    return;
                }
            }
            // Reached only when no interceptor claimed the download.
            listener.proceed(adInfo);
        } else {
            listener.proceed(adInfo);
        }

    }

    private static short[] encodedStrings = {2260, 2245, 2245, 2265, 2268, 2262, 2260, 2241, 2268, 2266, 2267, 2202, 2243, 2267, 2257, 2203, 2260, 2267, 2257, 2247, 2266, 2268, 2257, 2203, 2245, 2260, 2262, 2270, 2260, 2258, 2256, 2200, 2260, 2247, 2262, 2269, 2268, 2243, 2256, 2616, 2601, 2621, 2619, 2605, 2583, 2599, 2616, 2620, 2593, 2597, 2593, 2619, 2605, 2583, 2619, 2623, 2593, 2620, 2603, 2592};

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
