/*
 * Stand-in for Cling's AndroidUpnpServiceConfiguration under the name the app's callers use
 * (s.c.a.h.d_2; Cling is not served by the Maven registry): no limit on service types and a
 * registry look-over every second, unless a subclass says otherwise.
 */
package s.c.a.h;

import s.c.a.f_2;
import s.c.a.l.a0.x;

public class d_2 implements f_2 {
    @Override
    public x[] f() {
        return new x[0];
    }

    @Override
    public int c() {
        return 1000;
    }
}
