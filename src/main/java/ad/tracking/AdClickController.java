/*
 * Turns a user's tap on a bound ad view into click handling, reporting and navigation. bind
 * installs a touch listener that records where the finger went down and up. On release,
 * onAdClicked notifies the load listener and fills placeholders in the click, deeplink,
 * click-report and tracking URLs with those coordinates, the view size, the value from
 * DeviceInfo2.getImei(), the last known location and the current time. It then dispatches by
 * action type to an in-app page, an APK download or a server request for the landing address, and
 * finally tries the deeplink, sending tracking URL groups as each step succeeds or fails. All of
 * these steps read and write the public fields set by bind and the touch listener, so bind must
 * run before any click, and release drops the context, listener and view. Log texts, placeholder
 * keys and intent strings are rebuilt on demand by decrypt from XOR-encoded short tables.
 */
package ad.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import app.device.DeviceInfo2;
import app.device.Logger2;
import app.device.NetworkUtil;
import app.http.HttpRequester;
import app.ads.sdk.core.report.AdStatus;

import com.youxiao.ssp.ad.activity.SSPAdDetailsActivity;
import com.youxiao.ssp.ad.bean.AdInfo;
import com.youxiao.ssp.ad.bean.AdTrackings;
import com.youxiao.ssp.ad.bean.SSPAd;
import com.youxiao.ssp.ad.listener.OnAdLoadListener;
import com.youxiao.ssp.ad.widget.SplashAdView;
import com.youxiao.ssp.base.listener.RequestCallback;

import ad.download.DownloadCallback;
import ad.download.DownloadRequest;
import ad.download.DownloadTask2;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 广告点击控制类，仅响应用户操作
 */
