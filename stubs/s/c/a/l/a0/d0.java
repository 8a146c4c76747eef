/*
 * Stand-in for Cling's UDAServiceType under the name the app's callers use (s.c.a.l.a0.d0; Cling
 * is not served by the Maven registry): a service type of the UPnP forum's namespace, version 1.
 */
package s.c.a.l.a0;

public class d0 extends x {
    public static final String NAMESPACE = "schemas-upnp-org";

    public d0(String type) {
        super(NAMESPACE, type, 1);
    }
}
