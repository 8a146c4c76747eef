package com.kwad.sdk.crash;

import android.content.Context;

/**
 * The crash collector's settings in force: a crash counts when its trace runs through one of the
 * SDK's packages (include filters) and not through the collector's own (exclude filters).
 */
public class CrashConfig {
    private static final CrashConfig instance = new CrashConfig();

    private CrashReportBuilder builder = new CrashReportBuilder.Builder().build();

    public static CrashConfig getInstance() {
        return instance;
    }

    public void init(CrashReportBuilder builder) {
        this.builder = builder;
    }

    public CrashReportBuilder getBuilder() {
        return builder;
    }

    public Context getContext() {
        return builder.context;
    }

    public String[] getIncludeFilters() {
        return builder.sdkPackages;
    }

    public String[] getExcludeFilters() {
        return builder.crashPackages == null ? new String[0] : builder.crashPackages;
    }

    /** Copying the crash files to a shared folder is a developer option, off here. */
    public boolean isCopyEnabled() {
        return false;
    }
}
