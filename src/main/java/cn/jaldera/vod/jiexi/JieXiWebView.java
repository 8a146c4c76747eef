/*
 * Tries a list of candidate addresses one at a time to obtain a playable media URL and reports the
 * result through a PlayCallback. The constructor splits the input into candidates, configures the
 * WebView and starts a one-second timer; the caller then starts loading with loadCurrentUrl. Each
 * candidate is either fetched as JSON through HttpClient or loaded in the page, where
 * shouldInterceptRequest watches outgoing requests for matching addresses. The first success on
 * either path takes the callback through takePlayCallback and stops the timer. When a candidate's
 * countdown runs out, nextUrl moves on, and after the last candidate the callback gets onError.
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

import app.config.CipherUtils;
import app.lib.base.ClientAK;
import app.lib.base.callback.PlayCallback;
import app.util2.AppExitUtils;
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

@SuppressLint({"SetJavaScriptEnabled", "ViewConstructor"})
public class JieXiWebView extends WebView {
    private static short[] strings = {2589, 9894, 9894, 9894, 9894, 9894, 4184, 4162, 4199, 4161, 4191, 4196, 4162, 4180, 4181, 4121, 4120, 4113, 4223, 4180, 4165, 4166, 4190, 4163, 4186, 4216, 4191, 4165, 4180, 4163, 4183, 4176, 4178, 4180, 4113, 4223, 4176, 4188, 4180, 4107, 4113, 8046, 8047, 8052, 7978, 3492, 3492, 3492, 3556, 3262, 3234, 3234, 3238, 3320, 3238, 3236, 3257, 3246, 3247, 3230, 3257, 3237, 3234, 1445, 1465, 1465, 1469, 1507, 1469, 1471, 1442, 1461, 1460, 1437, 1442, 1471, 1465, 3512, 3492, 9823, 9798, 9818, 9819, 2455, 2484, 2488, 2437, 2484, 2544, 2544, 7897, 7897, 6530, 6533, 6544, 6531, 6533, 6561, 6544, 6531, 6530, 6548, 6603, 6609, -30229, -27082, 6534, 6548, 6547, 6535, 6552, 6548, 6534, -28654, 32353, 7783, 7701, 7783, 7701, 4758, 4836, 6138, 6141, 6120, 6139, 6141, 6105, 6120, 6139, 6138, 6124, 6067, 6057, -30829, -26546, 6115, 6138, 6118, 6119, -24982, 28697, 5378, 5409, 5421, 5392, 5409, 5477, 5477};
    public static String logTag = decode(141, 148, 5448);
    public Context context;
    // Shared by all instances; it moves HTTP callback work onto the main thread.
    public static Handler handler = new Handler(Looper.getMainLooper());
    // Bound to the looper of the thread that constructs the view, so that thread must have one.
    public final Handler loadHandler = new Handler();
    public final String[] urls;
    public final String urlPrefix;
    // Index into urls of the candidate being tried; only nextUrl advances it.
    public int currentIndex = 0;
    public PlayCallback playCallback;
    public TimerTask timerTask;
    // Ticks left for the current candidate; error paths set it to 0 so the next tick skips ahead.
    public int countdown = 8;
    public Timer timer;
    public WebViewClient webViewClient = new WebViewClient() {
        private static short[] strings = {-2192, -2253, -2258, -2198, -5568, -5629, -5539, -5605, -5546, -8112, -8174, -8116, -8182, -8121, -8128, -6339, -6283, -6273, -6299};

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
            // Cancelling aborts the load on any certificate error, so such a candidate yields
            // nothing and is dropped when its countdown expires.
            handler.cancel();
        }

        @Override
        @Nullable
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
            // WebView calls this off the UI thread for every resource request, so a match can come
            // from any script or media request the page makes.
            String url = request.getUrl().toString();
            String firstPattern = decode(0, 4, -2210);
            boolean matchesFirst = url.contains(firstPattern);
            if (matchesFirst || url.contains(decode(4, 9, -5522)) || url.contains(decode(9, 15, -8065)) || url.contains(decode(15, 19, -6381))) {
                // takePlayCallback hands the callback out only once, so if several requests match,
                // only the first is reported.
                PlayCallback callback = takePlayCallback();
                if (callback != null) {
                    Timer currentTimer = timer;
                    if (currentTimer != null) {
                        currentTimer.cancel();
                    }
                    timer = null;
                    countdown = 15;
                    callback.onSuccess(url, currentIndex);
                }
            }

            // Returning the default response lets the page keep loading whether or not a request
            // matched.
            return super.shouldInterceptRequest(webView, request);
        }
        // Same XOR scheme as the outer decode, over this client's own table.
        private static String decode(int i, int i2, int i3) {
            char[] cArr = new char[i2 - i];
            for (int i4 = 0; i4 < i2 - i; i4++) {
                cArr[i4] = (char) (strings[i + i4] ^ i3);
            }
            return new String(cArr);
        }
    };

    public JieXiWebView(Context context, String url, String urlPrefix, int currentIndex, PlayCallback playCallback) {
        super(context);
        this.context = context;
        // split treats the separator as a regular expression.
        String separator = decode(0, 1, 2609);
        if (url.contains(separator)) {
            this.urls = url.split(separator);
        } else {
            // Without a separator, the whole input is the only candidate.
            this.urls = new String[1];
            urls[0] = url;
        }
        this.urlPrefix = urlPrefix;
        // An out-of-range start index fails at once: no callback is stored, no settings are
        // applied and no timer runs.
        if (currentIndex >= urls.length) {
            playCallback.onError();
        } else {
            this.currentIndex = currentIndex;
            this.playCallback = playCallback;
            configureWebView();

            // The Timer runs its task on its own background thread, so progress and nextUrl are
            // called from there.
            if (timer == null) {
                timer = new Timer();
                timerTask = new TimerTask() {
                    private static short[] strings = {-9201, -8124, 13531, -6982, -11327, -11694, -8100, -8148, -18612, -18032};

                    @Override
                    public void run() {
                        PlayCallback callback = JieXiWebView.this.playCallback;
                        if (callback != null) {
                            // Progress counts up as countdown falls: countdown 8 shows 1, and
                            // countdown 1 shows 8.
                            callback.onProgress(decode(0,9,-18580) + (8 - countdown + 1) + decode(9,10,-17949));
                        }
                        // After the eighth tick countdown reaches 0, is reset to 8, and the next
                        // candidate is tried; if an error path set it to 0, the next tick gives -1
                        // and advances at once.
                        if (--countdown <= 0) {
                            countdown = 8;
                            nextUrl();
                        }
                    }
                    private static String decode(int i, int i2, int i3) {
                        char[] cArr = new char[i2 - i];
                        for (int i4 = 0; i4 < i2 - i; i4++) {
                            cArr[i4] = (char) (strings[i + i4] ^ i3);
                        }
                        return new String(cArr);
                    }
                };
                // The first tick runs immediately, then roughly one second after each previous
                // run.
                timer.schedule(timerTask, 0, 1000);
            }
        }
    }

    // Stops the timer and drops the callback so no tick or result reaches the caller after the
    // view is destroyed.
    @Override
    public void destroy() {
        super.destroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        playCallback = null;
    }

    // Enables JavaScript, DOM storage and file access, disables caching so each load fetches fresh
    // content, and always allows mixed content.
    private void configureWebView() {
        setClickable(true);
        setWebViewClient(webViewClient);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setGeolocationEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setSupportMultipleWindows(true);
    }

    private boolean isProxySet() {
        String hostProperty;
        int port;

        // 检查系统版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // 使用新的 API（API 14+）
            hostProperty = System.getProperty(decode(49, 63, 3286));
            String portProperty = System.getProperty(decode(63, 77, 1485));
            // When the port property is absent, a fixed default string is parsed; a non-numeric
            // value makes parseInt throw.
            port = Integer.parseInt(portProperty == null ? decode(77, 79, 3477) : portProperty);
        } else {
            // 使用旧的 API（API < 14）
            hostProperty = Proxy.getHost(App.getInstanceIfAlive().getContext());
            port = Proxy.getPort(App.getInstanceIfAlive().getContext());
        }

        // 检查代理地址和端口
        return !TextUtils.isEmpty(hostProperty) && port != -1;
    }

    /**
     * 是否有过VPN
     */
    public static boolean isVpnConnected() {
        // Any failure while listing interfaces is logged and treated as no VPN.
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {
                for (NetworkInterface netInterface : Collections.list(niList)) {
                    // Only interfaces that are up and have at least one address are compared
                    // against the two names.
                    if (netInterface.isUp() && netInterface.getInterfaceAddresses().size() != 0) {
                        String info = decode(1, 6, 9867);
                        Log.d(info, decode(6, 41, 4145) + netInterface.getName());
                        String firstName = decode(41, 45, 7962);
                        String secondName = decode(45, 49, 3540);
                        if (firstName.equals(netInterface.getName()) || secondName.equals(netInterface.getName())) {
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

    // Called from the timer thread when a candidate's countdown expires.
    private void nextUrl() {
        if (++currentIndex < urls.length) {
            // 改变 URL 地址
            loadCurrentUrl();
        } else {
            countdown = 15;
            Timer currentTimer = timer;
            if (currentTimer != null) {
                currentTimer.cancel();
            }
            // After the last candidate the timer stops for good; onError reads the field directly,
            // so it fires only if no success has already taken the callback.
            timerTask = null;
            timer = null;
            PlayCallback callback = playCallback;
            if (callback != null) {
                callback.onError();
            }
        }
    }

    public void loadCurrentUrl() {
        // If a proxy or VPN is detected, all tasks are finished and the candidate is never loaded.
        if (isProxySet() || isVpnConnected()) {
            AppExitUtils.finishAllTasks(null);
            return;
        }
        // urlPrefix is appended after the candidate.
        String targetUrl = urls[currentIndex] + urlPrefix;
        String tag = decode(83, 90, 2525);
        // Candidates containing either marker are fetched as JSON; all others are loaded in the
        // page and watched by shouldInterceptRequest.
        if (targetUrl.contains(decode(79, 83, 9781)) || targetUrl.contains(decode(90, 92, 7927))) {
            // replaceFirst treats its first argument as a regular expression and rewrites only the
            // first match.
            String requestUrl = targetUrl.replaceFirst(decode(115, 119, 7739), decode(119, 121, 4810));
            Log.d(tag, decode(121, 141, 6025) + urlPrefix);
            requestPlayUrl(requestUrl);
        } else {
            Log.d(tag, decode(92, 115, 6641) + urlPrefix);
            // Posted to loadHandler because this method can run on the timer thread, while WebView
            // methods must run on the thread that created the view.
            loadHandler.post(() -> loadUrl(targetUrl));
        }
    }

    private void requestPlayUrl(String url) {
        HttpClient.getInstance().get3(url, new HttpClient.HttpCallback() {
            private static short[] strings = {5104, 5097, 5109, 5108, -25991, 29706, -31101, -26507, -4992, 9039, 9068, 9056, 9053, 9068, 9000, 9000, 8467, 8496, 8508, 8449, 8496, 8564, 8564, 8342, 8323, 8325, 8370, 8366, 8355, 8379, 8320, 8359, 8355, 8364, 10048, 10048, 4079, 4078, 4092, 24273, -25832, 4194, 4196, 4210, 4210, 4212, 4194, 4194, 4139, 4145, 5382, 5380, 5380, 5825, 5848, 5828, 5829, -26241, 16501, 18071, 5771, -24760, 28987, 22694, 29883, 17460, 7356, 7333, 7353, 7352, -27339, 31558, -30257, -26823, 7399, -7220, 4396, 4405, 4393, 4392, -26459, 30422, -31649, -25943, -4516, -31208, 4468, 4470, 4470};

            @Override
            public void onResponse2(Call call, Response response) throws IOException {
                String tag = decode(16, 23, 8537);
                if (response.isSuccessful()) {
                    try {
                        // The body is read once as a string; a null body throws and is handled by
                        // the catch below.
                        String json = Objects.requireNonNull(response.body()).string();
                        JieXiPlayBean playBean = GsonUtils.fromJson(json, JieXiPlayBean.class);
                        Log.d(decode(23, 34, 8386), String.valueOf(playBean));
                        // Encrypted responses carry the URL in RSA form: a key is derived from the
                        // configured RSA key and the second part of ClientAK.ak, then the URL is
                        // decrypted in place.
                        if (playBean.getEncryption() == 1) {
                            String rsaKey = Objects.requireNonNull(ConfigManager.config.getInstance().getConfig("")).getRsaKey();
                            // If ClientAK.ak has no separator, index 1 throws, and the catch moves
                            // on to the next candidate.
                            String key = CipherUtils.decryptHex(rsaKey, ClientAK.ak.split(decode(34, 36, 10095))[1]);
                            Log.d(decode(36, 41, 4029), decode(41, 50, 4113) + key);
                            playBean.setUrl(RsaUtil.decryptWithPublicKey(playBean.getUrl(), key));
                        }
                        // Only this response code counts as success, and the result is then
                        // delivered on the main thread.
                        if (playBean.getCode().equals(decode(50, 53, 5428))) {
                            // 处理播放地址
                            // 在主线程中执行操作
                            handler.post(new Runnable() {
                                private static short[] strings = {-21325, -21329, -21329, -21333, -24274, -24270, -24270, -24266, -24267, -20055, -20043, -20043, -20047, -20046, -19973};

                                @Override
                                public void run() {
                                    // 执行主线程的操作
                                    PlayCallback callback = takePlayCallback();
                                    if (callback != null) {
                                        Timer currentTimer = timer;
                                        if (currentTimer != null) {
                                            currentTimer.cancel();
                                            timer = null;
                                        }
                                        countdown = 15;
                                        String url = playBean.getUrl();
                                        // URLs that lack both accepted prefixes get a fixed prefix
                                        // added before they are reported.
                                        if (url.startsWith(decode(0,4,-21285)) || url.startsWith(decode(4,9,-24250))) {
                                            playBean.setUrl(url);
                                        } else {
                                            playBean.setUrl(decode(9,15,-20031) + url);
                                        }
                                        callback.onSuccess(playBean.getUrl(), currentIndex);
                                    }
                                }

                                private static String decode(int i, int i2, int i3) {
                                    char[] cArr = new char[i2 - i];
                                    for (int i4 = 0; i4 < i2 - i; i4++) {
                                        cArr[i4] = (char) (strings[i + i4] ^ i3);
                                    }
                                    return new String(cArr);
                                }
                            });
                        } else {
                            Log.i(tag, decode(53, 66, 5803));
                            // Zeroing countdown makes the next timer tick move to the next
                            // candidate instead of waiting out the remaining seconds.
                            countdown = 0;
                        }
                    } catch (Exception e) {
                        Log.i(tag, decode(66, 76, 7382) + e);
                        countdown = 0;
                    }
                } else {
                    Log.i(tag, decode(76, 89, 4422));
                    countdown = 0;
                }
            }

            // A transport failure is only logged and countdown is left unchanged, so the candidate
            // is dropped when its normal countdown expires.
            @Override
            public void onFailure2(Call call, IOException e) {
                Log.i(decode(9, 16, 8965), decode(0, 9, 5018) + e);
            }
            private static String decode(int i, int i2, int i3) {
                char[] cArr = new char[i2 - i];
                for (int i4 = 0; i4 < i2 - i; i4++) {
                    cArr[i4] = (char) (strings[i + i4] ^ i3);
                }
                return new String(cArr);
            }
        });
    }
    // Synchronized so the WebView request thread and the main thread cannot both get the callback;
    // the first caller receives it and leaves null behind.
    private synchronized PlayCallback takePlayCallback() {
        PlayCallback callback = playCallback;
        playCallback = null;
        return callback;
    }

    // Returns i2 - i chars, each table entry from i up to, but not including, i2 XOR-ed with i3;
    // for example, decode(0, 1, k) gives a one-char string.
    private static String decode(int i, int i2, int i3) {
        char[] cArr = new char[i2 - i];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (strings[i + i4] ^ i3);
        }
        return new String(cArr);
    }
}
