/*
 * Stand-in for an outside library that App.onCreate starts as g_2.a(context).a(); the first
 * commit does not show which library it is, so this only records that it was started.
 */
package i.j.a;

import android.content.Context;

public class g_2 {
    private static g_2 instance;
    public final Context context;
    public boolean started;

    private g_2(Context context) {
        this.context = context;
    }

    public static synchronized g_2 a(Context context) {
        if (instance == null) {
            instance = new g_2(context.getApplicationContext());
        }
        return instance;
    }

    public void a() {
        started = true;
    }
}
