/*
 * Opens the URL passed in the launching intent in a full-screen X5WebView and drives the X5
 * extension's video modes. onCreate reads the URL, sets up the window and view, loads the page and
 * applies the page-video mode once. It then registers a JavaScript interface whose callbacks let
 * page script switch modes later. Each mode method builds a Bundle of two flags and an int and
 * passes it to the same extension call, but only when the extension exists. The X5 button also
 * toasts when the extension is missing.
 */
package cn.jaldera.vod.ui.play;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.jaldera.vod.R;
import cn.jaldera.vod.base.BaseActivity;
import cn.jaldera.vod.ui.widget.X5WebView;

import com.tencent.smtt.sdk.QbSdk;

import app.web.script.bridge.event.ServiceEventListener;

public class X5WebViewActivity extends BaseActivity {
    /**
     * Encoded text for the toasts, Bundle keys, method names, the intent extra key and the
     * JavaScript interface name, each decoded by index range and key.
     */
    private static short[] ENCODED = {24782, 22945, 219, 201, 206, 199, 197, 216, 21169, 22887, 29210, 24749, 5503, 5496,
            5485, 5474, 5480, 5485, 5502, 5480, 5450, 5497, 5472, 5472, 5471, 5487, 5502, 5481, 5481, 5474, 4860, 4858,
            4863, 4863, 4832, 4861, 4859, 4803, 4838, 4859, 4842, 4824, 4833, 4843, 7155, 7122, 7121, 7126, 7106, 7131,
            7107, 7137, 7134, 7123, 7122, 7128, 7140, 7124, 7109, 7122, 7122, 7129, 8841, 8863, 8846, 8876, 8851, 8862,
            8863, 8853, 8874, 8859, 8840, 8859, 8855, 8841, 19201, 16430, 18446, 28310, 32288, 19214, 4272, 4279, 4258,
            4269, 4263, 4258, 4273, 4263, 4229, 4278, 4271, 4271, 4240, 4256, 4273, 4262, 4262, 4269, 9528, 9534, 9531,
            9531, 9508, 9529, 9535, 9479, 9506, 9535, 9518, 9500, 9509, 9519, 7887, 7918, 7917, 7914, 7934, 7911, 7935,
            7901, 7906, 7919, 7918, 7908, 7896, 7912, 7929, 7918, 7918, 7909, 7831, 7809, 7824, 7858, 7821, 7808, 7809,
            7819, 7860, 7813, 7830, 7813, 7817, 7831, -17910, -19171, 29690, 29463, 32304, 18130, 18241, 18526, 32112,
            2399, 2392, 2381, 2370, 2376, 2381, 2398, 2376, 2410, 2393, 2368, 2368, 2431, 2383, 2398, 2377, 2377, 2370,
            7327, 7321, 7324, 7324, 7299, 7326, 7320, 7328, 7301, 7320, 7305, 7355, 7298, 7304, 9885, 9916, 9919, 9912,
            9900, 9909, 9901, 9871, 9904, 9917, 9916, 9910, 9866, 9914, 9899, 9916, 9916, 9911, 6430, 6408, 6425, 6459,
            6404, 6409, 6408, 6402, 6461, 6412, 6431, 6412, 6400, 6430, 18587, 17332, 6083, 6062, 18163, 19412, 29494,
            29349, 32186, 18580, 4855, 4848, 4837, 4842, 4832, 4837, 4854, 4832, 4802, 4849, 4840, 4840, 4823, 4839,
            4854, 4833, 4833, 4842, 7960, 7966, 7963, 7963, 7940, 7961, 7967, 7975, 7938, 7967, 7950, 7996, 7941, 7951,
            5931, 5898, 5897, 5902, 5914, 5891, 5915, 5945, 5894, 5899, 5898, 5888, 5948, 5900, 5917, 5898, 5898, 5889,
            3091, 3077, 3092, 3126, 3081, 3076, 3077, 3087, 3120, 3073, 3090, 3073, 3085, 3091, 19146, 16869, 5522,
            5631, 17570, 18821, 29031, 28916, 32747, 19141, 19707, -26385, 5564, 5539, 5551, 5565, 23536, 28592, 4254,
            4307, 16966, -24677, 18903, -25149, 7001, 6932, 18817, -27556, 7022, 7018, 21732, 21731, 21757, 31470,
            31425, 31435, 31453, 31424, 31430, 31435};

