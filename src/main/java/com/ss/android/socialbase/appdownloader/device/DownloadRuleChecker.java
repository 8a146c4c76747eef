package com.ss.android.socialbase.appdownloader.device;

import android.content.pm.PackageInfo;

import com.ss.android.socialbase.appdownloader.RuleRegistry;
import com.ss.android.socialbase.downloader.downloader.AppContextProvider;

/**
 * Finds the installed app that a registered rule names.
 */
public class DownloadRuleChecker {
    /**
     * The app and version when the rule is registered and names an installed app, else null.
     */
    public static RuleRegistry.ParsedAppInfo findRule(String rule) {
        if (RuleRegistry.indexOf(rule) < 0) {
            return null;
        }
        try {
            PackageInfo info = AppContextProvider.getAppContext().getPackageManager().getPackageInfo(rule, 0);
            return new RuleRegistry.ParsedAppInfo(info.packageName, info.versionName);
        } catch (Exception e) {
            return null;
        }
    }
}