public class AdClickController {
    /**
     * 加密的字符串数据
     */
    private static short[] ENCRYPTED = {27229, 22038, 20277, -29117, 20243, 272, 272, 272, 17521, 17082, 21882, -27636, 7007,
            7007, 7007, 1248, 1265, 1265, 1261, 1256, 1250, 1248, 1269, 1256, 1262, 1263, 1198, 1271, 1263, 1253, 1199,
            1248, 1263, 1253, 1267, 1262, 1256, 1253, 1199, 1265, 1248, 1250, 1258, 1248, 1254, 1252, 1196, 1248, 1267,
            1250, 1257, 1256, 1271, 1252, 3, 85, 82, 76, 29, 7565, 7576, 7576, 5966, 5953, 5963, 5981, 5952, 5958, 5963,
            5889, 5958, 5953, 5979, 5962, 5953, 5979, 5889, 5966, 5964, 5979, 5958, 5952, 5953, 5889, 6009, 5990, 5994,
            6008, 3027, 3036, 3030, 3008, 3037, 3035, 3030, 2972, 3035, 3036, 3014, 3031, 3036, 3014, 2972, 3025, 3027,
            3014, 3031, 3029, 3037, 3008, 3019, 2972, 3062, 3063, 3060, 3059, 3047, 3070, 3046, 4709, 4714, 4704, 4726,
            4715, 4717, 4704, 4650, 4717, 4714, 4720, 4705, 4714, 4720, 4650, 4709, 4711, 4720, 4717, 4715, 4714, 4650,
            4690, 4685, 4673, 4691, 5575, 5574, 5574, 5587, 5615, 5578, 5581, 5576, 5624, 8575, 8450, 8529, 8534, 8515,
            8528, 8534, 8450, 8525, 8530, 8519, 8524, 8450, 8515, 8530, 8530, 862, 803, 877, 876, 887, 803, 869, 874,
            877, 871, 803, 866, 883, 883, 6052, 6050, 6068, 6129, 6069, 6068, 6068, 6049, 6045, 6072, 6079, 6074, 6026,
            9532, 9537, 9490, 9493, 9472, 9491, 9493, 9537, 9472, 9489, 9489, 9537, 9476, 9497, 9474, 9476, 9489, 9493,
            9480, 9486, 9487, -9605, 6176, 6183, 6181, 6187, 6188, 6242, 6192, 6183, 6194, 6190, 6179, 6177, 6183, 6242,
            6198, 6192, 6179, 6177, 6185, 6187, 6188, 6181, 6167, 6192, 6190, 6193, 6242, 6191, 6179, 6177, 6192, 6189,
            6242, 6246, 6201, 6145, 6158, 6155, 6145, 6153, 6155, 6150, 6207, 2688, 2783, 2791, 2792, 2797, 2791, 2799,
            2797, 2784, 2777, 2361, 2339, 2416, 2359, 2356, 2340, 2416, 2356, 2367, 2343, 2366, 2364, 2367, 2353, 2356,
            2416, 2353, 2356, 4843, 4855, 4862, 4858, 4840, 4862, 4795, 4856, 4852, 4853, 4853, 4862, 4856, 4847, 4795,
            4853, 4862, 4847, 7888, 7889, 7889, 7876, 7928, 7901, 7898, 7903, 7817, 5019, 5018, 5018, 5007, 5043, 5014,
            5009, 5012, 5028, 95, 34, 109, 114, 103, 108, 34, 99, 114, 114, 34, 113, 119, 97, 46, 113, 118, 99, 112,
            118, 34, 112, 103, 114, 109, 112, 118, 1369, 1316, 1387, 1396, 1377, 1386, 1316, 1381, 1396, 1396, 1316,
            1378, 1381, 1389, 1384, 1377, 1376, 1320, 1399, 1392, 1381, 1398, 1392, 1316, 1398, 1377, 1396, 1387, 1398,
            1392, 7430, 7471, 7426, 7464, 7469, 7426, 7461, 7424, 3108, 3085, 3104, 3099, 3088, 3080, 3089, 3104, 3078,
            3106, 2061, 2084, 2057, 2098, 2105, 2081, 2104, 2057, 2094, 2059, 3353, 3374, 3373, 3372, 3365, 3371, 3382,
            3383, 3366, 3367, 3359, 6327, 6272, 6285, 6296, 6277, 6296, 6297, 6280, 6281, 6321, 9327, 9281, 9284, 9323,
            9293, 9321, 2008, 2038, 2035, 2012, 2043, 2014, 9222, 9273, 9266, 9258, 9267, 9218, 9252, 9216, 9311, 9312,
            9323, 9331, 9322, 9307, 9340, 9305, 7633, 7633, 7618, 7617, 7616, 7625, 7623, 7642, 7643, 7626, 7627, 7633,
            7633, 8534, 8534, 8517, 8520, 8541, 8512, 8541, 8540, 8525, 8524, 8534, 8534, 5829, 5829, 5839, 5839, 5843,
            5854, 5829, 5829, 4265, 4265, 4279, 4276, 4261, 4281, 4282, 4259, 4258, 4275, 4265, 4277, 4281, 4281, 4260,
            4274, 4265, 4265, 6580, 6580, 6585, 6574, 6567, 6570, 6591, 6562, 6589, 6574, 6580, 6568, 6564, 6564, 6585,
            6575, 6580, 6580, 4698, 4611, 4677, 4686, 4694, 4687, 4734, 4697, 4611, 4635, 4611, 4612, 4677, 4611, 4621,
            4609, 4611, 4677, 4686, 4694, 4687, 4734, 4696, 4611, 4635, 4611, 4612, 4677, 4611, 4621, 4611, 4692, 4689,
            4734, 4697, 4611, 4635, 4611, 4612, 4677, 4611, 4621, 4611, 4692, 4689, 4734, 4696, 4611, 4635, 4611, 4612,
            4677, 4611, 4700, 2513, 2518, 2516, 2522, 2525, 2451, 2497, 2518, 2499, 2527, 2514, 2512, 2518, 2451, 2512,
            2527, 2520, 2540, 2502, 2497, 2527, 2451, 2526, 2514, 2512, 2497, 2524, 7716, 7693, 7712, 7690, 7695, 7712,
            7686, 7714, 6088, 6142, 6092, 6130, 6135, 6092, 6116, 6138, 6135, 6119, 6139, 6094, 1095, 1137, 1091, 1149,
            1144, 1091, 1140, 1145, 1141, 1147, 1140, 1128, 1089, 1133, 1115, 1129, 1092, 1109, 1129, 1090, 1119, 1115,
            1107, 1093, 1090, 1111, 1115, 1094, 1131, 6469, 6515, 6465, 6506, 6519, 6515, 6523, 6509, 6506, 6527, 6515,
            6510, 6467, 19, 20, 22, 24, 31, 81, 3, 20, 1, 29, 16, 18, 20, 81, 21, 20, 20, 1, 61, 24, 31, 26, 81, 28, 16,
            18, 3, 30, 5305, 5264, 5309, 5271, 5266, 5309, 5275, 5311, 3023, 3065, 3019, 3061, 3056, 3019, 3043, 3069,
            3056, 3040, 3068, 3017, 4971, 4957, 4975, 4945, 4948, 4975, 4952, 4949, 4953, 4951, 4952, 4932, 4973, 59,
            13, 63, 18, 3, 63, 20, 9, 13, 5, 19, 20, 1, 13, 16, 61, 1616, 1638, 1620, 1663, 1634, 1638, 1646, 1656,
            1663, 1642, 1638, 1659, 1622, 5488, 5495, 5493, 5499, 5500, 5426, 5472, 5495, 5474, 5502, 5491, 5489, 5495,
            5426, 5489, 5502, 5497, 5453, 5478, 5472, 5491, 5489, 5497, 5426, 5503, 5491, 5489, 5472, 5501, 8309, 8284,
            8305, 8283, 8286, 8305, 8279, 8307, 6188, 6170, 6184, 6166, 6163, 6184, 6144, 6174, 6163, 6147, 6175, 6186,
            5238, 5184, 5234, 5196, 5193, 5234, 5189, 5192, 5188, 5194, 5189, 5209, 5232, 4771, 4757, 4775, 4746, 4763,
            4775, 4748, 4753, 4757, 4765, 4747, 4748, 4761, 4757, 4744, 4773, 116, 66, 112, 91, 70, 66, 74, 92, 91, 78,
            66, 95, 114, 4053, 4050, 4048, 4062, 4057, 3991, 4037, 4050, 4039, 4059, 4054, 4052, 4050, 3991, 4054, 4051,
            4072, 4035, 4037, 4054, 4052, 4060, 4062, 4057, 4048, 4036, 3991, 4058, 4054, 4052, 4037, 4056, 7687, 7687,
            7708, 7687, 7690, 7680, 7687, 7687, 7928, 7928, 7907, 7928, 7925, 7934, 7928, 7928, 6722, 6741, 6720, 6748,
            6737, 6739, 6741, 6672, 6739, 6748, 6745, 6739, 6747, 6672, 6749, 6737, 6739, 6722, 6751, 6672, 6741, 6728,
            6739, 6741, 6720, 6724, 6745, 6751, 6750, 6666};
    /**
     * 绑定广告的View
     */
    public View adView;
    /**
     * 上下文对象
     */
    public WeakReference<Context> contextRef;
    /**
     * 广告结构体对象
     */
    public AdInfo adInfo;
    /**
     * Taken from adInfo.getSspAd() in bind, then handed to onAdClick and returned by getSsAd; it
     * stays null until a bind succeeds.
     */
    public SSPAd ssAd;
    /**
     * View-relative coordinates of the last ACTION_UP, truncated to int by the touch listener and
     * read by replaceMacros.
     */
    public int upX;
    public int upY;

    /**
     * View-relative coordinates of the last ACTION_DOWN; a click without a preceding down in this
     * controller reports zeros here.
     */
    public int downX;
    public int downY;

