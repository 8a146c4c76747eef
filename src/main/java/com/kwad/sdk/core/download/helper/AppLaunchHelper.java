package com.kwad.sdk.core.download.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdTemplate;

/** Opens the ad's deep link straight in its app when the device can. */
public class AppLaunchHelper {
    /** 1 when the deep link opened, 0 otherwise. */
    public static int tryLaunch(Context context, AdTemplate adTemplate, int clickType) {
        String deeplink = AdInfoHelper.getDeeplinkUrl(AdInfoHelper2.getAdInfo(adTemplate));
        if (TextUtils.isEmpty(deeplink)) {
            return 0;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return 1;
        } catch (ActivityNotFoundException e) {
            return 0;
        }
    }
}
