/*
 * Opens the pay-tip link. PayFragment builds one from each successful pay-tip response and sets it
 * on the online-pay button; each click takes that response's PayTipBean URL and starts an activity
 * for it through ActivityUtils.
 */
package cn.jaldera.vod.ui.pay;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.jaldera.vod.bean.BaseResult;
import cn.jaldera.vod.bean.PayTipBean;

import com.blankj.utilcode.util.ActivityUtils;

public final class PayTipClickListener implements View.OnClickListener {
    private static short[] ENCODED = {-26060, -26063, -26076, -26063, -25986, -26060, -26063, -26076, -26063, -16803,
            -16814, -16808, -16818, -16813, -16811, -16808, -16878, -16811, -16814, -16824, -16807, -16814, -16824,
            -16878, -16803, -16801, -16824, -16811, -16813, -16814, -16878, -16790, -16779, -16775, -16789};
    /**
     * Held from construction; every click casts its data to PayTipBean.
     */
    public final BaseResult result;

    @Override
    public final void onClick(View view) {
        final Object data = this.result.getData();
        final Uri uri = Uri.parse(((PayTipBean) data).getUrl());
        // The intent action is decoded from entries 9 to 34 of ENCODED.
        ActivityUtils.startActivity(new Intent(decode(9, 35, -16836), uri));
    }

    // Decodes an obfuscated string constant from ENCODED.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            // Each char is the entry XORed with the key; end must stay within ENCODED's 35
            // entries.
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }

    public PayTipClickListener(BaseResult result) {
        this.result = result;
    }
}