    /**
     * Measured view size captured at ACTION_UP; both are zero until the first release, and
     * replaceMacros treats a zero in either one as "size unknown" and sends raw coordinates
     * unscaled.
     */
    public int adWidth;
    public int adHeight;
    /**
     * Screen coordinates from getRawX/getRawY at up and down; these are the values scaled into
     * thousandths of the view size when a size is known.
     */
    public int upRawX;
    public int upRawY;
    public int downRawX;
    public int downRawY;
    /**
     * 加载的监听
     */
    public OnAdLoadListener adLoadListener;
    /**
     * 外部设置的点击监听事件
     */
    public View.OnClickListener clickListener;

    /**
     * Latched true after the first release while enabled is true and never reset, so the
     * listener's status and click callbacks and the landing-page report run at most once for this
     * controller once enabled clicks happen.
     */
    public boolean clickHandled = false;

    /**
     * When false, the landing-page report is skipped and clickHandled is never set, so listener
     * callbacks repeat on every release; dispatching and the deeplink attempt still run.
     */
    public boolean enabled = true;

    /**
     * Guards startDownload so only one download task runs at a time; it is set when a task starts
     * and cleared only by the completion or error callbacks.
     */
    public boolean downloading;

    /**
     * 设置广告的点击监听回调
     */
    public void setClickListener(View.OnClickListener clickListener) {
        // The listener is invoked on every ACTION_UP before any SDK handling, even when enabled is
        // false or the network is down, but only if bind installed the touch listener.
        this.clickListener = clickListener;
    }

    /**
     * 设置广告的开关
     */
    public void setEnabled(boolean enabled) {
        // Affects only the landing-page report and the clickHandled latch; it does not stop
        // navigation or downloads.
        this.enabled = enabled;
    }

