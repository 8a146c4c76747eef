/*
 * Exposes a method that script in a WebView page can call; each call prints a fixed decoded
 * message to standard output and logs the string the page passed at error level.
 */
package cn.jaldera.vod.ad;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.LogUtils;

public class AdJavascriptInterface {
    private static short[] encryptedChars = {4304, 4318, 4290, 4292, 4296, 4303, 4314, 4297, 4303, 4292, 4313, 4318, 4314, 4309,
            4283, 4262, 4262, 4340, 4341, 4312, 4343, 4338, 4344, 4336, 4306, 4342, 4348};

    @SuppressLint({"JavascriptInterface"})
    @JavascriptInterface
    public void onClickImg(String str) {
        System.out.println(decrypt(0, 27, 4251));
        LogUtils.e(str);
    }

    // Decodes an XOR-encoded string from the character table
    private static String decrypt(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            // Character i is key XOR table[start + i]; the call in onClickImg spans all 27 entries
            // of the table.
            chars[index] = (char) (key ^ encryptedChars[start + index]);
        }
        return new String(chars);
    }
}
