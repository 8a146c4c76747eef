package com.ss.android.socialbase.appdownloader.depend;

/**
 * A host callback that may also stop the install of a file whose package is not the download's.
 */
public interface ConfigurableInstallPolicy {
    boolean isInstallIntercepted();
}
