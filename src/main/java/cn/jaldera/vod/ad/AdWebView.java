/*
 * Shows ad content in a WebView and keeps page navigation out of it. Each constructor chains to
 * the three-argument one, which runs initWebView once: it registers an AdJavascriptInterface under
 * a decoded name, installs a client that, after each finished page, passes a decoded string to
 * loadUrl and posts a sticky CloseSplashEvent, and hands every link to another activity, then
 * enables JavaScript and viewport scaling. loadHtml turns a description into content with
 * ApiConfig.buildUrl, optionally prefixes it, and loads it with loadData. reset unregisters an
 * interface, turns JavaScript off and loads empty content.
 */
package cn.jaldera.vod.ad;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jaldera.vod.bean.CloseSplashEvent;

import h.crypto.config.ApiConfig;
import common.crypto.config.util.ClientHelper;

import org.greenrobot.eventbus.EventBus;

public class AdWebView extends WebView {
    private static short[] encryptedChars = {5471, 5498, 5460, 5503, 5480, 5503, 5485, 5501, 5484, 5495, 5486, 5482, 5463, 5488,
            5482, 5499, 5484, 5496, 5503, 5501, 5499, 9599, 9549, 9546, 9598, 9537, 9549, 9567, 9480, 9543, 9542, 9548,
            9549, 9563, 9564, 9562, 9543, 9553, 5640, 5677, 5635, 5672, 5695, 5672, 5690, 5674, 5691, 5664, 5689, 5693,
            5632, 5671, 5693, 5676, 5691, 5679, 5672, 5674, 5676, 6177, 6192, 6189, 6177, 6266, 6205, 6177, 6200, 6201,
            1266, 1267, 1249, 1162, 1183, 626, 573, 557, 572, 551, 574, 570, 622, 570, 567, 574, 555, 627, 617, 570,
            555, 566, 570, 609, 548, 559, 568, 559, 573, 557, 572, 551, 574, 570, 617, 624, 622, 580, 569, 551, 544,
            554, 545, 569, 608, 545, 544, 546, 545, 559, 554, 622, 627, 622, 552, 571, 544, 557, 570, 551, 545, 544,
            614, 615, 580, 565, 568, 559, 572, 622, 618, 551, 547, 553, 622, 627, 622, 554, 545, 557, 571, 547, 555,
            544, 570, 608, 553, 555, 570, 523, 546, 555, 547, 555, 544, 570, 573, 524, 567, 538, 559, 553, 512, 559,
            547, 555, 614, 617, 551, 547, 553, 617, 615, 629, 552, 545, 572, 614, 568, 559, 572, 622, 574, 622, 551,
            544, 622, 622, 618, 551, 547, 553, 615, 565, 618, 551, 547, 553, 533, 574, 531, 608, 573, 570, 567, 546,
            555, 608, 569, 551, 554, 570, 550, 622, 627, 622, 617, 639, 638, 638, 619, 617, 629, 622, 618, 551, 547,
            553, 533, 574, 531, 608, 573, 570, 567, 546, 555, 608, 550, 555, 551, 553, 550, 570, 622, 627, 617, 639,
            638, 638, 619, 617, 563, 563, 580, 626, 609, 573, 557, 572, 551, 574, 570, 624, 3680, 3697, 3692, 3680,
            3643, 3708, 3680, 3705, 3704, 8076, 8077, 8095, 8180, 8161, 1908, 1851, 1835, 1850, 1825, 1848, 1852, 1896,
            1852, 1841, 1848, 1837, 1909, 1903, 1852, 1837, 1840, 1852, 1895, 1826, 1833, 1854, 1833, 1851, 1835, 1850,
            1825, 1848, 1852, 1903, 1910, 1896, 1858, 1855, 1825, 1830, 1836, 1831, 1855, 1894, 1831, 1830, 1828, 1831,
            1833, 1836, 1896, 1909, 1896, 1838, 1853, 1830, 1835, 1852, 1825, 1831, 1830, 1888, 1889, 1858, 1843, 1854,
            1833, 1850, 1896, 1900, 1825, 1829, 1839, 1896, 1909, 1896, 1836, 1831, 1835, 1853, 1829, 1837, 1830, 1852,
            1894, 1839, 1837, 1852, 1805, 1828, 1837, 1829, 1837, 1830, 1852, 1851, 1802, 1841, 1820, 1833, 1839, 1798,
            1833, 1829, 1837, 1888, 1903, 1825, 1829, 1839, 1903, 1889, 1907, 1838, 1831, 1850, 1888, 1854, 1833, 1850,
            1896, 1848, 1896, 1825, 1830, 1896, 1896, 1900, 1825, 1829, 1839, 1889, 1843, 1900, 1825, 1829, 1839, 1811,
            1848, 1813, 1894, 1851, 1852, 1841, 1828, 1837, 1894, 1855, 1825, 1836, 1852, 1824, 1896, 1909, 1896, 1903,
            1913, 1912, 1912, 1901, 1903, 1907, 1896, 1900, 1825, 1829, 1839, 1811, 1848, 1813, 1894, 1851, 1852, 1841,
            1828, 1837, 1894, 1824, 1837, 1825, 1839, 1824, 1852, 1896, 1909, 1903, 1913, 1912, 1912, 1901, 1903, 1845,
            1845, 1858, 1908, 1895, 1851, 1835, 1850, 1825, 1848, 1852, 1910, 5388, 5407, 5380, 5385, 5406, 5379, 5381,
            5380, 5442, 5443, 5472, 5450, 5393, 5450, 5404, 5387, 5400, 5450, 5379, 5383, 5389, 5401, 5450, 5463, 5450,
            5390, 5381, 5385, 5407, 5383, 5391, 5380, 5406, 5444, 5389, 5391, 5406, 5423, 5382, 5391, 5383, 5391, 5380,
            5406, 5401, 5416, 5395, 5438, 5387, 5389, 5412, 5387, 5383, 5391, 5442, 5448, 5379, 5383, 5389, 5448, 5443,
            5457, 5388, 5381, 5400, 5442, 5404, 5387, 5400, 5450, 5379, 5450, 5463, 5450, 5466, 5457, 5450, 5379, 5450,
            5462, 5450, 5379, 5383, 5389, 5401, 5444, 5382, 5391, 5380, 5389, 5406, 5378, 5457, 5450, 5379, 5441, 5441,
            5443, 5393, 5450, 5450, 5379, 5383, 5389, 5401, 5425, 5379, 5431, 5444, 5381, 5380, 5385, 5382, 5379, 5385,
            5377, 5450, 5463, 5450, 5388, 5407, 5380, 5385, 5406, 5379, 5381, 5380, 5442, 5443, 5472, 5393, 5419, 5390,
            5408, 5387, 5404, 5387, 5401, 5385, 5400, 5379, 5402, 5406, 5411, 5380, 5406, 5391, 5400, 5388, 5387, 5385,
            5391, 5444, 5381, 5380, 5417, 5382, 5379, 5385, 5377, 5411, 5383, 5389, 5442, 5406, 5378, 5379, 5401, 5444,
            5401, 5400, 5385, 5443, 5457, 5399, 5399, 5399};
    public ClientHelper clientHelper;
    /**
     * Both strings are decoded once when the class is initialized, from slices 286 to 485 and 485
     * to 662, giving 199 and 177 characters.
     */
    public static String encodedTextC = decrypt(286, 485, 1864);
    public static String encodedTextD = decrypt(485, 662, 5482);
    /**
     * When true, loadHtml puts the 199-character string decoded from table slice 73 to 272 in
     * front of the built content; it starts false.
     */
    public boolean prefixEnabled;