    /**
     * 绑定广告对应的View，以及对应的监听
     */
    public void bind(View view, AdInfo adInfo, OnAdLoadListener adLoadListener) {
        // Returns without changing any field when the view, its context or adInfo is null, so an
        // earlier binding stays in effect; adLoadListener may be null and every use of it is
        // guarded.
        if (view == null || view.getContext() == null || adInfo == null) {
            return;
        }
        this.adView = view;
        // The context is held weakly so this controller does not keep the screen alive; every
        // later step checks get() for null before using it.
        this.contextRef = new WeakReference<Context>(view.getContext());
        this.adInfo = adInfo;
        this.ssAd = adInfo.getSspAd();
        this.adLoadListener = adLoadListener;
        //绑定点击事件
        if (adInfo.isTouchEnabled()) {
            // The listener is installed only when adInfo.isTouchEnabled() is true; otherwise taps
            // on the view never reach onAdClicked through this class.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // getAction() keeps the pointer index bits, so secondary-pointer events do not
                    // match the cases below and fall through unhandled.
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // getX/getY are relative to the view and getRawX/getRawY to the
                            // screen; the int casts drop fractions, so 120.7 becomes 120.
                            downX = (int) event.getX();
                            downY = (int) event.getY();
                            downRawX = (int) event.getRawX();
                            downRawY = (int) event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                            // Size is read at release so it reflects the current layout;
                            // replaceMacros divides raw coordinates by it.
                            adWidth = view.getMeasuredWidth();
                            adHeight = view.getMeasuredHeight();
                            upX = (int) event.getX();
                            upY = (int) event.getY();
                            upRawX = (int) event.getRawX();
                            upRawY = (int) event.getRawY();
                            // The external listener runs first, so it sees the click before any
                            // URL is rewritten or any page opens.
                            if (clickListener != null) {
                                clickListener.onClick(v);
                            }
                            onAdClicked();
                            // Set after onAdClicked so the first click's callbacks and report
                            // still see clickHandled as false.
                            if (enabled) {
                                clickHandled = true;
                            }
                            break;
                    }
                    // Returning true consumes every event, so the view's own onTouchEvent, and any
                    // OnClickListener set directly on the view, never run.
                    return true;
                }
            });
        }
    }

    /**
     * 广告点击的回调
     */
    private void onAdClicked() {
        // Needs adInfo and a live context; after release or once the context is collected, clicks
        // stop here.
        if (adInfo == null || contextRef == null || contextRef.get() == null) {
            return;
        }
        // Offline, only an error is logged; no macro replacement, dispatch, report or deeplink
        // attempt happens.
        if (!NetworkUtil.isNetworkConnected()) {
            Logger2.logError(ad.tracking.AdClickController.decrypt(290,308,4763));
            return;
        }
        // The first status argument is 3 when adInfo.isOpenStatus() is true and 4 otherwise; the
        // other arguments are fixed.
        if (adLoadListener != null && !clickHandled) {
            adLoadListener.onStatus(adInfo.isOpenStatus() ? 3 : 4, 0, 4, "");
            adLoadListener.onAdClick(ssAd);
        }
        // Placeholders are filled before dispatch and before the deeplink attempt, so the page,
        // download or request URL and the deeplink already carry this click's coordinates.
        replaceMacros();
        dispatchAdAction();
        // The landing-page report fires only on the first click handled while enabled.
        if (!clickHandled && enabled) {
            AdTracker.reportLandingPage(adInfo);
        }
        // The deeplink attempt runs after dispatch, so a single click can both open the ad page or
        // start a download and launch the deeplinked app.
        processLandingUrl();
    }

    private void processLandingUrl() {
        // With an empty deeplink nothing happens. Otherwise the start URLs are sent first, then
        // either the success or the failure group depending on openUri; the integers given to
        // sendUrls are passed through as they are.
        if (adInfo != null) {
            //尝试通过deeplink直接打开应用
            if (!TextUtils.isEmpty(adInfo.getDeepLinkUrl())) {
                Logger2.logInfo(ad.tracking.AdClickController.decrypt(308,317,7860) + adInfo.getDeepLinkUrl());
                AdTracker.sendUrls(adInfo.getDeepLinkStartUrls(), 3);
                // openUri is true only when an activity resolved and startActivity returned
                // without throwing.
                boolean valid = openUri(adInfo.getDeepLinkUrl());
                if (valid) {
                    Logger2.logInfo(ad.tracking.AdClickController.decrypt(317,326,5119) + adInfo.getDeepLinkUrl() + ad.tracking.AdClickController.decrypt(326,353,2));
                    AdTracker.sendUrls(adInfo.getDeepLinkSuccessUrls(), 29);
                } else {
                    Logger2.logInfo(ad.tracking.AdClickController.decrypt(317,326,5119) + adInfo.getDeepLinkUrl() + ad.tracking.AdClickController.decrypt(353,383,1284));
                    AdTracker.sendUrls(adInfo.getDeepLinkFailUrls(), 26);
                }
            }
        }
    }

    /**
     * 解析链接打开应用
     */
    private boolean openUri(String uri) {
        // An empty URI returns false without sending any of the open or unresolved URL groups.
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        try {
            Uri url = Uri.parse(uri);
            // FLAG_ACTIVITY_NEW_TASK allows launching from a context that may not be an Activity;
            // combined with it, FLAG_ACTIVITY_CLEAR_TASK clears any existing task of the target
            // before it starts.
            Intent intent = new Intent(ad.tracking.AdClickController.decrypt(119,145,4612),url);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Resolution is checked first so that the unresolved case gets its own tracking group
            // instead of surfacing as an exception.
            boolean resolve = canResolve(intent);
            if (resolve) {
                Logger2.logInfo(ad.tracking.AdClickController.decrypt(145,154,5539) + uri + ad.tracking.AdClickController.decrypt(154,170,8482));
                // The open URLs are sent before startActivity, so they go out even if the launch
                // then throws; that path returns false and processLandingUrl also sends the
                // failure group.
                AdTracker.sendUrls(adInfo.getDeepLinkOpenUrls(), 31);
                contextRef.get().startActivity(intent);
                return true;
            } else {
                AdTracker.sendUrls(adInfo.getDeepLinkUnresolvedUrls(), 30);
                Logger2.logInfo(ad.tracking.AdClickController.decrypt(145,154,5539) + uri + ad.tracking.AdClickController.decrypt(170,184,771));
            }
        } catch (Exception e) {
            // Parse and launch errors are logged with the URI and message, and the method falls
            // through to false.
            Logger2.logError(ad.tracking.AdClickController.decrypt(184,197,6097) + uri + ad.tracking.AdClickController.decrypt(197,219,9569) + e.getMessage());
        }
        return false;
    }

    /**
     * Uses the weakly held context without a null check, so callers must already have confirmed
     * that get() is non-null.
     */
    private boolean canResolve(Intent intent) {
        PackageManager packageManager = contextRef.get().getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which matches
        // how startActivity resolves implicit intents.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Any non-empty match list counts as resolvable, whatever the number of candidate apps.
        if (resolveInfos != null && resolveInfos.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 替换点击链接、deeplink链接和上报链接中的宏
     */
    private void replaceMacros() {
        // Every substitution below uses String.replace, which swaps all literal occurrences and
        // leaves the string unchanged when a key is absent. The whole method sits in one try, so
        // an exception stops the remaining replacements but is logged.
        if (adInfo == null) {
            return;
        }
        try {
            // Keys are rebuilt from the table on each call; the variable names only label which
            // value each key is later replaced with.
            String upRawXKey = ad.tracking.AdClickController.decrypt(383,391,7517);
            String downRawYKey = ad.tracking.AdClickController.decrypt(391,401,3199);
            String downRawXKey = ad.tracking.AdClickController.decrypt(401,411,2134);
            String longitudeKey = ad.tracking.AdClickController.decrypt(411,422,3394);
            String latitudeKey = ad.tracking.AdClickController.decrypt(422,432,6380);
            String upYKey = ad.tracking.AdClickController.decrypt(432,438,9268);
            String upXKey = ad.tracking.AdClickController.decrypt(438,444,1923);
            String downYKey = ad.tracking.AdClickController.decrypt(444,452,9309);
            String downXKey = ad.tracking.AdClickController.decrypt(452,460,9220);
            String lngKey = ad.tracking.AdClickController.decrypt(460,473,7566);
            String latKey = ad.tracking.AdClickController.decrypt(473,485,8457);
            String imeiKey = ad.tracking.AdClickController.decrypt(485,493,5786);
            String clickPointKey = ad.tracking.AdClickController.decrypt(493,511,4342);
            String screenPointKey = ad.tracking.AdClickController.decrypt(511,529,6635);
            String pointFormat = ad.tracking.AdClickController.decrypt(529,583,4641);
            // The click URL is rewritten only when non-empty; location and the device value are
            // fetched separately for each URL group.
            if (!TextUtils.isEmpty(adInfo.getClickUrl())) {
                Logger2.logInfo(ad.tracking.AdClickController.decrypt(583,610,2483));
                Location lastKnownLocation = DeviceInfo2.getLastKnownLocation();
                String imei = DeviceInfo2.getImei();
                // clickPointKey is replaced by pointFormat filled with downX, downY, upX, upY in
                // that order; a fixed locale keeps the numbers from depending on the device
                // locale.
                adInfo.setClickUrl(adInfo.getClickUrl().replace(clickPointKey, String.format(Locale.CHINA, pointFormat, downX, downY, upX, upY)));
                //有广告尺寸时按千分比替换坐标
                if (adWidth > 0 && adHeight > 0) {
                    // Raw coordinates become thousandths of the view size with truncation:
                    // downRawX 540 with adWidth 1080 gives 540 / 1080 * 1000 = 500.
                    adInfo.setClickUrl(adInfo.getClickUrl().replace(screenPointKey, String.format(Locale.CHINA, pointFormat, (int) ((double) downRawX / adWidth * 1000.0), (int) ((double) downRawY / adHeight * 1000.0), (int) ((double) upRawX / adWidth * 1000.0), (int) ((double) upRawY / adHeight * 1000.0))));
                } else {
                    // Used when either dimension is zero, for example before any release has
                    // measured the view, so the four raw screen values go in unscaled.
                    adInfo.setClickUrl(adInfo.getClickUrl().replace(screenPointKey, String.format(Locale.CHINA, pointFormat, downRawX, downRawY, upRawX, upRawY)));
                }
                // A missing device value or location becomes an empty string, so the placeholder
                // is removed rather than left in the URL.
                adInfo.setClickUrl(adInfo.getClickUrl().replace(imeiKey, TextUtils.isEmpty(imei) ? "" : imei));
                // Latitude and longitude are appended as decimal text via string concatenation,
                // for example 39.9.
                adInfo.setClickUrl(adInfo.getClickUrl().replace(latKey, lastKnownLocation == null ? "" : "" + lastKnownLocation.getLatitude()));
                adInfo.setClickUrl(adInfo.getClickUrl().replace(lngKey, lastKnownLocation == null ? "" : "" + lastKnownLocation.getLongitude()));
                // Single-coordinate keys take the truncated view-relative values stored by the
                // touch listener.
                adInfo.setClickUrl(adInfo.getClickUrl().replace(downXKey, "" + downX));
                adInfo.setClickUrl(adInfo.getClickUrl().replace(downYKey, "" + downY));
                adInfo.setClickUrl(adInfo.getClickUrl().replace(upXKey, "" + upX));
                adInfo.setClickUrl(adInfo.getClickUrl().replace(upYKey, "" + upY));
                adInfo.setClickUrl(adInfo.getClickUrl().replace(latitudeKey, lastKnownLocation == null ? "" : "" + lastKnownLocation.getLatitude()));
                adInfo.setClickUrl(adInfo.getClickUrl().replace(longitudeKey, lastKnownLocation == null ? "" : "" + lastKnownLocation.getLongitude()));
                adInfo.setClickUrl(adInfo.getClickUrl().replace(downRawXKey, "" + downRawX));
                adInfo.setClickUrl(adInfo.getClickUrl().replace(downRawYKey, "" + downRawY));
                adInfo.setClickUrl(adInfo.getClickUrl().replace(upRawXKey, "" + upRawX));
                // The remaining keys are rebuilt inline and replaced by upRawY, adWidth and
                // adHeight as plain integers.
                adInfo.setClickUrl(adInfo.getClickUrl().replace(ad.tracking.AdClickController.decrypt(610,618,7807), "" + upRawY));
                adInfo.setClickUrl(adInfo.getClickUrl().replace(ad.tracking.AdClickController.decrypt(618,630,6035), "" + adWidth));
                adInfo.setClickUrl(adInfo.getClickUrl().replace(ad.tracking.AdClickController.decrypt(630,643,1052), "" + adHeight));
                // One timestamp serves both time keys in this group: milliseconds, and seconds by
                // integer division, so 12345 ms becomes 12.
                long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                adInfo.setClickUrl(adInfo.getClickUrl().replace(ad.tracking.AdClickController.decrypt(643,659,1078), "" + currentTimeMillis));
                adInfo.setClickUrl(adInfo.getClickUrl().replace(ad.tracking.AdClickController.decrypt(659,672,6430), "" + currentTimeMillis / 1000L));
            }
            // The deeplink gets the same substitutions in the same order, with its own location,
            // device value and timestamp reads.
            if (!TextUtils.isEmpty(adInfo.getDeepLinkUrl())) {
                Logger2.logInfo(ad.tracking.AdClickController.decrypt(672,700,113));
                Location lastKnownLocation = DeviceInfo2.getLastKnownLocation();
                String imei = DeviceInfo2.getImei();
                adInfo.setDeepLinkUrl(adInfo.getDeepLinkUrl().replace(clickPointKey, String.format(Locale.CHINA, pointFormat, downX, downY, upX, upY)));
                if (adWidth > 0 && adHeight > 0) {
                    adInfo.setDeepLinkUrl(adInfo.getDeepLinkUrl().replace(screenPointKey, String.format(Locale.CHINA, pointFormat, (int) ((double) downRawX / adWidth * 1000.0), (int) ((double) downRawY / adHeight * 1000.0), (int) ((double) upRawX / adWidth * 1000.0), (int) ((double) upRawY / adHeight * 1000.0))));
                } else {
                    adInfo.setDeepLinkUrl(adInfo.getDeepLinkUrl().replace(screenPointKey, String.format(Locale.CHINA, pointFormat, downRawX, downRawY, upRawX, upRawY)));
                }
                adInfo.setDeepLinkUrl(adInfo.getDeepLinkUrl().replace(imeiKey, TextUtils.isEmpty(imei) ? "" : imei));
                adInfo.setDeepLinkUrl(adInfo.getDeepLinkUrl().replace(latKey, lastKnownLocation == null ? "" : "" + lastKnownLocation.getLatitude()));
                adInfo.setDeepLinkUrl(adInfo.getDeepLinkUrl().replace(lngKey, lastKnownLocation == null ? "" : "" + lastKnownLocation.getLongitude()));
                adInfo.setDeepLinkUrl(adInfo.getDeepLinkUrl().replace(downXKey, "" + downX));
                adInfo.setDeepLinkUrl(adInfo.getDeepLinkUrl().replace(downYKey, "" + downY));
                adInfo.setDeepLinkUrl(adInfo.getDeepLinkUrl().replace(upXKey, "" + upX));
                adInfo.setDeepLinkUrl(adInfo.getDeepLinkUrl().replace(upYKey, "" + upY));
                adInfo.setDeepLinkUrl(adInfo.getDeepLinkUrl().replace(latitudeKey, lastKnownLocation == null ? "" : "" + lastKnownLocation.getLatitude()));
                adInfo.setDeepLinkUrl(adInfo.getDeepLinkUrl().replace(longitudeKey, lastKnownLocation == null ? "" : "" + lastKnownLocation.getLongitude()));
                adInfo.setDeepLinkUrl(adInfo.getDeepLinkUrl().replace(downRawXKey, "" + downRawX));
                adInfo.setDeepLinkUrl(adInfo.getDeepLinkUrl().replace(downRawYKey, "" + downRawY));
                adInfo.setDeepLinkUrl(adInfo.getDeepLinkUrl().replace(upRawXKey, "" + upRawX));
                adInfo.setDeepLinkUrl(adInfo.getDeepLinkUrl().replace(ad.tracking.AdClickController.decrypt(700,708,5346), "" + upRawY));
                adInfo.setDeepLinkUrl(adInfo.getDeepLinkUrl().replace(ad.tracking.AdClickController.decrypt(708,720,2964), "" + adWidth));
                adInfo.setDeepLinkUrl(adInfo.getDeepLinkUrl().replace(ad.tracking.AdClickController.decrypt(720,733,4912), "" + adHeight));
                long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                adInfo.setDeepLinkUrl(adInfo.getDeepLinkUrl().replace(ad.tracking.AdClickController.decrypt(733,749,96), "" + currentTimeMillis));
                adInfo.setDeepLinkUrl(adInfo.getDeepLinkUrl().replace(ad.tracking.AdClickController.decrypt(749,762,1547), "" + currentTimeMillis / 1000L));
            }
            // Click-report URLs are edited in place with set(i, ...), so the list must allow set;
            // an unmodifiable list would throw into the catch and stop the rest. Empty entries are
            // skipped.
            if (adInfo.getClickReportUrls() != null && !adInfo.getClickReportUrls().isEmpty()) {
                Logger2.logInfo(ad.tracking.AdClickController.decrypt(762,791,5394));
                Location lastKnownLocation = DeviceInfo2.getLastKnownLocation();
                String imei = DeviceInfo2.getImei();
                for (int i = 0; i < adInfo.getClickReportUrls().size(); i++) {
                    if (TextUtils.isEmpty(adInfo.getClickReportUrls().get(i))) {
                        continue;
                    }
                    adInfo.getClickReportUrls().set(i, adInfo.getClickReportUrls().get(i).replace(clickPointKey, String.format(Locale.CHINA, pointFormat, downX, downY, upX, upY)));
                    if (adWidth > 0 && adHeight > 0) {
                        adInfo.getClickReportUrls().set(i, adInfo.getClickReportUrls().get(i).replace(screenPointKey, String.format(Locale.CHINA, pointFormat, (int) ((double) downRawX / adWidth * 1000.0), (int) ((double) downRawY / adHeight * 1000.0), (int) ((double) upRawX / adWidth * 1000.0), (int) ((double) upRawY / adHeight * 1000.0))));
                    } else {
                        adInfo.getClickReportUrls().set(i, adInfo.getClickReportUrls().get(i).replace(screenPointKey, String.format(Locale.CHINA, pointFormat, downRawX, downRawY, upRawX, upRawY)));
                    }
                    adInfo.getClickReportUrls().set(i, adInfo.getClickReportUrls().get(i).replace(imeiKey, TextUtils.isEmpty(imei) ? "" : imei));
                    adInfo.getClickReportUrls().set(i, adInfo.getClickReportUrls().get(i).replace(latKey, lastKnownLocation == null ? "" : "" + lastKnownLocation.getLatitude()));
                    adInfo.getClickReportUrls().set(i, adInfo.getClickReportUrls().get(i).replace(lngKey, lastKnownLocation == null ? "" : "" + lastKnownLocation.getLongitude()));
                    adInfo.getClickReportUrls().set(i, adInfo.getClickReportUrls().get(i).replace(downXKey, "" + downX));
                    adInfo.getClickReportUrls().set(i, adInfo.getClickReportUrls().get(i).replace(downYKey, "" + downY));
                    adInfo.getClickReportUrls().set(i, adInfo.getClickReportUrls().get(i).replace(upXKey, "" + upX));
                    adInfo.getClickReportUrls().set(i, adInfo.getClickReportUrls().get(i).replace(upYKey, "" + upY));
                    adInfo.getClickReportUrls().set(i, adInfo.getClickReportUrls().get(i).replace(latitudeKey, lastKnownLocation == null ? "" : "" + lastKnownLocation.getLatitude()));
                    adInfo.getClickReportUrls().set(i, adInfo.getClickReportUrls().get(i).replace(longitudeKey, lastKnownLocation == null ? "" : "" + lastKnownLocation.getLongitude()));
                    adInfo.getClickReportUrls().set(i, adInfo.getClickReportUrls().get(i).replace(downRawXKey, "" + downRawX));
                    adInfo.getClickReportUrls().set(i, adInfo.getClickReportUrls().get(i).replace(downRawYKey, "" + downRawY));
                    adInfo.getClickReportUrls().set(i, adInfo.getClickReportUrls().get(i).replace(upRawXKey, "" + upRawX));
                    adInfo.getClickReportUrls().set(i, adInfo.getClickReportUrls().get(i).replace(ad.tracking.AdClickController.decrypt(791,799,8238), "" + upRawY));
                    adInfo.getClickReportUrls().set(i, adInfo.getClickReportUrls().get(i).replace(ad.tracking.AdClickController.decrypt(799,811,6263), "" + adWidth));
                    adInfo.getClickReportUrls().set(i, adInfo.getClickReportUrls().get(i).replace(ad.tracking.AdClickController.decrypt(811,824,5165), "" + adHeight));
                    // The timestamp is read per report URL, so URLs in one list can differ by a
                    // millisecond.
                    long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                    adInfo.getClickReportUrls().set(i, adInfo.getClickReportUrls().get(i).replace(ad.tracking.AdClickController.decrypt(824,840,4856), "" + currentTimeMillis));
                    adInfo.getClickReportUrls().set(i, adInfo.getClickReportUrls().get(i).replace(ad.tracking.AdClickController.decrypt(840,853,47), "" + currentTimeMillis / 1000L));
                }
            }
            // Tracking groups get only the down coordinates here; when there are none, the method
            // returns after the report URLs.
            if (adInfo.getTrackings() == null || adInfo.getTrackings().isEmpty()) {
                return;
            }
            Logger2.logInfo(ad.tracking.AdClickController.decrypt(853,885,4023));
            for (int i = 0; i < adInfo.getTrackings().size(); i++) {
                if (adInfo.getTrackings().get(i).getUrls() == null || adInfo.getTrackings().get(i).getUrls().isEmpty()) {
                    continue;
                }
                for (int j = 0; j < adInfo.getTrackings().get(i).getUrls().size(); j++) {
                    // Both keys are rebuilt from the table on every inner iteration and replaced
                    // in every URL of each group that has URLs.
                    adInfo.getTrackings().get(i).getUrls().set(j, adInfo.getTrackings().get(i).getUrls().get(j).replace(ad.tracking.AdClickController.decrypt(885,893,7768), "" + downX));
                    adInfo.getTrackings().get(i).getUrls().set(j, adInfo.getTrackings().get(i).getUrls().get(j).replace(ad.tracking.AdClickController.decrypt(893,901,7847), "" + downY));
                }
            }
        } catch (Exception e) {
            // Whatever was already replaced before the exception stays in place; only the message
            // is logged.
            Logger2.logError(ad.tracking.AdClickController.decrypt(901,931,6704) + e.getMessage());
        }
    }

    /**
     * 处理替换监播链接的逻辑
     */
    private void replaceTrackingUrls(String url) {
        // Called with the tracking value from the server response; each non-empty URL of every
        // tracking group has one fixed placeholder replaced by it.
        if (adInfo == null || adInfo.getTrackings() == null || adInfo.getTrackings().isEmpty()) {
            return;
        }
        Logger2.logInfo(ad.tracking.AdClickController.decrypt(219,262,6210));
        for (AdTrackings adTrackings : adInfo.getTrackings()) {
            for (int i = 0; i < adTrackings.getUrls().size(); i ++) {
                if (!TextUtils.isEmpty(adTrackings.getUrls().get(i))) {
                    adTrackings.getUrls().set(i, adTrackings.getUrls().get(i).replace(ad.tracking.AdClickController.decrypt(262,272,2724), url));
                }
            }
        }
    }

    /**
     * 点击后请求服务端获取跳转地址
     */
    private void requestAdDetails() {
        // Same guard as dispatchAdAction; the GET uses the click URL after replaceMacros has
        // filled its placeholders.
        if (adInfo == null || contextRef == null || contextRef.get() == null) {
            return;
        }
        Logger2.logInfo(ad.tracking.AdClickController.decrypt(272,290,2384));
        // The anonymous callback carries its own table, and its decrypt method reads that table
        // rather than the outer one.
        new HttpRequester().get(adInfo.getClickUrl(), new RequestCallback() {
            /**
             * 加密的字符串数据
             */
            private final short[] encrypted = {-18578, -18580, -18563, -18647, -18578, -18579, -18563, -18647, -18579,
                    -18586, -18562, -18585, -18587, -18586, -18584, -18579, -18647, -18592, -18585, -18577,
                    -18586, -18647, -18577, -18584, -18592, -18587, 18451, 23183, 23181, 23196, 23240, 23183,
                    23180, 23196, 23240, 23180, 23175, 23199, 23174, 23172, 23175, 23177, 23180, 23240, 23169,
                    23174, 23182, 23175, -23054};

            @Override
            public void failed(String msg) {
                // Failure only logs the message; nothing is retried or reported.
                Logger2.logError(decrypt(0,27,-18679) + msg);
            }

            @Override
            public void success(String data) {
                Logger2.logInfo(decrypt(27,49,23272) + data);
                // Continues only when parsing gives a non-null status that reports success and
                // carries data.
                AdStatus dataStatus = AdInfoParser.parseCodeAndData(data);
                if (dataStatus != null && dataStatus.isSuccess() && dataStatus.getData() != null) {
                    // Tracking placeholders are filled before any download is started from this
                    // response.
                    replaceTrackingUrls(dataStatus.getData().getTrackingValue());
                    // The context is re-read because release may have run while the request was
                    // pending; a download starts only for a live Activity and a non-empty URL.
                    Context context = contextRef != null ? contextRef.get() : null;
                    if (!TextUtils.isEmpty(dataStatus.getData().getDownloadUrl()) && context instanceof Activity) {
                        startDownload((Activity) context, dataStatus.getData().getDownloadUrl());
                    }
                }
            }

            // Same XOR scheme as the outer decrypt, but indexes into this callback's own table.
            private String decrypt(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encrypted[start + i] ^ key);
                }
                return new String(chars);
            }
        });
    }

    /**
     * Requires a live context. Action types 0, 1, 3, 4 and 98 open the ad page, 2 downloads the
     * click URL when the context is an Activity, 99 asks the server for the landing address, and
     * any other value does nothing here.
     */
    private void dispatchAdAction() {
        if (adInfo == null || contextRef == null || contextRef.get() == null) {
            return;
        }
        switch (adInfo.getActionType()) {
            case 0:
            case 1:
            case 3:
            case 4:
            case 98:
                //打开广告页面
                openAdPage(adInfo.getClickUrl());
                break;
            case 2:
                //apk下载
                if (contextRef.get() instanceof Activity) {
                    startDownload((Activity) contextRef.get(), adInfo.getClickUrl());
                }
                break;
            case 99:
                //请求服务端获取跳转链接
                requestAdDetails();
                break;
            default:
                break;
        }
    }

    /**
     * 在外部使用后释放对象
     */
    public void release() {
        // After this, contextRef is null and onAdClicked returns at its first check, although the
        // external click listener still runs on release.
        if (contextRef != null && contextRef.get() != null) {
            contextRef.clear();
            contextRef = null;
        }
        if (adLoadListener != null) {
            adLoadListener = null;
        }
        if (adView != null) {
            adView = null;
        }
    }

    /**
     * Returns the ad taken at the last successful bind, or null if bind never succeeded.
     */
    public SSPAd getSsAd() {
        return ssAd;
    }

    /**
     * 打开广告页面
     * @param url 广告LDP链接
     */
    private void openAdPage(String url) {
        // A splash countdown is stopped first, even when the method then returns because the URL
        // is empty or no Activity is available.
        if (adView instanceof SplashAdView) {
            ((SplashAdView) adView).stopCountDown();
        }
        // An Activity is required because the page is opened with startActivityForResult.
        if (TextUtils.isEmpty(url) || contextRef == null || contextRef.get() == null || !(contextRef.get() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) contextRef.get();
        // The details screen always receives adInfo; it gets the URL extra only on the paths that
        // open it.
        Intent intent = new Intent(activity, SSPAdDetailsActivity.class);
        intent.putExtra(SSPAdDetailsActivity.AD_INFO, adInfo);
        // The URL is split around a marker string; String.split treats the marker as a regular
        // expression, and only the text after the first occurrence is examined.
        if (url.contains(ad.tracking.AdClickController.decrypt(54,59,32))) {
            String[] split = url.split(ad.tracking.AdClickController.decrypt(54,59,32));
            // If the marker is present but split gives a single part, for instance when it ends
            // the URL so the trailing empty part is dropped, nothing is opened.
            if (split.length > 1) {
                try {
                    String downpage = split[1];
                    // When the part after the marker contains a second marker, that part alone is
                    // opened as a URI through an intent built from table strings, bypassing the
                    // details screen.
                    if (!TextUtils.isEmpty(downpage) && downpage.contains(ad.tracking.AdClickController.decrypt(59,62,7607))) {
                        Intent intentApp = new Intent();
                        intentApp.setAction(ad.tracking.AdClickController.decrypt(62,88,5935));
                        intentApp.addCategory(ad.tracking.AdClickController.decrypt(88,119,2994));
                        intentApp.setData(Uri.parse(downpage));
                        // If no app handles this intent, startActivity throws and the catch below
                        // falls back to the details screen with the full URL.
                        activity.startActivity(intentApp);
                        return;
                    }
                    intent.putExtra(SSPAdDetailsActivity.URL, url);
                    // Request code 100 delivers the result to the hosting Activity's
                    // onActivityResult, not to this class.
                    activity.startActivityForResult(intent, 100);
                    return;
                } catch (Exception e) {
                    intent.putExtra(SSPAdDetailsActivity.URL, url);
                    activity.startActivityForResult(intent, 100);
                }
            }
        } else {
            intent.putExtra(SSPAdDetailsActivity.URL, url);
            activity.startActivityForResult(intent, 100);
        }
    }

    /**
     * 开始下载apk，下载过程不能重复，上报下载和安装的监播
     */
    private void startDownload(Activity activity, String url) {
        // A second request during a download only shows a toast; no task is created.
        if (downloading) {
            Toast.makeText(activity, ad.tracking.AdClickController.decrypt(0,8,318), Toast.LENGTH_SHORT).show();
            return;
        }
        // The flag is set before the task starts and cleared only by onDownloadComplete or
        // onError, so if neither callback runs, this controller refuses all later downloads.
        downloading = true;
        Toast.makeText(activity, ad.tracking.AdClickController.decrypt(8,15,7025), Toast.LENGTH_SHORT).show();
        DownloadRequest request = new DownloadRequest();
        request.setUrl(url);
        // The file type comes from the table, and auto-install and the app name as title are set
        // before the task is built.
        request.setFileType(ad.tracking.AdClickController.decrypt(15,54,1153));
        request.setAutoInstall(true);
        request.setTitle(adInfo.getAppName());
        // Each hook calls super first, then sends a report through AdTracker and notifies the
        // listener with adInfo.getAppPackage() when one is set.
        DownloadTask2 task = new DownloadTask2(request, new DownloadCallback() {
            @Override
            public void onDownloadStart(String url) {
                super.onDownloadStart(url);
                AdTracker.reportShow(adInfo);
                if (adLoadListener != null) {
                    adLoadListener.onStartDownload(adInfo.getAppPackage());
                }
            }

            @Override
            public void onInstallStart(String url) {
                super.onInstallStart(url);
                AdTracker.reportDownload(adInfo);
                if (adLoadListener != null) {
                    adLoadListener.onStartInstall(adInfo.getAppPackage());
                }
            }

            @Override
            public void onInstallComplete(String path, String url) {
                super.onInstallComplete(path, url);
                AdTracker.reportInstall(adInfo);
                if (adLoadListener != null) {
                    adLoadListener.onInstallCompleted(adInfo.getAppPackage());
                }
            }

            @Override
            public void onDownloadComplete(String path, String url) {
                super.onDownloadComplete(path, url);
                // Clearing the flag on completion lets a later click start another download; the
                // click report is sent at this point.
                downloading = false;
                AdTracker.reportClick(adInfo);
                if (adLoadListener != null) {
                    adLoadListener.onDownloadCompleted(adInfo.getAppPackage());
                }
            }

            @Override
            public void onError(String url, int code, String msg) {
                super.onError(url, code, msg);
                // An error only clears the flag; no report is sent and the listener is not told.
                downloading = false;
            }
        });
        // The task is started with the Activity that was checked by the caller.
        task.start(activity);
    }

    /**
     * XORs each short in ENCRYPTED from start up to but not including end with key and casts it to
     * char, so the result has end - start characters; 5 XOR 3, for example, gives char code 6, and
     * indexes outside the table throw ArrayIndexOutOfBoundsException.
     */
    private static String decrypt(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCRYPTED[start + i] ^ key);
        }
        return new String(chars);
    }
}
