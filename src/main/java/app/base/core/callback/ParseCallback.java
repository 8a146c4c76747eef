package app.base.core.callback;

/**
 * What JieXiWebView2 reports: the address resolved for index (empty when none was found), a
 * progress text while it waits, or an error.
 */
public interface ParseCallback {
    void onResult(String url, int index);

    void onError();

    void onProgress(String progress);
}
