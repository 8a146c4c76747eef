package cn.jaldera.vod.ui.play;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jaldera.vod.R;
import cn.jaldera.vod.base.BaseSupportActivity;
import cn.jaldera.vod.ui.widget.X5WebView;

/**
 * A web page or web video in an X5 view, with a back button (back in the page, then out), a
 * close button and a full-screen button that opens the page in X5WebViewActivity. Its starters
 * (the live list, the user centre) put the address and the title in the extras; the address is
 * the extra that is a web address, the title the other one.
 */
public class X5WebActivity extends BaseSupportActivity {
    public TextView tvTitle;
    public TextView tvClose;
    public RelativeLayout rlBack;
    public X5WebView webView;
    public String url;
    public String title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_x5_web;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readExtras(getIntent().getExtras());
        webView = findViewById(R.id.x5_web_view);
        tvTitle.setText(title == null || title.isEmpty() ? url : title);
        rlBack.setOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });
        tvClose.setOnClickListener(v -> finish());
        findViewById(R.id.tv_full_screen).setOnClickListener(v -> openFullScreen());
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private void readExtras(Bundle extras) {
        if (extras == null) {
            return;
        }
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (!(value instanceof String)) {
                continue;
            }
            String text = (String) value;
            String scheme = Uri.parse(text).getScheme();
            if (url == null && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                url = text;
            } else if (title == null) {
                title = text;
            }
        }
    }

    /**
     * The same extras go on to the full-screen player page.
     */
    private void openFullScreen() {
        Intent intent = new Intent(this, X5WebViewActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    public View getWebView() {
        return webView;
    }
}
