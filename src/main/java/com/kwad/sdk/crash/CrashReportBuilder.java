package com.kwad.sdk.crash;

import android.content.Context;

/**
 * What the crash collector is set up with: the app and SDK it reports for, where it keeps its
 * files, and which packages' crashes count.
 */
public class CrashReportBuilder {
    public Context context;
    public String sdkName;
    public int sdkVersionCode;
    public String apiVersion;
    public int apiVersionCode;
    public int sdkType;
    public String channel;
    public String appId;
    public String appName;
    public String packageName;
    public String deviceId;
    public String appVersion;
    public String flavor;
    public String reportId;
    public String logDir;
    public CrashMessageProvider messageProvider;
    public CrashListener crashListener;
    public String[] sdkPackages;
    public String[] crashPackages;

    public static class Builder {
        private final CrashReportBuilder config = new CrashReportBuilder();

        public Builder setContext(Context context) {
            config.context = context;
            return this;
        }

        public Builder setSdkName(String sdkName) {
            config.sdkName = sdkName;
            return this;
        }

        public Builder setSdkVersionCode(int sdkVersionCode) {
            config.sdkVersionCode = sdkVersionCode;
            return this;
        }

        public Builder setApiVersion(String apiVersion) {
            config.apiVersion = apiVersion;
            return this;
        }

        public Builder setApiVersionCode(int apiVersionCode) {
            config.apiVersionCode = apiVersionCode;
            return this;
        }

        public Builder setSdkType(int sdkType) {
            config.sdkType = sdkType;
            return this;
        }

        public Builder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setPackageName(String packageName) {
            config.packageName = packageName;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            config.deviceId = deviceId;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        public Builder setFlavor(String flavor) {
            config.flavor = flavor;
            return this;
        }

        public Builder setReportId(String reportId) {
            config.reportId = reportId;
            return this;
        }

        public Builder setLogDir(String logDir) {
            config.logDir = logDir;
            return this;
        }

        public Builder setMessageProvider(CrashMessageProvider messageProvider) {
            config.messageProvider = messageProvider;
            return this;
        }

        public Builder setCrashListener(CrashListener crashListener) {
            config.crashListener = crashListener;
            return this;
        }

        public Builder setSdkPackages(String[] sdkPackages) {
            config.sdkPackages = sdkPackages;
            return this;
        }

        public Builder setCrashPackages(String[] crashPackages) {
            config.crashPackages = crashPackages;
            return this;
        }

        public CrashReportBuilder build() {
            return config;
        }
    }
}
