/*
 * Shows one web page in an in-app WebView with a back button and a progress bar. onCreate reads
 * the target URL from the launching intent, wipes the platform cookie store, copies every cookie
 * held by CookieStore into it for that URL, configures the WebView and installs a WebViewClient
 * before loading the page. The client shows and hides the progress bar as pages start and finish,
 * and routes each navigation: some URL prefixes go to other apps through intents, others reload in
 * this WebView and may close the activity. Fixed strings are kept as XOR-masked short tables and
 * decoded where they are used.
 */
package cn.jaldera.vod.ui.browser;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.jaldera.vod.R;

import com.blankj.utilcode.util.BarUtils;

import java.util.List;

import app.util2.CookieStore;

import okhttp3.Cookie;

public class BrowserActivity extends AppCompatActivity {
    /**
     * Masked characters for the static decode; each call reads a [start, end) slice and XORs it
     * with its own key.
     */
    private static short[] encoded = {27561, 27566, 27568, 28085, 32468, 32469, 32455, 32396, 32409};
    public WebView webView;
    public ProgressBar progressBar;
    public TextView titleView;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        // A transparent status bar in light mode lets the layout draw under it, with dark status
        // icons.
        BarUtils.setStatusBarColor(this,Color.TRANSPARENT);
        BarUtils.setStatusBarLightMode(this, true);
        webView = findViewById(R.id.wv_browser);
        titleView = findViewById(com.fanhoudianying.ww.R.id.tv_task_title);
        progressBar = findViewById(R.id.pb);
        ImageView imageView = findViewById(com.fanhoudianying.ww.R.id.iv_task_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The intent extra key comes from slice 0..3; if the extra is missing, url is null for
        // both the cookie calls and loadUrl.
        String url = getIntent().getStringExtra(decode(0,3,27612));
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Clearing first means the page sees only cookies copied from CookieStore, not ones left
        // from earlier sessions.
        cookieManager.removeAllCookie();
        // Cookie同步
        List<Cookie> cookieList = CookieStore.getCookies();
        for(Cookie cookie:cookieList){
            // Builds "name" + one separator char from slice 3..4 + "value"; attributes such as
            // domain, path or expiry are not carried over.
            String cookieString = cookie.name() +decode(3,4,28040) + cookie.value();
            // Every cookie is bound to the page URL itself, whatever domain it was stored under.
            cookieManager.setCookie(url, cookieString);
        }
        // flush writes the cookies to persistent storage on newer platforms, and
        // CookieSyncManager.sync does the same on older ones; both run before loadUrl so the first
        // request carries them.
        cookieManager.flush();
        CookieSyncManager.getInstance().sync();

        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings ws = webView.getSettings();
        ws.setSupportZoom(true); // 支持变焦
        ws.setLoadWithOverviewMode(true); // 设置加载进来的页面自适应手机屏幕（取决于setUseWideViewPort的值）
        ws.setUseWideViewPort(true); // 设置webview推荐使用的窗口。使用html 的viewport属性
        ws.setDefaultTextEncodingName(decode(4,9,32417));// 设置编码格式
        // 是否自动加载图片
        ws.setLoadsImagesAutomatically(true);
        // 是否可以打开浏览器窗口自动
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.canGoBack();
        webView.setWebViewClient(new WebViewClient() {
            // Separate masked table for the client's own decode; slices are chosen per prefix,
            // action and marker used in shouldOverrideUrlLoading.
            private final short[] encoded = {1055, 1027, 1027, 1029, 1026, 1043, 1096, 1117, 1117, 14452, 14459, 14449,
                    14439, 14458, 14460, 14449, 14395, 14460, 14459, 14433, 14448, 14459, 14433, 14395, 14452, 14454,
                    14433, 14460, 14458, 14459, 14395, 14403, 14428, 14416, 14402, 15061, 15049, 15049, 15065, 15048,
                    15057, 14978, 14999, 14999, 2347, 2342, 2339, 2362, 2347, 2355, 2361, 2416, 2819, 2830, 2827, 2834,
                    2819, 2843, 15827, 15823, 15823, 15819, 1470, 1442, 1442, 1446, 1445, 6355, 6356, 6366, 6367, 6338,
                    6292, 6346, 6354, 6346, 6293, 6351, 6345, 6367, 6344, 594, 597, 607, 606, 579, 533, 587, 595, 587,
                    532, 587, 602, 578, 598, 606, 597, 591, 532, 597, 596, 591, 594, 605, 578};

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if(progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedSslError(
                    WebView view, SslErrorHandler handler, SslError error)
            {
                // The default handling cancels loading pages whose certificate is invalid
                super.onReceivedSslError(view, handler, error);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A match is handed to another activity with an intent; if startActivity throws,
                // the exception is swallowed and the URL falls through to the later checks.
                if(url.startsWith(decode(0,9,1138)) || url.startsWith(decode(35,44,15032))) {
                    try {
                        Intent intent = new Intent(decode(9,35,14357), Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }catch (Exception e){

                    }
                }
                // Same intent handoff for a second pair of prefixes, with the same fall-through on
                // failure.
                if(url.startsWith(decode(44,52,2378)) || url.startsWith(decode(52,58,2914))){
                    try {
                        Intent intent = new Intent(decode(9,35,14357), Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }catch (Exception e){

                    }
                }
                // These URLs are loaded in this WebView; if the URL also contains either marker,
                // the activity closes right after the load is started.
                if(url.startsWith(decode(58,62,15803)) || url.startsWith(decode(62,67,1494))) {
                    view.loadUrl(url);
                    if(url.contains(decode(67,81,6330)) || url.contains(decode(81,105,571))){
                        finish();
                    }
                }
                // Returning true for every URL means the WebView never navigates by itself, so a
                // URL matching none of the prefixes is not loaded at all.
                return true;
            }

            // Decodes an XOR-masked string from this client's table
            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }

        });

        //加载需要显示的网页
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Decodes an XOR-masked string from the activity's table
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }
}
