package cn.jaldera.vod.home;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * A browser stand-in for the tests' web views (Robolectric's WebView loads nothing): loading an
 * http page fetches it, then asks the view's client about each resource the page names in a src
 * attribute, as a browser's request for it would.
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {
    private static final Pattern SOURCE = Pattern.compile("src=\"([^\"]+)\"");

    @RealObject
    private WebView realView;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        if (url == null || !url.startsWith("http")) {
            return;
        }
        WebViewClient client = getWebViewClient();
        Thread loader = new Thread(() -> {
            String page = fetch(url);
            if (page == null || client == null) {
                return;
            }
            Matcher matcher = SOURCE.matcher(page);
            while (matcher.find()) {
                Uri resource = Uri.parse(URI(url).resolve(matcher.group(1)).toString());
                client.shouldInterceptRequest(realView, request(resource));
            }
        }, "page-loader");
        loader.setDaemon(true);
        loader.start();
    }

    private static java.net.URI URI(String url) {
        return java.net.URI.create(url);
    }

    private static String fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString(StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static WebResourceRequest request(Uri url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return url;
            }

            @Override
            public boolean isForMainFrame() {
                return false;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
