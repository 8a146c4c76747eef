package com.ss.android.downloadad.api.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdBaseConstants {
    /**
     * How an ad's download came about: 1 a download, 3 a quick-app funnel, 4 an app opened.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FunnelType {
    }
}
