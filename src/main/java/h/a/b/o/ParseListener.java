package h.a.b.o;

/**
 * The cast screen's parse callback: onSuccess(url, index) on success, onProgress(text) for
 * progress, onError when no address was found.
 */
public interface ParseListener {
    void onError();

    void onSuccess(String url, int index);

    void onProgress(String progress);
}
