/*
 * Stand-in for the DLNA cast library's CastDevice under the name the app's callers use
 * (i.g.a.a.h.a; the library is not served by the Maven registry): a renderer found on the
 * network, by its UPnP id and friendly name.
 */
package i.g.a.a.h;

public class a {
    private final String id;
    private final String name;

    public a(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name + " (" + id + ")";
    }
}
