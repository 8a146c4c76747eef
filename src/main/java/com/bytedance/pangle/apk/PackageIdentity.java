package com.bytedance.pangle.apk;

/** An APK's package name and version code, as its manifest gives them. */
public class PackageIdentity {
    public final String packageName;
    public final int versionCode;

    public PackageIdentity(String packageName, int versionCode) {
        this.packageName = packageName;
        this.versionCode = versionCode;
    }
}