    public void setClientHelper(ClientHelper clientHelper) {
    }

    public void setPrefixEnabled(boolean prefixEnabled) {
        this.prefixEnabled = prefixEnabled;
    }

    /**
     * Passes null attributes to the two-argument constructor, which passes style 0 on, so every
     * constructor ends in initWebView.
     */
    public AdWebView(Context context) {
        this(context, (AttributeSet) null);
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void initWebView() {
        // The interface is bound before any page loads, so script on the first page can call it;
        // its 21-character name comes from slice 0 to 21, while reset removes the name decoded
        // from slice 38 to 59 with another key.
        addJavascriptInterface(new AdJavascriptInterface(), decrypt(0, 21, 5406));
        // The anonymous client has its own table and decode helper, independent of the outer
        // class's table.
        setWebViewClient(new WebViewClient() {
            private static short[] encryptedChars = {5771, 5760, 5783, 5760, 5778, 5762, 5779, 5768, 5777, 5781, 5851, 5833, 5767,
                    5780, 5775, 5762, 5781, 5768, 5774, 5775, 5833, 5832, 5867, 5825, 5786, 5825, 5783, 5760, 5779,
                    5825, 5768, 5772, 5766, 5778, 5825, 5852, 5825, 5765, 5774, 5762, 5780, 5772, 5764, 5775, 5781,
                    5839, 5766, 5764, 5781, 5796, 5773, 5764, 5772, 5764, 5775, 5781, 5778, 5795, 5784, 5813, 5760,
                    5766, 5807, 5760, 5772, 5764, 5833, 5827, 5768, 5772, 5766, 5827, 5832, 5850, 5767, 5774, 5779,
                    5833, 5783, 5760, 5779, 5825, 5768, 5825, 5852, 5825, 5841, 5850, 5825, 5768, 5825, 5853, 5825,
                    5768, 5772, 5766, 5778, 5839, 5773, 5764, 5775, 5766, 5781, 5769, 5850, 5825, 5768, 5834, 5834,
                    5832, 5786, 5825, 5825, 5768, 5772, 5766, 5778, 5818, 5768, 5820, 5839, 5774, 5775, 5762, 5773,
                    5768, 5762, 5770, 5825, 5852, 5825, 5767, 5780, 5775, 5762, 5781, 5768, 5774, 5775, 5833, 5832,
                    5867, 5786, 5792, 5765, 5803, 5760, 5783, 5760, 5778, 5762, 5779, 5768, 5777, 5781, 5800, 5775,
                    5781, 5764, 5779, 5767, 5760, 5762, 5764, 5839, 5774, 5775, 5794, 5773, 5768, 5762, 5770, 5800,
                    5772, 5766, 5833, 5781, 5769, 5768, 5778, 5839, 5778, 5779, 5762, 5832, 5850, 5788, 5788, 5788,
                    5832, 5833, 5832, 1369, 1366, 1372, 1354, 1367, 1361, 1372, 1302, 1361, 1366, 1356, 1373, 1366,
                    1356, 1302, 1369, 1371, 1356, 1361, 1367, 1366, 1302, 1390, 1393, 1405, 1391};

            @Override
            public void onPageFinished(WebView webView, String url) {
                // Runs for each page that finishes, including content loaded by loadHtml: the
                // 192-character string from slice 0 to 192 goes to loadUrl, and the event is
                // posted sticky so subscribers that register later still receive the last one.
                webView.loadUrl(decrypt(0, 192, 5857));
                EventBus.getDefault().postSticky(new CloseSplashEvent());
            }

            // Hands every navigation to an external activity instead of loading it here
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Uri uri = Uri.parse(url);
                // The intent action is the 26 characters from slice 192 to 218, and the parsed URL
                // becomes the intent data.
                Intent intent = new Intent(decrypt(192, 218, 1336), uri);
                try {
                    AdWebView.this.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app handles this link, so it is not opened.
                }
                // Returning true keeps the WebView from loading the URL itself, whether or not an
                // activity was started.
                return true;
            }

            // Decodes an XOR-encoded string from the character table
            private static String decrypt(int start, int end, int key) {
                char[] chars = new char[(end - start)];
                for (int index = 0; index < end - start; index++) {
                    // Same XOR rule as the outer helper: character i is key XOR table[start + i].
                    chars[index] = (char) (key ^ encryptedChars[start + index]);
                }
                return new String(chars);
            }
        });
        // JavaScript must be enabled for page script to reach the interface registered above; wide
        // viewport with overview mode zooms out so the page width fits the view.
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
    }

