/*
 * Runs the Cling Android UPnP service with a custom configuration. createConfiguration returns an
 * anonymous subclass of d_2 in which f() returns a one-element array holding a d0 built from a
 * decoded name, and c() returns the fixed value 7000.
 */
package cn.jaldera.vod.ui.dlan;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;

import s.c.a.f_2;
import s.c.a.h.d_2;
import s.c.a.l.a0.d0;
import s.c.a.l.a0.x;

public class BrowserUpnpService extends AndroidUpnpServiceImpl {


    @Override
    public f_2 createConfiguration() {
        return new d_2() {
            // Eleven masked chars, all decoded as one slice by f().
            private final short[] encoded = {9963, 9935, 9937, 9932, 9947, 9936, 9960, 9943, 9935, 9949, 9930};

            @Override
            public x[] f(){
                return  new x[]{new d0(decode(0,11,9912))};
            }
            @Override
            public int c() {
                return 7000;
            }

            // Decodes an XOR-masked string from this configuration's table
            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }
        };
    }
}
