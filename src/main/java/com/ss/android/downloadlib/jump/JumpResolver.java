package com.ss.android.downloadlib.jump;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.downloadad.api.model.AdAppInfo;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.downloadlib.addownload.store.DownloadBundle;
import com.ss.android.downloadlib.addownload.store.JumpResult;

/**
 * Opens an ad's deep link, its installed app or its market page, and tells which route worked
 * (JumpResult's types). A failure's code: 1 nothing to open, 2 no app takes it, 3 it would not
 * start.
 */
public class JumpResolver {
    private static final String MARKET_DETAILS = "market://details?id=";

    public static JumpResult resolveByUrl(String url, AdAppInfo info) {
        if (TextUtils.isEmpty(url)) {
            return new JumpResult(2, 1, null);
        }
        int code = start(DownloadContext.getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return code == 0 ? new JumpResult(1, 0, null) : new JumpResult(2, code, null);
    }

    public static JumpResult resolveByPackage(Context context, String packageName, AdAppInfo info) {
        Intent intent = TextUtils.isEmpty(packageName) ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        int code = intent == null ? 1 : start(context, intent);
        return code == 0 ? new JumpResult(3, 0, null) : new JumpResult(4, code, null);
    }

    /**
     * The deep link first, then the installed app.
     */
    public static JumpResult resolve(AdDownloadInfo info, String openUrl, String packageName) {
        JumpResult byUrl = resolveByUrl(openUrl, info);
        if (byUrl.getType() == 1) {
            return byUrl;
        }
        JumpResult byPackage = resolveByPackage(DownloadContext.getContext(), packageName, info);
        return byPackage.getType() == 3 || TextUtils.isEmpty(openUrl) ? byPackage : byUrl;
    }

    /**
     * The app's page in the market.
     */
    public static JumpResult resolveForPackage(Context context, DownloadBundle bundle, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return new JumpResult(6, 1, null);
        }
        return resolveByUri(context, Uri.parse(MARKET_DETAILS + packageName));
    }

    public static JumpResult resolveByUri(Context context, Uri uri) {
        int code = start(context, new Intent(Intent.ACTION_VIEW, uri));
        return code == 0 ? new JumpResult(5, 0, null) : new JumpResult(6, code, null);
    }

    private static int start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return 2;
        }
        try {
            context.startActivity(intent);
            return 0;
        } catch (Exception e) {
            return 3;
        }
    }
}
