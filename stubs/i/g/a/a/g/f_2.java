/*
 * Stand-in for the DLNA cast library's CastObject under the name the app's callers use
 * (i.g.a.a.g.f_2; the library is not served by the Maven registry): what is sent to a TV, its
 * address, id, title and length in ms.
 */
package i.g.a.a.g;

public class f_2 {
    public final String url;
    public final String id;
    public final String name;
    public long duration;

    private f_2(String url, String id, String name) {
        this.url = url;
        this.id = id;
        this.name = name;
    }

    public static f_2 a(String url, String id, String name) {
        return new f_2(url, id, name);
    }

    /** Sets the length in ms. */
    public f_2 a(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public String toString() {
        return name + " <" + url + "> " + duration + "ms";
    }
}
