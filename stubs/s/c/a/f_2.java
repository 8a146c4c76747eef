/*
 * Stand-in for Cling's UpnpServiceConfiguration under the name the app's callers use (s.c.a.f_2;
 * Cling is not served by the Maven registry): the service types a UPnP service limits itself to
 * (f) and how often, in ms, it looks over its registry (c).
 */
package s.c.a;

import s.c.a.l.a0.x;

public interface f_2 {
    x[] f();

    int c();
}
