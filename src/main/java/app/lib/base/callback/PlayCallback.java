package app.lib.base.callback;

/**
 * What JieXiWebView reports: the playable address found for candidate index, a progress text
 * while it waits, or that every candidate failed.
 */
public interface PlayCallback {
    void onSuccess(String url, int index);

    void onError();

    void onProgress(String progress);
}