    public AdWebView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public void loadHtml(String description) {
        // The result of ApiConfig.buildUrl is handed to loadData as the page body itself, not
        // fetched as an address.
        String buildUrl = ApiConfig.buildUrl(description);
        if (this.prefixEnabled) {
            buildUrl = decrypt(73, 272, 590) + buildUrl;
        }
        // The MIME type comes from slice 272 to 281 and the encoding from slice 281 to 286, nine
        // and five characters.
        loadData(buildUrl, decrypt(272, 281, 3604), decrypt(281, 286, 8153));
    }

    public AdWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // initWebView runs right after the superclass is built, once per instance, whichever
        // constructor the caller used.
        super(context, attributeSet, defStyleAttr);
        initWebView();
    }

    public void reset() {
        System.out.println(decrypt(21, 38, 9512));
        removeJavascriptInterface(decrypt(38, 59, 5705));
        // With JavaScript off, later pages cannot run script until it is enabled again; loadHtml
        // does not re-enable it.
        getSettings().setJavaScriptEnabled(false);
        // Empty content replaces whatever was shown; its MIME type and encoding are decoded with
        // other keys from slices 59 to 68 and 68 to 73.
        loadData("", decrypt(59, 68, 6229), decrypt(68, 73, 1191));
    }

    // Decodes an XOR-encoded string from the character table
    private static String decrypt(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            // Character i of the result is key XOR table[start + i]; for example, slice 68 to 73
            // yields five characters. The range must lie within the table or an
            // ArrayIndexOutOfBoundsException is thrown.
            chars[index] = (char) (key ^ encryptedChars[start + index]);
        }
        return new String(chars);
    }
}
