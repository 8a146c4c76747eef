package com.kwad.sdk.ec.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.response.model.AdTemplate;

/** Opens the links of e-commerce patches and ads. */
public class EcUtils {
    /** Opens a product's platform link (the app's deep link the patch carries), when it has one. */
    public static void openLink(Context context, AdTemplate adTemplate, String backUrl, int platformType,
            String promoteId, String itemId, String kwaiLink, String linkCode) {
        open(context, kwaiLink);
    }

    /** Opens an ad's deep link from its page. */
    public static void handleDeeplink(Context context, AdTemplate adTemplate, String url, int actionType,
            String extra, int sourceType, String handlerName) {
        open(context, url);
    }

    /**
     * A product's deep link on its platform. The platforms' link formats exist only as hidden
     * text, so none is built.
     */
    public static String buildLink(String itemId, int platformType, String backUrl) {
        return "";
    }

    private static void open(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            Logger2.printIfDebug(e);
        }
    }
}