    /**
     * Set in onCreate; every invoke method reads it, so none may run before onCreate has assigned
     * it.
     */
    public X5WebView webView;
    /**
     * Comes from the intent extra; it stays null if the extra is absent.
     */
    public String url;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_play_video;
    }

    /*
     * 自定义按钮点击事件
     */
    private void invokeCustomButton() {
        // With no X5 extension the method does nothing at all; no toast appears.
        if (webView.getX5WebViewExtension() != null) {
            Toast.makeText(this, decodeString(0, 12, 172), Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            // Custom mode sets the first flag, clears the second and uses 2; the other modes
            // differ only in these three values.
            data.putBoolean(decodeString(12, 30, 5388), true);
            data.putBoolean(decodeString(30, 44, 4751), false);
            data.putInt(decodeString(44, 62, 7095), 2);
            webView.getX5WebViewExtension()
                    .invokeMiscMethod(decodeString(62, 76, 8954), data);
        }
    }

    /*
     * 小窗按钮点击事件
     */
    private void invokeLiteWndButton() {
        if (webView.getX5WebViewExtension() != null) {
            Toast.makeText(this, decodeString(76, 82, 5121), Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            // Lite-window mode sets only the second flag, again with 2.
            data.putBoolean(decodeString(82, 100, 4291), false);
            data.putBoolean(decodeString(100, 114, 9547), true);
            data.putInt(decodeString(114, 132, 7819), 2);
            webView.getX5WebViewExtension()
                    .invokeMiscMethod(decodeString(132, 146, 7908), data);
        }
    }

    /*
     * 页面视频点击事件
     */
    private void invokePageVideo() {
        if (webView.getX5WebViewExtension() != null) {
            Toast.makeText(this, decodeString(146, 155, 8831), Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            // Page-video mode clears both flags and uses 1, the only mode that passes 1.
            data.putBoolean(decodeString(155, 173, 2348), false);
            data.putBoolean(decodeString(173, 187, 7404), false);
            data.putInt(decodeString(187, 205, 9945), 1);
            webView.getX5WebViewExtension()
                    .invokeMiscMethod(decodeString(205, 219, 6509), data);
        }
    }

    /*
     * x5按钮点击事件
     */
    private void invokeX5Button() {
        if (webView.getX5WebViewExtension() != null) {
            Toast.makeText(this, decodeString(219, 229, 6043), Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            // X5 mode clears both flags and uses 2.
            data.putBoolean(decodeString(229, 247, 4740), false);
            data.putBoolean(decodeString(247, 261, 8043), false);
            data.putInt(decodeString(261, 279, 5999), 2);
            webView.getX5WebViewExtension()
                    .invokeMiscMethod(decodeString(279, 293, 3168), data);
        } else {
            // Unlike the other modes, this one reports a missing extension to the user.
            Toast.makeText(this, decodeString(293, 311, 5578), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra must be read before loadUrl below, which passes this value on.
        url = getIntent().getStringExtra(decodeString(323, 326, 21649));
        // 隐藏标题栏
        getSupportActionBar().hide();
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout from getLayoutResID must contain this id, or webView stays null and the calls
        // below fail.
        webView = findViewById(R.id.myweb);
        // Sets a translucent pixel format for the window before the page renders.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        webView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        webView.setDrawingCacheEnabled(true);
        // Loads the page first, and only then applies page-video mode as the starting state.
        webView.loadUrl(url);
        invokePageVideo();
        // 隐藏滚动条
        if (webView.getX5WebViewExtension() != null) {
            // Scroll bars are turned off through the extension only when it exists; otherwise the
            // WebView keeps its defaults.
            webView.getX5WebViewExtension()
                    .setHorizontalScrollBarEnabled(false);
            webView.getX5WebViewExtension()
                    .setVerticalScrollBarEnabled(false);
        }
        // 注册Service事件监听器
        webView.addJavascriptInterface(new ServiceEventListener() {

            // Page script calls these methods by name on the registered object, and each one
            // forwards to the matching mode method above.
            @JavascriptInterface
            public void onPageVideoClicked() {
                invokePageVideo();
            }

            @JavascriptInterface
            public void onX5ButtonClicked() {
                invokeX5Button();
            }

            @JavascriptInterface
            public void onLiteWndButtonClicked() {
                invokeLiteWndButton();
            }

            @JavascriptInterface
            public void onCustomButtonClicked() {
                invokeCustomButton();
            }

            // Events from the listener are ignored.
            @Override
            public void onEvent(String msg) {
            }
        }, decodeString(326, 333, 31407));
    }



    /**
     * If the TBS core is not yet initialised, it shows one toast and starts initialisation with no
     * callback. The final toast appears either way, possibly before initialisation ends.
     */
    private void initX5Environment() {
        if (!QbSdk.isTbsCoreInited()) {
            Toast.makeText(this, decodeString(311, 317, 4326), Toast.LENGTH_LONG).show();
            QbSdk.initX5Environment(this, null);
        }
        Toast.makeText(this, decodeString(317, 323, 6945), Toast.LENGTH_LONG).show();
    }

    // Decodes the characters in [start, end) of ENCODED by XOR with key
    private static String decodeString(int start, int end, int key) {
        // Same decoding as the binding class: end - start characters, each the encoded short XOR
        // key cast to char.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED[start + index] ^ key);
        }
        return new String(chars);
    }

}
