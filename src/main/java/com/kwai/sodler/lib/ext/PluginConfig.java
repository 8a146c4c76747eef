package com.kwai.sodler.lib.ext;

/** The plugin framework's settings: its folder, retry budget and whether installs are forced. */
public class PluginConfig {
    public static final String PACKAGE_SUFFIX = ".apk";

    public final String name;
    public final int maxCount;
    public final boolean forceInstall;

    public PluginConfig(Builder builder) {
        name = builder.name;
        maxCount = builder.maxCount;
        forceInstall = builder.flag;
    }

    /** The app folder the plugins are installed in. */
    public String getDirName() {
        return name;
    }

    /** The name of the installed APK inside its version folder. */
    public String getFileName() {
        return "base" + PACKAGE_SUFFIX;
    }

    public String getPackageSuffix() {
        return PACKAGE_SUFFIX;
    }

    /** Downloads are APKs too, so the loader removes them once installed. */
    public String getTempFileSuffix() {
        return PACKAGE_SUFFIX;
    }

    public int getMaxRetryCount() {
        return maxCount;
    }

    public boolean isForceInstall() {
        return forceInstall;
    }

    public static class Builder {
        public String name;
        public int maxCount;
        public boolean flag;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        /** Installs over an existing valid copy when set. */
        public Builder setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }

        public PluginConfig build() {
            return new PluginConfig(this);
        }
    }
}
