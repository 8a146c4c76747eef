/*
 * Resolves a playable media address for a play page and hands it to a ParseCallback, either by
 * loading the page in this WebView or by fetching a rewritten address over HTTP. startParse picks
 * the path. If the URL holds either of two decoded markers, it is rewritten and fetched through
 * HttpClient, and the response is passed on either as raw text or as a JieXiPlayBean whose url may
 * first be RSA-decrypted. Any other URL is loaded in the view, and webClient watches every
 * resource request for media-like substrings. A one-second countdown started by the constructor
 * reports progress and, after eight ticks, delivers an empty result. The callback field is the
 * shared state: the view's successful deliveries read it and then set it to null, so later
 * deliveries that check it stay silent, and destroy clears it too.
 */
package cn.jaldera.vod.jiexi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Proxy;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import cn.jaldera.vod.App;
import cn.jaldera.vod.bean.JieXiPlayBean;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;

import app.config.CipherUtils;
import app.config.StringTable;
import app.base.core.callback.ParseCallback;
import app.util2.ConfigManager;
import app.util2.HttpClient;
import app.util2.RsaUtil;

import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Every onResult carries the index stored by the latest startParse, so a caller running several
 * parses can tell which source a result belongs to.
 */
@SuppressLint("SetJavaScriptEnabled")
public class JieXiWebView2 extends WebView {

    // 加密的字符串表，由 decode 按区间还原
    private static short[] ENCODED = {5121, 5121, 5121, 5121, 5121, 5132, 5212, 5197, 5214, 5215, 5193, 5215, 5132, 28246,
            28246, 8123, 8121, 8104, 8086, 8111, 8115, 8114, 8078, 8121, 8111, 8105, 8112, 8104, 8166, 8188, 5007, 5018,
            5020, 5038, 5033, 5047, 6643, 6643, 6643, 6643, 6643, 3955, 3945, 3916, 3946, 3956, 3919, 3945, 3967, 3966,
            3890, 3891, 3898, 3924, 3967, 3950, 3949, 3957, 3944, 3953, 3923, 3956, 3950, 3967, 3944, 3964, 3963, 3961,
            3967, 3898, 3924, 3963, 3959, 3967, 3872, 3898, 5144, 5145, 5122, 5212, 7437, 7437, 7437, 7501, 3726, 3730,
            3730, 3734, 3784, 3734, 3732, 3721, 3742, 3743, 3758, 3721, 3733, 3730, 9942, 9930, 9930, 9934, 9872, 9934,
            9932, 9937, 9926, 9927, 9966, 9937, 9932, 9930, 4434, 4430, 5807, 5807, 5807, 5807, 5807, 5794, 5871, 5835,
            5873, 5831, 5868, 5862, 6720, 6720, 6659, 6677, 6674, 6697, 6670, 6660, 6661, 6680, 6749, 2850, 2850, 7273,
            7273, 7273, 9934, 9916, 5273, 5355, 5273, 5355, 5273, 5355, 1865, 1865, 1865, 1865, 1828, 1813, 1798, 1799,
            1809, 1876, 1822, 1821, 1809, 1804, 1821, 1876, 1798, 1809, 1813, 1816, 1825, 1798, 1816, 1865, 4934, 4916,
            4934, 4916, 6717, 6717, 6717, 6717, 6736, 6753, 6770, 6771, 6757, 6688, 6762, 6761, 6757, 6776, 6761, 6688,
            6770, 6757, 6753, 6764, 6741, 6770, 6764, 6706, 6717, 3837, 3806, 3794, 3823, 3806, 3738, 3738};

    public static String tag = decode(203, 210, 3767);
    public Context context;
    /**
     * Static handler on the main looper; bean results are posted through it so their callback runs
     * on the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public ParseCallback callback;
    /**
     * index is overwritten by startParse and sent back with every result; position is stored there
     * but not read again in this class.
     */
    public int index = 0;
    public int position = 0;
    /**
     * Bound to the looper of the thread that builds the view, which must therefore have one;
     * startParse posts loadUrl through it.
     */
    public Handler handler = new Handler();
    /**
     * When true, failed HTTP fetches call onError before the empty onResult fallback.
     */
    public boolean reportErrors = false;

