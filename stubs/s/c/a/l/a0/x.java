/*
 * Stand-in for Cling's ServiceType under the name the app's callers use (s.c.a.l.a0.x; Cling is
 * not served by the Maven registry): a UPnP service type, urn:NAMESPACE:service:TYPE:VERSION.
 */
package s.c.a.l.a0;

public class x {
    private final String namespace;
    private final String type;
    private final int version;

    public x(String namespace, String type, int version) {
        this.namespace = namespace;
        this.type = type;
        this.version = version;
    }
}
