package h.a.b.o;

/**
 * The cast screen's parse callback: a(url, index) on success, a(text) for progress, onError when
 * no address was found.
 */
public interface c {
    void onError();

    void a(String url, int index);

    void a(String progress);
}