    public JieXiWebView2(Context context, String url,  ParseCallback callback) {
        super(context);
        this.context = context;
        // With a null or empty url the argument callback gets onError at once and must not be
        // null; this.callback stays null and the settings and webClient are never installed. The
        // countdown below still starts in both cases.
        if(url == null || url.isEmpty()) {
            System.out.println(decode(0, 15, 5164));
            callback.onError();
        } else {
            this.callback = callback;
            configureWebSettings();
        }
//        设置倒计时
        if(timer == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                // Holds three slices for the task's own decode: a progress prefix, a progress
                // suffix and a log message.
                private final short[] encoded = {-16381, -952, -1590, -1541, -1600, 9245, -6835, -22846, -21908, -21908,
                        -21908, -21908, -22015, -21968, -21981, -21982, -21964, -21903, -21957, -21960, -21964, -21975,
                        -21960, -21913, -21903, -21980, -21981, -21955, -21908};

                @Override
                public void run() {
                    ParseCallback cb = JieXiWebView2.this.callback;
                    if(cb != null){
                        // Shows tick numbers 1 to 8: on the first tick countdown is 8, giving 8 -
                        // 8 + 1 = 1, and on the last tick countdown is 1, giving 8.
                        cb.onProgress(decode(0, 7, -21664) + (8 - countdown + 1) + decode(7, 8, -22863));
                    }
                    // Pre-decrement means the eighth tick, about seven seconds after the first,
                    // takes countdown from 1 to 0. It then resets to 8, stops the timer and
                    // delivers an empty result without clearing callback, so a later real result
                    // can still arrive.
                    if(--countdown <= 0 ){
                        countdown = 8;
                        if(timer!= null){
                            timer.cancel();
                        }
                        timerTask = null;
                        timer = null;
                        // Read again because the field may have been cleared on another thread
                        // since the first read; this task runs on the Timer's own thread, not the
                        // main thread.
                        cb = JieXiWebView2.this.callback;
                        if(cb != null){
                            LogUtils.d("", decode(8, 29, -21935));
                            cb.onResult("", index);
                        }
                    }
                }

                // Same XOR scheme as the class-level decode, but over this task's own table.
                private String decode(int start, int end, int key) {
                    char[] cs = new char[end - start];
                    for (int i = 0; i < end - start; i++) {
                        cs[i] = (char) (encoded[start + i] ^ key);
                    }
                    return new String(cs);
                }
            };
            // No initial delay, so tick 1 fires immediately and later ticks follow at one-second
            // intervals.
            timer.schedule(timerTask,0,1000);
        }
    }

    /**
     * Installs webClient before any load so the first page's resource requests are already
     * inspected. Caching is disabled so every parse refetches the page, and mixed content is
     * always allowed so plain-http media inside an https page is still requested and seen by
     * shouldInterceptRequest.
     */
    private void configureWebSettings() {
        setClickable(true);
        setWebViewClient(webClient);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);// 支持js
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);// 开启DOM
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setUseWideViewPort(true); // 扩大比例的缩放
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setGeolocationEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setSupportMultipleWindows(true);
    }

    @Override
    public void destroy() {
        // Stopping the timer prevents any further countdown result. Clearing callback silences
        // every later delivery that checks it for null first.
        super.destroy();
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        callback = null;
    }

    /* 检测上网模式 */
    private boolean hasSystemProxy() {
        boolean SDK_INT_ICE_CREAM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        final String proxyHost;
        final int proxyPort;
        if (SDK_INT_ICE_CREAM) {
            proxyHost = System.getProperty(decode(84, 98, 3814));
            String port = System.getProperty(decode(98, 112, 9918));
            proxyPort = Integer.parseInt((port != null ? port : decode(112, 114, 4479)));
        } else {
            proxyHost = Proxy.getHost(App.getInstanceIfAlive().getContext());
            proxyPort = Proxy.getPort(App.getInstanceIfAlive().getContext());
        }
        boolean bProxy = !(TextUtils.isEmpty(proxyHost) || (proxyPort == -1));
        return bProxy;
    }
    /**
     * Returns true if any interface that is up and has at least one address matches either of two
     * decoded names. It returns false when the interface list is null, nothing matches, or any
     * Throwable is caught.
     */
    public static boolean isListedInterfaceUp() {
        try {
            Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
            if (nets != null) {
                // 遍历所有网络接口
                for (NetworkInterface netInterface : Collections.list(nets)) {
                    // 判断已启用的网络接口名称是否匹配
                    if (netInterface.isUp() && netInterface.getInterfaceAddresses().size() != 0) {
                        Log.d(decode(36, 41, 6622), decode(41, 76, 3866) + netInterface.getName() );
                        if (decode(76, 80, 5228).equals(netInterface.getName()) || decode(80, 84, 7549).equals(netInterface.getName())) {
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
    public int countdown = 8;
    public Timer timer;
    public TimerTask timerTask;
    /**
     * url must be non-null. When the direct marker is present, its decoded pattern is replaced
     * once and the result is fetched as player HTML. The rewritten target is then checked for the
     * JSON marker, so one URL carrying both markers can start two fetches that race for the
     * callback. Without either marker the page is loaded in the view.
     */
    public void startParse(String url,int index, int position,boolean reportErrors){
        String target = url;
        this.reportErrors = reportErrors;
        System.out.println(decode(114, 126, 5762) + this.reportErrors + decode(126, 137, 6752) + index);
        this.index = index;
        this.position = position;
        String jsonMarker = decode(137, 139, 2828);
        String directMarker = decode(139, 142, 7239);
        if(url.contains(jsonMarker) || url.contains(directMarker)){
            String replacement = decode(142, 144, 9874);
            if(url.contains(directMarker)){
                target = url.replaceFirst(decode(144, 150, 5317), replacement);
                LogUtils.d("", decode(150, 174, 1908) + target);
                fetchUrl(target,true);
            }
            if(target.contains(jsonMarker)){
                String jsonUrl = target.replaceFirst(decode(174, 178, 4890), replacement);
                LogUtils.d("", decode(178, 203, 6656) + jsonUrl);
                fetchUrl(jsonUrl,false);
            }
        }else{
            // Posting runs the load on the handler's looper after startParse returns, rather than
            // inside the caller's frame.
            handler.post(() -> loadUrl(url));
        }
    }
    /**
     * Scans each resource request the page makes; the first URL containing any of four decoded
     * substrings is reported as the result.
     */
    public WebViewClient webClient = new WebViewClient() {
        private final short[] encoded = {26269, -32472, -25618, -4833, -4840, -4858, 4720, -6893, -6864, -6852, -6911,
                -6864, -6796, -6796, -71, -6, -25, -93, -6158, -6223, -6161, -6231, -6172, -7322, -7388, -7302, -7364,
                -7311, -7306, -385, -457, -451, -473, -7255, -7255, -7255, -7255, -7228, -7179, -7194, -7193, -7183,
                -7244, -7170, -7171, -7183, -7188, -7171, -7259, -7244, -7194, -7183, -7179, -7176, -7231, -7194, -7176,
                -7255};

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling refuses the load on any certificate error instead of proceeding.
            handler.cancel();
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Called on a WebView worker thread, possibly for several requests at once.
            String url = request.getUrl().toString();
            Log.i(decode(7, 14, -6823), decode(0, 7, -4758) + url);
            if(     url.contains(decode(14, 18, -105)) ||
                    url.contains(decode(18, 23, -6180)) ||
                    url.contains(decode(23, 29, -7351)) ||
                    url.contains(decode(29, 33, -431))){
                ParseCallback cb;
                // Taking and clearing callback under the view's lock ensures at most one matching
                // intercepted request delivers a result.
                synchronized (JieXiWebView2.this) {
                    cb = callback;
                    callback = null;
                }
                if(cb != null) {
                    LogUtils.d("",   decode(33, 58, -7276)  + url);
                    cb.onResult(url, index);
                }
            }
            // The request is only observed, never replaced, so the page keeps loading normally.
            return super.shouldInterceptRequest(view, request);
        }

        private String decode(int start, int end, int key) {
            char[] cs = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                cs[i] = (char) (encoded[start + i] ^ key);
            }
            return new String(cs);
        }
    };
    /* 请求解析地址：playerHtml 为 true 时直接回传响应内容，否则解析为 JieXiPlayBean */
    private void fetchUrl(String url,boolean playerHtml){
        Log.d(decode(30, 36, 5083), decode(15, 30, 8156) + url);
        HttpClient.getInstance().get3(url, new HttpClient.HttpCallback() {
            private final short[] encoded = {6494, 6471, 6491, 6490, -28457, 32420, -29651, -27941, -6610, 458, 489,
                    485, 472, 489, 429, 429, 6779, 6744, 6740, 6761, 6744, 6684, 6684, 1125, 1125, 1125, 1125, 1032,
                    1081, 1066, 1067, 1085, 1144, 1074, 1073, 1085, 1056, 1073, 1130, 1144, 1069, 1066, 1076, 1125,
                    5131, 5131, 1273, 1275, 1275, 3345, 3332, 3330, 3381, 3369, 3364, 3388, 3335, 3360, 3364, 3371,
                    5922, 5924, 5938, 5938, 5940, 5922, 5922, 5995, 6001, 1310, 1287, 1307, 1306, -30048, 21418, 21832,
                    1364, -29545, 25316, 19321, 26468, 22507, 4633, 4633, 4633, 4633, 4724, 4677, 4694, 4695, 4673,
                    4612, 4686, 4685, 4673, 4700, 4685, 4631, 4612, 4689, 4694, 4680, 4633, 8363, 8370, 8366, 8367,
                    -22238, 18257, -18984, -21714, 8435, -8229, 9639, 9639, 9639, 9639, 9674, 9723, 9704, 9705, 9727,
                    9658, 9712, 9715, 9727, 9698, 9715, 9646, 9658, 9711, 9704, 9718, 9639, 8629, 8620, 8624, 8625,
                    -22468, 17999, -19258, -21968, -8507, -18815, 8685, 8687, 8687, 1428, 1428, 1428, 1428, 1529, 1480,
                    1499, 1498, 1484, 1417, 1475, 1472, 1484, 1489, 1472, 1436, 1417, 1500, 1499, 1477, 1428};

            @Override
            public void onResponse2(Call call, Response response) throws IOException {
                boolean successful = response.isSuccessful();
                String logTag = decode(16, 23, 6705);
                // Any non-2xx status, a failing parse or decrypt, or an unexpected code all end in
                // the same fallback: an optional onError, then onResult with an empty string and
                // callback left set.
                if (successful) {
                    try {
                        if (playerHtml) {
                            // With no callback left the body is not read; a successful delivery
                            // clears callback so the other HTTP path and the WebView path stay
                            // silent.
                            if (callback != null) {
                                // 解析成功
                                String jx = Objects.requireNonNull(response.body()).string();
                                LogUtils.d("", decode(23, 44, 1112) + jx);
                                callback.onResult(jx, index);
                                callback = null;
                            }
                        } else {
                            // A missing body, a missing config or a bad JSON payload throws here
                            // and is handled by the catch below.
                            JieXiPlayBean jieXiPlayBean = GsonUtils.fromJson(Objects.requireNonNull(response.body()).string(), JieXiPlayBean.class);
                            if (jieXiPlayBean.getEncryption() == 1) {
                                String publickey = CipherUtils.decryptHex(Objects.requireNonNull(ConfigManager.provider.get().getConfig("")).getEncryptedKey(),
                                        StringTable.defaultName.split(decode(44, 46, 5156))[1]);
                                jieXiPlayBean.setUrl(RsaUtil.decryptWithPublicKey(jieXiPlayBean.getUrl(),publickey));
                            }
                            // A null code throws NullPointerException, which the catch below
                            // treats as a failure.
                            if (jieXiPlayBean.getCode().equals(decode(46, 49, 1227))) {
                                Log.d(decode(49, 60, 3397), decode(60, 69, 5969) + jieXiPlayBean.getUrl());
                                // The bean is delivered on the main thread, and callback is
                                // checked again there because destroy or another path may have
                                // cleared it after this post.
                                JieXiWebView2.mainHandler.post(new Runnable() {
                                    private final short[] encoded = {-20246, -20311, -20233, -20303, -20228, -20255,
                                            -20227, -20227, -20231, -24248, -24236, -24236, -24240, -24237, -19970,
                                            -19998, -19998, -19994, -20052, -26313, -26313, -26313, -26313, -26278,
                                            -26261, -26248, -26247, -26257, -26326, -26272, -26269, -26257, -26254,
                                            -26269, -26311, -26326, -26241, -26248, -26266, -26313};

                                    @Override
                                    public void run() {
                                        if(callback != null) {
                                            // A null url reports onError and leaves callback set.
                                            if(jieXiPlayBean.getUrl() == null){
                                                if(callback != null) {
                                                    callback.onError();
                                                }
                                                return;
                                            }
                                            // A url with the decoded suffix that lacks both
                                            // decoded prefixes gets the decoded prefix prepended
                                            // before delivery.
                                            if(jieXiPlayBean.getUrl().endsWith(decode(0, 5, -20284))){
                                                if(!jieXiPlayBean.getUrl().startsWith(decode(5, 9, -20343)) && !jieXiPlayBean.getUrl().startsWith(decode(9, 14, -24288)) ){
                                                    jieXiPlayBean.setUrl(decode(14, 19, -20074) + jieXiPlayBean.getUrl());
                                                }
                                            }
                                            if(callback != null) {
                                                LogUtils.d("", decode(19, 40, -26358) + jieXiPlayBean.getUrl());
                                                callback.onResult(jieXiPlayBean.getUrl(),index);
                                                callback = null;
                                            }
                                        }
                                    }

                                    private String decode(int start, int end, int key) {
                                        char[] cs = new char[end - start];
                                        for (int i = 0; i < end - start; i++) {
                                            cs[i] = (char) (encoded[start + i] ^ key);
                                        }
                                        return new String(cs);
                                    }
                                });
                            } else {
                                // Reached when the response parsed but its code did not match the
                                // decoded success value.
                                Log.i(logTag, decode(69, 82, 1396));
                                if(callback != null && reportErrors) {
                                    callback.onError();
                                }
                                if(callback != null) {
                                    LogUtils.d("", decode(82, 103, 4644));
                                    callback.onResult("",index);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.i(logTag, decode(103, 113, 8385) + e);
                        if(callback != null && reportErrors) {
                            callback.onError();
                        }
                        if(callback != null) {
                            LogUtils.d("", decode(113, 134, 9626));
                            callback.onResult("",index);
                        }
                    }
                } else {
                    Log.i(logTag, decode(134, 147, 8671));
                    if(callback != null && reportErrors) {
                        callback.onError();
                    }
                    if(callback != null) {
                        LogUtils.d("", decode(147, 168, 1449));
                        callback.onResult("",index);
                    }
                }
            }

            @Override
            public void onFailure2(Call call, java.io.IOException e) {
                Log.i(decode(9, 16, 384), decode(0, 9, 6452) + e);
            }

            private String decode(int start, int end, int key) {
                char[] cs = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    cs[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(cs);
            }
        });
    }

    // 按区间取出加密字符并逐个异或还原
    private static String decode(int start, int end, int key) {
        char[] cs = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            cs[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(cs);
    }

}
