/*
 * Abstract application base that initializes the blankj utility library on creation and keeps the
 * application context in an instance field. It also holds a static weak reference to a context,
 * which activities replace as they are created and resumed. The configuration-change, low-memory
 * and trim-memory callbacks only write log lines built from this class's encoded table. getContext
 * falls back to appContext when the weak reference is unset or cleared, so it depends on onCreate
 * having run first.
 */
package cn.jaldera.vod.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;

import java.lang.ref.WeakReference;

public abstract class BaseApplication extends Application {
    /**
     * Static so every caller shares it, and weak so a registered activity can still be collected
     * after it is destroyed; setContext replaces it.
     */
    public static WeakReference<Context> contextRef;
    public                 Context        appContext;

    public static void setContext(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Rebuilds the reference from appContext under this instance's lock when it is unset or
     * cleared, and returns null if onCreate has not yet stored appContext.
     */
    public Context getContext() {
        if (contextRef == null || contextRef.get() == null) {
            synchronized (this) {
                if (contextRef == null || contextRef.get() == null) {
                    contextRef = new WeakReference<>(appContext);
                }
            }
        }
        return contextRef.get();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e(decode(7, 22, -13422), decode(0, 7, -10417) + newConfig.toString());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A strong reference, so getContext always has something to rebuild the weak reference
        // from.
        appContext = getApplicationContext();
        Utils.init(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e(decode(22, 37, -20146), decode(37, 41, -20109));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The trim level is appended as a decimal number.
        Log.e(decode(46, 61, 21850), decode(41, 46, 31030) + level);
    }

    private static short[] encodedChars = new short[]{17922, -22495, -19850, -31593, 24233, -31586, -10379, -13360, -13325, -13343, -13321, -13357, -13342, -13342, -13314, -13317, -13327, -13325, -13338, -13317, -13315, -13316, -20212, -20177, -20163, -20181, -20209, -20162, -20162, -20190, -20185, -20179, -20177, -20166, -20185, -20191, -20192, -7946, -5589, -7587, -196, 10419, 8814, 2944, 6455, -31188, 21784, 21819, 21801, 21823, 21787, 21802, 21802, 21814, 21811, 21817, 21819, 21806, 21811, 21813, 21812, 1298, 1329, 1315, 1333, 1297, 1312, 1312, 1340, 1337, 1331, 1329, 1316, 1337, 1343, 1342};
    /**
     * Must stay below encodedChars: static initializers run in text order, and decoding before the
     * table is assigned would dereference null.
     */
    public static String tag = decode(61, 76, '\u0550');

    // XORs a slice of the encoded table with the given key.
    private static String decode(int start, int end, int key) {
        // The result has end - start characters. start must not exceed end, and end must not
        // exceed the table length, or array creation or indexing throws.
        char decode[] = new char[end - start];
        for (int c = 0; c < end - start; c++) {
            // The XOR is done in int and cast back to char, which keeps the low 16 bits, so
            // negative shorts and negative keys both work.
            decode[c] = (char) (encodedChars[start + c] ^ key);
        }
        return new String(decode);
    }
}
